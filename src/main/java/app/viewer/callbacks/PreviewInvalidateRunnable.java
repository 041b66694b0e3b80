/*
 * Performs a requested preview redraw: clears requestInvalidate first, then invalidates, so the
 * flag no longer shows a pending redraw once this one is issued.
 */
package app.viewer.callbacks;

import oz.main.OZPreviewView;

public final class PreviewInvalidateRunnable implements Runnable
{
  public PreviewInvalidateRunnable(OZPreviewView previewView)
  {
    this.previewView = previewView;
  }

  @Override
  public final void run()
  {
    this.previewView.requestInvalidate = false;
    this.previewView.invalidate();
  }

  public final OZPreviewView previewView;
}
