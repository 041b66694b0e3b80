/*
 * Sizes the sign-pad background and signature views to one target size and centres both in their
 * frame. getTargetRect supplies the parent's group rectangle. The reported background width and
 * height are that same target size cast to int, so the measured area and the added views agree.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class OZSignPadGroupKeyPadWndView extends OZSignPadWndBase {

	public OZSignPadGroupKeyPadWndView(Context context, ICSignPadWnd icParent,
			float fGridCount, 
			float fSignHeight, 
			float fTitleHeight,
			float fInputHeight, 
			float fButtonHeight) {
		// The base always gets true for its last flag here, whereas OZSignPadGroupWnd passes the
		// caller's bCanvasSize.
		super(context, icParent, fGridCount, fSignHeight, fTitleHeight, fInputHeight, true);
	}
	 
	@Override
	public void addBackgroundView(FrameLayout linearLayout, OZSignPadBackgroundView oZSignPadBackgroundView) {
		// The int casts truncate the target size, so for example 320.7 x 180.4 becomes a 320 x 180
		// pixel view centred in the frame.
		linearLayout.addView(oZSignPadBackgroundView, new FrameLayout.LayoutParams((int)getTargetSize().x, (int)getTargetSize().y, Gravity.CENTER));
	}

	@Override
	public void addSignView(FrameLayout linearLayout, OZSignView oZSignView) {
		linearLayout.addView(oZSignView, new FrameLayout.LayoutParams((int)getTargetSize().x, (int)getTargetSize().y, Gravity.CENTER));
	}
	
	@Override
	public int calcBackGroundViewHeight()
	{
		return (int)getTargetSize().y;
	}
	
	@Override
	public int calcBackgroundViewWidth()
	{
		return (int)getTargetSize().x;
	}
	
	@Override
	public RectF getTargetRect()
	{
		// The target area is always the parent's group rectangle rather than a size computed from
		// the grid or height arguments.
		return getICParent().getGroupRect();
	}

	/**
	 * 서명 배경 뷰 초기화
	 */
	@Override
	public void initBackgroundView(OZSignPadBackgroundView bgView) {
		bgView.setAnimationEffect(true);	// 애니메이션 효과
		bgView.setAnimations(true);
	}

	// ===============================================================================
	/**
	 * 사인 보더 레이아웃 초기화
	 */
	@Override
	public void initSignBorderLayout(RelativeLayout oZSignBorderRelativeLayout) {
		// Centring is set before the base initialisation runs, so the base works on a layout that
		// already centres its children.
		oZSignBorderRelativeLayout.setGravity(Gravity.CENTER);
		super.initSignBorderLayout(oZSignBorderRelativeLayout);
	}
}
