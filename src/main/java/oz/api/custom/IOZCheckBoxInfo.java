/*
 * A checkbox input component whose checked state can be read and set.
 */
package oz.api.custom;

public interface IOZCheckBoxInfo extends IOZInputCompInfo {
	boolean isChecked();
	void setChecked(boolean checked);
}
