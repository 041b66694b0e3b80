/*
 * Orders history comparison entries by page, then by z-order within a page, and returns only -1, 0
 * or 1.
 */
package app.history.ui;

import java.util.Comparator;

import oz.viewer.ui.history.HistoryNavigationCompData;

public final class HistoryPageComparator implements Comparator
{
	@Override
	public final int compare(Object obj1, Object obj2) {
		HistoryNavigationCompData compData1 = (HistoryNavigationCompData) obj1;
		HistoryNavigationCompData compData2 = (HistoryNavigationCompData) obj2;
		int value = compData1.getPage() - compData2.getPage();
		if (value == 0)
			value = compData1.getZOrder() - compData2.getZOrder();
		// For example, pages 3 and 5 give -2, which is returned as -1.
		value = value < 0 ? -1 : (value > 0 ? 1 : 0);
		return value;
	}
}
