package oz.api.custom;

import org.json.JSONObject;

public class OZCheckBoxInfo extends OZInputCompInfo implements IOZCheckBoxInfo {
	
    private static final String DEF_CHECKED_VALUE = "::true";
    private static final String DEF_UNCHECKED_VALUE = "::false";
	
	//체크박스 선택시 입력값
	public static final String K_CB_CHECKED_VALUE = "cb_chk_value";
	//체크박스 미선택시 입력값
	public static final String K_CB_UNCHECKED_VALUE = "cb_uchk_value";
	
	public OZCheckBoxInfo(OZInputCompCmd cmd, int compIndex,
                          JSONObject compInfo, JSONObject commonInfo) {
		super(cmd, compIndex, compInfo, commonInfo);
	}
	
	/**
	 * An absent, empty or default attribute is replaced by the text plus the marker, so text
	 * "Agree" gives "Agree::true".
	 */
	private String makeCheckedValue() {
		String result = getCheckedValueAttr();
		if (result == null || result.isEmpty() || result.equals(DEF_CHECKED_VALUE))
			result = getText() + DEF_CHECKED_VALUE;
		return result;
	}
	
	/**
	 * The same rule applies with the unchecked marker, so "Agree" gives "Agree::false".
	 */
	private String makeUncheckedValue() {
		String result = getUncheckedValueAttr();
		if (result == null || result.isEmpty() || result.equals(DEF_UNCHECKED_VALUE))
			result = getText() + DEF_UNCHECKED_VALUE;
		return result;
	}
	
	/**
	 * 체크박스 선택시 입력값 반환
	 * @return 선택시 입력값
	 */
	public String getCheckedValueAttr() {
		// A missing key returns the default marker, which makeCheckedValue then rebuilds from the
		// text.
		return getObject().optString(K_CB_CHECKED_VALUE, DEF_CHECKED_VALUE);
	}
	
	/**
	 * 체크박스 미선택시 입력값 반환
	 * @return 미선택시 입력값
	 */
	public String getUncheckedValueAttr() {
		return getObject().optString(K_CB_UNCHECKED_VALUE, DEF_UNCHECKED_VALUE);
	}
	
	@Override
	public boolean isChecked() {
		String value = getValue();
		// Null or empty counts as unchecked. Any value other than the checked string, including
		// the unchecked string, also gives false.
		if (value == null || value.isEmpty()) return false;
		String checkedValue = makeCheckedValue();
		return checkedValue != null && checkedValue.equals(value);
	}

	/**
	 * 선택 여부에 따른 입력값 반환
	 * @param checked 선택 여부
	 * @return 입력값
	 */
	public String makeValueString(boolean checked) {
		String result;
		if (checked) result = makeCheckedValue();
		else result = makeUncheckedValue();
		return result;
	}

	/**
	 * 선택처리 설정
	 * @param checked 선택 여부
	 */
	@Override
	public void setChecked(boolean checked) {
		setValue(makeValueString(checked));
	}
}
