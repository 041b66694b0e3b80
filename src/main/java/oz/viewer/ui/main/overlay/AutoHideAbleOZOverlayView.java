/*
 * Adds timed fading to an overlay view. The request methods post message codes to
 * mAutoHideHandler, autoHide plays an alpha fade, and when the fade ends the view is hidden unless
 * a cancel is in progress. By default the fade waits 3000 ms and lasts 2000 ms. Hiding, disabling
 * and ignoring either drop queued messages or cancel the running fade.
 */
package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import app.listener.AutoHideAnimationListener;
import app.listener.AutoHideHandler;
import app.listener.AutoHideable;

public class AutoHideAbleOZOverlayView extends OZOverlayView implements AutoHideable {
    // Messages: 0 = auto hide, 1 = auto hide cancel, 2 = auto hide time reset
    private Handler mAutoHideHandler = new AutoHideHandler(this, 0);
    private Animation mDefaultAnimation;
    private boolean mIsAutoHideCancel;
    public boolean mIsAutoHiding;
    private boolean mIsIgnoreAutoHide;

    public AutoHideAbleOZOverlayView(OverlayLayout aParent, int aType) {
        super(aParent, aType);

        mDefaultAnimation = getHideAnimation();
        mDefaultAnimation.setStartOffset(getHideStartOffset());
        mDefaultAnimation.setDuration(getHideDuration());
        mDefaultAnimation.setAnimationListener(new AutoHideAnimationListener(this));
    }

    public void OnHideAnimationEnd() {
        // mIsAutoHideCancel is true only while autoHideCancel clears the animation, so an end
        // callback during a cancel keeps the view shown. Alpha returns to 1 either way, so the
        // next show is opaque.
        if (!isAutoHideCancel())
            hide();
        if (getView() != null)
            getView().setAlpha(1);
    }

    public void OnHideAnimationRepeat() {
    }

    public void OnHideAnimationStart() {
    }

    @Override
    public void autoHide() {
        // Does nothing without a view or while auto-hide is ignored.
        if (getView() == null || getIsIgnoreAutoHide())
            return;

        mIsAutoHiding = true;
        getView().startAnimation(mDefaultAnimation);
    }

    @Override
    public void autoHideCancel() {
        // reset rewinds the shared animation so a later autoHide starts again from full opacity
        // and the start offset.
        mDefaultAnimation.reset();

        mIsAutoHideCancel = true;
        getView().clearAnimation();
        mIsAutoHideCancel = false;
    }

    public AlphaAnimation getHideAnimation() {
        return new AlphaAnimation(1, 0);
    }

    public long getHideDuration() {
        return 2000;
    }

    public long getHideInterval() {
        // With the defaults this is 3000 + 2000 = 5000 ms.
        return getHideStartOffset() + getHideDuration();
    }

    public long getHideStartOffset() {
        return 3000;
    }

    public boolean getIsIgnoreAutoHide() {
        return mIsIgnoreAutoHide;
    }

    public boolean hasRequestAutoHideTimeReset() {
        return mAutoHideHandler.hasMessages(2);
    }

    @Override
    public void hide() {
        super.hide();

        // Queued hide, cancel and reset messages are dropped so none of them acts on the view
        // after it is hidden.
        if (isAutoHideEnable() || isAutoHiding()) {
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.removeMessages(1);
            mAutoHideHandler.removeMessages(2);

            if (isAutoHiding())
                autoHideCancel();
        }
    }

    public boolean isAutoHideCancel() {
        return mIsAutoHideCancel;
    }

    @Override
    public boolean isAutoHiding() {
        return mIsAutoHiding;
    }

    public void requestAutoHide() {
        if (isShowing() && isAutoHideEnable())
            mAutoHideHandler.sendEmptyMessage(0);
    }

    public void requestAutoHideCancel() {
        if (isShowing() && isAutoHideEnable()) {
            // Pending hide and reset messages are removed first so neither runs after the cancel.
            mAutoHideHandler.removeMessages(0);
            mAutoHideHandler.removeMessages(2);
            mAutoHideHandler.sendEmptyMessage(1);
        }
    }

    public void requestAutoHideTimeReset() {
        // A reset already queued is not queued again, so repeated shows collapse into one reset.
        if (isShowing() && isAutoHideEnable() && !hasRequestAutoHideTimeReset())
            mAutoHideHandler.sendEmptyMessage(2);
    }

    public void setIgnoreAutoHide(boolean aIsIgnore) {
        if (getIsIgnoreAutoHide() != aIsIgnore) {
            mIsIgnoreAutoHide = aIsIgnore;

            if (getIsIgnoreAutoHide())
                requestAutoHideCancel();
        }
    }

    @Override
    public void show() {
        if (!isEnable())
            return;

        requestUpdateView();
        if (!isShowing()) {
            getView().setVisibility(View.VISIBLE);
            getOZParent().requestLayout();
        }

        // Unlike OverlayView.show(boolean), this only queues messages: a time reset while a fade
        // runs, or an auto-hide otherwise.
        if (isAutoHideEnable()) {
            if (isAutoHiding())
                requestAutoHideTimeReset();
            else
                requestAutoHide();
        }
    }
}
