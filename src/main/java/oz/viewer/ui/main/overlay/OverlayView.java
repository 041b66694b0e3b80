/*
 * Base for overlay entries that have a View; subclasses supply getView and updateView and place
 * the view through addToOverlayView. Visibility follows mEnable: show makes an enabled view
 * VISIBLE after any pending update, while hide uses the hide visibility when enabled or the
 * disable visibility when disabled. Views that implement AutoHideable get their running fade
 * cancelled on hide or disable and restarted on show(true).
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.view.ViewGroup;

import app.listener.AutoHideable;

public class OverlayView extends OverlayObject {
    /**
     * A value of -1 means the visibility is left untouched while disabled; defaults are GONE when
     * disabled and INVISIBLE when hidden.
     */
    private int mDisableVisibility;
    private boolean mEnable;
    private int mHideVisibility;
    private boolean mIsAutoHideEnable;
    private boolean mNeedUpdate = false;

    public OverlayView(OverlayLayout aParent, int aType) {
        super(aParent, aType);
        setHideVisibility(View.INVISIBLE);
        setDisableVisibility(View.GONE);
        // mEnable starts false, so this call passes the equality guard in setEnable.
        setEnable(true);
    }

    public void addToOverlayView(OverlayLayout aParent, View aView) {

    }

    public View getView() {
        return null;
    }

    public void hide() {
        if (isAutoHideEnable() && this instanceof AutoHideable) {
            AutoHideable iAutoHideable = (AutoHideable) this;
            if (iAutoHideable.isAutoHiding())
                iAutoHideable.autoHideCancel();
        }
        // For example, an enabled view becomes INVISIBLE by default; a disabled one becomes GONE,
        // or is left alone when the disable visibility is -1.
        if (isEnable() || mDisableVisibility != -1)
            getView().setVisibility(isEnable() ? mHideVisibility : mDisableVisibility);
        getParent().requestLayout();
    }

    public boolean isAutoHideEnable() {
        return mIsAutoHideEnable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean isShowing() {
        // Views that are INVISIBLE, GONE or not attached to a parent count as not showing.
        return getView() != null && getView().getParent() != null && getView().getVisibility() == View.VISIBLE;
    }

    public boolean needUpdateView() {
        return mNeedUpdate && getView() != null;
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();

        if (getView() != null && getView().getParent() != null)
            ((ViewGroup) getView().getParent()).removeView(getView());
    }

    public void requestNeedUpdateView() {
        this.mNeedUpdate = true;
    }

    public void requestUpdateView() {
        // The update runs once per requestNeedUpdateView; the flag is cleared only after
        // updateView returns, and update() below skips the flag entirely.
        if (!needUpdateView())
            return;

        updateView();
        mNeedUpdate = false;
    }

    public void setAutoHideEnable(boolean aEnable) {
        this.mIsAutoHideEnable = aEnable;
    }

    public void setDisableVisibility(int aDisableVisibility) {
        this.mDisableVisibility = aDisableVisibility;
    }

    public void setEnable(boolean aEnable) {
        if (mEnable == aEnable)
            return;

        mEnable = aEnable;

        if (!aEnable) {
            if (isAutoHideEnable() && this instanceof AutoHideable) {
                AutoHideable iAutoHideable = (AutoHideable) this;
                if (iAutoHideable.isAutoHiding())
                    iAutoHideable.autoHideCancel();
            }
            hide();
        }

        if (mDisableVisibility != -1 && getView() != null && getView().getVisibility() != mDisableVisibility)
            getView().setVisibility(mDisableVisibility);
    }

    public void setHideVisibility(int aHideVisibility) {
        this.mHideVisibility = aHideVisibility;
    }

    public void show() {
        show(true);
    }

    public void show(boolean ajAutoHide) {
        if (!isEnable())
            return;

        requestUpdateView();

        if (!isShowing()) {
            getView().setVisibility(View.VISIBLE);
            getParent().requestLayout();
        }

        if (ajAutoHide) {
            if (isAutoHideEnable() && this instanceof AutoHideable) {
                AutoHideable iAutoHideable = (AutoHideable) this;
                // A running fade is cancelled first, so each show restarts the auto-hide countdown
                // from the beginning.
                if (iAutoHideable.isAutoHiding())
                    iAutoHideable.autoHideCancel();
                iAutoHideable.autoHide();
            }
        }
    }

    @Override
    public void update() {
        updateView();
    }

    public void updateView() {
    }
}
