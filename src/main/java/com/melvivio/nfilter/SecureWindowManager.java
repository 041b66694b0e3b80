/*
 * WindowManager decorator whose methods each forward to the wrapped manager. addView and
 * updateViewLayout first add FLAG_SECURE to the window parameters, so Android keeps those windows
 * out of screenshots and off non-secure displays.
 */
package com.melvivio.nfilter;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class SecureWindowManager implements WindowManager {
    private final WindowManager windowManager;

    public SecureWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    /**
     * Sets the flag on the caller's own params object, which keeps it afterwards; layout params of
     * any other class pass unchanged.
     */
    private ViewGroup.LayoutParams secure(ViewGroup.LayoutParams params) {
        if (params instanceof WindowManager.LayoutParams) {
            ((WindowManager.LayoutParams) params).flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
        return params;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        this.windowManager.addView(view, secure(params));
    }

    /**
     * Updates also get the flag, since updateViewLayout replaces the window's params with the ones
     * given.
     */
    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        this.windowManager.updateViewLayout(view, secure(params));
    }

    @Override
    public void removeView(View view) {
        this.windowManager.removeView(view);
    }

    @Override
    public void removeViewImmediate(View view) {
        this.windowManager.removeViewImmediate(view);
    }

    @Override
    public Display getDefaultDisplay() {
        return this.windowManager.getDefaultDisplay();
    }

    public Region getCurrentImeTouchRegion() {
        return this.windowManager.getCurrentImeTouchRegion();
    }

    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        this.windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }
}
