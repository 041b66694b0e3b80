/*
 * Builds and serves a signature-pad input view from a shared Options object. The constructor fills
 * Options with defaults and creates the root FrameLayout, mView. Each getComponentView or
 * updateLayout call discards mView's children and rebuilds nested padding, border and background
 * layouts around one OZSignView. Many getters read Options on demand, and setOptions swaps in a
 * new object. getComponentData and script("getpath") return the drawn path fitted to the size
 * cached by the last build.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.OZStorage;

public class ICSignPadWndEform extends ICSignPadWnd implements EFormComponent {
	/**  사인보드 ID */
	private static final int		ID_SIGN		= 257464099;
	/** 최하위 그룹 레이아웃 */
	private FrameLayout				mView;
	/** 생성시 사용된 폭에 대한 캐시 */
	private int						mLastWidth;
	/**  생성시 사용된 높이에 대한 캐시 */
	private int						mLastHeight;
	/** 컴포넌트 속성값  */
	private Options					mOptions;
	
	public ICSignPadWndEform(Context context) {
		super(context);
		// Runs before any getter can be reached, so getComponentBackGroundColor and the others
		// never see a null mOptions.
		initDefaultOption();
		createEmptyComponent();
		mView = new FrameLayout(getContext());
		OZStorage.initEnv(context);
	}

	/** 디폴트 컴포넌트 옵션 설정 */
	private void initDefaultOption() {
		Options options = new Options();
		mOptions = options;
		options.text				= "";
		options.textColor			= Color.BLACK;
		options.textGravity			= Gravity.CENTER;
		options.borderColor			= Color.GRAY;
		options.backgroundColor		= Color.WHITE;
		options.penColor			= Color.BLACK;
		options.penThick			= 1f;
		options.textSizeScale		= 1f;
		options.showBorder			= true;
	}
	
	public void clearInputComponentView() {
		if(isInputComponentViewCreated()) {
			((OZSignView)mView.findViewById(ID_SIGN)).clear();
		}
	}

	@Override
	public void clearNativeBitmap() {
	}

	@Override
	public void dispose() {
		getInputComponentViewDispose();
		disposeEmptyComponent();
	}

	@Override
	public void flushInputControls() {
	}

	@Override
	public int getComponentBackGroundAlpha() {
		return 255;
	}

	@Override
	public int getComponentBackGroundColor() {
		return getOptions().backgroundColor;
	}

	public String getComponentData() {
		// Returns null when nothing is drawn; otherwise the path is fitted to mLastWidth x
		// mLastHeight, which stay 0 until getInputComponentView has run once.
		return hasSignPathData() ? makeFitToFrameString(0, getImagePathData(), mLastWidth, mLastHeight) : null;
	}

	@Override
	public int getComponentGravity() {
		return getOptions().textGravity;
	}

	@Override
	public int getComponentTextColor() {
		return getOptions().textColor;
	}

	@Override
	public float getComponentTextScale() {
		return getOptions().textSizeScale;
	}

	@Override
	public View getComponentView(int widthSpec, int heightSpec) {
		updateLayout(widthSpec, heightSpec);
		return mView;
	}

	public FrameLayout getInputComponentView(int compWidth, int compHeight) {
		// Erases the current strokes, then removes all children, so every rebuild starts from an
		// empty board and loses any drawn signature.
		clearInputComponentView();
		getInputComponentViewDispose();
		
		// Padding of 20dp and a border of 3dp are converted to pixels for the current display.
		int paddingPx = OZStorage.DpToPx(getContext(), 20, true);
		int borderPx = OZStorage.DpToPx(getContext(), 3, true);
		boolean overlap = getOptions().showBorder;
		
		// Example with 300x200 px, padding 60 px and border 9 px: the first inset gives 180x80,
		// and the second, only when showBorder is on, gives 162x62.
		Rect signRect = new Rect(0, 0, compWidth, compHeight);
		signRect.inset(paddingPx, paddingPx);
		signRect.inset(overlap ? borderPx : 0, overlap ? borderPx : 0);
		
		// Rect.isEmpty is true when the width or height is zero or negative. Outer padding is then
		// dropped and the full component size is used, but unitLayout below still applies the
		// border padding.
		if(signRect.isEmpty()) {	// 사이즈 문제로 보드를 표현할 수 없을 때 
			paddingPx = 0;
			signRect.set(0, 0, compWidth, compHeight);
		};
		
		setComponentText(getOptions().text);
		
		FrameLayout signParentLayout = new FrameLayout(getContext());
		// Cached here so that getComponentData can later fit the path to the size this view was
		// built at.
		mLastWidth			= compWidth;
		mLastHeight			= compHeight;
		signParentLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		signParentLayout.setBackgroundColor(Color.TRANSPARENT);
		// border layout 
		FrameLayout unitLayout = new FrameLayout(getContext());
		unitLayout.setPadding(overlap ? borderPx : 0, overlap ? borderPx : 0, overlap ? borderPx : 0, overlap ? borderPx : 0);
		unitLayout.setBackgroundColor(overlap ? getOptions().borderColor : Color.TRANSPARENT);
		signParentLayout.addView(unitLayout);
		// background layout
		FrameLayout backgroundLayout = new FrameLayout(getContext());
		backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
		// The background layout takes the exact inset rect size, and the OZSignView gets that same
		// size for both its size pairs.
		unitLayout.addView(backgroundLayout, new FrameLayout.LayoutParams(signRect.width(), signRect.height()));
		View signView = new OZSignView(getContext(), this, signRect.width(), signRect.height(), signRect.width(), signRect.height());
		signView.setId(ID_SIGN);
		backgroundLayout.addView(signView);
		
		// The outer layout takes the full component size, so padding plus border plus sign area
		// add up to compWidth x compHeight.
		mView.addView(signParentLayout, new FrameLayout.LayoutParams(compWidth, compHeight));
		return mView;
	}

	public void getInputComponentViewDispose() {
		mView.removeAllViews();
	}
	
	@Override
	public float getPageViewZoomScale() {
		return 1f;
	}

	@Override
	public int getSignDrawMode() {
		return 2;
	}

	@Override
	public int getSignModeType() {
		return 4;
	}

	@Override
	public int getSignPenColor() {
		return getOptions().penColor;
	}

	@Override
	public float getSignTextSize() {
		return 10;
	}

	@Override
	public int getSignViewType() {
		return 2;
	}

	public boolean isInputComponentViewCreated() {
		return mView.findViewById(ID_SIGN) != null;
	}

	@Override
	public boolean isInputRender() {
		return true;
	}

	@Override
	public boolean isKeepRatioSign() {
		return true;
	}

	@Override
	public boolean isSignPadKeepBackgroundColor() {
		return true;
	}
	

	@Override
	public boolean isTextBold() {
		return false;
	}
	
	@Override
	public boolean isTracingOutLine() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
	}

	@Override
	public String script(String cmd) {
		String res = null;
		// Commands match case-insensitively; any other command does nothing.
		if("clear".equalsIgnoreCase(cmd)) {
			clearInputComponentView();
		}else if("getpath".equalsIgnoreCase(cmd)) {
			res = getComponentData();
		}
		// Callers always get a string, and "" stands for no data or no result.
		return res == null ? "" : res;
	}

	@Override
	public void setImageBitmap(boolean enable) {
	}

	public Options getOptions() {
		return mOptions;
	}
	
	public void setOptions(Options options) {
		// A null argument is ignored and the current options stay in effect.
		if(options != null) {
			mOptions = options;
			updateOptions();
		}
	}
	
	/** 현재 옵션에 맞게 컴포넌트를 갱신 */
	public void updateOptions() {
		// Only pen thickness, for pen type 0, is pushed; colors and text settings are read through
		// getOptions when they are needed.
		getSignPenThick().setThickness(0, getOptions().penThick, false);
	}
	
	@Override
	public void updateLayout(int compWidth, int compHeight) {
		// Each layout pass rebuilds the whole hierarchy through getInputComponentView, clearing
		// any strokes drawn so far.
		getInputComponentView(compWidth, compHeight);
	}

	/** 컴포넌트 옵션 */
	public static class Options {
		public String	text;
		public int		textColor;
		public int		textGravity;
		public int		borderColor;
		public int		backgroundColor;
		public int		penColor;
		public float	penThick;
		public float	textSizeScale;
		public boolean	showBorder;
	}
}
