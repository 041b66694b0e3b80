package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Marks the link under the finger: the native side gives its bounds, and a translucent box is
 * laid over the page there. A zero size hides it.
 */
public class ALinkManager extends OZOverlayView {
	private View mView;

	public ALinkManager(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_VIEW_LINK);
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		((ViewGroup) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_SCROLL_AREA)).addView(view,
				new FrameLayout.LayoutParams(0, 0));
	}

	@Override
	public View getView() {
		if (mView == null) {
			mView = new View(getContext());
			mView.setBackgroundColor(Color.argb(64, 0, 0, 255));
			mView.setVisibility(View.INVISIBLE);
		}
		return mView;
	}

	/**
	 * Bounds in page pixels, scaled by the page's zoom.
	 */
	public void setBounds(float left, float top, float width, float height, float scale) {
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getView().getLayoutParams();
		if (p == null) p = new FrameLayout.LayoutParams(0, 0);
		p.leftMargin = (int) (left * scale);
		p.topMargin = (int) (top * scale);
		p.width = (int) (width * scale);
		p.height = (int) (height * scale);
		getView().setLayoutParams(p);
		if (p.width > 0 && p.height > 0) show(); else hide();
	}
}
