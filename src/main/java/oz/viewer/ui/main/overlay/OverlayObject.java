/*
 * Base of every overlay entry. It keeps the owning layout and its type id, and runs posted work on
 * the layout's message queue. dispose, onConfigurationChanged, removeFromParent and update do
 * nothing here and serve as hooks for subclasses.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.content.res.Configuration;

public class OverlayObject {
    private OverlayLayout mParent;
    private int mType;

    public OverlayObject(OverlayLayout aParent, int aType) {
        mParent = aParent;
        mType = aType;
    }

    public void dispose() {
    }

    public Context getContext() {
        return mParent.getContext();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public OverlayLayout getParent() {
        return mParent;
    }

    public int getType() {
        return mType;
    }

    public void post(Runnable action) {
        mParent.post(action);
    }

    public void postDelayed(Runnable action, long delayMillis) {
        mParent.postDelayed(action, delayMillis);
    }

    public void removeFromParent() {
    }

    public void update() {
    }
}
