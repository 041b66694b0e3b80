/*
 * Toggles the comparison list between detail and simple modes: it flips the clicked view's
 * selection, clears the selected item, then rebuilds and redraws that list's adapter.
 */
package app.history.ui;

import android.view.View;

import oz.util.NListView;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.adapter.Adapter;

public final class DetailToggleClickListener implements View.OnClickListener
{
	public final HistoryNavigationManager historyManager;

	public DetailToggleClickListener(HistoryNavigationManager historyManager) {
		this.historyManager = historyManager;
	}

	@Override
	public final void onClick(View clickView) {
		clickView.setSelected(!clickView.isSelected());
		// The view's tag must be the host NListView, and its list 1 must hold an Adapter.
		Adapter adapter = (Adapter) ((NListView) clickView.getTag()).getListView(1).getAdapter();
		historyManager.setSelectedItem(-1);
		if (clickView.isSelected()) {
			adapter.setCompDetailMode();
		} else {
			adapter.setCompSimpleMode();
		}
		adapter.update();
		adapter.notifyDataSetChanged();
	}
}
