/*
 * Commits the editor's image. The editable bitmap is scaled to the on-screen destination
 * rectangle. When the bottom bar reports an image-picker source, the bitmap gets the image filter
 * and goes to the editable canvas. Otherwise it goes to a MainFrameView looked up in the activity
 * by id. Both branches then set the same base-view mode and bottom-bar hand and background state,
 * and the editor dialog is dismissed last.
 */
package app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import oz.main.MainFrameView;
import oz.viewer.ui.edit.AEditableImageView;

// ImageEditor용...
public final class AddImageClickListener implements View.OnClickListener {
	public final AEditableImageView imageView;
	
	public AddImageClickListener(AEditableImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void onClick(View v) {
		// The border rect takes the displayed image bounds before the image leaves the editor.
		imageView.getBaseView().getBorderRect().set(imageView.m_dst_rect);
		
		// The target size is the float size of m_dst_rect truncated to int, so a 400.7-wide rect
		// gives a 400-pixel bitmap; false turns off bilinear filtering.
		Bitmap src = Bitmap.createScaledBitmap(imageView.m_editableBitmap,(int)(imageView.m_dst_rect.right - imageView.m_dst_rect.left), (int)(imageView.m_dst_rect.bottom - imageView.m_dst_rect.top), false);
		
		if(imageView.getBaseView().getBottomBar().isFromImagePicker()) {
			src = imageView.applyImageFilter(src);
			
			imageView.m_editableCanvasView.addEditableImageView(src);
			imageView.m_editableCanvasView.getBaseView().setMode(10002);
			imageView.m_editableCanvasView.getBaseView().getBottomBar().setHandMode();
			imageView.m_editableCanvasView.getBaseView().getBottomBar().setModeBackground();
		}else {
			Activity parent = (Activity)imageView.getContext();
			View mainFrameView = parent.findViewById(52520725);
			if(mainFrameView != null && mainFrameView instanceof MainFrameView) {
				MainFrameView view = ((MainFrameView)mainFrameView);
				// m_isPng is passed and then cleared, so the flag covers this one image only.
				view.nativeAddImage(src, view.m_isPng);
				view.m_isPng = false;
				
				view.getOverlayLayout().getCommentManager().getBaseView().setMode(10002);
				view.getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setHandMode();
				view.getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setModeBackground();
				// The toast flag is off only around the setCommentMemoMode call and is turned back
				// on right after it.
				view.getOverlayLayout().getScreenToolController().setUseModeChangeToast(false);
				view.getOverlayLayout().getScreenToolController().setCommentMemoMode();
				view.getOverlayLayout().getScreenToolController().setUseModeChangeToast(true);
			}
		}
		
		// This runs in both branches, including when no MainFrameView is found.
		imageView.m_dialog.dismiss();
	}
}
