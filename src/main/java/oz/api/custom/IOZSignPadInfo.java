package oz.api.custom;

/**
 * What the host tells a custom sign pad (SignPadViewCtrl) about the component it stands for.
 */
public interface IOZSignPadInfo {
	String getText();
	int getBackgroundColor();
	int getTextColor();
	float getTextSize();
	String getValue();
	String getSignPadViewType();
	float getCompWidth();
	float getCompHeight();
}
