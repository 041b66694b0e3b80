/*
 * Shows an image through a matrix: it scales the image to the display width when an image is set
 * or first laid out, then lets one finger drag it and two fingers pinch-zoom it. Each touch event
 * rebuilds imageMatrix from savedMatrix, the snapshot taken when the gesture began, and then
 * clamps translation and scale. lastMatrix keeps the last accepted matrix so out-of-range results
 * can be rolled back. mode records which gesture is active between events, and minScale from the
 * fit step is the lower bound on scale.
 */
package com.brivovik.common.widget;

import text.StringBuilderFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageZoomToMove
  extends ImageView
  implements View.OnTouchListener
{
  public static final String TAG = ImageZoomToMove.class.getName();
  /**
   * Working matrix applied to the view; onTouch edits it and reapplies it on every event.
   */
  public final Matrix imageMatrix;
  /**
   * Snapshot taken when a drag or pinch starts, so move offsets and scale factors are measured
   * from the gesture start rather than added up event by event.
   */
  public final Matrix savedMatrix;
  /**
   * Last matrix that passed clamping; scale, and in most cases translation, are restored from it
   * when scale leaves its range.
   */
  public final Matrix lastMatrix;
  /**
   * 0 idle, 1 one-finger drag, 2 pinch; move events act only in modes 1 and 2.
   */
  public int mode;
  public boolean zoomEnabled;
  public boolean moveEnabled;
  public final PointF startPoint;
  public final PointF midPoint;
  /**
   * Finger spacing at pinch start; the pinch scale is current spacing divided by this.
   */
  public float startDistance;
  /**
   * Display width divided by image width, set by fitImageToWidth and used by onTouch as the lowest
   * allowed scale.
   */
  public float minScale;
  /**
   * Time of the last accepted press; a new press counts only if more than 300 ms have passed since
   * it.
   */
  public long lastClickTime;
  /**
   * Makes onLayout fit the image only once; the image setters reset it.
   */
  public boolean fitted;
  
  public ImageZoomToMove(Context context)
  {
    this(context, null);
  }
  
  public ImageZoomToMove(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public ImageZoomToMove(Context context, AttributeSet attrs, int defStyle){
    super(context, attrs, defStyle);
    this.mode = 0;
    this.zoomEnabled = true;
    this.moveEnabled = true;
    this.startPoint = new PointF();
    this.midPoint = new PointF();
    this.startDistance = 1.0F;
    this.minScale = 1.0F;
    this.lastClickTime = 0L;
    this.fitted = false;
    this.imageMatrix = new Matrix();
    this.savedMatrix = new Matrix();
    this.lastMatrix = new Matrix();
    setOnTouchListener(this);
    // ImageView uses the image matrix only with ScaleType.MATRIX.
    setScaleType(ScaleType.MATRIX);
  }
  
  /**
   * Writes display width / image width into both scale entries and keeps the current translation;
   * e.g. display 1080 px and image 540 px give a scale of 2.0.
   */
  public final void fitImageToWidth()
  {
    int nWidth = getResources().getDisplayMetrics().widthPixels;
    int nHeight = getResources().getDisplayMetrics().heightPixels;
    Log.e(TAG, "nWidth : " + nWidth + ", nHeight : " + nHeight);
    
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    int imageWidth = drawable.getIntrinsicWidth();
    int imageHeight = drawable.getIntrinsicHeight();
    Log.e(TAG, "imageWidth : " + imageWidth + ", imageHeight : " + imageHeight);
    // The super constructor may set an image before the matrices are assigned.
    if (this.imageMatrix == null) {
      return;
    }
    
    float[] values = new float[9];
    this.imageMatrix.getValues(values);
    
    this.minScale = ((float)nWidth / imageWidth);
    values[4] = this.minScale;
    values[0] = this.minScale;
    
    this.imageMatrix.setValues(values);
    setImageMatrix(this.imageMatrix);
  }
  
  public final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if (!this.fitted)
    {
      fitImageToWidth();
      this.fitted = true;
    }
  }
  
  /**
   * Always returns true, so the view consumes every touch; if either flag is off, the matrix is
   * left untouched.
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    ImageView view = (ImageView)v;
    
    Log.d(TAG, StringBuilderFactory.create("event.getX() : ").append(event.getX()).append(", event.getY : ").append(event.getY()).toString());
    if ((!this.zoomEnabled) || (!this.moveEnabled)) {
      return true;
    }
    // The low byte drops the pointer index, so actions from second fingers also reach cases 5 and
    // 6.
    switch (event.getAction() & 0xFF)
    {
    case 0: 
      long pressTime = System.currentTimeMillis();
      
      // A press within 300 ms of the last accepted one leaves mode unchanged, so if the last lift
      // reset it to 0, the next move does nothing.
      if (pressTime - this.lastClickTime > 300L)
      {
        this.lastClickTime = pressTime;
        this.savedMatrix.set(this.imageMatrix);
        this.startPoint.set(event.getX(), event.getY());
        this.mode = 1;
      }
      break;
    case 1: 
    case 6: 
      this.mode = 0;
      break;
    case 5: 
      float downDx = event.getX(0) - event.getX(1);
      float downDy = event.getY(0) - event.getY(1);
      // Distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
      float newDist = (float)Math.sqrt(downDy * downDy + downDx * downDx);
      this.startDistance = newDist;
      // A pinch starts only above 10 px of spacing, so the later division by startDistance never
      // uses a smaller value.
      if (this.startDistance > 10.0F)
      {
        this.savedMatrix.set(this.imageMatrix);
        // Middle point between the two fingers
        this.midPoint.set((event.getX(1) + event.getX(0)) / 2.0F, (event.getY(1) + event.getY(0)) / 2.0F);
        this.mode = 2;
      }
      break;
    case 2: 
      // Drag: restore the snapshot and shift by total travel since the press, e.g. press at
      // (100,100) and finger now at (130,90) move it by (+30,-10).
      if ((this.zoomEnabled) && (this.mode == 1))
      {
        this.imageMatrix.set(this.savedMatrix);
        this.imageMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
      }
      else if ((this.moveEnabled) && (this.mode == 2))
      {
        float moveDx = event.getX(0) - event.getX(1);
        float moveDy = event.getY(0) - event.getY(1);
        float newDistance = (float)Math.sqrt(moveDy * moveDy + moveDx * moveDx);
        if (newDistance > 10.0F)
        {
          this.imageMatrix.set(this.savedMatrix);
          // E.g. start spacing 100 and now 150 give 1.5, applied about the midpoint saved at pinch
          // start.
          float scale = newDistance / this.startDistance;
          this.imageMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
        }
      }
      break;
    }
    // Clamping works on the raw values: 0 and 4 are the x and y scale, 2 and 5 the x and y
    // translation.
    float[] values = new float[9];
    this.imageMatrix.getValues(values);
    
    float[] last = new float[9];
    this.lastMatrix.getValues(last);
    
    int width = view.getWidth();
    int height = view.getHeight();
    
    Drawable drawable = view.getDrawable();
    if (drawable != null)
    {
      int imageWidth = drawable.getIntrinsicWidth();
      int imageHeight = drawable.getIntrinsicHeight();
      
      int scaleWidth = (int)(imageWidth * values[0]);
      int scaleHeight = (int)(imageHeight * values[4]);
      // The translation may not go below view size minus scaled size, so the right and bottom
      // edges cannot pull inside the view; e.g. a 2160 px scaled width in a 1080 px view keeps x
      // in [-1080, 0].
      if (values[2] < width - scaleWidth) {
        values[2] = (width - scaleWidth);
      }
      if (values[5] < height - scaleHeight) {
        values[5] = (height - scaleHeight);
      }
      // Applied after the lower bound, so an image smaller than the view is pinned to the
      // top-left.
      if (values[2] > 0.0F) {
        values[2] = 0.0F;
      }
      if (values[5] > 0.0F) {
        values[5] = 0.0F;
      }
      // Scale above 10 is rejected by restoring scale and translation from lastMatrix.
      if ((values[0] > 10.0F) || (values[4] > 10.0F))
      {
        values[0] = last[0];
        values[4] = last[4];
        
        values[2] = last[2];
        values[5] = last[5];
      }
      // Below minScale the scale is raised to minScale and translation comes from lastMatrix.
      if (values[0] < this.minScale)
      {
        values[0] = this.minScale;
        values[4] = this.minScale;
        values[2] = last[2];
        values[5] = last[5];
      }
      // If a large image has been shrunk inside the view on both axes, it is refitted by its
      // longer side and then reduced if the other side overflows; e.g. a 2000x1000 image in a
      // 1080x1920 view gets 1080/2000 = 0.54.
      if ((imageWidth > width) || (imageHeight > height))
      {
        if ((scaleWidth < width) && (scaleHeight < height)) {
          if ((imageWidth >= imageHeight)) {
            values[0] = (values[4] = (float)width / imageWidth);
          }
          if ((imageWidth < imageHeight)) {
            values[0] = (values[4] = (float)height / imageHeight);
          }
          scaleWidth = (int)(imageWidth * values[0]);
          scaleHeight = (int)(imageHeight * values[4]);
          if (scaleWidth > width) {
            values[0] = (values[4] = (float)width / imageWidth);
          }
          if (scaleHeight > height) {
            values[0] = (values[4] = (float)height / imageHeight);
          }
        }
      }
      else
      {
        // An image that fits the view is only held at minScale on each axis.
        if (values[0] < this.minScale) {
          values[0] = this.minScale;
        }
        if (values[4] < this.minScale) {
          values[4] = this.minScale;
        }
      }
      this.imageMatrix.setValues(values);
      
      // Recorded as the rollback point for the next event.
      this.lastMatrix.set(this.imageMatrix);
    }
    view.setImageMatrix(this.imageMatrix);
    
    return true;
  }
  
  public void setImageBitmap(Bitmap bm)
  {
    super.setImageBitmap(bm);
    // Fits now and, because fitted stays false, fits again on the next layout.
    this.fitted = false;
    fitImageToWidth();
  }
  
  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
    this.fitted = false;
    fitImageToWidth();
  }
  
  /**
   * Uses the view size, not the display: translation resets to 0, an image larger than the view on
   * either side is scaled to view width / image width, and a narrower result is centered, e.g. 540
   * px scaled width in a 1080 px view gives x = 270.
   */
  public void setImagePit()
  {
    float[] values = new float[9];
    this.imageMatrix.getValues(values);
    
    int width = getWidth();
    int height = getHeight();
    
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    int imageWidth = drawable.getIntrinsicWidth();
    int imageHeight = drawable.getIntrinsicHeight();
    
    values[2] = 0.0F;
    values[5] = 0.0F;
    if ((imageWidth > width) || (imageHeight > height))
    {
      values[0] = (values[4] = (float)width / imageWidth);
      
      int scaleWidth = (int)(imageWidth * values[0]);
      if (scaleWidth > width)
      {
        int nWidth = width;
        float scale = (float)nWidth / imageWidth;
        
        values[0] = (values[4] = scale);
      }
    }
    int scaleWidth = (int)(imageWidth * values[0]);
    if (scaleWidth < width) {
      values[2] = (width / 2.0F - scaleWidth / 2.0F);
    }
    this.imageMatrix.setValues(values);
    setImageMatrix(this.imageMatrix);
  }
  
  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
    this.fitted = false;
    fitImageToWidth();
  }
  
  /**
   * onTouch handles gestures only while both flags are true.
   */
  public void setTouchSetting(boolean zoomEnabled, boolean moveEnabled)
  {
    this.zoomEnabled = zoomEnabled;
    this.moveEnabled = moveEnabled;
  }
}
