/*
 * Feeds gesture events back into its TableHandleView. A press resets dragX to -1, marks the handle
 * as touched and redraws it. A long press is recorded only while the table is shown. A single tap
 * toggles the table unless a long press was recorded.
 */
package app.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TableGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final TableHandleView owner;

   public TableGestureListener(TableHandleView owner) {
      this.owner = owner;
   }

   @Override
   public boolean onDown(MotionEvent e) {
      this.owner.dragX = -1.0F;
      this.owner.touching = true;
      this.owner.invalidate();
      return true;
   }

   @Override
   public void onLongPress(MotionEvent e) {
      if (this.owner.tableView.isShowTable()) {
         this.owner.longPressed = true;
      }

      this.owner.invalidate();
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent e) {
      if (!this.owner.longPressed) {
         this.owner.tableView.toggleTableAnimation();
      }

      return true;
   }
}
