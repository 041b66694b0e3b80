/*
 * Radio group variant of the list item info that turns on per-item enabled and visible flags, so
 * getItems also loads sa_items_enable and sa_items_visible. Its display getters return fixed zeros
 * or an empty string.
 */
package oz.api.custom;

import org.json.JSONObject;

public class OZRadioGroupInfo extends OZListItemInfo implements IOZRadioButtonGroupInfo {
	private static final String K_RG_UNCHECK = "rg_uncheck";
	
	public OZRadioGroupInfo(OZInputCompCmd cmd, int index, JSONObject json, JSONObject def) {
		super(cmd, index, json, def);
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}
	
	@Override
	public float getCompHeight() {
		return 0.0f;
	}

	@Override
	public float getCompWidth() {
		return 0.0f;
	}

	@Override
	public int getPageIndex() {
		return 0;
	}

	@Override
	public String getText() {
		return "";
	}

	/**
	 * Returns an empty string when rg_uncheck is absent.
	 */
	public String getUncheckedValue() {
		return getObject().optString(K_RG_UNCHECK);
	}
	
	@Override
	public int getTextColor() {
		return 0;
	}
	

	@Override
	public float getTextSize() {
		return 0;
	}
	
	
	@Override
	public boolean supportEnabled() {
		return true;
	}
	
	@Override
	public boolean supportVisible() {
		return true;
	}

}
