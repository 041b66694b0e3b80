/*
 * Task that detaches the image picker window held by the given remove task from its parent view
 * group, if it has one.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

public final class RemoveViewRunnable implements Runnable {

	public final ImagePickerRemoveRunnable holder;
	public RemoveViewRunnable(ImagePickerRemoveRunnable holder) {
		this.holder= holder;
	}
	@Override
	public void run() {
		if (holder.imagePickerWnd.getParent() != null) {
			((ViewGroup)holder.imagePickerWnd.getParent()).removeView(holder.imagePickerWnd);
		}
	}
}
