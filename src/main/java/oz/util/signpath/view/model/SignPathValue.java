/*
 * Holds a signature value that is either a bitmap or a vector sign path, with a type code saying
 * which, plus a separate editable copy of the path. The static factories build values from encoded
 * text, or derive new normalized paths from another value's path. createEditableSignPath makes a
 * working copy scaled to a box's width-per-height ratio, and commit swaps that copy in as the main
 * path and recycles the old one. recycle releases the bitmap, the main path and the editable copy,
 * and finalize also calls it.
 */
package oz.util.signpath.view.model;

import android.graphics.Bitmap;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.OZSignPathMeta;
import oz.util.signpath.view.util.OZBase64Loader;

public class SignPathValue implements ISignPathEditableValue {
    public static final int TYPE_BITMAP = 32;
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_SIGN_PATH = 16;
    private OZSignPath mEditablePath;
    /**
     * Width-per-height ratio that mEditablePath was built for; 0 means there is no copy yet, and
     * commit resets it to 0.
     */
    private float mEditableRatio;
    private Object mObj;
    private Bitmap mBitmap;
    /**
     * Stays TYPE_EMPTY when the constructor gets null or an already recycled object; commit and
     * recycle leave it unchanged.
     */
    private int mType = TYPE_EMPTY;
    private OZSignPath mPath;

    public SignPathValue() {

    }

    /**
     * A null or recycled bitmap leaves the value empty, with every getter returning null.
     */
    public SignPathValue(Bitmap bitmap) {
        this();
        if (bitmap != null && !bitmap.isRecycled()) {
            mType = TYPE_BITMAP;
            mObj = bitmap;
            mBitmap = bitmap;
        }
    }

    public SignPathValue(OZSignPath osp) {
        this();
        if (osp != null && !osp.isRecycled()) {
            mType = TYPE_SIGN_PATH;
            mObj = osp;
            mPath = osp;
        }
    }

    /**
     * Returns null for null or empty text, or when the decoder finds neither a path nor an image;
     * if both are present the path is used.
     */
    public static SignPathValue parse(String data) {
        if (data != null && !data.isEmpty()) {
            OZBase64Loader loader = new OZBase64Loader();
            loader.parse(data);
            if (loader.hasPath()) {
                return new SignPathValue(loader.getAsPath());
            } else if (loader.hasImage()) {
                return new SignPathValue(loader.getAsImage());
            }
        }
        return null;
    }

    /**
     * Works on a new path built from the source's path string, so the source is not transformed;
     * if toFitToFrame reports failure the new path is recycled and null is returned.
     */
    public static SignPathValue saveAsFitToFrame(ISignPathValue spv) {
        if (spv != null) {
            OZSignPath ref = spv.getValueAsSignPath();
            if (ref != null && !ref.isRecycled() && !ref.isEmptyPath()) {
                OZSignPath target = new OZSignPath(ref.getPathString(""));
                if (target.toFitToFrame()) {
                    return new SignPathValue(target);
                } else {
                    target.recycle();
                }
            }
        }
        return null;
    }

    /**
     * All three sizes must be positive, otherwise null is returned; a failed frame conversion
     * recycles the new path and also gives null.
     */
    public static SignPathValue saveAsFrameInfoKeepRatio(ISignPathValue spv, float viewWidth, float viewHeight, float boxDpi) {
        if (spv != null && viewWidth > 0 && viewHeight > 0 && boxDpi > 0) {
            OZSignPath ref = spv.getValueAsSignPath();
            if (ref != null && !ref.isRecycled() && !ref.isEmptyPath()) {
                OZSignPath target = new OZSignPath(ref.getPathString());
                if (target.toFrameInfoFitToFrame(viewWidth, viewHeight, boxDpi, 1f)) {
                    return new SignPathValue(target);
                } else {
                    target.recycle();
                }
            }
        }
        return null;
    }

    /**
     * Unlike the two factories above, this one ignores the result of toKeepRatio, so any
     * non-empty, live source path yields a value.
     */
    public static SignPathValue saveAsKeepRatio(ISignPathValue spv, float boxWidthPerHeight) {
        if (spv != null && boxWidthPerHeight > 0) {
            OZSignPath ref = spv.getValueAsSignPath();
            if (ref != null && !ref.isRecycled() && !ref.isEmptyPath()) {
                OZSignPath target = new OZSignPath(ref.getPathString(""));
                target.toKeepRatio(boxWidthPerHeight, 1f);
                return new SignPathValue(target);
            }
        }
        return null;
    }

    @Override
    public void commit() {
        if (mEditablePath != null) {
            if (mPath != null) {
                mPath.recycle();
            }
            mPath = mEditablePath;
            mObj = mPath;
            mEditablePath = null;
            mEditableRatio = 0;
        }
    }

    @Override
    public OZSignPath createEditableSignPath(float boxWidthPerHeight) {
        // Ratios are compared as ints scaled by 10000, so 1.50004 and 1.5 both become 15000 and
        // count as equal.
        int nBox = (int) (boxWidthPerHeight * 10000f);
        int nEditable = (int) (mEditableRatio * 10000f);
        // An existing live copy built for the same ratio is returned unchanged.
        if (mEditablePath == null || mEditablePath.isRecycled() || !(nBox == nEditable)) {
            // With no live main path or a ratio of zero or less, nothing is rebuilt and the
            // current mEditablePath is returned as it is.
            if (mPath != null && !mPath.isRecycled() && boxWidthPerHeight > 0) {
                if (mEditablePath != null && !mEditablePath.isRecycled()) {
                    mEditablePath.recycle();
                }
                // A path whose meta ratio already matches the box (for example 2.0 against 2.0,
                // both giving 20000) is copied without rescaling.
                float BoxPP = mPath.getMeta().getRatio();
                int nPathPP = (int) (10000f * BoxPP);
                if (nBox == nPathPP) {
                    mEditablePath = new OZSignPath(mPath.getPathString(null));
                    mEditableRatio = BoxPP;
                    return mEditablePath;
                }
                // A meta ratio of 0 gives a copy with a new meta that carries the requested ratio,
                // instead of a rescale by toKeepRatio.
                if (BoxPP == 0) {
                    OZSignPathMeta meta = new OZSignPathMeta();
                    meta.setRatio(boxWidthPerHeight);
                    mEditablePath = new OZSignPath(mPath.getPathString(null), meta);
                } else {
                    mEditablePath = new OZSignPath(mPath.getPathString(null));
                    mEditablePath.toKeepRatio(boxWidthPerHeight, 1f);
                }
                mEditableRatio = boxWidthPerHeight;
            }
        }
        return mEditablePath;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Releases the bitmap and paths on collection, in case recycle was never called.
        recycle();
    }

    @Override
    public OZSignPath getEditableSignPath() {
        return mEditablePath;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public Object getValue() {
        return mObj;
    }

    @Override
    public Bitmap getValueAsBitmap() {
        return mBitmap;
    }

    @Override
    public OZSignPath getValueAsSignPath() {
        return mPath;
    }

    @Override
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mPath != null) {
            mPath.recycle();
            mPath = null;
        }
        if (mEditablePath != null) {
            mEditablePath.recycle();
            mEditablePath = null;
        }
    }

    @Override
    public ISignPathEditableValue toEditable() {
        if (mPath != null) {
            return this;
        }
        return null;
    }
}
