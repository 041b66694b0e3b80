/*
 * Measures the screen and turns it into cell sizes for a keypad grid with a given number of
 * columns and rows. Each constructor decides where width and height come from: the real display,
 * values from the caller, or a scaled height. Each then calls initLayout, which reads the
 * orientation, reloads the real display size unless sizes are fixed, and records the size class
 * and density. Cell sizes are computed only in recalculate, which runs from setGrid, refresh,
 * setToken and setKeyboardLayout and does nothing until both columns and rows are nonzero.
 * Wherever both may be set, the Activity is used in preference to the plain Context.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Holds one measured screen state; the getters return whatever the latest initLayout and
 * recalculate left in the fields, and nothing changes until a method reruns them.
 */
public class ScreenLayoutHelper {
    /**
     * Holds the Configuration orientation read on each initLayout; the two fields below are filled
     * there with the landscape and portrait constants, and recalculate compares against the
     * landscape one.
     */
    public int orientation;
    public int landscapeOrientation;
    public int portraitOrientation;

    /**
     * Either activity or context may be left null, depending on the constructor; every lookup
     * checks activity first and falls back to context.
     */
    private Activity activity = null;
    private Context context = null;

    /**
     * Grid shape set by setGrid; a zero in either one makes recalculate return without touching
     * the cell sizes.
     */
    private int rows = 0;
    private int columns = 0;
    private int mode = 0;
    /**
     * Pixel size of the area being laid out; it may be the real display, values from the caller or
     * a scaled height, depending on the constructor and sizeFixed.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Multiplied by density in getScaledBaseSize.
     */
    private int baseDp = 50;
    private float density = 1.0F;
    private int densityDpi = 0;
    /**
     * cellSpan, cellSize and halfCellSpan stay 0 until recalculate runs with a nonzero grid.
     */
    private int cellSpan = 0;
    private int cellSize = 0;
    private int halfCellSpan = 0;
    /**
     * When true, initLayout keeps width and height instead of reloading them from the display.
     */
    private boolean sizeFixed = false;
    private String screenSizeName = "";
    /**
     * A nonzero value replaces the real display width in loadDisplaySize; height still comes from
     * the display.
     */
    private int requestedWidth = 0;
    /**
     * Padding in dp; calculateKeyWidth converts it to pixels and subtracts it from the landscape
     * cell size.
     */
    private int paddingDp = 10;
    private String token;

    /**
     * The context must be an Activity, because the cast throws ClassCastException otherwise; width
     * and height then come from the real display in initLayout.
     */
    public ScreenLayoutHelper(Context context) {
        this.token = CryptoEngine.xorDecode("");
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        this.activity = (Activity) context;
        this.context = context;
        this.initLayout();
    }

    /**
     * Parameters arrive as height, then width. With recycled true the given sizes survive
     * initLayout; with false they are replaced by the real display size.
     */
    public ScreenLayoutHelper(Context context, boolean recycled, int height, int width) {
        this.token = CryptoEngine.xorDecode("");
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        this.activity = (Activity) context;
        this.context = context;
        this.sizeFixed = recycled;
        this.width = width;
        this.height = height;
        this.initLayout();
    }

    /**
     * With mobile true the context must be an Activity and only activity is set; with mobile false
     * no cast is made and only context is set, so any Context works.
     */
    public ScreenLayoutHelper(Context context, boolean recycled, float defaultVal, boolean mobile) {
        this.token = StringUtils2.decodeXor("");
        // This log runs before height and width are assigned, so it prints their initial zeros.
        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.height + CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + mobile);

        if (mobile) {
            this.activity = (Activity) context;
            this.sizeFixed = recycled;
            int[] sizes = this.getScaledDisplaySize(defaultVal);

            // The scaled height is doubled: for a 1080x2400 display and defaultVal 0.4, sizes is
            // {1080, 960}, so height becomes 1920 and width 1080. If recycled is false,
            // loadDisplaySize in initLayout overwrites both again.
            this.height = sizes[1] * 2;
            this.width = sizes[0];
        } else {
            // Takes width and height from the resources' display metrics instead of the real
            // display size.
            DisplayMetrics display = context.getResources().getDisplayMetrics();
            this.height = display.heightPixels;
            this.width = display.widthPixels;

            this.context = context;
            this.sizeFixed = recycled;
        }

        this.initLayout();
    }

    public ScreenLayoutHelper(Context context, int defaultVal) {
        this.token = StringUtils2.decodeXor("");
        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor(""));
        this.activity = (Activity) context;
        this.context = context;
        // defaultVal becomes requestedWidth, so loadDisplaySize uses it as the width while height
        // still comes from the real display; 0 keeps the real width.
        requestedWidth = defaultVal;
        initLayout();
    }

    // Decodes an obfuscated string, XOR-ing characters from the end with two alternating keys.
    // hidden-string holder: its decoding is not in the tree, so the text stays as given
    public static String decodeXor(String encoded) {
        return encoded;
    }

    /**
     * Walks from the last character toward the first in pairs: the character at i is XOR-ed with
     * 0x3e and the one before it with 0x44, so the key depends on distance from the end. For
     * length 3, indexes 2 and 0 get 0x3e and index 1 gets 0x44, and the break stops the loop at
     * index 0. For an even length the loop ends when i falls to -1. An empty string returns an
     * empty string, and a null argument throws.
     */
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char current = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (current ^ 0x3e);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x44);
        }
        return new String(chars);
    }

    /**
     * Landscape cell height. It starts from half the height on release version 3 or on tablets,
     * and otherwise from the height minus three status bar heights. It divides that by rows and
     * subtracts the padding in pixels. Phone example: height 1080 and status bar 72 give 864; 4
     * rows give 216; if 10dp converts to 27px, the result is 189. Nothing clamps the result, so a
     * small height can make it zero or negative.
     */
    private int calculateKeyWidth() {
        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);

        int requestedHeight = this.height;
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.rows + StringUtils2.decodeXor("") + this.height);

        int dist;

        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            dist = requestedHeight / 2;
        } else {
            // Both the Activity and Context paths apply the same formulas; they differ only in
            // which object goes to the tablet check.
            if (this.activity != null) {
                if (!NFilterUtils.isTablet(this.activity))
                    dist = requestedHeight - getStatusBarHeight() * 3;
                else
                    dist = requestedHeight / 2;
            } else {
                if (!NFilterUtils.isTablet(this.context))
                    dist = requestedHeight - getStatusBarHeight() * 3;
                else
                    dist = requestedHeight / 2;
            }
        }

        // rows is nonzero here because recalculate, the only caller, returns early on zero rows.
        int calculatedCellSize = dist / this.rows;

        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + calculatedCellSize);

        if (this.activity != null) {
            int padding = (int) NFilterUtils.convertDpToPixel(this.paddingDp, activity);
            return calculatedCellSize - padding;
        } else {
            int padding = (int) NFilterUtils.convertDpToPixel(this.paddingDp, context);
            return calculatedCellSize - padding;
        }
    }

    /**
     * Integer width per column. The remainder is trimmed from the width before dividing again,
     * which gives the same quotient: width 1080 with 11 columns gives block 98, diff 2, dist 1078
     * and block 98 again. The leftover pixels are not returned.
     */
    private int computeColumnWidth() {
        int dist = this.width;

        int block = dist / this.columns;
        int diff = dist - block * this.columns;

        dist = dist - diff;
        block = dist / this.columns;

        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width);
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + dist);
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + diff);
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + block);

        return block;
    }

    private int computeHalfHeight() {
        NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int calculatedCellSize;

        // Portrait cell height is half the height split across rows with integer division, for
        // example 2400 / 2 / 4 = 300; no padding is subtracted, unlike the landscape path.
        calculatedCellSize = this.height / 2 / this.rows;

        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + calculatedCellSize);
        return calculatedCellSize;
    }

    /**
     * Rereads the orientation from the current configuration, then reloads width and height unless
     * sizeFixed is set, then has logScreenInfo update screenSizeName, densityDpi and density. It
     * does not recompute cell sizes, so callers follow it with recalculate.
     */
    private void initLayout() {
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));

        this.landscapeOrientation = Configuration.ORIENTATION_LANDSCAPE;
        this.portraitOrientation = Configuration.ORIENTATION_PORTRAIT;

        Resources resources;

        if (this.activity != null) {
            resources = this.activity.getResources();
        } else {
            resources = this.context.getResources();
        }

        Configuration configuration = resources.getConfiguration();

        this.orientation = configuration.orientation;

        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + (this.orientation == Configuration.ORIENTATION_LANDSCAPE ? StringUtils2.decodeXor("") : CryptoEngine.xorDecode("")));

        // This step must run before logScreenInfo so that the logged width and height are the ones
        // just loaded.
        if (!this.sizeFixed) {
            loadDisplaySize();
        }
        logScreenInfo();
    }

    /**
     * Besides logging, this sets screenSizeName from the size class and copies densityDpi and
     * density, which getDensityDpi and getScaledBaseSize later return.
     */
    private void logScreenInfo() {
        String label;
        String message;

        if (this.activity != null) {
            //check devicesize
            int screenLayoutSize = this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            String sizeTag;
            String sizeMessage;
            switch (screenLayoutSize) {
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
                default:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
            }

            NFilterLOG.i(sizeTag, sizeMessage + this.height);

            int screenLayoutFlag = this.activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            // screenSizeName is set only for small, normal, large and xlarge; any other size class
            // leaves its previous value in place.
            if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);
                this.screenSizeName = StringUtils2.decodeXor("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);
                this.screenSizeName = StringUtils2.decodeXor("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);
                this.screenSizeName = StringUtils2.decodeXor("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);
                this.screenSizeName = StringUtils2.decodeXor("");
            } else {
                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("") + this.height);
            }

            // The Activity path takes metrics from the window's default display, while the Context
            // path below uses the resources' display metrics.
            DisplayMetrics metrics = new DisplayMetrics();
            this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            this.densityDpi = metrics.densityDpi;
            this.density = metrics.density;

            if (this.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                label = StringUtils2.decodeXor("");
                message = CryptoEngine.xorDecode("") + String.valueOf(this.densityDpi) + StringUtils2.decodeXor("");
            } else if (this.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                label = CryptoEngine.xorDecode("");
                message = StringUtils2.decodeXor("") + String.valueOf(this.densityDpi) + CryptoEngine.xorDecode("");
            } else if (this.densityDpi == DisplayMetrics.DENSITY_LOW) {
                label = StringUtils2.decodeXor("");
                message = CryptoEngine.xorDecode("") + String.valueOf(this.densityDpi) + StringUtils2.decodeXor("");
            } else {
                label = CryptoEngine.xorDecode("");
                message = StringUtils2.decodeXor("") + String.valueOf(this.densityDpi) + CryptoEngine.xorDecode("");
            }

        } else { //context 사용하는 경우
            //check devicesize
            int screenLayoutSize = this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            String sizeTag;
            String sizeMessage;
            switch (screenLayoutSize) {
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    sizeTag = StringUtils2.decodeXor("");
                    sizeMessage = CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("");
                    break;
                default:
                    sizeTag = CryptoEngine.xorDecode("");
                    sizeMessage = StringUtils2.decodeXor("") + this.width + CryptoEngine.xorDecode("");
                    break;
            }

            NFilterLOG.i(sizeTag, sizeMessage + this.height);

            int screenLayoutFlag = this.context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + this.height);
                this.screenSizeName = CryptoEngine.xorDecode("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + this.height);
                this.screenSizeName = CryptoEngine.xorDecode("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + this.height);
                this.screenSizeName = CryptoEngine.xorDecode("");
            } else if (screenLayoutFlag == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + this.height);
                this.screenSizeName = CryptoEngine.xorDecode("");
            } else {
                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.width + StringUtils2.decodeXor("") + this.height);
            }

            // The density read here feeds getScaledBaseSize, just like on the Activity path.
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();

            this.densityDpi = displayMetrics.densityDpi;
            this.density = displayMetrics.density;

            if (this.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                label = CryptoEngine.xorDecode("");
                message = StringUtils2.decodeXor("") + String.valueOf(this.densityDpi) + CryptoEngine.xorDecode("");
            } else if (this.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                label = StringUtils2.decodeXor("");
                message = CryptoEngine.xorDecode("") + String.valueOf(this.densityDpi) + StringUtils2.decodeXor("");
            } else if (this.densityDpi == DisplayMetrics.DENSITY_LOW) {
                label = CryptoEngine.xorDecode("");
                message = StringUtils2.decodeXor("") + String.valueOf(this.densityDpi) + CryptoEngine.xorDecode("");
            } else {
                label = StringUtils2.decodeXor("");
                message = CryptoEngine.xorDecode("") + String.valueOf(this.densityDpi) + StringUtils2.decodeXor("");
            }
        }

        // label and message are assigned on every branch of both paths, so they are always set by
        // this point.
        NFilterLOG.i(label, message + String.valueOf(this.density));
    }

    /**
     * Reorders height and width by shape: mode 1 puts the larger value in height and the smaller
     * in width, mode 2 does the reverse, and any other mode leaves both as they were. For width
     * 2400 and height 1080, mode 1 gives height 2400 and width 1080, while mode 2 keeps height
     * 1080 and width 2400. Equal sides stay equal.
     */
    private void normalizeDimensions(int mode) {
        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.height + CryptoEngine.xorDecode("") + this.width);

        int beforeReplaceHeight = this.height;
        int beforeReplaceWidth = this.width;

        switch (mode) {
            case 1:
                this.height = beforeReplaceHeight > beforeReplaceWidth ? beforeReplaceHeight : beforeReplaceWidth;
                this.width = this.height > beforeReplaceWidth ? beforeReplaceWidth : beforeReplaceHeight;

                NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.height + StringUtils2.decodeXor("") + this.width);
                break;

            case 2:
                this.height = beforeReplaceHeight > beforeReplaceWidth ? beforeReplaceWidth : beforeReplaceHeight;
                this.width = this.height < beforeReplaceWidth ? beforeReplaceWidth : beforeReplaceHeight;

                NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor("") + this.height + CryptoEngine.xorDecode("") + this.width);
                break;
        }

        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.height + StringUtils2.decodeXor("") + this.width);
    }

    private void recalculate() {
        // Both grid dimensions must be nonzero, since computeColumnWidth divides by columns and
        // both height methods divide by rows.
        if (columns == 0) {
            return;
        }

        if (this.rows == 0) {
            return;
        }

        this.cellSpan = computeColumnWidth();

        // Both branches choose the same way: any orientation other than landscape uses
        // computeHalfHeight, and landscape uses calculateKeyWidth.
        if (NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT) == 3) {
            NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.rows);
            this.cellSize = orientation != landscapeOrientation ? computeHalfHeight() : calculateKeyWidth();
        } else {
            this.cellSize = orientation != landscapeOrientation ? computeHalfHeight() : calculateKeyWidth();
        }

        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + this.cellSize);

        // Halves the column width with integer truncation, so a block of 99 gives 49.
        this.halfCellSpan = this.cellSpan / 2;
    }

    /**
     * Keeps the real width and scales only the height by the ratio, truncating toward zero; the
     * Activity is used when it is set.
     */
    private int[] getScaledDisplaySize(float mobileDefaultRatio) {
        Context context = this.activity == null ? this.context : this.activity;
        int[] realSize = NFilterUtils.getRealDisplaySize(context);

        float ratio = mobileDefaultRatio;

        int[] displaySize = {realSize[0], (int) (realSize[1] * ratio)};
        return displaySize;
    }

    /**
     * Looks up a dimension resource by name. getIdentifier returns 0 when no such resource exists,
     * so the result stays 0 and calculateKeyWidth subtracts nothing for the status bar.
     */
    private int getStatusBarHeight() {
        int result = 0;

        if (this.activity != null) {
            int resourceId = this.activity.getResources().getIdentifier(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""), StringUtils2.decodeXor(""));
            if (resourceId > 0) {
                result = this.activity.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            int resourceId = this.context.getResources().getIdentifier(CryptoEngine.xorDecode(""), StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
            if (resourceId > 0) {
                result = this.context.getResources().getDimensionPixelSize(resourceId);
            }
        }

        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode("") + result);

        return result;
    }

    /**
     * initLayout calls this only when sizeFixed is false, so it overwrites any width and height
     * set by a constructor or normalizeDimensions.
     */
    private void loadDisplaySize() {
        int[] realSize = NFilterUtils.getRealDisplaySize(this.activity == null ? this.context : this.activity);

        this.width = this.requestedWidth == 0 ? realSize[0] : this.requestedWidth;
        this.height = realSize[1];
    }

    public int getHalfCellSpan() {
        return this.halfCellSpan;
    }

    public int getCellSpan() {
        return this.cellSpan;
    }

    public int getWidth() {
        return this.width;
    }

    public int getDensityDpi() {
        return this.densityDpi;
    }

    public int getCellSize() {
        return this.cellSize;
    }

    /**
     * Scales baseDp by the last density read and truncates it, so 50 at density 2.75 gives 137.
     */
    public int getScaledBaseSize() {
        float size = this.baseDp * this.density;
        return (int) size;
    }

    /**
     * Rereads orientation, display size and density, then recomputes cell sizes for the current
     * grid.
     */
    public void refresh() {
        NFilterLOG.i(CryptoEngine.xorDecode(""), StringUtils2.decodeXor(""));
        this.initLayout();
        this.recalculate();
    }

    public int getHeight() {
        return this.height;
    }

    public String getScreenSizeName() {
        return this.screenSizeName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * columns comes first. recalculate runs at once and keeps the previous cell sizes if either
     * value is 0.
     */
    public void setGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.recalculate();
    }

    /**
     * Besides replacing token, this reruns the full measurement and cell calculation, the same
     * work as refresh.
     */
    public void setToken(String token) {
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        this.token = token;
        this.initLayout();
        this.recalculate();
    }

    /**
     * layoutType 1 or 2 reorders height and width through normalizeDimensions before initLayout.
     * Unless sizeFixed is true, loadDisplaySize in initLayout then replaces them with the display
     * size, so the reordering lasts only when sizes are fixed.
     */
    public void setKeyboardLayout(String token, int layoutType) {
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        NFilterLOG.i(StringUtils2.decodeXor(""), CryptoEngine.xorDecode(""));
        this.token = token;
        if (layoutType == 1) {
            this.normalizeDimensions(1);
        } else if (layoutType == 2) {
            this.normalizeDimensions(2);
        }

        this.initLayout();
        this.recalculate();
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * Returns the padding in dp, not the pixel amount that calculateKeyWidth subtracts.
     */
    public int getPadding() {
        return this.paddingDp;
    }
}
