package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.RectF;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored state of one object placed on an editable image (an image or a memo): its rect in
 * canvas units (offset from the picture's corner, times the canvas scale) and its rotation.
 */
public class AControllerObject {
	private Context mContext;
	private AEditableBaseView mBaseView;
	private RectF mRect = new RectF();
	private double mItemRotation;

	public AControllerObject(Context context, AEditableBaseView baseView) {
		mContext = context;
		mBaseView = baseView;
	}

	public Context getContext() {
		return mContext;
	}

	public AEditableBaseView getBaseView() {
		return mBaseView;
	}

	public RectF getRect() {
		return mRect;
	}

	public double getItemRotation() {
		return mItemRotation;
	}

	public void setItemRotation(double rotation) {
		mItemRotation = rotation;
	}

	/**
	 * Stores a rect given on screen, in canvas units.
	 */
	public void setScreenRect(RectF screenRect) {
		float scale = mBaseView.m_canvasW;
		RectF dst = mBaseView.getDstRect();
		mRect.set((screenRect.left - dst.left) * scale, (screenRect.top - dst.top) * scale,
				(screenRect.right - dst.left) * scale, (screenRect.bottom - dst.top) * scale);
	}

	public JSONObject serialize(String type) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("type", type);
		o.put("left", mRect.left);
		o.put("top", mRect.top);
		o.put("right", mRect.right);
		o.put("bottom", mRect.bottom);
		o.put("rotation", mItemRotation);
		return o;
	}

	public void deserialize(JSONObject o) {
		mRect.set((float) o.optDouble("left", 0), (float) o.optDouble("top", 0),
				(float) o.optDouble("right", 0), (float) o.optDouble("bottom", 0));
		mItemRotation = o.optDouble("rotation", 0);
	}
}
