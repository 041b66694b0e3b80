/*
 * A listener set on a sign pad control and told when its value changes.
 */
package oz.api.custom;

public interface IOZSignPadViewListener {
	void onValueChanged();
}
