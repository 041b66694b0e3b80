/*
 * Installs the edit window's toolbar at the bottom of the main frame. The given buttons are added
 * to the dialog builder before its custom view is created. A one-pixel divider and the toolbar go
 * into the bottom layout manager, and the manager is refreshed. The bottom layout is removed again
 * when the window uses none of prev/next, a tooltip or icon mode.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZInputComponent.OZInputComponentDialogBuilder;
import oz.main.MainFrameView.EditTextPrevNextLayoutManager;

public final class EditWndToolbarRunnable
  implements Runnable
{
  public final OZInputComponentDialogBuilder builder;
  public final ICEditWnd editWnd;
  public final ArrayList toolbarButtons;
  
  public EditWndToolbarRunnable(ICEditWnd paramICEditWnd, OZInputComponentDialogBuilder paramOZInputComponentDialogBuilder, ArrayList paramArrayList)
  {
    this.editWnd = paramICEditWnd;
    this.builder = paramOZInputComponentDialogBuilder;
    this.toolbarButtons = paramArrayList;
  }
  
  public final void run()
  {
    this.editWnd.addToolbarButtons(this.builder, this.toolbarButtons);
    View localCustomView = this.builder.createCustomView();
    localCustomView.setBackgroundColor(-2236963);
    if ((this.editWnd.m_isIconType) || (this.editWnd.isEnablePrevNext()))
    {
      // Hidden only in icon or prev/next mode. The view with this id may be absent, hence the null
      // check.
      View localView = localCustomView.findViewById(11100);
      if (localView != null) {
        localView.setVisibility(View.GONE);
      }
    }
    TextView localTextView = new TextView(this.editWnd.getContext());
    localTextView.setBackgroundColor(-10132123);
    // Width -1 is MATCH_PARENT and height is 1 pixel, so this text view works as a thin divider
    // line above the toolbar.
    localTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
    localCustomView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    EditTextPrevNextLayoutManager localLayoutManager = this.editWnd.getMainFrameView().getBottomLayoutManager();
    localLayoutManager.addView(localTextView);
    localLayoutManager.addView(localCustomView);
    localLayoutManager.update();
    // Orientation handling gets the bottom layout after update() has laid it out, and before it
    // may be removed below.
    this.editWnd.onChangeOrientation(localLayoutManager.getLayout());
    if ((!this.editWnd.isEnablePrevNext()) && (!this.editWnd.hasTooltip()) && (!this.editWnd.m_isIconType)) {
      localLayoutManager.removeLayout();
    }
    // Skips the native update when the window is disposed or no longer attached to a parent.
    if ((!this.editWnd._isDispose) && (this.editWnd.getParent() != null)) {
      this.editWnd.nativeUpdateIC();
    }
  }
}
