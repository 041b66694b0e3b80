/*
 * Picks and wires the keypad engine for a request. The config's type code selects ActivityHost,
 * DialogHost or PasswordKeypad, and a ScreenLayoutHelper gets a grid from the screen size name and
 * the release version. The constructor then hands the helper to the engine, registers the engine's
 * listener, shows the config's view and keeps it as the container. release and refresh later
 * forward to that same engine.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class NFilterController {
    /**
     * The engine built for the config type; every later call in this class forwards to it.
     */
    private KeypadEngine delegate = null;
    /**
     * Grid and screen settings that are passed to the engine at construction and again on release.
     */
    private ScreenLayoutHelper settings = null;
    private View containerView = null;

    public NFilterController(Context context, RequestConfig config) {
        this.settings = new ScreenLayoutHelper(context);
        String screenSize = this.settings.getScreenSizeName();
        // Type codes are compared as fixed long values. Each branch both builds the engine and
        // sets the grid for that engine.
        if(config.getType() == 6868156910171058480L) {
            NFilterLOG.i(CryptoEngine.xorDecode(""), ScreenLayoutHelper.decodeXor(""));
            this.delegate = new ActivityHost(context, config);
            if(screenSize.equals(CryptoEngine.xorDecode(""))) {
                // One screen size name gets setGrid(11, 4). Every other size goes through the
                // release-version check.
                this.settings.setGrid(11, 4);
            } else {
                int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(ScreenLayoutHelper.decodeXor(""), (new StringBuilder()).insert(0, CryptoEngine.xorDecode("")).append(releaseVersion).toString());
                int rowCount;
                // Whenever releaseVersion is 4, the first clause is already true. So 9 rows need
                // release 4 plus the matching size name, and every other case, release 3 included,
                // gets 5.
                if((releaseVersion != 3 || !this.settings.getScreenSizeName().equals(ScreenLayoutHelper.decodeXor(""))) && releaseVersion == 4 && this.settings.getScreenSizeName().equals(CryptoEngine.xorDecode("")) ) {
                    rowCount = 9;
                } else {
                    rowCount = 5;
                }

                this.settings.setGrid(11, rowCount);
            }
        } else if(config.getType() == -2516352365369848050L) {
            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""), CryptoEngine.xorDecode(""));
            this.delegate = new DialogHost(context, config);
            int releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(ScreenLayoutHelper.decodeXor(""), (new StringBuilder()).insert(0, CryptoEngine.xorDecode("")).append(releaseVersion).toString());
            // Release 4 with the matching size name raises the row count from 4 to 8 while keeping
            // 3 columns. The PasswordKeypad branch applies the same rule.
            if(releaseVersion == 4 && this.settings.getScreenSizeName().equals(ScreenLayoutHelper.decodeXor(""))) {
                this.settings.setGrid(3, 8);
            } else {
                this.settings.setGrid(3, 4);
            }
        } else if(config.getType() == -2515736638855147762L) {
            NFilterLOG.i(CryptoEngine.xorDecode(""), ScreenLayoutHelper.decodeXor(""));
            this.delegate = new PasswordKeypad(context, config);
            if(NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 4 && this.settings.getScreenSizeName().equals(CryptoEngine.xorDecode(""))) {
                this.settings.setGrid(3, 8);
            } else {
                this.settings.setGrid(3, 4);
            }
        }

        // The grid is handed over and the listener registered before the view is made visible and
        // recorded as the container.
        this.delegate.canHandle(this.settings);
        this.delegate.registerListener();
        config.getView().setVisibility(View.VISIBLE);
        this.setContainerView(config.getView());
    }


    // Reverses the alternating two-key XOR used to hide string constants
    public static String decode(String encoded) {
        // Walks backwards from the last character, XORing it with 3 and the one before it with
        // 125, alternating. For a three-character input, indexes 2 and 0 use 3 and index 1 uses
        // 125. XOR is its own inverse, so the same routine also encodes.
        int index = encoded.length();
        char[] chars = new char[index];
        --index;

        while(index >= 0) {
            char current = encoded.charAt(index);
            int previous = index - 1;
            chars[index] = (char)(current ^ 3);
            if(previous < 0) {
                break;
            }

            index = previous - 1;
            chars[previous] = (char)(encoded.charAt(previous) ^ 125);
        }

        return new String(chars);
    }

    private void setContainerView(View view) {
        this.containerView = view;
    }

    public void release() {
        if(this.delegate != null) {
            NFilterLOG.i((new StringBuilder()).insert(0, this.getClass().getName()).append(CryptoEngine.xorDecode("")).toString(), ScreenLayoutHelper.decodeXor(""));
            // The settings are refreshed first, so onPrepare receives the updated helper.
            this.settings.refresh();
            this.delegate.onPrepare(this.settings);
        }

    }

    public View getContainerView() {
        return this.containerView == null ? null : this.containerView;
    }

    public void refresh() {
        // Forwards to the engine's onResume.
        this.delegate.onResume();
    }
}
