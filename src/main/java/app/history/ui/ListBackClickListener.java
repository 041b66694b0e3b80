/*
 * Goes back from list 1 to list 0: it swaps the shown list, restores the panels, and clears the
 * selected revision and item.
 */
package app.history.ui;

import android.view.View;

import oz.util.NListView;
import oz.viewer.ui.history.HistoryNavigationManager;

public final class ListBackClickListener implements View.OnClickListener
{
	public final HistoryNavigationManager historyManager;

	public ListBackClickListener(HistoryNavigationManager historyManager) {
		this.historyManager = historyManager;
	}

	@Override
	public final void onClick(View clickView) {
		NListView hostListView = (NListView) clickView.getTag();
		hostListView.showListView(0);
		hostListView.hideListView(1);
		View rootView = clickView.getRootView();
		// Panels 5001 and 5002 are found by id in the root view and skipped if absent;
		// RevertItemClickListener sets the opposite visibilities.
		if (rootView != null) {
			View panel1 = rootView.findViewById(5001);
			View panel2 = rootView.findViewById(5002);
			if (panel1 != null)
				panel1.setVisibility(View.VISIBLE);
			if (panel2 != null)
				panel2.setVisibility(View.GONE);
		}
		historyManager.setSelectedRevision(-1);
		historyManager.setSelectedItem(-1);
	}
}
