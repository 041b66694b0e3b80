package oz.client.shape.ui.imgmerge;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One cell of the image merge: its bitmap, its turn in degrees and how it fills the cell.
 */
public class ImageMergeItemBitmap {
    private Bitmap mBitmap;
    private int mDegree;
    private ImageView.ScaleType mAspectStyle = ImageView.ScaleType.FIT_CENTER;

    public ImageMergeItemBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** true while the cell holds a usable bitmap */
    public boolean isValid() {
        return mBitmap != null && !mBitmap.isRecycled();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** A new bitmap starts unturned and fitted. */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDegree = 0;
        mAspectStyle = ImageView.ScaleType.FIT_CENTER;
    }

    public int getDegree() {
        return mDegree;
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }

    public ImageView.ScaleType getAspectStyle() {
        return mAspectStyle;
    }

    public void setAspectStyle(ImageView.ScaleType aspectStyle) {
        mAspectStyle = aspectStyle;
    }
}
