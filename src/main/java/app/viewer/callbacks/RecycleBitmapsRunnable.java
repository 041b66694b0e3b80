/*
 * Recycles the bitmap of each ComponentImage in the held list when run; recycled bitmaps can no
 * longer be drawn, and an empty list does nothing.
 */
package app.viewer.callbacks;

import java.util.ArrayList;

public final class RecycleBitmapsRunnable implements Runnable
{
  public RecycleBitmapsRunnable(ArrayList<ComponentImage> idxs)
  {
    this.bitmaps = idxs;
  }

  @Override
  public final void run()
  {
    for (int i = 0; i < bitmaps.size(); i++)
      ((ComponentImage)this.bitmaps.get(i)).bitmap.recycle();
  }

  public final ArrayList<ComponentImage> bitmaps;
}
