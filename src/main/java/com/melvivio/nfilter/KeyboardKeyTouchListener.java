/*
 * Per-key touch handling for a KeyboardController. A press can mark a key as pressed in fixed
 * layout and show popups or a tooltip in touch mode. A release clears those, then passes the key
 * to the controller if input is enabled. Touches are handled only when the release version is 5 or
 * lower, no accessibility service is on, or this button holds accessibility focus. The
 * controller's lastPosition carries the marked key from press to release.
 */
package com.melvivio.nfilter;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class KeyboardKeyTouchListener implements View.OnTouchListener {
    public final KeyboardController owner;
    public final ImageButton button;
    /**
     * This key's position among the controller's keys, passed to computeIndex, popups and
     * tooltips.
     */
    public final int index;
    /**
     * Elapsed-realtime time of the last release accepted in accessibility mode; 0 until then.
     */
    public long lastTapTime;

    public KeyboardKeyTouchListener(KeyboardController owner, ImageButton button, int index) {
        this.owner = owner;
        this.button = button;
        this.index = index;
        lastTapTime = 0L;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        NFilterLOG.i(FileStrings.decode(""), LogStrings.decode("") + event.toString());
        int orientation = owner.context.getResources().getConfiguration().orientation;
        int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        if(releaseVersion <= 5 || !owner.isAccessibilityServiceEnabled() || button.isAccessibilityFocused()) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                if(owner.config.isFixedLayout()) {
                    // -1 means no key is marked yet; otherwise the key from the previous press is
                    // unpressed before the new one is set.
                    if(KeyboardController.getLastPosition(owner) != -1) {
                        owner.buttons[KeyboardController.getLastPosition(owner)].setPressed(false);
                    }
                    KeyboardController.setLastPosition(owner, owner.computeIndex(36, index));
                    owner.buttons[KeyboardController.getLastPosition(owner)].setPressed(true);
                }

                if(owner.config.isTouchMode()) {
                    BitmapFactory.Options options;
                    int[] positions;
                    // With no tooltip showing, popups open for the touched key and, in fixed
                    // layout, also for the key at lastPosition with the last flag true. Otherwise
                    // the visible tooltip is redrawn and updated in place.
                    if(!KeyboardController.isToolTipVisible(owner)) {
                        if(owner.config.isFixedLayout()) {
                            KeyboardController.showPopupOf(owner, view, index, false);
                            KeyboardController.showPopupOf(owner, owner.buttons[KeyboardController.getLastPosition(owner)], KeyboardController.getLastPosition(owner), true);
                        } else {
                            KeyboardController.showPopupOf(owner, view, index, false);
                        }
                    } else {
                        KeyboardController.getToolTipView(owner).invalidate();
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        options.inPurgeable = true;
                        options.inDither = true;
                        if(owner.config.isFixedLayout()) {
                            positions = KeyboardController.computeToolTipPositionOf(owner, view, owner.buttons[KeyboardController.getLastPosition(owner)]);
                            KeyboardController.showToolTipWithOf(owner, KeyboardController.getKeyResourceIdsAtOf(owner, view, index), KeyboardController.getKeyResourceIdsAtOf(owner, owner.buttons[KeyboardController.getLastPosition(owner)], KeyboardController.getLastPosition(owner)), positions);
                        } else {
                            positions = KeyboardController.getKeyResourceIdsOf(owner, view);
                            KeyboardController.showToolTipOf(owner, KeyboardController.getKeyResourceIdsAtOf(owner, view, index), positions);
                        }
                    }
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                if(releaseVersion > 5 && owner.isAccessibilityServiceEnabled()) {
                    // A second release within 100 ms only dismisses the popups
                    if(SystemClock.elapsedRealtime() - lastTapTime < 100L) {
                        KeyboardController.dismissPopupsOf(owner);
                        return true;
                    }

                    lastTapTime = SystemClock.elapsedRealtime();
                }

                if(owner.config.isFixedLayout()) {
                    // Relies on a press having set lastPosition; with -1 here the array index
                    // would throw.
                    owner.buttons[KeyboardController.getLastPosition(owner)].setPressed(false);
                }

                if(owner.config.isTouchMode()) {
                    if(KeyboardController.isToolTipVisible(owner)) {
                        KeyboardController.dismissPopupsOf(owner);
                    } else {
                        KeyboardController.dismissPopupsOf(owner);
                    }
                }

                // With input disabled the key is not passed on, yet the same mode check as after a
                // normal input still runs.
                if(!KeyboardController.isInputEnabled(owner)) {
                    if(KeyboardController.getCurrentMode(owner) == -6247240307665525874L && !KeyboardController.isFinished(owner) && owner.config.isLocked()) {
                        KeyboardController.applyModeOf(owner, 854218771530054135L);
                    }

                    return false;
                }

                KeyboardController.onKeyInputOf(owner, view);
                // After a key input, when the controller is in this mode, not finished and its
                // config locked, the other mode value is applied. A double tap setting finished
                // prevents this.
                if(KeyboardController.getCurrentMode(owner) == -6247240307665525874L && !KeyboardController.isFinished(owner) && owner.config.isLocked()) {
                    KeyboardController.applyModeOf(owner, 854218771530054135L);
                }
            }

            // Moves and other actions end here too; false leaves the event to the view's own
            // handling.
            return false;
        } else {
            // Consumes the touch, so the view's own press and click handling does not run.
            return true;
        }
    }
}
