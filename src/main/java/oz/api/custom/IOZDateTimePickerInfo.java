/*
 * A date-time input component with a date, its range and a display pattern.
 */
package oz.api.custom;

public interface IOZDateTimePickerInfo extends IOZInputCompInfo {
	long getDate();
	long getMaxDate();
	long getMinDate();
	String getPattern();
	void setDate(long date);
}
