/*
 * Sets up each list that the history NListView creates: list 0 gets a revision adapter, list 1 a
 * comparison adapter in simple mode, and both get a gray one-pixel divider with scrollbars off.
 */
package app.history.ui;

import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;

import oz.util.NListView;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.history.adapter.Adapter;

public final class ListViewSetupListener implements NListView.ListViewChangeListener
{
	public final HistoryNavigationManager historyManager;
	public final boolean phoneMode;

	public ListViewSetupListener(HistoryNavigationManager historyManager, boolean phoneMode) {
		this.historyManager = historyManager;
		this.phoneMode = phoneMode;
	}

	@Override
	public final void onDestroyListView(NListView listView, ListView view, int index) {}

	@Override
	public final void onCreateListView(NListView listView, ListView view, int index, LinearLayout.LayoutParams params) {
		switch (index) {
			case 0: {
				Adapter adapter = new Adapter(historyManager);
				// In phone mode, tapping a revision opens the comparison list through
				// RevertItemClickListener; tablet mode sets no click handler here.
				if (phoneMode) {
					adapter.setRevisionPhoneMode();
					adapter.setOnClickListener(new RevertItemClickListener());
				} else {
					adapter.setRevisionTabletMode();
				}
				adapter.update();
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				// Weights 3 and 4 give the two lists a 3:4 share of the space when they are laid
				// out together.
				params.weight = 3.0f;
				view.setAdapter(adapter);
				view.setDivider(new ColorDrawable(HistoryNavigationUtil.COLOR_GRAY));
			} break;

			case 1: {
				Adapter adapter = new Adapter(historyManager);
				adapter.setCompSimpleMode();
				adapter.update();
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				params.weight = 4.0f;
				view.setAdapter(adapter);
				view.setDivider(new ColorDrawable(HistoryNavigationUtil.COLOR_GRAY));
			} break;

			default:
			// Other indexes return early, so the shared settings below apply only to lists 0 and
			// 1.
			return;
		}
		view.setDividerHeight(1);
		view.setPadding(0, 0, 0, 0);
		view.setScrollbarFadingEnabled(false);
		view.setVerticalScrollBarEnabled(false);
	}
}
