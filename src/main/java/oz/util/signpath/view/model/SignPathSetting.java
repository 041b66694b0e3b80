/*
 * Default, mutable ISignPathSetting: SignPathView starts with one and falls back to a new one when
 * setSetting gets null. Out of the box it takes hand and stylus input without pressure, draws a
 * black pen of thickness 1 with every scale at 1, and leaves the backgrounds, border and text
 * transparent, with no texts and no guide line. Getters return the stored objects themselves, so a
 * Rect or array changed after it was set changes the setting as well.
 */
package oz.util.signpath.view.model;

import android.graphics.Color;
import android.graphics.Rect;

import oz.client.shape.ui.data.OZSignPadGuideLineData;

public class SignPathSetting implements ISignPathSetting {
    private boolean mAllowHandInput = true;
    /**
     * Final with no setter, so this setting always allows stylus input.
     */
    private final boolean mAllowStylusInput = true;
    private boolean mAllowTouchPressure;
    private int mBackgroundColor = Color.TRANSPARENT;
    /**
     * Null by default, which makes SignPathView use its whole size as the sign area.
     */
    private Rect mSignArea;
    /**
     * Final, so the sign area background is always transparent here.
     */
    private final int mSignAreaBackgroundColor = Color.TRANSPARENT;
    /**
     * Transparent by default, with a border thickness of 0 below.
     */
    private int mSignAreaBorderColor = Color.TRANSPARENT;
    private float mSignAreaBorderThickness;
    private float mThickness = 1f;
    private float mThicknessScale = 1f;
    private int mThicknessColor = Color.BLACK;
    /**
     * Zero until set, while its scale starts at 1.
     */
    private float mMetaThickness;
    private float mMetaThicknessScale = 1f;
    /**
     * Null by default, together with a text size of 0 and gravity 0.
     */
    private String[] mTexts;
    private int mTextColor = Color.TRANSPARENT;
    private float mTextSize;
    private float mTextSizeScale = 1f;
    private int mTextGravity;
    private boolean mShowTextWithValue;
    /**
     * Null by default.
     */
    private OZSignPadGuideLineData mGuideLineData;

    @Override public boolean allowHandInput() { return mAllowHandInput; }
    public void setAllowHandInput(boolean allow) { mAllowHandInput = allow; }
    @Override public boolean allowStylusInput() { return mAllowStylusInput; }
    @Override public boolean allowTouchPressure() { return mAllowTouchPressure; }
    public void setAllowTouchPressure(boolean allow) { mAllowTouchPressure = allow; }
    @Override public int getBackgroundColor() { return mBackgroundColor; }
    public void setBackgroundColor(int color) { mBackgroundColor = color; }
    @Override public Rect getSignArea() { return mSignArea; }
    public void setSignArea(Rect area) { mSignArea = area; }
    @Override public int getSignAreaBackgroundColor() { return mSignAreaBackgroundColor; }
    @Override public int getSignAreaBorderColor() { return mSignAreaBorderColor; }
    public void setSignAreaBorderColor(int color) { mSignAreaBorderColor = color; }
    @Override public float getSignAreaBorderThickness() { return mSignAreaBorderThickness; }
    public void setSignAreaBorderThickness(float thickness) { mSignAreaBorderThickness = thickness; }
    @Override public float getThickness() { return mThickness; }
    public void setThickness(float thickness) { mThickness = thickness; }
    @Override public float getThicknessScale() { return mThicknessScale; }
    public void setThicknessScale(float scale) { mThicknessScale = scale; }
    @Override public int getThicknessColor() { return mThicknessColor; }
    public void setThicknessColor(int color) { mThicknessColor = color; }
    @Override public float getMetaThickness() { return mMetaThickness; }
    public void setMetaThickness(float thickness) { mMetaThickness = thickness; }
    @Override public float getMetaThicknessScale() { return mMetaThicknessScale; }
    public void setMetaThicknessScale(float scale) { mMetaThicknessScale = scale; }
    @Override public String[] getTexts() { return mTexts; }
    public void setTexts(String[] texts) { mTexts = texts; }
    @Override public int getTextColor() { return mTextColor; }
    public void setTextColor(int color) { mTextColor = color; }
    @Override public float getTextSize() { return mTextSize; }
    public void setTextSize(float size) { mTextSize = size; }
    @Override public float getTextSizeScale() { return mTextSizeScale; }
    public void setTextSizeScale(float scale) { mTextSizeScale = scale; }
    @Override public int getTextGravity() { return mTextGravity; }
    public void setTextGravity(int gravity) { mTextGravity = gravity; }
    @Override public boolean isShowTextWithValue() { return mShowTextWithValue; }
    public void setShowTextWithValue(boolean show) { mShowTextWithValue = show; }
    @Override public OZSignPadGuideLineData getGuideLineData() { return mGuideLineData; }
    public void setGuideLineData(OZSignPadGuideLineData data) { mGuideLineData = data; }
}
