/*
 * Shows page status text in a rounded, translucent black label placed at the top right of the
 * overlay's bottom toolbar area. The setters store their value and request a view update only when
 * it changes; updateView then re-applies margins and text to the attached label. Margins come from
 * two flags: the top is 10dp or 0, the right is 35dp or 10dp, and the bottom is always 10dp.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class APageStatusManager extends AutoHideAbleOZOverlayView {
	private static final int BIG_MARGIN_RIGHT = 35;
	private static final int SMALL_MARGIN_RIGHT = 10;
	private static final int MIN_MARGIN_TOP = 10;
	
	private TextView mView;
	private boolean mBigScrollImageMarginRight;
	private boolean mNeedMinimumMarginTop;
	private String mText;

	public APageStatusManager(OverlayLayout p) {
		super(p, 7);
		
		setAutoHideEnable(true);
		
		initView();
		
		// mNeedMinimumMarginTop starts false, so passing true here registers as a change and
		// requests an update.
		setNeedMinimumMarginTop(true);
	}
	
	private void initView() {
		mView = new TextView(getContext());
		
		mView.setTextColor(Color.WHITE);
		mView.setTextSize(18);
		mView.setGravity(Gravity.CENTER);
		mView.setPadding(AOverlayUtil.getDP10(), AOverlayUtil.DpToPx(2), AOverlayUtil.getDP10(), AOverlayUtil.DpToPx(2));
		
		ShapeDrawable b = AOverlayUtil.getRoundRectDrawable(16 * AOverlayUtil.getDP());
		b.getPaint().setAntiAlias(true);
		b.getPaint().setColor(0xBF000000);
		mView.setBackgroundDrawable(b);
		
		mView.setVisibility(View.GONE);
	}
	
	/**
	 * Example: with both flags true the margins are top DpToPx(10), right DpToPx(35), bottom 10dp;
	 * with both false, top 0 and right DpToPx(10).
	 */
	private void updateMargin(FrameLayout.LayoutParams p) {
		p.setMargins(0, mNeedMinimumMarginTop? AOverlayUtil.DpToPx(MIN_MARGIN_TOP): 0, AOverlayUtil.DpToPx(mBigScrollImageMarginRight? BIG_MARGIN_RIGHT : SMALL_MARGIN_RIGHT), AOverlayUtil.getDP10());
	}
	
	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		FrameLayout layout = (FrameLayout)parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		// Margins are applied when the label is attached as well, since updateView may not have
		// run yet.
		updateMargin(params);
		layout.addView(view, params);
	}

	@Override
	public View getView() {
		return mView;
	}

	public void setNeedBigScrollImageMarginRight(boolean need) {
		if (mBigScrollImageMarginRight != need) {
			mBigScrollImageMarginRight = need;
			requestNeedUpdateView();
		}
	}
	
	public void setNeedMinimumMarginTop(boolean need) {
		if (mNeedMinimumMarginTop != need) {
			mNeedMinimumMarginTop = need;
			requestNeedUpdateView();
		}
	}
	
	public void setPageStatusText(String text) {
		// A null current text always counts as a change, so repeated null calls each request an
		// update.
		if (mText == null || !mText.equals(text)) {
			mText = text;
			requestNeedUpdateView();
		}
	}
	
	@Override
	public void updateView() {
		// Assumes the label was attached by addToOverlayView and therefore carries FrameLayout
		// params.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)mView.getLayoutParams();
		updateMargin(p);
		
		mView.setText(mText);
	}
}
