/*
 * Supplies fixed sign pad settings: a black pen of thickness 1 with pen pressure on, null custom
 * UI and guide line JSON, guide shape 0, and stylus-only drawing, outline tracing and background
 * keeping all off.
 */
package app.inputcomp;

import android.graphics.Color;

import oz.api.custom.IOZSignPadInfoWithOZSignView;

public final class DefaultSignPadInfo implements IOZSignPadInfoWithOZSignView{
	
	
	@Override public String getCustomUI() {return null;}
	@Override public String getGuideLineJSON() {return null;}
	@Override public int getGuideLineShapeType() {return 0;}
	@Override public int getSignPenColor() {return Color.BLACK;}
	@Override public float getSignPenParamThickness() {return 0;}
	@Override public float getSignPenThickness() {return 1;}
	@Override public boolean isKeepBackgroundColor() {return false;}
	@Override public boolean isOnlyDrawWithStylusPen() {return false;}
	@Override public boolean isTracingOutline() {return false;}
	@Override public boolean isUsePenPressure() {return true;}
}
