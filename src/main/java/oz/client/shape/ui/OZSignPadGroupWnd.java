/*
 * Builds the button and tooltip bars that surround a grouped sign pad. addOtherLayout reads two
 * position codes from the parent and creates a bar for each place they name. Codes 1 and 5 mean
 * above the viewer, 2 and 6 below it, 3 and 7 above the sign area, and 4 and 8 below it; 5 to 8
 * are the left-side variants for prev/next. It then calls the set*ButtonLayout methods, which
 * share the linearLayout1 to linearLayout4 fields, so their call order decides which container
 * each button lands in. Finished containers go to the parent's linearLayoutSetting or
 * linearLayoutPreNextSetting.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.main.OZStorage;
import oz.util.OZButton;

/**
 * 싸인패드 그룹뷰
 * */
public class OZSignPadGroupWnd extends OZSignPadWndBase {
 
	public OZSignPadGroupWnd(Context context, ICSignPadWnd icParent,
			float fGridCount, float fSignHeight, float fTitleHeight,
			float fInputHeight, float fButtonHeight,
			float fMainToolbarHeight, boolean bCanvasSize) {

		super(context, icParent, fGridCount, fSignHeight, fTitleHeight, fInputHeight, bCanvasSize);
		
		// Moves the sign layout to the end of its parent's child list, so it draws above siblings
		// added before it.
		getSignLayout().bringToFront();
	}
	
	/**
	 * 버튼은 여백을 포함해서 넣습니다.
	 */
	private void addButtonAndMargin( LinearLayout parent, OZButton button )
	{
		// Each call adds three children: a margin, the button and another margin, so adjacent
		// buttons end up two margins apart.
		parent.addView( getMarginView() );
		getICParent().addViewbutton(parent, button );
		parent.addView( getMarginView() );
	}
	
	/**
	 * 버튼 사이 여백용 뷰
	 */
	private TextView getMarginView()
	{
		// A new view is made on every call because an Android view can only have one parent; one
		// shared spacer could not be added twice.
		TextView view = new TextView(getContext());
		view.setLayoutParams(new FrameLayout.LayoutParams(OZStorage.padding_5, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}
	
	/**
	 * These containers are shared between the button methods and reassigned on each build. For
	 * example, setInitButtonLayout may create linearLayout3, and setConfirmButtonLayout later
	 * reuses it.
	 */
	private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4;
	
	/**
	 * ozRelativeLayout 에다 넣어 주는 layout 들을 생성하는 함수입니다.
	 */
	@Override
	public void addOtherLayout(FrameLayout ozRelativeLayout) {
		AbsoluteLayout.LayoutParams paramsSignSetPos;

		// Only codes 1 and 5 create the bar above the viewer. It is stored on the parent, which
		// holds the bar references for the rest of the build.
		if (hasTopLayout()) {
			getICParent().linearLayoutViewerTop = new LinearLayout(getContext());
			getICParent().linearLayoutViewerTop.setOrientation(LinearLayout.HORIZONTAL);
			getICParent().linearLayoutViewerTop.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			getICParent().linearLayoutViewerTop.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			ozRelativeLayout.addView(getICParent().linearLayoutViewerTop, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					Gravity.TOP));
		}

		if (hasBottomLayout()) {
			getICParent().linearLayoutViewerBottom = new LinearLayout(getContext());
			getICParent().linearLayoutViewerBottom.setOrientation(LinearLayout.HORIZONTAL);
			getICParent().linearLayoutViewerBottom.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			getICParent().linearLayoutViewerBottom.setPadding(OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10, OZStorage.padding_10);
			ozRelativeLayout.addView(getICParent().linearLayoutViewerBottom, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					Gravity.BOTTOM));
		}

		if (hasSignTopLayout()) {
			getICParent().linearLayoutSignTop = new LinearLayout(getContext());
			getICParent().linearLayoutSignTop.setOrientation(LinearLayout.HORIZONTAL);

			// -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT. The bar wraps its buttons
			// when icons or prev/next sit above the sign area; when only the tooltip triggered
			// this block, the bar takes the tooltip height.
			int linearLayoutSignTopWrap = -2;

			if (getICParent().getSignPadIconPos() == 3
					|| getICParent().getSignPadPrevNextIconPos() == 3
					|| getICParent().getSignPadPrevNextIconPos() == 7) {
				linearLayoutSignTopWrap = -2;
			} else {
				linearLayoutSignTopWrap = getICParent().getTooltipHeight();
			}

			getICParent().linearLayoutSignTop.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					linearLayoutSignTopWrap));
			getICParent().linearLayoutSignTop.setGravity(Gravity.BOTTOM);

			getICParent().OZTooltipTextLayout = getICParent().getTooltipLayout();

			_tooltipTextView_top = getICParent().getTooltipTextView();

			getICParent().OZTooltipTextLayout_Top = getICParent().getTooltipTopLayout(_tooltipTextView_top);

			AbsoluteLayout absoluteSignBottom = new AbsoluteLayout(getContext());


			// The bar must be wide enough for the icon group. The prev/next margin is added only
			// when prev/next is shown and shares the above-sign-area position with the icons (icon
			// 3 with prev/next 3 or 7).
			int signPadiconWrap = OZStorage.m_SignPadiconMargin.x;

			if (getICParent().isShowPrevNextBtn() && (getICParent().getSignPadIconPos() == 3 && getICParent().getSignPadPrevNextIconPos() == 3
					|| getICParent().getSignPadIconPos() == 3 && getICParent().getSignPadPrevNextIconPos() == 7)) {
				signPadiconWrap += OZStorage.m_SignPadPrevNexticonMargin.x;		
			}

			RelativeLayout oZSignPadBottom = new RelativeLayout(getContext());

			// The larger of the icon width and the group width is used. For example, an icon width
			// of 300 with a group width of 200 gives 300, and the left edge becomes centerX - 150,
			// so the bar overhangs the group equally on both sides.
			float fWidth = signPadiconWrap > getICParent().getGroupRect().width() ? signPadiconWrap : getICParent().getGroupRect().width();
			getICParent().setButtonLayerWidth(fWidth);
			// The height is the icon height plus the tooltip height, and y is the group's top edge
			// minus that height, so the bar sits right above the group. For example, a top of 500,
			// icon height 60 and tooltip 40 give y = 400 and height 100.
			paramsSignSetPos = new AbsoluteLayout.LayoutParams(
					(int)(fWidth),  
					OZStorage.m_SignPadiconMargin.y + getICParent().getTooltipHeight(),
					(int)(getICParent().getGroupRect().centerX() - fWidth/2),  
					(int)(getICParent().getGroupRect().centerY() - getICParent().getGroupRect().height()/2 - 
							(OZStorage.m_SignPadiconMargin.y + getICParent().getTooltipHeight())));

			// A vertical stack of, from top down: a padding_5 spacer, the tooltip row at tooltip
			// height, then the sign-top bar. With a tooltip, the bar gets a white background and a
			// further 5-pixel spacer below it.
			LinearLayout linerTempLayout = new LinearLayout(getContext());
			linerTempLayout.setOrientation(LinearLayout.VERTICAL);	
			linerTempLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OZStorage.padding_5));
			linerTempLayout.addView(getICParent().OZTooltipTextLayout_Top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getICParent().getTooltipHeight()));
			linerTempLayout.addView(getICParent().linearLayoutSignTop);
			if (getICParent().hasTooltip() ) {
				getICParent().linearLayoutSignTop.setBackgroundColor(Color.WHITE);
				linerTempLayout.addView(new TextView(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
			}
			absoluteSignBottom.addView(oZSignPadBottom, paramsSignSetPos);
			oZSignPadBottom.addView(linerTempLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			oZSignPadBottom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// Added without layout params, the AbsoluteLayout gets FrameLayout's default
			// match-parent size, so the absolute coordinates above are measured from
			// ozRelativeLayout's origin.
			ozRelativeLayout.addView(absoluteSignBottom);
		}


		if (hasSignBottomLayout()) {
			getICParent().linearLayoutSignBottom = new LinearLayout(getContext());
			getICParent().linearLayoutSignBottom.setOrientation(LinearLayout.HORIZONTAL);
			getICParent().linearLayoutSignBottom.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));

			AbsoluteLayout absoluteSignBottom = new AbsoluteLayout(getContext());


			int signPadiconWrap = OZStorage.m_SignPadiconMargin.x;

			// Mirrors the above-area case: the prev/next width is added only for icon 4 with
			// prev/next 4 or 8.
			if (getICParent().isShowPrevNextBtn() && (getICParent().getSignPadIconPos() == 4 && getICParent().getSignPadPrevNextIconPos() == 4
					|| getICParent().getSignPadIconPos() == 4 && getICParent().getSignPadPrevNextIconPos() == 8)) {
				signPadiconWrap += OZStorage.m_SignPadPrevNexticonMargin.x;		
			}

			RelativeLayout oZSignPadBottom = new RelativeLayout(getContext());

			float fWidth = signPadiconWrap > getICParent().getGroupRect().width() ? signPadiconWrap : getICParent().getGroupRect().width();
			// Unlike the top bar, the height excludes the tooltip, and y is the group's bottom
			// edge (centerY + height/2), so the bar hangs directly under the group.
			paramsSignSetPos = new AbsoluteLayout.LayoutParams(
					(int)(fWidth),
					OZStorage.m_SignPadiconMargin.y,
					(int)(getICParent().getGroupRect().centerX() - fWidth/2), 
					(int)(getICParent().getGroupRect().centerY() + getICParent().getGroupRect().height()/2 ));

			absoluteSignBottom.addView(oZSignPadBottom, paramsSignSetPos);
			oZSignPadBottom.addView(getICParent().linearLayoutSignBottom);
			oZSignPadBottom.setGravity(Gravity.TOP);
			ozRelativeLayout.addView(absoluteSignBottom);
		}

		boolean isShowEraseButton = getICParent().isShowEraseButton();
		// 이전, 다음 (싸인필 안,왼쪽) or OZViewer(위,아래, 안) 서명패드 아이콘 (좌, 우) 
		if (getICParent().isEnablePrevNext() && prevNextBtnLeftPos()) {
			setPrevButtonLayout();
			setNextButtonLayout();
			if (getICParent().getSignPadIconPos() != 3
					|| (getICParent().getSignPadIconPos() == 3 && getICParent().getSignPadPrevNextIconPos() == 7)) {
				// hasTooltip makes hasSignTopLayout true, so linearLayoutSignTop has already been
				// created above before this addView.
				if (getICParent().hasTooltip()) {
					// The height fills the bar when prev/next is shown, otherwise it is the
					// tooltip height. Weight 17 against the 0.5 given to button containers means
					// that, in a shared row with two such containers, the tooltip takes 17 of
					// every 18 parts of the spare width.
					int signWrap = getICParent().isShowPrevNextBtn() ? ViewGroup.LayoutParams.MATCH_PARENT 
							: getICParent().getTooltipHeight();

					getICParent().linearLayoutSignTop.addView(
							getICParent().OZTooltipTextLayout, 
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
									signWrap, 
									17f));
				}
			}
			setInitButtonLayout(isShowEraseButton);
			setConfirmButtonLayout();
		} else {
			setPrevButtonLayout();

			if (getICParent().getSignPadIconPos() != 3) {
				if (getICParent().hasTooltip()) {

					int signWrap = getICParent().isShowPrevNextBtn() ? ViewGroup.LayoutParams.MATCH_PARENT 
							: getICParent().getTooltipHeight();

					// Same as the left-mode tooltip except the width is MATCH_PARENT instead of
					// WRAP_CONTENT.
					getICParent().linearLayoutSignTop.addView(
							getICParent().OZTooltipTextLayout, 
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
									signWrap, 
									17f));
				}
			}

			setInitButtonLayout(isShowEraseButton);
			setConfirmButtonLayout();
			setNextButtonLayout();
		}

		if (getICParent().hasTooltip()) {
			getICParent().setTooltipTextLayout();
		} else {
			// The null check is needed because OZTooltipTextLayout_Top is only assigned when the
			// sign-top block ran.
			if (getICParent().OZTooltipTextLayout_Top != null)
				getICParent().OZTooltipTextLayout_Top.setVisibility(View.GONE);
		}
	}

	public boolean hasBottomLayout() {
		// True when either the icons (2) or prev/next (2 or 6) belong below the viewer.
		return getICParent().getSignPadIconPos() == 2
				|| getICParent().getSignPadPrevNextIconPos() == 2
				|| getICParent().getSignPadPrevNextIconPos() == 6 ;
	}

	public boolean hasSignBottomLayout() {
		// True when the icons (4) or prev/next (4 or 8) belong below the sign area.
		return getICParent().getSignPadIconPos() == 4
				|| getICParent().getSignPadPrevNextIconPos() == 4
				|| getICParent().getSignPadPrevNextIconPos() == 8 ;
	}

	public boolean hasSignTopLayout() {
		// Unlike the other three predicates, a tooltip alone is enough, because the tooltip row
		// lives in the above-sign-area bar.
		return getICParent().getSignPadIconPos() == 3
				|| getICParent().getSignPadPrevNextIconPos() == 3 
				|| getICParent().getSignPadPrevNextIconPos() == 7 
				|| getICParent().hasTooltip();
	}

	public boolean hasTopLayout() {
		// True when the icons (1) or prev/next (1 or 5) belong above the viewer.
		return getICParent().getSignPadIconPos() == 1
				|| getICParent().getSignPadPrevNextIconPos() == 1
				|| getICParent().getSignPadPrevNextIconPos() == 5;
	}
	
	@Override
	public void initBaseLayout( FrameLayout layout )
	{
		layout.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT) );
	}
	
	/**
	 * 싸인패드 top or bottom true, left ture
	 */	
	public boolean isSignSignTopOrBottomAndPrevNextLeft() {
		// Matches a left-side prev/next that shares the sign-area position with the icons: 7 with
		// 3, or 8 with 4.
		return (getICParent().getSignPadPrevNextIconPos() == 7 && getICParent().getSignPadIconPos() == 3 ) 
				|| (getICParent().getSignPadPrevNextIconPos() == 8 && getICParent().getSignPadIconPos() == 4) ;
	}
	
	
	public boolean isSignViewerTopOrBottomAndPrevNext() {
		// Matches prev/next and icons both above the viewer (1, 1) or both below it (2, 2).
		return (getICParent().getSignPadPrevNextIconPos() == 1 && getICParent().getSignPadIconPos() == 1 ) 
				|| (getICParent().getSignPadPrevNextIconPos() == 2 && getICParent().getSignPadIconPos() == 2) ;
	}
	
	/**
	 * 싸인뷰어 top or bottom true, left ture
	 */	
	public boolean isSignViewerTopOrBottomAndPrevNextLeft() {
		// Same as isSignViewerTopOrBottomAndPrevNext, but with the left codes: 5 with 1, or 6 with
		// 2.
		return (getICParent().getSignPadPrevNextIconPos() == 5 && getICParent().getSignPadIconPos() == 1 ) 
				|| (getICParent().getSignPadPrevNextIconPos() == 6 && getICParent().getSignPadIconPos() == 2) ;
	}
	
	public boolean prevNextBtnLeftPos() {
		// Codes 5 to 8 are the left-side prev/next positions; together with isEnablePrevNext this
		// selects "left mode" in the methods below.
		return (getICParent().getSignPadPrevNextIconPos() == 5
				|| getICParent().getSignPadPrevNextIconPos() == 6
				|| getICParent().getSignPadPrevNextIconPos() == 7
				|| getICParent().getSignPadPrevNextIconPos() == 8 );
	}
	
	/**
	 * 확인 버튼 레이아웃
	 */
	public void setConfirmButtonLayout() {
		// The container is chosen in three ways. Outside left mode, a new linearLayout3 is made
		// and aligned by icon position. In left mode with a viewer-left pairing, the button joins
		// the linearLayout3 that setInitButtonLayout made, with no gravity and no registration.
		// Otherwise a new linearLayout4 is made.
		getICParent().OZSignPadConfirmButton = getICParent().getCompleteButton_signpadZoom();
		boolean linearLayout3Temp = false;
		
		int prevNextPos = 0;
		
		boolean linearLayoutCheck = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		
		if (linearLayoutCheck) {
			prevNextPos = 1;
		}
		LinearLayout oZInitConfirmLayout;
		
		// linearLayoutCheck is forced true here so that a new container is still aligned and
		// registered even though prev/next is not on the left.
		if (prevNextPos == 0) {
			linearLayoutCheck = true;
			linearLayout3 = oZInitConfirmLayout = new LinearLayout(getContext());
		} else
		if ( isSignViewerTopOrBottomAndPrevNextLeft() ) {
			linearLayoutCheck = false;
			oZInitConfirmLayout = linearLayout3;
		} else {
			// For the sign-area left pairings (7+3, 8+4) the container gets no weight below, so it
			// only takes its wrapped width.
			linearLayout3Temp = isSignSignTopOrBottomAndPrevNextLeft();
			linearLayout4 = oZInitConfirmLayout = new LinearLayout(getContext());
		}
		
		addButtonAndMargin( oZInitConfirmLayout, getICParent().OZSignPadConfirmButton );
		
		if (linearLayoutCheck) {
			if ( prevNextPos != 0 ) {
				// Here the layout is in left mode, so the position code is 5 to 8. Buttons go left
				// when the icons sit at the sign area (3 or 4), and right otherwise.
				switch(getICParent().getSignPadPrevNextIconPos()) {
				case 5: // 뷰어 top left 이전 다음
					if (getICParent().getSignPadIconPos() == 3
							|| getICParent().getSignPadIconPos() == 4) {
						oZInitConfirmLayout.setGravity(Gravity.LEFT | Gravity.TOP);
					} else {
						oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
					}
					break;
				case 7: // 서명패드 서명영역 top left 이전 다음
					if (getICParent().getSignPadIconPos() == 4) {
						oZInitConfirmLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					} else {
						if (isSignViewerTopOrBottomAndPrevNextLeft()) {
							oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
							linearLayout3.addView(oZInitConfirmLayout);
						} else {
							oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
						}
					}
					break;
				case 8: // 서명패드 서명영역 bottom left 이전 다음
					if (getICParent().getSignPadIconPos() == 3) {
						oZInitConfirmLayout.setGravity(Gravity.TOP | Gravity.LEFT);
					} else {
						if (isSignViewerTopOrBottomAndPrevNextLeft()) {
							oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
							linearLayout3.addView(oZInitConfirmLayout);
						} else {
							oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
						}
					}
					break;
				case 6: // 뷰어 bottom 왼쪽 이전 다음
				default:
					if (getICParent().getSignPadIconPos() == 3
							|| getICParent().getSignPadIconPos() == 4) {
						oZInitConfirmLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					} else {
						oZInitConfirmLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					}
					break;
				}
			} else {
				// Non-left mode: above or below the viewer puts the confirm button on the right;
				// above or below the sign area puts it on the left.
				switch(getICParent().getSignPadIconPos()) {
				case 1: // 뷰어 위
					oZInitConfirmLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
					break;
				case 2: // 뷰어 아래
					oZInitConfirmLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					break;
				case 3: // 서명패드 서명영역 위
					oZInitConfirmLayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
					break;
				case 4: // 서명패드 서명영역 아래
					oZInitConfirmLayout.setGravity(Gravity.TOP | Gravity.LEFT);
					break;
				}
			}
			// Weight 0.5 lets the container share the spare width; the sign-area left pairings
			// wrap instead.
			oZInitConfirmLayout.setLayoutParams(linearLayout3Temp ? 
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT) : 
								new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
										ViewGroup.LayoutParams.WRAP_CONTENT, 
										0.5f));
			getICParent().linearLayoutSetting(oZInitConfirmLayout);
		}
	}
	/**
	 * 싸인패드 영역 삭제 그룹 생성
	 * */
	public void setEraseGroupLayout( ViewGroup parent )
	{
		// The dummy view at index 1 is another fresh margin spacer. forceUpdate runs after the
		// group is attached to parent.
		OZSignPadEraseGroupVIew view = getICParent().getEraseGroup();
		view.setDummyView( 1, getMarginView() );
		parent.addView( view );
		view.forceUpdate();
	}
	/**
	 * 삭제 버튼 레이아웃
	 */
	public void setInitButtonLayout(boolean isShowEraseButton) {
		// The container is chosen in three ways. Left mode makes a new linearLayout3, which
		// setConfirmButtonLayout then reuses. Outside the viewer pairings, a new linearLayout2 is
		// made. For the viewer pairings (1+1, 2+2, 5+1, 6+2), the init button joins the prev bar
		// linearLayout1 from setPrevButtonLayout, which is already aligned and registered.
		getICParent().OZSignPadInitButton = getICParent().getInitButton_signpadZoom();	// 초기화 버튼
		boolean linearLayout1Temp = true;
				
		int prevNextPos = 0;
		boolean linearLayoutCheck = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		
		if (linearLayoutCheck) {
			prevNextPos = 1;
		}
		
		LinearLayout l;
		if (prevNextPos != 0) { // 이전 다음이 왼쪽에 위치
			linearLayout3 = l = new LinearLayout(getContext());
		} else
		if ( !isSignViewerTopOrBottomAndPrevNext() && !isSignViewerTopOrBottomAndPrevNextLeft() ) {
			linearLayout2 = l = new LinearLayout(getContext());
		} else {
			linearLayout1Temp = false;
			l = linearLayout1;
		}
		
		addButtonAndMargin( l, getICParent().OZSignPadInitButton );
		
		if ( isShowEraseButton ) {
			// The erase group goes in the same container, after the init button and its margins.
			setEraseGroupLayout( l );
		}
		if (linearLayout1Temp) {
			if (linearLayoutCheck) {
				// In left mode the sign-area positions put init on the right; the viewer positions
				// go right only for the viewer-left pairings, and left otherwise.
				switch(getICParent().getSignPadIconPos()) {
				case 1: // 뷰어 위
					if ( prevNextPos == 0 ) {
						l.setGravity(Gravity.LEFT | Gravity.TOP);
					}
					else if ( isSignViewerTopOrBottomAndPrevNextLeft())
					{
						l.setGravity(Gravity.RIGHT | Gravity.TOP);
					}
					else
					{
						l.setGravity(Gravity.LEFT | Gravity.TOP);
					}
					break;
				case 2: // 뷰어 아래
					if ( prevNextPos == 0 ) {
						l.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					}
					else if ( isSignViewerTopOrBottomAndPrevNextLeft() )
					{
						l.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					}
					else
					{
						l.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					}
					break;
				case 3: // 서명패드 서명영역 위
					l.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					break;
				case 4: // 서명패드 서명영역 아래
					l.setGravity(Gravity.RIGHT | Gravity.TOP);
					break;
				}
			} else {
				// Outside left mode, init sits on the left for the viewer positions and on the
				// right for the sign-area positions, the mirror of the confirm button.
				switch(getICParent().getSignPadIconPos()) {
				case 1: // 뷰어 위
					l.setGravity(Gravity.LEFT | Gravity.TOP);
					break;
				case 2: // 뷰어 아래
					l.setGravity(Gravity.LEFT | Gravity.BOTTOM);
					break;
				case 3: // 서명패드 서명영역 위
					l.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
					break;
				case 4: // 서명패드 서명영역 아래
					l.setGravity(Gravity.RIGHT | Gravity.TOP);
					break;
				}
			}
			l.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, 
							ViewGroup.LayoutParams.WRAP_CONTENT, 
							0.5f));
			getICParent().linearLayoutSetting(l);
		}
	}
	/**
	 * 다음버튼 레이아웃
	 */
	public void setNextButtonLayout() {
		// The button is still added when hidden; View.GONE only stops it taking space, so the
		// container layout stays the same either way.
		getICParent().OZSignPadNextButton = getICParent().getNextButton();
		
		if (!getICParent().isShowPrevNextBtn()) getICParent().OZSignPadNextButton.setVisibility(View.GONE);
		
		boolean linearLayoutCheck = getICParent().isEnablePrevNext() && prevNextBtnLeftPos();
		boolean linearLayout2Temp = false;
		LinearLayout l;
		// In left mode next joins prev in linearLayout1, so the two sit side by side. For the
		// viewer pairings it joins linearLayout3, which setConfirmButtonLayout has already made
		// because confirm runs before next outside left mode.
		if ( linearLayoutCheck ) {
			l = linearLayout1;
		} else
		if ( isSignViewerTopOrBottomAndPrevNext() || isSignViewerTopOrBottomAndPrevNextLeft() ) {
			l = linearLayout3;
		} else {
			linearLayout2Temp = true;
			l = linearLayout4=new LinearLayout(getContext());
		}
		
		addButtonAndMargin(l, getICParent().OZSignPadNextButton );
		
		if (linearLayout2Temp) {
			// Only codes 1 to 4 can reach this switch, because the left codes are handled above.
			// Next goes on the right, at the top or bottom edge facing the sign area or viewer.
			switch(getICParent().getSignPadPrevNextIconPos()) {
			case 1: // 뷰어 상단
				l.setGravity(Gravity.RIGHT | Gravity.TOP);
				break;
			case 2: // 뷰어 하단
				l.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				break;
			case 3: // 서명패드 서명영역 위 오른쪽 아래
				l.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
				break;
			case 4: // 서명패드 서명영역 아래
				l.setGravity(Gravity.RIGHT | Gravity.TOP);
				break;
			}
			l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					0.5f));
			getICParent().linearLayoutPreNextSetting(l);
		}
	}
	
	/**
	 * Set in addOtherLayout only when the sign-top bar is built; setPrevButtonLayout reads it
	 * later to size the tooltip text.
	 */
	private TextView _tooltipTextView_top;
	/**
	 * 이전버튼 레이아웃
	 */
	public void setPrevButtonLayout() {
		
		getICParent().OZSignPadPrevButton = getICParent().getPrevButton();
		
		if (!getICParent().isShowPrevNextBtn()) getICParent().OZSignPadPrevButton.setVisibility(View.GONE);
		
		// A new linearLayout1 is made on every call, and setInitButtonLayout and
		// setNextButtonLayout may add to it afterwards, so this method must run before them.
		linearLayout1 = new LinearLayout(getContext());

		// Positions below the sign area or above the viewer (1, 4, 5, 8) align to the top; every
		// other code, including 0, aligns to the bottom.
		switch(getICParent().getSignPadPrevNextIconPos()) {
		case 1: // 뷰어 상단
			linearLayout1.setGravity(Gravity.LEFT | Gravity.TOP);
			break;
		case 4: // 서명패드 서명영역 아래
			linearLayout1.setGravity(Gravity.LEFT | Gravity.TOP);
			break;
		case 5: // 뷰어 상단 왼쪽
			linearLayout1.setGravity(Gravity.LEFT | Gravity.TOP);
			break;
		case 8: // 서명패드 서명영역 아래 left
			linearLayout1.setGravity(Gravity.LEFT | Gravity.TOP);
			break;
		default: linearLayout1.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			break;
		}

		linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));
		addButtonAndMargin(linearLayout1, getICParent().OZSignPadPrevButton );
		
		if ( _tooltipTextView_top != null )
			_tooltipTextView_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getICParent().getOZInputComponentTitleTextSize());

		// The bar is registered right away, so buttons that later methods add to linearLayout1
		// appear inside the already-registered container.
		getICParent().linearLayoutPreNextSetting(linearLayout1);
	}

}
