/*
 * Turns a command's component JSON into one info object per entry of "comps", each built with the
 * shared "common" object. createCompInfo parses the JSON and loops over the entries; createInfo
 * picks each entry's info class from its "type" through getType and InputCompTypeOrdinalMap. A
 * failure while parsing or building gives null rather than a partial array.
 */
package oz.api.custom;

import org.json.JSONArray;
import org.json.JSONObject;

import app.inputcomp.InputCompTypeOrdinalMap;

/**
 * Builds one info per component from the command's component JSON:
 * {"common": {...}, "comps": [{...}, ...]}. A component's index in "comps" is the index its value
 * is read and set under; its "type" picks the info class.
 */
public class OZInputCompInfoCreator implements IOZInputCompCmdInfoCreator {
	public static final String K_COMMON = "common";
	public static final String K_COMPS = "comps";

	@Override
	public IOZInputCompInfo[] createCompInfo(OZInputCompCmd cmd, String json) {
		// Null or empty JSON gives null, as a parse failure does.
		if (json == null || json.length() == 0)
			return null;
		try {
			JSONObject root = new JSONObject(json);
			JSONObject common = root.optJSONObject(K_COMMON);
			// A missing "common" becomes an empty object, so each info gets a non-null one.
			if (common == null)
				common = new JSONObject();
			JSONArray comps = root.optJSONArray(K_COMPS);
			// With no "comps" array the result is an empty array, not null.
			int count = comps == null ? 0 : comps.length();
			IOZInputCompInfo[] infos = new IOZInputCompInfo[count];
			for (int i = 0; i < count; i++) {
				infos[i] = createInfo(cmd, i, comps.getJSONObject(i), common);
			}
			return infos;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public IOZInputCompInfo createInfo(OZInputCompCmd cmd, int index, JSONObject comp, JSONObject common) {
		OZInputCompInfoCreator$TYPE type = getType(comp.optString(OZInputCompInfo.K_TYPE));
		// A missing or unknown type makes getType return null, which maps to 0 and falls to the
		// default info.
		switch (type == null ? 0 : InputCompTypeOrdinalMap.typeOrdinals[type.ordinal()]) {
			case 2:
				return new OZRadioGroupInfo(cmd, index, comp, common);
			case 3:
				return new OZCheckBoxInfo(cmd, index, comp, common);
			case 5:
				return new OZListItemInfo(cmd, index, comp, common);
			case 7:
				return new OZDateTimePickerInfo(cmd, index, comp, common);
			case 10:
				return new OZToggleButtonInfo(cmd, index, comp, common);
			default:
				return new OZInputCompInfo(cmd, index, comp, common);
		}
	}

	public static OZInputCompInfoCreator$TYPE getType(String name) {
		for (OZInputCompInfoCreator$TYPE type : OZInputCompInfoCreator$TYPE.values()) {
			// Matching ignores case, so "signpad" and "SignPad" both give SIGNPAD; with no match
			// the result is null.
			if (type.name().equalsIgnoreCase(name))
				return type;
		}
		return null;
	}
}
