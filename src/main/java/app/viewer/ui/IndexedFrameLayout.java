/*
 * A frame layout carrying a public int index, which is zero until assigned.
 */
package app.viewer.ui;

import android.content.Context;
import android.widget.FrameLayout;

public final class IndexedFrameLayout extends FrameLayout
{
   public int index;

   public IndexedFrameLayout(Context context)
   {
      super(context);
   }
}
