package com.brivovik.common.util;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 스트링 관련 유틸리티를 제공한다. 
 */
public class StringUtil {
	
	/**
	 * URL 경로를 인코딩한다.<br>
	 * 현재 default charset은 UTF-8로 설정되어 있다.
	 * @param urlString
	 * @return
	 */
	public static String URLPath_Encoding(String urlString) {
		urlString = getUrlRegexp(urlString);
		String filename = "";
		final int size = urlString.length();
		for (int i = 0; i < size; i++) {
			char[] c = new char[1];
			c[0] = urlString.charAt(i);
			// ASCII characters, spaces and reserved ones included, are copied unchanged. Others
			// are percent-encoded one at a time as UTF-8, so "é" becomes "%C3%A9".
			if (((c[0]) >= 0) && (((int) c[0]) <= 127)) {
				filename = filename + new String(c);
			} else {
				String temp;
				try {
					temp = new String(c);
					if (Character.isHighSurrogate(c[0]) && i + 1 < size && Character.isLowSurrogate(urlString.charAt(i + 1))) {
						temp = urlString.substring(i, i + 2);
						i++;
					}
					temp = URLEncoder.encode(temp, "UTF-8");
					filename += temp;
				} catch (Exception e) {
					Log.e(StringUtil.class.getName(), "" + e.getMessage());
					// Returns null, not a partial string, if encoding fails.
					return null;
				}
			}
		}
		return filename;
	}
	
	/**
	 * 바이트열을 스트링으로 변환한다.
	 * @param bytes 변환할 바이트열
	 * @param encoding 스트링의 인코딩
	 * @return 스트링
	 */
	public static String byteArrayToString(byte[] bytes, String encoding) {

		// A null encoding falls back to DeviceInfo.getCharSet().
		if (encoding == null) {
			encoding = DeviceInfo.getCharSet();
		}
		
		String retVal = "";
		// Null or empty input returns "" without decoding.
		if (bytes != null && bytes.length > 0) {
			try {
				// "VISCII" goes through VicsiiEncoding and is decoded as UTF-16; other names go to
				// the platform decoder.
				if (encoding.equals("VISCII")) {
					byte[] unicode = VicsiiEncoding.getVisciiUnicode(bytes);
					retVal = new String(unicode, StandardCharsets.UTF_16);
				} else {
					retVal = new String(bytes, encoding);
				}
			} catch (Exception e) {
				// An unknown encoding name is logged and "" is returned.
				Log.e(StringUtil.class.getName(), "" + e.getMessage());
			}
		}
		return retVal;
	}
	
	
	public static void displayByteArray(byte[] data) {
		// Throws on null data. Bytes are signed, so 0xFF prints as -1.
		String value = "[" + data.length + "]" + " = {";
		for (byte a : data) {
			value += (int)a + ", ";
		}
		value += "}";
		Log.e("", value);
	}

	/**
	 * 현재 시간을 로컬의 포멧으로 출력한다.<br>
	 * 아시아권에서는 yyyy.mm.dd hh:mm:ss<br>
	 * 독일에서는 dd.mm.yyyy hh:mm:ss<br>
	 * 그 이외의 국가에서는 mm.dd.yyyy hh:mm:ss로 출력된다.
	 * @return
	 */
	public static String getCurrentDate() {
		Calendar cal = Calendar.getInstance();
		
		String sTemp = null;
		Locale currentLocale = Locale.getDefault();
		
		if (currentLocale.getLanguage().equals("ko") ||
			currentLocale.getLanguage().equals("zh") ||
			currentLocale.getLanguage().equals("ja")) {
			// Calendar.MONTH counts from 0, hence the +1.
			sTemp = String.format("%04d.%02d.%02d %02d:%02d:%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
																cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));			
		} else if (currentLocale.getLanguage().equals("de")) {
			sTemp = String.format("%02d.%02d.%04d %02d:%02d:%02d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR),
																cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		} else {
				sTemp = String.format("%02d.%02d.%04d %02d:%02d:%02d", cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR),
																	cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			}
		
		return sTemp;
	}
	
	
	/**
	 * 현재 시간을 패턴에 맞추어 돌린다.<br>
	 * "%02d" 같은 포멧 패턴을 사용하면 된다. <br>
	 * 시간이 1자리수면 0을 붙여준다.
	 * @param datePattern 하루 시간을 정의하는 패턴, 년,월,일 순서, null이면 현재 시간을 출력하지 않는다
	 * @param timePattern 시분초 시간을 정의하는 패턴, 시,분,초 순서 null이면 현재 시간 출력하지 않는다
	 * @return
	 */
	public static String getCurrentDate(String datePattern, String timePattern) {
		Calendar cal = Calendar.getInstance();
		
		String sDateTemp = "";
		String sTimeTemp = "";
		
		if (datePattern != null) {
			try {
				// The pattern receives year, month and day in that order, as ints.
				sDateTemp = String.format(datePattern, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
			} catch (Exception e) {
				Log.e(StringUtil.class.getName(), "" + e.getMessage());
			}
		}
		
		if (timePattern != null) {
			try {
				// The pattern receives hour, minute and second in that order, as ints.
				sTimeTemp = String.format(timePattern, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			} catch (Exception e) {
				Log.e(StringUtil.class.getName(), "" + e.getMessage());
			}
		}
		
		String sTemp = "";
		
		// Both parts empty (both null or both failed) falls back to the 14-digit yyyyMMddHHmmss
		// form.
		if (sDateTemp.equals("") && sTimeTemp.equals("")) {
			sTemp = String.format("%04d%02d%02d%02d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH),
					cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		} else {
			sTemp = sDateTemp + " " + sTimeTemp;
		}
		
		// Removes the separating space when only one part was produced.
		sTemp = sTemp.trim();
		
		return sTemp;
	}
	

	/**
	 * 날짜 스트링을 로컬의 포멧으로 변경하여 반환한다.
	 * @param yyyymmddhhmmss yyyymmddhhmmss 형식의 날짜
	 * 아시아권에서는 yyyy.mm.dd hh:mm:ss<br>
	 * 독일에서는 dd.mm.yyyy hh:mm:ss<br>
	 * 그 이외의 국가에서는 mm.dd.yyyy hh:mm:ss로 출력된다.
	 * @return 로컬의 포멧으로 변경된 시간 문자열
	 */
	public static String getCurrentDateByLocaleFormat(String yyyymmddhhmmss) {
		String sTemp = null;
		Locale currentLocale = Locale.getDefault();
		
		if (currentLocale.getLanguage().equals("ko") ||
			currentLocale.getLanguage().equals("zh") ||
			currentLocale.getLanguage().equals("ja")) {
			
			// Longer than 8 characters requires at least 14, otherwise substring throws. Shorter
			// input needs at least 8. Null throws.
			if (yyyymmddhhmmss.length() > 8) {
				sTemp = String.format("%s.%s.%s %s:%s:%s", yyyymmddhhmmss.substring(0,4), yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(6,8),
					yyyymmddhhmmss.substring(8,10), yyyymmddhhmmss.substring(10,12), yyyymmddhhmmss.substring(12,14));
			} else {
				sTemp = String.format("%s.%s.%s", yyyymmddhhmmss.substring(0,4), yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(6,8));
			}
			
		} else if (currentLocale.getLanguage().equals("de")) {
			if (yyyymmddhhmmss.length() > 8) {
				sTemp = String.format("%s.%s.%s %s:%s:%s", yyyymmddhhmmss.substring(6,8), yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(0,4),
					yyyymmddhhmmss.substring(8,10), yyyymmddhhmmss.substring(10,12), yyyymmddhhmmss.substring(12,14));
			} else {
				sTemp = String.format("%s.%s.%s", yyyymmddhhmmss.substring(6,8), yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(0,4));
			}
		} else {
			if (yyyymmddhhmmss.length() > 8) {
				sTemp = String.format("%s.%s.%s %s:%s:%s", yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(6,8), yyyymmddhhmmss.substring(0,4),
					yyyymmddhhmmss.substring(8,10), yyyymmddhhmmss.substring(10,12), yyyymmddhhmmss.substring(12,14));
			} else {
				sTemp = String.format("%s.%s.%s", yyyymmddhhmmss.substring(4,6), yyyymmddhhmmss.substring(6,8), yyyymmddhhmmss.substring(0,4));
			}
		}
		
		return sTemp;
	}
	
	
	/**
	 * yyyymmddhhmmss 형태의 날짜를 국가에 맞는 형태의 날짜로 변환 시킨다.
	 * @param str yyyymmddhhmmss 형태의 날짜 
	 * @param date_pattern 날짜 설정 형태 DateFormat.LONG
	 * @param time_pattern 시간 설정 형태 DateFormat.DEFAULT, 0보다 작으면 날짜만 출력한다
	 * @return 국가별로 날자 형태가 변경되어 반환된다. 변환에 실패하면 입력값을 그대로 반환한다.
	 */
	public static String getDateByLocaleFormat(String str, int date_pattern, int time_pattern) {
		Locale currentLocale = Locale.getDefault();
		
		// Pads to 14 digits so a date-only string parses as midnight; "yyyyMMdd" becomes
		// "yyyyMMdd000000".
		String padded = rightPad(str, 14, '0');
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// The format is lenient by default, so out-of-range fields roll over instead of
			// failing.
			Date date = format.parse(padded);
			DateFormat dateFormat;
			
			if(time_pattern < 0){
				dateFormat = DateFormat.getDateInstance(date_pattern, currentLocale);
			}else{
				dateFormat = DateFormat.getDateTimeInstance(date_pattern, time_pattern, currentLocale);
			}
			str = dateFormat.format(date);
			
		} catch (Exception e) {
		}
		// On any parse failure the original string is returned unchanged. A null string throws in
		// rightPad before the try.
		return str;
	}
	
	
	
	/**
	 * yyyymmddhhmmss 형태의 날짜를 국가에 맞는 형태의 날짜로 변환 시킨다.
	 * @param str yyyymmddhhmmss 형태의 날짜 
	 * @param date_pattern 날짜 설정 형태 DateFormat.LONG
	 * @param time_pattern 시간 설정 형태 DateFormat.DEFAULT, 0보다 작으면 날짜만 출력한다
	 * @param city 출력에 사용할 Locale
	 * @return 국가별로 날자 형태가 변경되어 반환된다. 변환에 실패하면 입력값을 그대로 반환한다.
	 */
	public static String getDateByLocaleFormat(String str, int date_pattern, int time_pattern, Locale city) {	
		String padded = rightPad(str, 14, '0');
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date date = format.parse(padded);
			DateFormat dateFormat;
			
			if(time_pattern < 0){
				dateFormat = DateFormat.getDateInstance(date_pattern, city);
			}else{
				dateFormat = DateFormat.getDateTimeInstance(date_pattern, time_pattern, city);
			}
			str = dateFormat.format(date);
			
		} catch (Exception e) {
		}
		return str;
	}
	
	
	/**
	 * yyyymmddhhmmss 형태의 날짜를 캘린더 형태로 반환한다.
	 * @param str yyyymmddhhmmss 형식의 날짜
	 * @return 해당 날짜와 동일한 캘린더형 날짜, null일 경우 날짜 포멧에 문제가 생김
	 */
	public static Calendar getDateToCalendar(String str) {
		// Same padding as getDateByLocaleFormat. Null input throws here, outside the try.
		str = rightPad(str, 14, '0');
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calendar = null;
		try {
			Date date = format.parse(str);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
			
		} catch (Exception e) {
		}
		// Null when parsing fails.
		return calendar;
	}


	/**
	 * URL에 scheme이 없으면 "http://"를 붙여 반환한다.
	 * @param url
	 * @return
	 */
	public static String getUrlRegexp(String url) {
		try {
			String scheme = (new URI(url)).getScheme();
			if (scheme == null || scheme.length() == 0) {
				url = "http://".concat(url);
			}
	    } catch (URISyntaxException e) {
	    	// Unparsable input is logged and returned unchanged.
	    	Log.e(StringUtil.class.getName(), "" + e.getMessage());
	    }
		return url;
	}
	
	/**
	 * URL 주소가 URL 유형인지 검사한다.
	 * @param url
	 * @return
	 */
	public static boolean isURL(String url) {
		if (url == null) {
			return false;
		}
		
		// Must match the whole string: http or https, a dot, then 2 to 5 letters or slashes, then
		// optional path and query characters.
		return url.matches("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*");
	}
	
	/**
	 * URI 문자열이 URI 유형인지 검사한다.
	 * @param str
	 * @return
	 */
	public static boolean isBasicallyValidURI(String str) {
		if (str == null || str.indexOf(' ') >= 0 || str.indexOf('\n') >= 0) {
			return false;
		}
		// dot?
		int strLen = str.length();
		int dotPos = str.indexOf('.');
		// A first dot in the last two positions fails; "ab.c" is rejected, "a.bc" passes.
		if (dotPos >= (strLen-2)) {
			return false;
		}
		// and/or colon?
		int colonPos = str.indexOf(':');
		if (dotPos < 0 && colonPos < 0) {
			return false;
		}
		if (colonPos >= 0) {
			if (dotPos < 0 || dotPos > colonPos) {
				// URI scheme can not have a dot...
				for (int i = 0; i < colonPos; ++i) {
					char c = str.charAt(i);
					if (c < 'a' || c > 'z') { // wrong char
						if (c < 'A' || c > 'Z') {
							return false;
						}
					}
				}
			} else {
				// dot before colon: 2 digits (port) must follow the colon
				if (colonPos >= (strLen-2)) {
					return false;
				}
				for (int i = colonPos+1, end = colonPos+3; i < end; ++i) {
					char c = str.charAt(i);
					if (c < '0' || c > '9') {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Method that will add combination of padding character and length
	 * of string pad, to append to String provided. If String to append to
	 * is already equal or longer length, it will be returned as is
	 *
	 * @param current 채울 String
	 * @param length 채울 길이
	 * @param pad 채울 캐릭터
	 * @return String
	 */
	public static String rightPad(String current, int length, char pad) {
		// Null current throws. If it is already length or longer it is returned as is;
		// rightPad("20", 5, '0') gives "20000".
		int extear = length - current.length();
		for (int i = 0; (extear > 0) && (i < extear); i++)
			current = new StringBuilder(current).append(Character.toString(pad)).toString();
		return current;
	}
	
}
