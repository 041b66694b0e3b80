/*
 * Holds one memo placed on an editable image: the rect and rotation kept by AControllerObject, an
 * AMemoInfo, a font size scaled for the screen, and the ACanvasMemoView that draws it. A memo is
 * built either from a live AMemoInfo or from a saved JSON item. serialize writes the same keys
 * that the JSON constructor reads, so a saved item reloads with the same fields. Both constructors
 * create the view last, after the info and the scaled size are set.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A memo placed on an editable image: its view, rect, font size on screen and memo info, saved as
 * a JSON item of type "memo".
 */
public class AControllerMemo extends AControllerObject {
	private ACanvasMemoView mMemoView;
	private AMemoInfo mMemoInfo;
	private float mScaledFontSize;

	/**
	 * The scaled font size is the memo's font size times the base view's m_canvasW, the same
	 * factor setScreenRect applies to the rect. For example, size 12 with m_canvasW 0.5 gives 6.
	 */
	public AControllerMemo(Context context, AEditableBaseView baseView, AMemoInfo memoInfo) {
		super(context, baseView);
		mMemoInfo = memoInfo;
		mScaledFontSize = memoInfo.getFontSize() * baseView.m_canvasW;
		mMemoView = new ACanvasMemoView(context, baseView, memoInfo, this);
	}

	/**
	 * Reads the rect and rotation first through deserialize, then each memo field, using a default
	 * when the key is absent. The colours fall back to the values a fresh AMemoInfo holds.
	 * scaledfontsize is taken as stored, not recomputed from m_canvasW.
	 */
	public AControllerMemo(Context context, JSONObject o, AEditableBaseView baseView) {
		super(context, baseView);
		deserialize(o);
		mMemoInfo = new AMemoInfo();
		mMemoInfo.setLabelCaption(o.optString("caption", ""));
		mMemoInfo.setFontSize(o.optInt("fontsize", 0));
		mMemoInfo.setFontStyle(o.optInt("fontstyle", 0));
		mMemoInfo.setFontStyleEx(o.optInt("fontstyleex", 0));
		mMemoInfo.setFontColor(o.optString("fontcolor", mMemoInfo.getFontColor()));
		mMemoInfo.setFillColor(o.optString("fillcolor", mMemoInfo.getFillColor()));
		mMemoInfo.setFillAhpha(o.optInt("fillalpha", 255));
		mMemoInfo.setTransparent(o.optBoolean("transparent", false));
		mMemoInfo.setParagraphHorizontalAlign(o.optInt("halign", 0));
		mMemoInfo.setParagraphVerticalAlign(o.optInt("valign", 0));
		mScaledFontSize = (float) o.optDouble("scaledfontsize", 0);
		mMemoView = new ACanvasMemoView(context, baseView, mMemoInfo, this);
	}

	public ACanvasMemoView getMemoView() {
		return mMemoView;
	}

	public float getScaledFontSize() {
		return mScaledFontSize;
	}

	public void setScaledFontSize(float scaledFontSize) {
		mScaledFontSize = scaledFontSize;
	}

	/**
	 * Converts the on-screen rect to canvas units through setScreenRect and replaces the memo
	 * info; the scaled font size keeps its current value.
	 */
	public void setProperties(RectF screenRect, AMemoInfo memoInfo) {
		setScreenRect(screenRect);
		mMemoInfo = memoInfo;
	}

	/**
	 * Adds the memo fields to the base item of type memo. If any put throws, the error is printed
	 * and an empty JSONObject is returned in place of a partial one.
	 */
	public JSONObject serialize() {
		try {
			JSONObject o = serialize("memo");
			o.put("caption", mMemoInfo.getLabelCaption());
			o.put("fontsize", mMemoInfo.getFontSize());
			o.put("fontstyle", mMemoInfo.getFontStyle());
			o.put("fontstyleex", mMemoInfo.getFontStyleEx());
			o.put("fontcolor", mMemoInfo.getFontColor());
			o.put("fillcolor", mMemoInfo.getFillColor());
			o.put("fillalpha", mMemoInfo.getFillAhpha());
			o.put("transparent", mMemoInfo.isTransparent());
			o.put("halign", mMemoInfo.getParagraphHorizontalAlign());
			o.put("valign", mMemoInfo.getParagraphVerticalAlign());
			o.put("scaledfontsize", mScaledFontSize);
			return o;
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
