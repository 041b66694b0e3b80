/*
 * Paints an edit component's rectangle as a fill in the given colour with a black outline, drawing
 * nothing while the component is hidden or lies fully outside its view's grandparent. The outline
 * width is set on each draw from strokeScale, multiplied by the component's m_scale when
 * scaleStroke is set.
 */
package app.ui.callbacks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.ViewGroup;

import oz.client.shape.ui.ICEditWnd;

public final class BorderDrawable extends ShapeDrawable
{
  public final ICEditWnd wnd;
  public final Paint fillPaint;
  public final Paint strokePaint;
  public float strokeScale =1.0F;
  public boolean scaleStroke=false;

  public BorderDrawable(ICEditWnd paramICEditWnd, RectShape paramRectShape, int paramInt)
  {
    super(paramRectShape);
    this.wnd = paramICEditWnd;

    // Copying getPaint keeps the shape paint's other settings but gives the fill its own paint for
    // colour paramInt.
    this.fillPaint = new Paint(getPaint());
    this.fillPaint.setColor(paramInt);

    this.strokePaint = new Paint(this.fillPaint);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setColor(Color.BLACK);
  }

  public final void onDraw(Shape paramShape, Canvas paramCanvas, Paint paramPaint)
  {
    if (!this.wnd.isShow) {
      return;
    }

    // Both stay 0 when the grandparent cannot be read, and the size check below then skips all
    // drawing.
    int i = 0;
    int j = 0;
    try
    {
      ViewGroup localViewGroup = (ViewGroup)this.wnd.getSelf().getParent().getParent();
      if (localViewGroup != null)
      {
        i = localViewGroup.getWidth();
        j = localViewGroup.getHeight();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }

    if ((i > 0) && (j > 0))
    {
      // draw only while the component overlaps the parent's area
      if (!(this.wnd.m_right < 0.0F) && !(this.wnd.m_bottom < 0.0F) && !(this.wnd.m_top > j) && !(this.wnd.m_left > i))
      {
        if (this.scaleStroke)
          this.strokePaint.setStrokeWidth(this.strokeScale * this.wnd.m_scale);
        else
          this.strokePaint.setStrokeWidth(this.strokeScale);
        // The fill is drawn first so the outline lies on top of it.
        paramShape.draw(paramCanvas, this.fillPaint);
        paramShape.draw(paramCanvas, this.strokePaint);
      }
    }
  }
}
