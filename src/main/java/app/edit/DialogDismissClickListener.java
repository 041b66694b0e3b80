/*
 * Click listener that only dismisses the image editor's dialog, without cropping or adding the
 * image.
 */
package app.edit;

import android.view.View;

import oz.viewer.ui.edit.AEditableImageView;

// ImageEditor용...
public final class DialogDismissClickListener implements View.OnClickListener {
	public final AEditableImageView imageView;
	
	public DialogDismissClickListener(AEditableImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void onClick(View v) {
		imageView.m_dialog.dismiss();
	}
}
