/*
 * Adds a view group to a layout with explicit width and height layout parameters in one call.
 */
package app.dialog.listener;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import oz.viewer.ui.dlg.OZLinearLayout;

public final class LayoutUtil {
	public static void addViewWithSize(int width, int height, OZLinearLayout layout, ViewGroup v ) {
		layout.addView(v, new LinearLayout.LayoutParams(width, height));
	}
}
