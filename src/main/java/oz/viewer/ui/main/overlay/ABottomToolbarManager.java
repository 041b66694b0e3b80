package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The toolbar at the bottom of the screen that the native side creates, fills and removes.
 */
public class ABottomToolbarManager extends ToolbarManagerBase {
	public ABottomToolbarManager(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_VIEW_BOTTOM_TOOLBAR, 1);
		getView().setBackgroundColor(Color.argb(191, 0, 0, 0));
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		ViewGroup layout = (ViewGroup) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
		layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}
}
