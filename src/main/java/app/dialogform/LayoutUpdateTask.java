/*
 * Second step of the resize that DialogSizeTask starts. It applies the computed width and height
 * to the dialog's layout view and refreshes the component view.
 */
package app.dialogform;

import android.app.Dialog;

import oz.viewer.ui.df.view.DFLayoutHelper;

public final class LayoutUpdateTask implements Runnable
{
  public final DialogSizeTask parent;
  public final Dialog dialog;

  public LayoutUpdateTask(DialogSizeTask task, Dialog d)
  {
    this.parent = task;
    this.dialog = d;
  }

  public final void run() {
    DFLayoutHelper.updateDFLayout(this.parent.manager.getContext(), this.dialog.findViewById(104856), this.parent.manager.mDialogWidth, this.parent.manager.mDialogHeight);
    this.parent.manager.getCompCtrl().updateCompView();
    this.parent.manager.getCompCtrl().disposeCompView(false);

    // Turns layout-change handling back on, after DialogSizeTask switched it off before posting
    // this task.
    this.parent.manager.mUseLayoutChange = true;
  }
}
