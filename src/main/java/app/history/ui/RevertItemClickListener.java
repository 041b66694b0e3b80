/*
 * Opens the comparison list when a revision row is tapped in phone mode, hiding list 0 and panel
 * 5001 and showing list 1 and panel 5002.
 */
package app.history.ui;

import android.view.View;

import oz.util.NListView;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.adapter.Adapter;

public final class RevertItemClickListener implements Adapter.OnClickListener
{
	@Override
	public final boolean onClick(NListView hostListView, HistoryNavigationManager historyManager, Adapter adapter, View clickView) {
		// Reacts only to the view with id 10000 whose parent carries a tag; other clicks pass
		// through.
		if (clickView.getId() == 10000 && clickView.getParent() != null && ((View) clickView.getParent()).getTag() != null) {
			View rootView = hostListView.getRootView();
			if (rootView != null) {
				View panel1 = rootView.findViewById(5001);
				View panel2 = rootView.findViewById(5002);
				if (panel1 != null)
					panel1.setVisibility(View.GONE);
				if (panel2 != null)
					panel2.setVisibility(View.VISIBLE);
			}
			hostListView.hideListView(0);
			hostListView.showListView(1);
		}
		return false;
	}
}
