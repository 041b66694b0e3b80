package com.quarira.transkey;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

// the screen a keypad is laid out for (sides in pixels, density, device class);
// also a hidden-string holder: its decoding is not in the tree, so the text stays as given
public class AlgorithmNames {
    public static String decode(String encoded) {
        return encoded;
    }

    public static String lookup(String encoded) {
        return encoded;
    }

    public static String decodeString(String encoded) {
        return encoded;
    }

    // long sides (px) that end each device class 1..10; longer screens are class 11
    private static final int[] CLASS_LONG_SIDES = {320, 400, 480, 640, 800, 854, 960, 1024, 1280, 1920};

    private Context context;
    private DisplayMetrics metrics;
    public int deviceType;
    public int resolutionType;
    public boolean isTablet;
    public int screenHeight;

    public void init(Context context) {
        this.context = context;
        metrics = context.getResources().getDisplayMetrics();
    }

    public void detect() {
        int longSide = getLongSide();
        deviceType = CLASS_LONG_SIDES.length + 1;
        for (int i = 0; i < CLASS_LONG_SIDES.length; i++) {
            if (longSide <= CLASS_LONG_SIDES[i]) {
                deviceType = i + 1;
                break;
            }
        }
        // 3: a screen too small for the keypad
        resolutionType = longSide < 320 ? 3 : 0;
        isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        screenHeight = metrics.heightPixels;
    }

    public int getShortSide() {
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public int getLongSide() {
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public float getXdpi() {
        return metrics.xdpi;
    }

    public float getScale() {
        return metrics.density;
    }

    public boolean isHighDensity() {
        return metrics.densityDpi >= DisplayMetrics.DENSITY_HIGH;
    }

    public boolean isSmallScreen() {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }
}
