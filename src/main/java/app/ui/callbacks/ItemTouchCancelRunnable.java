/*
 * Runs after a cancelled touch and restores the saved original background on the item's parent
 * row. The item must still have a ViewGroup parent, or the cast fails.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;

public final class ItemTouchCancelRunnable
  implements Runnable
{
  public final ItemAdapter adapter;
  public final View itemView;
  
  public ItemTouchCancelRunnable(ItemAdapter paramItemAdapter, View paramView)
  {
    this.adapter = paramItemAdapter;
    this.itemView = paramView;
  }
  
  public final void run()
  {
    ((ViewGroup)this.itemView.getParent()).setBackgroundDrawable(this.adapter.itemBackground);
  }
}
