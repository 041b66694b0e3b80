/*
 * Read-only configuration for the pad: SignPathView reads the background colour in onDraw and the
 * sign area when it fits its own, and hands the whole setting to the render layers.
 */
package oz.util.signpath.view.model;

import android.graphics.Rect;

import oz.client.shape.ui.data.OZSignPadGuideLineData;

/**
 * How a SignPathView takes input and draws: input devices, pen, sign area, texts and guide line.
 */
public interface ISignPathSetting {
    boolean allowHandInput();

    boolean allowStylusInput();

    boolean allowTouchPressure();

    int getBackgroundColor();

    /**
     * Null or empty lets SignPathView use the whole view; otherwise only its width per height
     * matters, since it is scaled to fit.
     */
    Rect getSignArea();

    int getSignAreaBackgroundColor();

    int getSignAreaBorderColor();

    float getSignAreaBorderThickness();

    float getThickness();

    float getThicknessScale();

    int getThicknessColor();

    float getMetaThickness();

    float getMetaThicknessScale();

    String[] getTexts();

    int getTextColor();

    float getTextSize();

    float getTextSizeScale();

    int getTextGravity();

    boolean isShowTextWithValue();

    OZSignPadGuideLineData getGuideLineData();
}
