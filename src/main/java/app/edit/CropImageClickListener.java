/*
 * Crops the editable bitmap to the area under the tracker rectangle and delivers it the same way
 * the add-image click does. With an image-picker source the crop gets the image filter and goes to
 * the editable canvas; otherwise it goes to a MainFrameView found by id. The tracker is in view
 * coordinates, so its offset and size are first scaled back to bitmap pixels. The editor dialog is
 * dismissed at the end in either branch.
 */
package app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oz.main.MainFrameView;
import oz.viewer.ui.edit.AEditableImageView;

// ImageEditor용...
public final class CropImageClickListener implements View.OnClickListener {
	
	public final AEditableImageView imageView;
	
	public CropImageClickListener(AEditableImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void onClick(View v) {
		int view_width = imageView.m_imageEditor_middle_Layout.getWidth();
		int view_height = imageView.m_imageEditor_middle_Layout.getHeight();
		int w = imageView.m_editableBitmap.getWidth();
		int h = imageView.m_editableBitmap.getHeight();
		float ratio = 0;
		// This is the same fit test the overlay uses to lay out the image. A bitmap relatively
		// wider than the layout fills the width, so the ratio is bitmap width over layout width.
		// E.g. a 2000x1000 bitmap in a 1000x800 layout: 1000*1000 < 800*2000, so the ratio is 2.
		if (view_width * h < view_height * w) {
			ratio = (float) w / view_width;
		} else {
			ratio = (float) h / view_height;
		}

		// The tracker's offset from the image's top-left corner is converted to bitmap pixels;
		// with ratio 2, a tracker 50 px right of the image edge starts at bitmap x 100.
		int nX = (int) ((imageView.mTrackerRect.left-imageView. m_dst_rect.left) * ratio);
		int nY = (int) ((imageView.mTrackerRect.top - imageView.m_dst_rect.top) * ratio);

		final Rect mCropRect = new Rect();
		mCropRect.left = nX;
		mCropRect.top = nY;
		// tracker사이즈가 이미지 사이즈보다 크면 이미지 사이즈
		mCropRect.right = Math.min((int) mCropRect.left + (int) (imageView.mTrackerRect.width() * ratio), imageView.m_editableBitmap.getWidth());
		// Like right, bottom is capped at the bitmap size, so the crop cannot extend past the
		// bitmap's bottom edge.
		mCropRect.bottom = Math.min((int) mCropRect.top + (int) (imageView.mTrackerRect.height() * ratio), imageView.m_editableBitmap.getHeight());
		Bitmap croppedImage = Bitmap.createBitmap(imageView.m_editableBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
		
		if(imageView.getBaseView().getBottomBar().isFromImagePicker()) {
			croppedImage = imageView.applyImageFilter(croppedImage);
			
			imageView.m_editableCanvasView.addEditableImageView(croppedImage);
			imageView.m_editableCanvasView.getBaseView().setMode(10002);
			imageView.m_editableCanvasView.getBaseView().getBottomBar().setHandMode();
			imageView.m_editableCanvasView.getBaseView().getBottomBar().setModeBackground();
		}else {
			Activity parent = (Activity)imageView.getContext();
			View mainFrameView = parent.findViewById(52520725);
			if(mainFrameView != null && mainFrameView instanceof MainFrameView) {
				MainFrameView view = ((MainFrameView)mainFrameView);
				view.nativeAddImage(croppedImage, view.m_isPng);
				view.m_isPng = false;
				view.getOverlayLayout().getCommentManager().getBaseView().setMode(10002);
				view.getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setHandMode();
				view.getOverlayLayout().getCommentManager().getBaseView().getBottomBar().setModeBackground();
				view.getOverlayLayout().getScreenToolController().setUseModeChangeToast(false);
				view.getOverlayLayout().getScreenToolController().setCommentMemoMode();
				view.getOverlayLayout().getScreenToolController().setUseModeChangeToast(true);
			}
		}
		
		// The dialog closes whether or not a MainFrameView was found.
		imageView.m_dialog.dismiss();
	}
}
