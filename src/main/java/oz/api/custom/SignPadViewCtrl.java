/*
 * Connects a sign pad component's settings to a SignPathView that draws and edits the signature.
 * The constructor turns the component info into a SignPathSetting, and getView later creates the
 * view once and hands it that setting. Size, text and area changes update the setting and then ask
 * the view for a full invalidate. The controller registers for the view's path and area callbacks,
 * forwarding value changes to the listener and rescaling pen and text to the drawn area. Until the
 * view exists, or while nothing has been drawn, getValue returns the last stored value.
 */
package oz.api.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.StringTokenizer;

import app.inputcomp.DefaultSignPadInfo;
import oz.client.shape.ui.data.OZSignPadGuideLineData;
import oz.util.AutoSizeTextDrawHelper;
import oz.util.signpath.OZSignPath;
import oz.util.signpath.view.SignPathView;
import oz.util.signpath.view.SignPathView.onPathValueChangedListener;
import oz.util.signpath.view.SignPathView.onSignAreaChangedListener;
import oz.util.signpath.view.model.ISignPathValue;
import oz.util.signpath.view.model.SignPathSetting;
import oz.util.signpath.view.model.SignPathValue;
import oz.util.signpath.view.util.OZCustomUILoader;

public class SignPadViewCtrl implements IOZSignPadViewCtrl, onPathValueChangedListener, onSignAreaChangedListener {
	private final IOZSignPadInfo 	mInfo;
	private IOZSignPadViewListener 	mListener;
	private FrameLayout 			mSignPathRootView;
	private SignPathView 			mSignPathView;
	final private SignPathSetting 	mSignPathViewSetting;
	/**
	 * Holds the value as last set or loaded, and getValue falls back to it when the view is absent
	 * or unchanged.
	 */
	private String 					mLastValue;

	/**
	 * mTextScale is the last valid area ratio and mTextSize the starting text size, and
	 * setTextSize restores both when a custom size is dropped.
	 */
	private float mTextScale;
	private float mTextSize;
	private boolean mCustomTextSize;
	
	public SignPadViewCtrl(IOZSignPadInfo info) {
		mInfo = info;
		mSignPathViewSetting = new SignPathSetting();
		initSetting();
	}
	
	private void callOnValueChanged() {
		if(mListener != null) {
			mListener.onValueChanged();
		}
	}
	
	/**
	 * Info lacking the extended interface gets pen, guide line and UI options from
	 * DefaultSignPadInfo, while text, colors, size and value still come from mInfo.
	 */
	private void initSetting() {
		IOZSignPadInfoWithOZSignView info;
		if(mInfo instanceof IOZSignPadInfoWithOZSignView)
			info = (IOZSignPadInfoWithOZSignView) mInfo;
		else
			info = new DefaultSignPadInfo();
		
		String text = mInfo.getText();
		if(text != null && !text.isEmpty()) {
			// StringTokenizer skips empty lines, so "Sign\n\nHere" gives two lines, and text made
			// only of newlines gives none, leaving the texts unset.
			StringTokenizer tok = new StringTokenizer(text,"\n");
			String[] texts = new String[tok.countTokens()];
			int index = 0;
			boolean isText = false;
			while(tok.hasMoreTokens()) {
				String token = tok.nextToken();
				texts[index] = token;
				index++;
				if(token != null && !token.isEmpty()) {
					isText = true;
				}
			}
			
			if(isText) {
				mSignPathViewSetting.setTexts(texts);
			}
		}
		
		if(info.isKeepBackgroundColor()) {
			// OR-ing in 0xFF000000 forces the background fully opaque whatever alpha the component
			// color has.
			mSignPathViewSetting.setBackgroundColor(mInfo.getBackgroundColor() | 0xFF000000);
		}
		
		if(info.isOnlyDrawWithStylusPen()) {
			mSignPathViewSetting.setAllowHandInput(false);
		}
		
		mSignPathViewSetting.setAllowTouchPressure(info.isUsePenPressure());
		// Keeps the RGB and caps alpha at 0x33, so an opaque text color ends up with alpha 0x33,
		// about 20%.
		mSignPathViewSetting.setTextColor(Math.min(mInfo.getTextColor() >>> 24, 0x33) << 24 | mInfo.getTextColor() & 0x00FFFFFF);
		mCustomTextSize = false;
		mTextScale = 1f;
		mSignPathViewSetting.setTextGravity(Gravity.CENTER);
		// In tracing-outline mode, the text is shown together with the drawn value, and the base
		// text size is 0 instead of the component's size.
		if(info.isTracingOutline()) {
			mSignPathViewSetting.setShowTextWithValue(true);
			mTextSize = 0f;
		} else {
			mSignPathViewSetting.setShowTextWithValue(false);
			mTextSize = mInfo.getTextSize();
		} 
		mSignPathViewSetting.setTextSize(mTextSize);
		mSignPathViewSetting.setThickness(info.getSignPenThickness());
		mSignPathViewSetting.setThicknessColor(info.getSignPenColor());
		mSignPathViewSetting.setMetaThickness(info.getSignPenParamThickness());
		mSignPathViewSetting.setMetaThicknessScale(7f);
		
		int guideLineType = info.getGuideLineShapeType();
		// Type 0 means no guide line, and type 2 is forced onto the parsed data. The data is used
		// only if its final shape type is non-zero.
		if(guideLineType != 0) {
			OZSignPadGuideLineData guideLineData = new OZSignPadGuideLineData(info.getGuideLineJSON());
			if(guideLineType == 2)
				guideLineData.setShapeType(2);
			if(guideLineData.getShapeType() != 0) {
				mSignPathViewSetting.setGuideLineData(guideLineData);
			}
		}
		
		String customStyle = info.getCustomUI();
		if(customStyle != null && !customStyle.isEmpty()) {
			OZCustomUILoader customUI = new OZCustomUILoader(customStyle);
			if(customUI.success) {
				float borderSize = customUI.signpad_border_thickness; 
				if(borderSize > 0f) {
					// The configured thickness is doubled. A non-positive thickness or a failed
					// style parse leaves the border unset.
					float borderSize2X = borderSize * 2f;
					mSignPathViewSetting.setSignAreaBorderThickness(borderSize2X);
					mSignPathViewSetting.setSignAreaBorderColor(customUI.signpad_border_color);
				}
			}
		}
		mLastValue = mInfo.getValue();
	}
	
	private void updateView() {
		if(mSignPathView != null)
			mSignPathView.needFullInvalidate();
	}
	
	@Override
	public void clear() {
		if(mSignPathView != null) {
			mSignPathView.clearSignValue();
		}
	}

	@Override
	public String getValue() {
		String value;
		
		// Without user changes, the stored value is returned as is, so a loaded value reads back
		// unreformatted.
		if(mSignPathView != null && mSignPathView.isChanged()) {
			ISignPathValue signValue = mSignPathView.getSignValue();
			if(signValue == null || signValue.getValueAsSignPath() == null) {
				value = "";
			} else {
				OZSignPath orgSignPath = signValue.getValueAsSignPath();
				OZSignPath keepRatioSignPath;
				
				// The path is rebuilt from its string so the conversion works on a copy, which is
				// recycled once its string is taken.
				keepRatioSignPath = new OZSignPath(orgSignPath.getPathString());
				
				String viewType = mInfo.getSignPadViewType();
				
				// KeepRatio and Scrollable scale the path by the component's width and height, and
				// every other type is fitted to the frame.
				if(viewType.equals("KeepRatio") || viewType.equals("Scrollable")) {
					keepRatioSignPath.toKeepRatio(mInfo.getCompWidth(), mInfo.getCompHeight());
				} else {
					keepRatioSignPath.toFitToFrame();
				}
				value = keepRatioSignPath.getPathString();
				keepRatioSignPath.recycle();
			}
		} else {
			value = mLastValue;
		}
		return value;
	}

	@Override
	public View getView(Context context) {
		// Builds the view only on the first call with a non-null context. Later calls return the
		// same root whatever context is passed, and earlier calls return null.
		if(context != null && mSignPathView == null) {
			mSignPathRootView = new FrameLayout(context);
			mSignPathView = new SignPathView(context);
			mSignPathView.setSetting(mSignPathViewSetting);
			if(mLastValue != null && !mLastValue.isEmpty()) {
				SignPathValue signValue = SignPathValue.parse(mLastValue);
				if(signValue != null) {
					mSignPathView.setSignValue(signValue);
				}
			}
			
			mSignPathView.setOnSignAreaChangedListener(this);
			mSignPathView.setOnValueChangedListener(this);
			
			mSignPathRootView.addView(mSignPathView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			// Marking the loaded value unchanged keeps getValue returning mLastValue until the
			// user draws.
			mSignPathView.setNotChanged();
		}
		return mSignPathRootView;
	}

	@Override
	public boolean isDrawMode() {
		return !isEraseMode();
	}

	@Override
	public boolean isEraseMode() {
		boolean result = false;
		if(mSignPathView != null)
			result = mSignPathView.isEraseMode();
		return result;
	}

	@Override
	public float measureTextSizeAsTracingOutline(int width, int height) {
		// Returns 0 when the width or height leaves an empty area or getTexts returns null, and
		// otherwise returns the size AutoSizeTextDrawHelper finds for the texts.
		Rect signArea = new Rect(0, 0, width, height);
		String[] text = mSignPathViewSetting.getTexts();
		boolean allow = false;
		
		if(!signArea.isEmpty() && text != null) {
			allow = true;
		}
		
		float textSize = 0f;
		if(allow) {
			AutoSizeTextDrawHelper helper = new AutoSizeTextDrawHelper();
			textSize = helper.getTextFullAutoSize(text, signArea.left, signArea.top, signArea.right, signArea.bottom);
		}
		
		return textSize;
	}

	@Override
	public void onAppend(SignPathView view) {
		callOnValueChanged();
	}

	@Override
	public void onChanged(SignPathView view, ISignPathValue oldValue, ISignPathValue value) {
		callOnValueChanged();
	}

	/**
	 * Unlike append, change and delete, a clear does not notify the listener.
	 */
	@Override
	public void onClear(SignPathView view) {
	}

	@Override
	public void onDeleted(SignPathView view) {
		callOnValueChanged();
	}
	
	@Override
	public void onSignAreaChanged(SignPathView view, float left, float top, float right, float bottom) {
		float w = right - left;
		float h = bottom - top;
		float compW = mInfo.getCompWidth();
		float compH = mInfo.getCompHeight();
		// Scales by the tighter ratio, so an area of 200x100 for a 400x100 component gives
		// min(0.5, 1) = 0.5.
		if(w > 0 && h > 0 && compW > 0 && compH > 0) {
			float ratio = Math.min(w / compW, h / compH);
			mSignPathViewSetting.setThicknessScale(ratio);
			mTextScale = ratio;
			// A custom size from setTextSize stays unscaled, but the ratio is kept in mTextScale
			// for when that size is dropped.
			if(!mCustomTextSize)
				mSignPathViewSetting.setTextSizeScale(ratio);
			else
				mSignPathViewSetting.setTextSizeScale(1f);
		} else {
			// Invalid sizes reset both scales to 1 but leave mTextScale at the last valid ratio.
			mSignPathViewSetting.setThicknessScale(1f);
			mSignPathViewSetting.setTextSizeScale(1f);
		}
		updateView();
	}
	
	@Override
	public void setDrawMode() {
		if(mSignPathView != null)
			mSignPathView.setDrawMode();
	}

	@Override
	public void setEraseMode() {
		if(mSignPathView != null)
			mSignPathView.setEraseMode();
	}

	@Override
	public void setSignPadViewListener(IOZSignPadViewListener listener) {
		mListener = listener;
	}

	public void setSignSize(int width, int height) {
		// A non-positive width or height clears the sign area instead of setting an empty one.
		if(width > 0 && height > 0) {
			Rect r = new Rect(0, 0, width, height);
			mSignPathViewSetting.setSignArea(r);
		} else {
			mSignPathViewSetting.setSignArea(null);
		}
		updateView();
	}

	@Override
	public void setTextSize(float textSize) {
		// A positive size is fixed and unscaled, while zero or less returns to the initial size
		// scaled by the last area ratio.
		if(textSize > 0f) {
			mSignPathViewSetting.setTextSize(textSize);
			mSignPathViewSetting.setTextSizeScale(1f);
			mCustomTextSize = true;
		} else {
			mSignPathViewSetting.setTextSize(mTextSize);
			mSignPathViewSetting.setTextSizeScale(mTextScale);
			mCustomTextSize = false;
		}
		updateView();
	}
	
	@Override
	public void setValue(String value) {
		// The comparison is null-aware, so an equal value leaves the view untouched. Without a
		// view, the value is only stored for getView to load.
		if(mLastValue == null ? value != null : !mLastValue.equals(value)) {
			mLastValue = value;
			if(mSignPathView != null) {
				SignPathValue signValue = SignPathValue.parse(value);
				// A value that does not parse as a sign path clears the view, and mLastValue keeps
				// the new string either way.
				if(signValue == null) {
					clear();
				} else {
					mSignPathView.setSignValue(signValue);
					// The new value counts as unchanged, so getValue returns it verbatim.
					mSignPathView.setNotChanged();
				}
			}
		}
	}
}
