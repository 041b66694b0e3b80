/*
 * Builds a keypad for one request. It sizes a screen layout helper from the config, using a
 * percentage of the display width, a scale, or the defaults. It then picks a controller by the
 * config's type and sets the layout grid from the screen size name, release version and tablet
 * status. Finally it hands the layout to the controller and registers the controller's listener.
 * The other methods forward lifecycle calls to that controller; destroy and release also drop
 * every reference, after which those methods do nothing.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class TagKeys {
    /**
     * Stays null until initialize reaches a type branch, and each lifecycle method checks it
     * before delegating.
     */
    public KeypadEngine controller = null;
    public ScreenLayoutHelper layout = null;
    public RequestConfig config = null;
    public Context context = null;

    /**
     * All set-up happens here. When a width percent is set, the config's target view must already
     * carry RelativeLayout params.
     */
    public TagKeys(Context context, RequestConfig config) {
        initialize(context, config);
    }

    /**
     * Clears all four references; afterwards each public method does nothing, because controller
     * is null.
     */
    private void reset() {
        controller = null;
        context = null;
        config = null;
        layout = null;
    }

    /**
     * Rebuilds the controller and layout from the stored context and config, and does nothing once
     * reset has cleared them.
     */
    private void reinitialize() {
        if(context != null && config != null) {
            controller = null;
            layout = null;
            initialize(context, config);
        }

    }

    private void initialize(Context context, RequestConfig config) {
        this.config = config;
        this.context = context;
        int widthPercent = config.getWidthPercent();
        int leftMargin = this.config.getLeftMargin();
        int rightMargin = this.config.getRightMargin();
        int bottomMargin = this.config.getBottomMargin();
        int[] rules = this.config.getRules();
        // A non-zero percent takes priority over scale: the helper is built for that width, and
        // the target view is resized to match.
        if(widthPercent != 0) {
            // For example, a 1080-pixel display width at 80 percent gives 1080 × 80 / 100 = 864;
            // the float result is truncated toward zero.
            int width = (int)((float)(NFilterUtils.getRealDisplaySize(this.context)[0]) * (float)widthPercent / 100.0F);
            this.layout = new ScreenLayoutHelper(this.context, width);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.config.getTargetView().getLayoutParams();
            params.width = width;
            // A zero margin means the view's current margin is kept, so a margin of exactly zero
            // cannot be forced this way.
            if(leftMargin != 0) {
                params.leftMargin = leftMargin;
            }

            if(rightMargin != 0) {
                params.rightMargin = rightMargin;
            }

            if(bottomMargin != 0) {
                params.bottomMargin = bottomMargin;
            }

            if(rules != null) {
                for(int i = 0; i < rules.length; ++i) {
                    // Each rule verb is added with anchor -1, which is RelativeLayout's TRUE, so
                    // the view aligns to its parent for that verb.
                    params.addRule(rules[i], -1);
                }
            }

            this.config.getTargetView().setLayoutParams(params);
        } else if(config.getScale() > 0.0F) {
            if(config.isCompact()) {
                this.layout = new ScreenLayoutHelper(context, true, config.getScale(), true);
            } else {
                this.layout = new ScreenLayoutHelper(context, true, config.getScale(), false);
            }
        } else {
            // With neither a percent nor a scale, the helper uses its own default sizing.
            this.layout = new ScreenLayoutHelper(this.context);
        }

        String screenSize = this.layout.getScreenSizeName();
        // This is pixel width plus height. Above 2080, a non-tablet gets a doubled grid; for
        // example, 1080 + 1920 = 3000 gives the keyboard 22 by 12 instead of 11 by 6.
        int sizeSum = this.layout.getWidth() + this.layout.getHeight();
        NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode("") + sizeSum);
        this.config.setKey(AlgorithmNames.decode(""));
        View rootView = config.getRootView();
        int releaseVersion;
        Resources resources;
        if(this.config.getType() == 6868156910171058480L) {
            NFilterLOG.i(ProfileLoader.xorDecode(""), AlgorithmNames.decode(""));
            this.controller = new KeyboardController(this.context, this.config);
            // One screen size name forces an 11 by 4 grid whatever the release version is.
            if(!screenSize.equals(ProfileLoader.xorDecode(""))) {
                releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
                NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode("") + releaseVersion);
                // Release versions 3 to 6 with the first size name get the taller grid, doubled on
                // large non-tablet screens. Release versions 3 to 6 with the second size name get
                // only the taller grid. Every other case keeps the shortest grid.
                if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(AlgorithmNames.decode(""))) {
                    NFilterLOG.i(ProfileLoader.xorDecode(""), AlgorithmNames.decode(""));
                    this.layout.setGrid(11, 6);
                    if(!this.config.isTablet() && sizeSum > 2080) {
                        this.layout.setGrid(22, 12);
                    }
                } else if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(ProfileLoader.xorDecode(""))) {
                    NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""));
                    this.layout.setGrid(11, 6);
                } else {
                    NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""));
                    this.layout.setGrid(11, 5);
                }
            } else {
                this.layout.setGrid(11, 4);
            }

            // With a root view, a resource looked up by name in the app's package is shown instead
            // of the target view. The name must resolve to a view in the root, or findViewById
            // yields no view to show.
            if(rootView != null) {
                resources = context.getResources();
                rootView.findViewById(resources.getIdentifier(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""), context.getPackageName())).setVisibility(View.VISIBLE);
            }
        } else if(this.config.getType() == -2516352365369848050L) {
            NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""));
            this.controller = new PadController(this.context, this.config);
            releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode("") + releaseVersion);
            if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(AlgorithmNames.decode(""))) {
                this.layout.setGrid(3, 5);
                if(!this.config.isTablet() && sizeSum > 2080) {
                    this.layout.setGrid(6, 10);
                }
            } else if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(ProfileLoader.xorDecode(""))) {
                this.layout.setGrid(3, 5);
            } else {
                this.layout.setGrid(3, 4);
            }

            if(rootView != null) {
                resources = context.getResources();
                rootView.findViewById(resources.getIdentifier(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""), context.getPackageName())).setVisibility(View.VISIBLE);
            }
        } else if(this.config.getType() == -2515736638855147762L) {
            NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""));
            this.controller = new DialogHost(this.context, this.config);
            releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(AlgorithmNames.decode(""))) {
                this.layout.setGrid(4, 5);
                if(!this.config.isTablet() && sizeSum > 2080) {
                    this.layout.setGrid(8, 10);
                }
            } else if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(ProfileLoader.xorDecode(""))) {
                this.layout.setGrid(4, 5);
            } else {
                this.layout.setGrid(4, 4);
            }

            if(rootView != null) {
                resources = context.getResources();
                rootView.findViewById(resources.getIdentifier(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""), context.getPackageName())).setVisibility(View.VISIBLE);
            }
        } else if(this.config.getType() == -5966904678378991858L) {
            NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode(""));
            this.controller = new PadController(this.context, this.config);
            releaseVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
            NFilterLOG.i(AlgorithmNames.decode(""), ProfileLoader.xorDecode("") + releaseVersion);
            if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(AlgorithmNames.decode(""))) {
                this.layout.setGrid(3, 5);
                if(!this.config.isTablet() && sizeSum > 2080) {
                    this.layout.setGrid(6, 10);
                }
            } else if((releaseVersion == 3 || releaseVersion == 4 || releaseVersion == 5 || releaseVersion == 6) && screenSize.equals(ProfileLoader.xorDecode(""))) {
                this.layout.setGrid(3, 5);
            } else {
                this.layout.setGrid(3, 4);
            }
        }

        // The type must have matched one of the four constants; otherwise controller is still null
        // when it is used here. The layout is handed over before the listener is registered.
        this.controller.canHandle(this.layout);
        this.controller.registerListener();
        // When a root view exists, the target view is left untouched here, so in the last type
        // branch nothing is made visible.
        if(rootView == null) {
            this.config.getTargetView().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Delegates to the controller's release, then clears all fields.
     */
    public void destroy() {
        if(this.controller != null) {
            this.controller.release();
        }

        reset();
    }

    /**
     * Delegates to the controller's destroy, then clears all fields. After either this or destroy
     * runs, the other finds no controller to call.
     */
    public void release() {
        if(this.controller != null) {
            this.controller.destroy();
        }

        reset();
    }

    /**
     * Forwards to onStop but keeps the controller and layout, so resume can continue with them.
     */
    public void pause() {
        if(this.controller != null) {
            this.controller.onStop();
        }

    }

    public void resume() {
        if(this.controller != null) {
            this.controller.onResume();
        }

    }

    /**
     * Recomputes the layout and hands it to the controller again. The layout is set whenever the
     * controller is, because initialize assigns the layout first.
     */
    public void refresh() {
        if(this.controller != null) {
            this.layout.refresh();
            this.controller.onPrepare(this.layout);
        }

    }

    /**
     * Forwards to the controller's onDestroyView and changes no state here.
     */
    public void show() {
        if(this.controller != null) {
            this.controller.onDestroyView();
        }

    }
}
