/*
 * Acts only when an animation ends: it clears the page view's animation flag, then gives focus to
 * the preview if one exists. Animation start and repeat are ignored.
 */
package app.ui.callbacks;

import android.view.animation.Animation;

import oz.client.shape.ui.ICImagePickerWnd;

public final class ImagePickerAnimationListener implements Animation.AnimationListener {
    public final ICImagePickerWnd imagePickerWnd;

    public ImagePickerAnimationListener(ICImagePickerWnd imagePickerWnd) {
        this.imagePickerWnd = imagePickerWnd;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.imagePickerWnd.getPageView().setNowAnimation(false);
        if (this.imagePickerWnd.mPreview != null) {
            this.imagePickerWnd.mPreview.requestFocus();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
