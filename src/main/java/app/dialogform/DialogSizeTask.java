/*
 * First step of resizing the dialog, run only when a dialog exists and the manager computes a new
 * size. It turns off layout-change handling, shows the mic button, sets the decor view's minimum
 * height, then posts LayoutUpdateTask.
 */
package app.dialogform;

import android.app.Dialog;

import oz.viewer.ui.df.DFManager;

public final class DialogSizeTask implements Runnable
{
  public final DFManager manager;

  public DialogSizeTask(DFManager km)
  {
    this.manager = km;
  }

  public final void run() {
    Dialog dialog = this.manager.getDialog();
    if ((dialog == null) || (!this.manager.calcDialogSize())) return;

    this.manager.mUseLayoutChange = false;

    this.manager.getSpeechCtrl().setCanShowMicBtn(true);
    this.manager.getSpeechCtrl().updateMicBtn();

    dialog.getWindow().getDecorView().setMinimumHeight(this.manager.mDialogHeight);

    this.manager.mHandler.post(new LayoutUpdateTask(this, dialog));
  }
}
