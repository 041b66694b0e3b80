/*
 * Handles a sign pad path update by marking the sign view's path as ready. Until
 * mIsUpdatePathClear has been set, it also registers the view with its parent and clears the
 * native bitmap. If the parent is not empty or is in erase mode, it re-initializes the view and
 * schedules a SignViewRefreshRunnable 100 ms later.
 */
package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.client.shape.ui.OZSignView;

/**
 * OZSignView 路徑更新回呼
 */
public final class SignViewPathUpdateCallback implements ICSignPadWnd.updatePathCallback {

    public final OZSignView signView;

    public SignViewPathUpdateCallback(OZSignView signView) {
        this.signView = signView;
    }

    @Override
    public final void OnUpdate() {
        signView.mReadyPath = true;
        if (!signView.mIsUpdatePathClear) {
            signView.getICParent().setSignView(signView);
            signView.getICParent().clearNativeBitmap();
            signView.mIsUpdatePathClear = true;
        }
        if (!signView.getICParent().isEmptyComponent() || signView.getICParent().isEraseMode()) {
            signView.init();
            signView.postDelayed(new SignViewRefreshRunnable(this), 100L);
        }
    }
}
