package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * An image placed on an editable image: its view, rect, rotation and bitmap, saved as a JSON item
 * of type "image" with the bitmap as base64 PNG.
 */
public class AControllerImage extends AControllerObject {
	private ACanvasImageView mImageView;
	private Bitmap mBitmap;

	public AControllerImage(Context context, Bitmap bitmap, AEditableBaseView baseView) {
		super(context, baseView);
		mBitmap = bitmap;
		mImageView = new ACanvasImageView(context, bitmap, baseView, this);
	}

	public AControllerImage(Context context, JSONObject o, AEditableBaseView baseView) {
		super(context, baseView);
		deserialize(o);
		// A missing key or data that is not an image leaves mBitmap null. serialize then writes no
		// "image" entry.
		byte[] data = Base64.decode(o.optString("image", ""), Base64.DEFAULT);
		mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		mImageView = new ACanvasImageView(context, mBitmap, baseView, this);
	}

	public ACanvasImageView getImageView() {
		return mImageView;
	}

	/**
	 * Sets the rect, then the rotation, then the bitmap that the next serialize will save.
	 */
	public void setProperties(RectF screenRect, float degrees, Bitmap bitmap) {
		setScreenRect(screenRect);
		setItemRotation(degrees);
		mBitmap = bitmap;
	}

	/**
	 * Starts from the common fields with type "image". PNG is lossless, so the quality argument of
	 * 100 has no effect. NO_WRAP keeps the base64 on one line, and Base64.DEFAULT in the JSON
	 * constructor reads it back. A JSONException gives an empty object.
	 */
	public JSONObject serialize() {
		try {
			JSONObject o = serialize("image");
			if (mBitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				o.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
			}
			return o;
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
