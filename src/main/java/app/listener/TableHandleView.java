/*
 * Draws a side handle for an ATableView: a gradient-filled tab outline from createClipPath, with
 * an arrow whose shape depends on the long-press and table-shown states. Touches go through a
 * GestureDetector with TableGestureListener, which sets touching, longPressed and dragX.
 * onTouchEvent then resets the auto-hide timer and ends the touch on up or cancel. After a long
 * press, it turns horizontal drags into new table widths. While the table slides, touches are
 * refused and the touch state is cleared.
 */
package app.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.main.overlay.AOverlayUtil;
import oz.viewer.ui.main.overlay.ATableView;

public final class TableHandleView extends View {
   public final ATableView tableView;
   public GestureDetector gestureDetector;
   /**
    * Set on a long press while the table is shown; while it is true, drags resize the table and
    * the double arrow is drawn.
    */
   public boolean longPressed = false;
   /**
    * True from the press until up, cancel or a table slide; it controls the arrow highlight and
    * the auto-hide resets.
    */
   public boolean touching = false;
   public int barWidth;
   public int barHeight;
   public Paint borderPaint;
   public Paint gradientPaint;
   public Paint arrowPaint;
   public Path arrowPath;
   public Path shownArrowPath;
   public Path hiddenArrowPath;
   public Path clipPath;
   /**
    * A value of -1 means no drag anchor yet; onDown sets it, and the first move after a long press
    * replaces it.
    */
   public float dragX;

   public TableHandleView(ATableView tableView, Context context) {
      super(context);
      this.tableView = tableView;
      this.barWidth = AOverlayUtil.DpToPx(25);
      this.barHeight = AOverlayUtil.DpToPx(180);
      this.gestureDetector = new GestureDetector(this.getContext(), new TableGestureListener(this));
      (this.borderPaint = new Paint(1)).setStyle(Paint.Style.STROKE);
      this.borderPaint.setColor(-14277056);
      this.gradientPaint = new Paint(1);
      this.applyGradient(this.gradientPaint);
      this.arrowPaint = new Paint();
      // The outline depends only on barWidth and barHeight, which are fixed above, so it is built
      // once.
      this.clipPath = this.createClipPath();
      // Layer type 1 is LAYER_TYPE_SOFTWARE, so this view is drawn in software.
      this.setLayerType(1, (Paint)null);
   }

   public final void applyGradient(Paint paint) {
      // The gradient runs from x = barWidth back to x = 0, so the first colour is at the right
      // edge and the last at the left.
      paint.setShader(new LinearGradient((float)this.barWidth, 0.0F, 0.0F, 0.0F, new int[]{-1285134733, -849716634, -431141542, -432852160}, new float[]{0.0F, 0.35F, 0.45F, 1.0F}, Shader.TileMode.CLAMP));
   }

   public final int getBarWidth() {
      return this.barWidth;
   }

   public final int getBarHeight() {
      return this.barHeight;
   }

   // Outline of the handle tab: curves out from the left edge, runs down the right side and curves back.
   public final Path createClipPath() {
      // For example, with barWidth 24 px: smallRadius is 8, startXTopQuad 16, startYTopQuad about
      // 2.67, controlXTopQuad about 13.33, finalYTopQuad about 18.67, endXTopQuad 9,
      // offsetXTopQuad 4.5, controlXTopQuadArc 4.5 and finalYTopQuadArc 13.5.
      float width = (float)this.getBarWidth();
      float halfH = (float)this.getBarHeight() / 2.0F;
      float smallRadius = width / 3.0F;
      float startXTopQuad = smallRadius * 2.0F;
      float startYTopQuad = smallRadius / 3.0F;
      float controlXTopQuad = startXTopQuad - startYTopQuad;
      float finalYTopQuad = startXTopQuad + startYTopQuad;
      float endXTopQuad = width / 4.0F * 3.0F / 2.0F;
      float offsetXTopQuad = endXTopQuad / 2.0F;
      float controlXTopQuadArc = endXTopQuad - offsetXTopQuad;
      float finalYTopQuadArc = endXTopQuad + offsetXTopQuad;
      float height = (float)this.getBarHeight();
      Path path = new Path();
      path.reset();
      path.moveTo(0.0F, 0.0F);
      // Curves from the top-left corner through (4.5, 13.33) to (9, 16) in that example; several
      // ...X values serve as y coordinates here.
      path.quadTo(controlXTopQuadArc, controlXTopQuad, endXTopQuad, startXTopQuad);
      path.cubicTo(finalYTopQuadArc, finalYTopQuad, width, width, width, halfH - width);
      // The right edge runs straight for twice barWidth around the middle, from halfH - width to
      // halfH + width.
      path.lineTo(width, halfH + width);
      // The lower half mirrors the upper, with each y becoming height - y, and it ends at (0,
      // height); close() then joins back to the start along the left edge.
      path.cubicTo(width, height - width, finalYTopQuadArc, height - finalYTopQuad, endXTopQuad, height - startXTopQuad);
      path.quadTo(controlXTopQuadArc, height - controlXTopQuad, 0.0F, height);
      path.close();
      return path;
   }

   @Override
   public void onDraw(Canvas canvas) {
      if (this.tableView.getVisibility() == View.VISIBLE) {
         Path arrowPath;
         // Each of the three arrow shapes is built on first use and cached; they depend only on
         // barHeight and fixed dp sizes.
         if (this.longPressed) {
            if (this.arrowPath == null) {
               Path path = new Path();
               float arrowW = AOverlayUtil.DpToPxF(7);
               float arrowH = AOverlayUtil.DpToPxF(8);
               float cy = (float)this.getBarHeight() / 2.0F;
               // For example, with arrowW 7 and arrowH 8 px: arrowDepth is 4.5, leftX 11.5 and
               // rightX 13.5. That gives a left-pointing triangle tipped at x 7 and a
               // right-pointing one tipped at x 18, forming a double arrow.
               float arrowDepth = (1.0F + arrowH) / 2.0F;
               float leftX = arrowW + arrowDepth;
               float rightX = 2.0F + leftX;
               path.moveTo(leftX, cy - arrowH);
               path.lineTo(arrowW, cy);
               path.lineTo(leftX, cy + arrowH);
               path.lineTo(leftX, cy - arrowH);
               path.moveTo(rightX, cy - arrowH);
               path.lineTo(rightX + arrowDepth, cy);
               path.lineTo(rightX, cy + arrowH);
               path.lineTo(rightX, cy - arrowH);
               path.close();
               this.arrowPath = path;
            }

            arrowPath = this.arrowPath;
         } else if (this.tableView.isShowTable()) {
            if (this.shownArrowPath == null) {
               Path path = new Path();
               float arrowW = AOverlayUtil.DpToPxF(7);
               float arrowH = AOverlayUtil.DpToPxF(8);
               float cy = (float)this.getBarHeight() / 2.0F;
               // The tip is at arrowW and the base lies arrowH to its right, so the triangle
               // points left.
               float arrowX = arrowW + arrowH;
               path.moveTo(arrowX, cy - arrowH);
               path.lineTo(arrowW, cy);
               path.lineTo(arrowX, cy + arrowH);
               path.lineTo(arrowX, cy - arrowH);
               path.close();
               this.shownArrowPath = path;
            }

            arrowPath = this.shownArrowPath;
         } else {
            if (this.hiddenArrowPath == null) {
               Path path = new Path();
               float arrowW = AOverlayUtil.DpToPxF(7);
               float arrowH = AOverlayUtil.DpToPxF(8);
               float cy = (float)this.getBarHeight() / 2.0F;
               // The base is at arrowW and the tip lies arrowH to its right, so the triangle
               // points right.
               path.moveTo(arrowW, cy - arrowH);
               path.lineTo(arrowW + arrowH, cy);
               path.lineTo(arrowW, cy + arrowH);
               path.lineTo(arrowW, cy - arrowH);
               path.close();
               this.hiddenArrowPath = path;
            }

            arrowPath = this.hiddenArrowPath;
         }

         canvas.save();
         // The fill is clipped to the outline. The clip is removed before the border is drawn, so
         // the whole stroke shows and not only its inner half.
         canvas.clipPath(this.clipPath);
         canvas.drawPath(this.clipPath, this.gradientPaint);
         canvas.restore();
         canvas.drawPath(this.clipPath, this.borderPaint);
         if (arrowPath != null) {
            // The paint is reset on each draw, so a shadow set while touched does not remain after
            // the touch ends.
            this.arrowPaint.reset();
            this.arrowPaint.setAntiAlias(true);
            if (this.touching) {
               this.arrowPaint.setColor(-1);
               this.arrowPaint.setShadowLayer(5.0F, 0.0F, 0.0F, -256);
            } else {
               this.arrowPaint.setColor(-1644801);
            }

            canvas.drawPath(arrowPath, this.arrowPaint);
         }
      }

   }

   @Override
   public boolean onTouchEvent(MotionEvent me) {
      // While the table slides, the event is not consumed, and any touch or long-press state is
      // cleared and redrawn.
      if (this.tableView.mIsSlide) {
         if (this.touching) {
            this.touching = false;
            this.longPressed = false;
            this.invalidate();
         }

         return false;
      } else {
         // The detector runs first so that onDown has already set touching for the checks below.
         boolean result = this.gestureDetector.onTouchEvent(me);
         if (this.touching) {
            // Each event during a touch asks the manager to reset the auto-hide timer.
            this.tableView.getManager().requestAutoHideTimeReset();
            int action = me.getAction();
            // Action 1 is ACTION_UP, 2 is ACTION_MOVE and 3 is ACTION_CANCEL. Releasing or
            // cancelling the touch ends both the touch and the long press.
            if (action == 1 || action == 3) {
               this.touching = false;
               this.longPressed = false;
               this.invalidate();
               result = false;
            } else if (action != 2) {
               result = true;
            } else if (this.longPressed) {
               // Dragging after a long press resizes the table.
               if (this.dragX == -1.0F) {
                  // The first move after a long press only records the anchor: getRealWidth(false)
                  // plus the touch x.
                  this.dragX = this.tableView.getRealWidth(false) + me.getX();
               } else {
                  float curX = this.tableView.getRealWidth(false) + me.getX();
                  // Moves within 5 dp are ignored. For example, an anchor of 290 and a new sum of
                  // 280 differ by 10, which exceeds getDP5 if that is 5 px, so 280 becomes both
                  // the new anchor and the table's real width.
                  if (Math.abs(curX - this.dragX) > (float)AOverlayUtil.getDP5()) {
                     this.dragX = this.tableView.getRealWidth(false) + me.getX();
                     this.tableView.setRealWidth((int)this.dragX);
                     this.tableView.updateViewWidth();
                  }
               }
            }
         }

         // Any event not consumed above falls through to View's own touch handling.
         return !result ? super.onTouchEvent(me) : result;
      }
   }
}
