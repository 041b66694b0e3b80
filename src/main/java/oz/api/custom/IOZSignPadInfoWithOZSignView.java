package oz.api.custom;

/**
 * The sign view's options that a host's sign pad info may give as well; DefaultSignPadInfo holds
 * the defaults.
 */
public interface IOZSignPadInfoWithOZSignView {
	String getCustomUI();
	String getGuideLineJSON();
	int getGuideLineShapeType();
	int getSignPenColor();
	float getSignPenParamThickness();
	float getSignPenThickness();
	boolean isKeepBackgroundColor();
	boolean isOnlyDrawWithStylusPen();
	boolean isTracingOutline();
	boolean isUsePenPressure();
}
