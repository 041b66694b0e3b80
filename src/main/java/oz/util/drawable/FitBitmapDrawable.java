/*
 * Draws a bitmap fitted inside its bounds, keeping its aspect ratio and centered, optionally
 * shrunk to a fraction of the bounds by the scale factor. draw scales the canvas down and places
 * the bitmap at its own pixel size in a rect enlarged by the inverse factor. Alpha and color
 * filter go to the Paint, and cloneMe gives a copy with its own Paint over the same bitmap.
 */
package oz.util.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import drawablestate.FitBitmapDrawableState;

public class FitBitmapDrawable extends Drawable {
  private Bitmap mBitmap;
  /**
   * Fraction of the bounds the image may fill; values at or below 0, and exactly 1, use the full
   * bounds.
   */
  private float mScale;
  private Paint mPaint;

  public FitBitmapDrawable(Bitmap bitmap, float scale) {
    init(bitmap, scale);
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  private FitBitmapDrawable(Bitmap bitmap, float scale, Paint paint) {
    init(bitmap, scale);
    // Copies the paint so alpha or filter changes on a clone leave the original untouched.
    mPaint = new Paint(paint);
  }

  private void init(Bitmap bitmap, float scale) {
    mBitmap = bitmap;
    mScale = scale;
  }

  public FitBitmapDrawable cloneMe() {
    return new FitBitmapDrawable(mBitmap, mScale, mPaint);
  }

  @Override
  public void draw(Canvas canvas) {
    if (mBitmap != null) {
      Rect bounds = getBounds();
      int width = bounds.width();
      int height = bounds.height();
      // Empty bounds draw nothing.
      if (width != 0 && height != 0) {
        int iwidth = mBitmap.getWidth();
        int iheight = mBitmap.getHeight();
        RectF rectF = new RectF(bounds);
        // Shrinks the target about its center: bounds 200x100 at the origin with mScale 0.5 are
        // inset by 50 and 25 to (50,25,150,75).
        if (mScale > 0 && mScale != 1) {
          rectF.inset(((width - width * mScale) / 2), ((height - height * mScale) / 2));
        }
        Rect rect = new Rect();

        // The smaller axis ratio wins: a 400x100 bitmap in that 100x50 rect gives min(0.25, 0.5) =
        // 0.25, so width is the limiting side.
        float scale = Math.min(rectF.width() / iwidth, rectF.height() / iheight);
        // revScale is the reciprocal of scale. The rect is multiplied by revScale so the canvas
        // scale maps it back onto the bounds.
        float revScale = 1f / scale;
        // With revScale 4 the rect becomes (200,100,600,300), and centering the 400x100 bitmap in
        // it yields (200,150,600,250).
        rectF.left *= revScale;
        rectF.top *= revScale;
        rectF.right *= revScale;
        rectF.bottom *= revScale;
        
        // The bitmap keeps its pixel size and is centered in the multiplied rect, then resized by
        // the canvas scale.
        Gravity.apply(Gravity.CENTER, iwidth, iheight,
          new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom)), rect);

        canvas.save();
        // Scaling by 0.25 maps that rect to (50,37.5,150,62.5), a 100x25 image centered in the
        // inset area; save and restore keep the scale from reaching later drawing.
        canvas.scale(scale, scale);
        canvas.drawBitmap(mBitmap, new Rect(0, 0, iwidth, iheight), rect, mPaint != null ? mPaint : null);
        canvas.restore();
      }
    }
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter filter) {
    mPaint.setColorFilter(filter);
  }
  
  @Override
  public ConstantState getConstantState() {
    return new FitBitmapDrawableState(this);
  }
}
