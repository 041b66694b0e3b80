/*
 * Provides a lighter signature pad, configured by setProperty, whose getSimpleSignPadView places a
 * single OZSignView in the root FrameLayout mView. Callers set the properties first, then build
 * the view. updateOptions, setComponentData and setEnable work on the built signView.
 * getComponentData returns the stored path as is when its header already shows keepratio false;
 * otherwise it fits the path to the last built size. clearSimpleSignView detaches the sign view
 * and nulls mView, ending the instance's view use.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.callbacks.ConstantTouchListener;

public class ICSignPadWndSimple extends ICSginPadWndExtend {
	/**  사인보드 ID */
	private static final int		ID_SIGN		= 257464100;
	/** 사인보드 컴포넌트 가로 */
	private float mCompWidth = 0;
	/** 사인보드 컴포넌트 세로 */
	private float mCompHeight = 0;
	/** 생성시 사용된 폭에 대한 캐시 */
	private int						mLastWidth;
	/**  생성시 사용된 높이에 대한 캐시 */
	private int						mLastHeight;
	/** General Option：Text 설정 */
	private String					mText			= "";
	/** General Option：Text 색상 */
	private int						mTextColor		= Color.BLACK;
	/** General Option：Text 정렬 */
	private int						mTextGravity	= Gravity.CENTER;
	/** General Option：Background 색상 */
	private int						mBackgroundColor= Color.WHITE;
	/** General Option：Background 투명도 */
	private int						mBackgroundAlpha= 0xFF;
	/** General Option：펜 색상 */
	private int						mPenColor		= Color.BLACK;
	/** General Option：펜 굵기 */
	private float					mPenThick		= 1f;
	
	/**  General Option：폰트사이즈 */
	private float					mFontSize 		= 10f;	
	/** Extra Option：Text 스케일 조정 */
	private float					mTextSizeScale	= 1f;
	/** 컴포넌트 Text Size가 비어 있는지 여부 */
	private boolean					isEmptyComponentTextSize = false;
	/** General Option：SignPad 배경 색상 유지 옵션 */
	private boolean					mIsKeepBackgroundColor = false;
	/** General Option：가이드라인 점선 표시 옵션 */
	private boolean					mIsTracingOutline = false;
	/** General Option：가이드라인 종류 선택 옵션 */
	private int						mGuideLineShapeType= 1;
	/** Extra Option：Custom UI JSON 문자열 */
	private String					mCustomUIJSONString = null;
	//최하위 그룹 레이아웃
	private FrameLayout							mView;
	/**
	 * Null until getSimpleSignPadView runs and again after clearSimpleSignView; setComponentData
	 * dereferences it without a check.
	 */
	public OZSignView 							signView;

	
	public ICSignPadWndSimple(Context context) {
		super(context);
		
		mView = new FrameLayout(getContext());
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
	public void flushInputControls() {
	}

	@Override
	public int getComponentBackGroundAlpha() {
		return mBackgroundAlpha;
	}

	@Override
	public int getComponentBackGroundColor() {
		return mBackgroundColor;
	}

	public String getComponentData() {
		if (hasSignPathData()) {
			// A path whose header has keepratio false is returned unchanged; any other path,
			// including one with no keepratio key, is refitted to mLastWidth x mLastHeight.
			if (checkFittoFrame(getImagePathData())) {
		        return getImagePathData();
		    } else {
				return makeFitToFrameString(0, getImagePathData(), mLastWidth, mLastHeight);
		    }
		} else {
			return null;
		}
	}
	/* fittoframe이 이미 되어 있는지 확인하자. */
	private boolean checkFittoFrame(String signInfo) {
		String rawData = signInfo;

		// Skips a fixed 21-character prefix, then reads a decimal length up to the first ':' and
		// takes that many characters as JSON. Example: "7:{\"a\":1}..." gives offset 1, headerLen
		// 7 and data {"a":1}. Only JSONException is caught, so a too-short string or a non-numeric
		// length propagates out of this method.
		rawData = rawData.substring(21);
		
		JSONObject jSonMain;
		int offset = rawData.indexOf(":");
		int headerLen = Integer.parseInt( rawData.substring(0, offset) );
		String data = rawData.substring(offset+1, offset+headerLen+1);
		
		try {
			jSonMain	= new JSONObject(data);
			return !jSonMain.getBoolean("keepratio");
		} catch (JSONException e1) {
			return false;
		}
	}
	
	@Override
	public int getComponentGravity() {
		// Always centered; mTextGravity is stored by setProperty but not used here.
		return Gravity.CENTER;
	}

	@Override
	public int getComponentTextColor() {
		return mTextColor;
	}

	@Override
	public float getComponentTextScale() {
		return mTextSizeScale;
	}

	public void getInputComponentViewDispose() {
		mView.removeAllViews();
	}
	
	@Override
	public float getPageViewZoomScale() {
		return 1f;
	}

	@Override
	public int getSignModeType() {
		return 4;
	}

	@Override
	public float getSignTextSize() {
		return mFontSize;
	}

	@Override
	public int getSignViewType() {
		return 2;
	}

	public FrameLayout getSimpleSignPadView(int compWidth, int compHeight) {
		clearInputComponentView();
		getInputComponentViewDispose();

		mLastWidth			= compWidth;
		mLastHeight			= compHeight;
		setComponentText(mText);
		
		FrameLayout signParentLayout  = new FrameLayout(getContext());
		signParentLayout.setBackgroundColor(Color.TRANSPARENT);
		// The first pair is the component size given through setProperty; the second is the
		// laid-out pixel size cached just above.
		signView = new OZSignView(getContext(), this, mCompWidth, mCompHeight, mLastWidth, mLastHeight);
		signView.setId(ID_SIGN);
		signParentLayout.addView(signView);
		mView.addView(signParentLayout, new FrameLayout.LayoutParams(mLastWidth, mLastHeight));
		return mView;
	}
	
	@Override
	public OZSignView getSimplerSignView()
	{
		return signView;
	}
	
	@Override
	public boolean isEmptyComponentTextSize(){
		return isEmptyComponentTextSize;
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
		return mIsKeepBackgroundColor;
	}

	@Override
	public boolean isTextBold() {
		return false;
	}

	@Override
	public boolean isTracingOutLine() {
		return mIsTracingOutline;
	}
	
	@Override
	public int getGuideLineShapeType(){
		return mGuideLineShapeType;
	}
	
	public String getCustomUIJSONString(){
		return mCustomUIJSONString;
	}
	

	@Override
	public void setImageBitmap(boolean enable) {
	}
	
	public void setProperty(String text, int textColor,int textGravity, int backgroundColor, int penColor, float penThickness, float componentWidth, float componentHeight, float customTextSizeScale){
		this.mText = text;
		this.mTextColor = textColor;
		this.mTextGravity = textGravity;
		// Swaps the red and blue bytes and drops the alpha byte. Example: 0xFF112233 becomes
		// 0x00332211. The alpha is carried separately in mBackgroundAlpha by the longer overload.
		this.mBackgroundColor = (backgroundColor & 0xff)<<16 |(backgroundColor & 0xff00) |(backgroundColor & 0xff0000)>>16;
		this.mPenColor = penColor;
		this.mPenThick = penThickness;
		this.mCompWidth = componentWidth;
		this.mCompHeight = componentHeight;
		this.mTextSizeScale = customTextSizeScale;
	}
	
	/**
	 * Sets the same fields as the shorter overload plus background keeping, tracing outline,
	 * guideline shape, background alpha and font size.
	 */
	public void setProperty(String text, int textColor,int textGravity, int backgroundColor, int penColor, float penThickness, float componentWidth, float componentHeight, float customTextSizeScale,
			boolean keepbgcolor, boolean tracingOutLine, int shapeType, int backgroundAlpha, float fontSize){
		this.mText = text;
		this.mTextColor = textColor;
		this.mTextGravity = textGravity;
		this.mBackgroundColor = (backgroundColor & 0xff)<<16 |(backgroundColor & 0xff00) |(backgroundColor & 0xff0000)>>16;
		this.mPenColor = penColor;
		this.mPenThick = penThickness;
		this.mCompWidth = componentWidth;
		this.mCompHeight = componentHeight;
		this.mTextSizeScale = customTextSizeScale;
		this.mIsKeepBackgroundColor = keepbgcolor;
		this.mIsTracingOutline = tracingOutLine;
		this.mGuideLineShapeType = shapeType;
		this.mBackgroundAlpha = backgroundAlpha;
		this.mFontSize = fontSize;
	}
	
	/** 현재 옵션에 맞게 서명컨트롤 부분을 갱신 */
	public void updateOptions() {
		// Applies the stored thickness to pen type 0 without changing the selection, then applies
		// the pen color.
		getSignPenThick().setThickness(0, mPenThick, false);
		setSignPenColor(mPenColor);
	}
	

	/** 펜 옵션에 맞게 서명컨트롤을 갱신 */
	public void updateOptions(int penTypeNum) {
		// Sets the thickness for the given pen type and makes that type the selected one.
		getSignPenThick().setThickness(penTypeNum, mPenThick, false);
		getSignPenThick().setSelected(penTypeNum);
		setSignPenColor(mPenColor);
	}
	
	public void setComponentData(String data){
		// Loads a path recorded at the requester's original component size into the last built
		// preview size. Pen thickness is scaled by the sign view's own scale, so signView must
		// already exist.
		float requester_width = getCompOriginalWidth();
        float requester_height = getCompOriginalHeight();

        int preview_width = mLastWidth;
        int preview_height = mLastHeight;

        float simpleScale = signView.getSignScale();
        
        setSimpleSingViewPath(data, requester_width, requester_height, preview_width, preview_height, getSignPenThick().getThickness()*simpleScale);
	}
	public void setEnable(boolean isReadOnly){
		// Each call installs a new listener in place of the previous one; before the view is built
		// the call does nothing.
		if(signView != null)
			signView.setOnTouchListener(new ConstantTouchListener(isReadOnly));
	}
	
	public void clearSimpleSignView() {
		if(signView != null) {
			// Detaches the sign view from its parent before the reference is dropped.
			ViewGroup vg = (ViewGroup)signView.getParent();
			if(vg != null) {
				vg.removeView(signView);
			}
			signView = null;
		}
		mView.removeAllViews();
		// Every method that uses mView dereferences it, so this must be the last view call on the
		// instance.
		mView = null;
	}
	
	/** Custom UI JSON 설정 */
	public void setCustomUIJSON(String jsondata){
		mCustomUIJSONString = jsondata;
	}
	/** 컴포넌트 Text Size가 비어 있는지 설정 */
	public void setEmptyComponentTextSize(boolean isset){
		isEmptyComponentTextSize = isset;
	}
	
}
