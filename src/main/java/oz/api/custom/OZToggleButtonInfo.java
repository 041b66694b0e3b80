/*
 * Single-selection variant of the list item info, where turning off multiselection makes value
 * matching and value building stop at the first item.
 */
package oz.api.custom;

import org.json.JSONObject;

public class OZToggleButtonInfo extends OZListItemInfo implements IOZToggleButtonInfo {

	public OZToggleButtonInfo(OZInputCompCmd cmd, int index, JSONObject json, JSONObject def) {
		super(cmd, index, json, def);
	}

	@Override
	public boolean supportMultiselectable() {
		return false;
	}
	
}
