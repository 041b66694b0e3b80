/*
 * Click handler for an image button that switches the keyboard controller between modes and
 * updates the button's image and spoken description to match. After optional vibration and closing
 * the controller's popups, it changes the image only for one keypad type: from one mode it moves
 * to a second, and from either of two other modes it moves back to the first. For any other keypad
 * type it only forces the first mode and leaves the image and description as they are.
 */
package com.melvivio.nfilter;

import android.os.Build;
import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

public class ImageToggleClickListener implements View.OnClickListener {
    public final KeyboardController gestureHost;

    public ImageToggleClickListener(KeyboardController gestureHost) {
        this.gestureHost = gestureHost;
    }

    @Override
    public void onClick(View view) {
        if (((KeyboardController) this.gestureHost).vibrateEnabled) {
            // On O and newer the duration goes with a -1 second argument; older versions take the
            // duration alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.gestureHost.vibrate(this.gestureHost.vibrateMs, -1);
            } else {
                this.gestureHost.vibrate(this.gestureHost.vibrateMs);
            }
        }
        // Popups close on every click, before any mode check, even when the mode does not change.
        KeyboardController.dismissPopupsOf(this.gestureHost);
        if (KeyboardController.getKeypadType(this.gestureHost) == 4634733121445232331L) {
            // In the first mode the image comes from the controller's image name, or from a fixed
            // default name when that name is null or empty; the image is set before the mode
            // switches to the second value.
            if (KeyboardController.getCurrentMode(this.gestureHost) == -7938207085153043026L) {
                ((ImageButton) view).setImageResource(this.gestureHost.getResourceId(KeyboardController.getImageName(this.gestureHost) == null || KeyboardController.getImageName(this.gestureHost).length() == 0 ? ObfuscatedStrings.decode("") : KeyboardController.getImageName(this.gestureHost), ResourceIds.DRAWABLE));
                // The description becomes one of two fixed strings, chosen by whether the system
                // language equals a fixed value.
                KeyboardController.setModeOf(this.gestureHost, -8357371130264045198L);
                ((ImageButton) view).setContentDescription(NFilterUtils.getInstance().getSystemLanguage(((KeyboardController) this.gestureHost).context).equals(StringUtils2.decodeXor("")) ? ObfuscatedStrings.decode("") : StringUtils2.decodeXor(""));
            } else if (KeyboardController.getCurrentMode(this.gestureHost) == -4249568308525616876L || KeyboardController.getCurrentMode(this.gestureHost) == -6247240307665525874L) {
                ((ImageButton) view).setImageResource(this.gestureHost.getResourceId(KeyboardController.getImageKey(this.gestureHost) == null || KeyboardController.getImageKey(this.gestureHost).length() == 0 ? ObfuscatedStrings.decode("") : KeyboardController.getImageKey(this.gestureHost), ResourceIds.DRAWABLE));
                // Either of the two other modes goes back to the first mode, after the image is
                // loaded from the image key, which also falls back to a default when null or
                // empty.
                KeyboardController.setModeOf(this.gestureHost, -7938207085153043026L);
                // A description from the controller is used if present; only when it is null does
                // the language-based fixed text apply.
                if (KeyboardController.getKeyboardDescription(this.gestureHost) != null) {
                    ((ImageButton) view).setContentDescription(KeyboardController.getKeyboardDescription(this.gestureHost));
                } else {
                    ((ImageButton) view).setContentDescription(NFilterUtils.getInstance().getSystemLanguage(((KeyboardController) this.gestureHost).context).equals(StringUtils2.decodeXor("")) ? ObfuscatedStrings.decode("") : StringUtils2.decodeXor(""));
                }
            }
        } else if (KeyboardController.getCurrentMode(this.gestureHost) != -7938207085153043026L) {
            // For other keypad types the mode is set only when it differs, so the setter is
            // skipped once the first mode is already active.
            KeyboardController.setModeOf(this.gestureHost, -7938207085153043026L);
        }
    }
}
