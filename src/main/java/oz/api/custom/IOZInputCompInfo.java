package oz.api.custom;

/**
 * One input component of the form, as the host's custom UI sees it (OZInputCompCmd.getCompInfo).
 */
public interface IOZInputCompInfo {
	int getBackgroundColor();
	float getCompHeight();
	String getCompType();
	float getCompWidth();
	String getDescription();
	int getDocIndex();
	String getFormID();
	int getPageIndex();
	String getPlaceholderText();
	String getText();
	int getTextColor();
	float getTextSize();
	String getTooltipText();
	String getValue();
	int getValueMeaningCode();
	boolean isEmptyAllowed();
	boolean isRequired();
	void setValue(String value);
}
