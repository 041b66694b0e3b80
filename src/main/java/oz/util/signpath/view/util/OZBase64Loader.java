/*
 * parse first clears both results, then keeps the string as a sign path when OZSignPath recognises
 * it, and otherwise Base64-decodes it into a bitmap, so afterwards at most one of hasPath and
 * hasImage is true.
 */
package oz.util.signpath.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import oz.util.OZBase64;
import oz.util.signpath.OZSignPath;

/**
 * Reads a stored sign value: a sign path string, or an image given as Base64.
 */
public class OZBase64Loader {
    private OZSignPath mPath;
    private Bitmap mImage;

    /**
     * Null or empty input, Base64 that fails to decode and bytes BitmapFactory cannot read all
     * leave both results null; one loader can parse again and again.
     */
    public void parse(String data) {
        mPath = null;
        mImage = null;
        if (data == null || data.isEmpty()) {
            return;
        }
        if (OZSignPath.isPathString(data)) {
            mPath = new OZSignPath(data);
            return;
        }
        try {
            byte[] bytes = OZBase64.decode(data);
            if (bytes != null && bytes.length > 0) {
                mImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } catch (IllegalArgumentException e) {
            mImage = null;
        }
    }

    public boolean hasPath() {
        return mPath != null;
    }

    public boolean hasImage() {
        return mImage != null;
    }

    public OZSignPath getAsPath() {
        return mPath;
    }

    public Bitmap getAsImage() {
        return mImage;
    }
}
