/*
 * Reads and writes a date input component's value through a SimpleDateFormat built from the
 * component's stored pattern in the viewer locale. getDate parses the current value string into
 * epoch milliseconds, and setDate formats milliseconds back into a string and stores it. Both
 * apply the same pattern prefix handling, so a value written by setDate parses back at the
 * pattern's precision.
 */
package oz.api.custom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import oz.main.OZStorage;

public class OZDateTimePickerInfo extends OZInputCompInfo implements IOZDateTimePickerInfo {
	
	//날짜포맷
	public static final String K_DTP_PATTERN = "dtp_pattern";
	//날짜 최대값
	public static final String K_DTP_MAX_DATE = "dtp_max_date";
	//날짜 최소값
	public static final String K_DTP_MIN_DATE = "dtp_min_date";
	
	public OZDateTimePickerInfo(OZInputCompCmd cmd, int compIndex,
                                JSONObject compInfo, JSONObject commonInfo) {
		super(cmd, compIndex, compInfo, commonInfo);
	}
	
	@Override
	public long getDate() {
		long result = 0;
		String value = getValue();
		if (value == null || value.isEmpty()) return result;
		String pattern = getPattern();
		if (pattern == null) return result;
		// Strips a "date_" prefix or a two-character "d_"/"D_" prefix, so "d_yyyyMMdd" becomes
		// "yyyyMMdd". "STRING" in any case maps to "yyyy-MM-dd", and other patterns pass through
		// unchanged.
		if (pattern.startsWith("date_")) pattern = pattern.substring("date_".length());
		else if (pattern.startsWith("d_") || pattern.startsWith("D_")) pattern = pattern.substring("d_".length());
		else if (pattern.equalsIgnoreCase("STRING")) pattern = "yyyy-MM-dd";
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, OZStorage.getViewerLocale());
			Date date = format.parse(value);
			if (date != null) result = date.getTime();
		} catch (ParseException e) {
			// A value that does not match the pattern leaves result at 0, the same as an empty
			// value.
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public long getMaxDate() {
		// optLong yields 0 when the key is missing or not numeric, so an unset bound reads as 0;
		// getMinDate behaves the same way.
		return getObject().optLong(K_DTP_MAX_DATE);
	}
	
	@Override
	public long getMinDate() {
		return getObject().optLong(K_DTP_MIN_DATE);
	}
	
	@Override
	public String getPattern() {
		return getObject().optString(K_DTP_PATTERN);
	}

	/**
	 * 입력가능한 날짜포맷이 적용된 값이 반환한다.
	 * @param date 1970을 기준한 밀리초
	 * @return 날짜포맷이 적용된 문자열
	 */
	public String makeValueString(long date) {
		String pattern = getPattern();
		if (pattern == null) return null;
		// Same prefix handling as getDate; keep the two in step or values written here will not
		// parse back there.
		if (pattern.startsWith("date_")) pattern = pattern.substring("date_".length());
		else if (pattern.startsWith("d_") || pattern.startsWith("D_")) pattern = pattern.substring("d_".length());
		else if (pattern.equalsIgnoreCase("STRING")) pattern = "yyyy-MM-dd";
		SimpleDateFormat format = new SimpleDateFormat(pattern, OZStorage.getViewerLocale());
		return format.format(new Date(date));
	}

	/**
	 * 날짜값을 입력폼에 설정한다.
	 * @param date 1970을 기준한 밀리초
	 */
	@Override
	public void setDate(long date) {
		setValue(makeValueString(date));
	}
}
