/*
 * A FrameLayout that holds its DFManager and passes each configuration change straight to the
 * manager's onConfigurationChangedCustom.
 */
package app.dialogform;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import oz.viewer.ui.df.DFManager;

public final class DFContainer extends FrameLayout
{
  public final DFManager manager;

  public DFContainer(DFManager km, Context c)
  {
    super(c);
    manager = km;
  }

  public final void onConfigurationChanged(Configuration newConfig) {
    manager.onConfigurationChangedCustom(newConfig);
  }
}
