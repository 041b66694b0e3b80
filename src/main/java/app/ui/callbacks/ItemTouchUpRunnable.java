/*
 * Runs after a touch release. It asks the check window to toggle for the item, then restores the
 * saved background on the item's parent, which must be a ViewGroup.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class ItemTouchUpRunnable
  implements Runnable
{
  public final ItemAdapter adapter;
  public final View itemView;
  
  public ItemTouchUpRunnable(ItemAdapter paramItemAdapter, View paramView)
  {
    this.adapter = paramItemAdapter;
    this.itemView = paramView;
  }
  
  public final void run()
  {
    this.adapter.wnd.toggle(this.itemView);
    ((ViewGroup)this.itemView.getParent()).setBackgroundDrawable(this.adapter.itemBackground);
  }
}
