package oz.util.signpath.view.model;

import android.graphics.Bitmap;

import oz.util.signpath.OZSignPath;

/**
 * A stored signature: a sign path, a bitmap or nothing (see SignPathValue's TYPE_*).
 */
public interface ISignPathValue {
    int getType();

    Object getValue();

    Bitmap getValueAsBitmap();

    OZSignPath getValueAsSignPath();

    void recycle();

    /** the editable form of this value, or null when it holds no sign path */
    ISignPathEditableValue toEditable();
}
