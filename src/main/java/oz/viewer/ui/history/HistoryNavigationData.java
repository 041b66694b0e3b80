/*
 * Pairs one revision with the HistoryNavigationCompData values that changed in it. getItems hands
 * out the live list, so callers see later addItem and clearItem changes.
 */
package oz.viewer.ui.history;

import java.util.ArrayList;

/**
 * A revision with the input values that changed in it.
 */
public class HistoryNavigationData {
	private final HistoryNavigationRevisionData mRevision;
	private final ArrayList mItems = new ArrayList();

	public HistoryNavigationData(HistoryNavigationRevisionData revision) {
		mRevision = revision;
	}

	public HistoryNavigationRevisionData getRevision() {
		return mRevision;
	}

	public int getRevisionVersion() {
		return mRevision.version;
	}

	public void addItem(HistoryNavigationCompData item) {
		mItems.add(item);
	}

	public void clearItem() {
		mItems.clear();
	}

	public ArrayList getItems() {
		return mItems;
	}
}
