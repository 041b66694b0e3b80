/*
 * Wraps one input component described by a JSON object, answering layout and text properties from
 * that object with fixed defaults. The live value is not stored here: getValue and setValue go
 * through the command with this component's index on every call. Binary values travel as data URI
 * strings. setBytesValue encodes bytes with a media type, and getBytesValue decodes them,
 * unpacking gzip content when the URI names that type. Subclasses build typed accessors on
 * getObject, getValue and setValue.
 */
package oz.api.custom;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class OZInputCompInfo implements IOZInputCompInfo {
	//컴포넌트 profile
	public static final String K_FORMID = "formid";
	public static final String K_FONTCOLOR = "fontcolor";
	public static final String K_MEANINGCODE = "meaningcode";
	public static final String K_PLACEHOLDER = "placeholder";
	public static final String K_DESCRIPT = "descript";
	public static final String K_REQUIRED = "required";
	public static final String K_ALLOWEMPTY = "allowempty";
	public static final String K_HEIGHT = "height";
	public static final String K_WIDTH = "width";
	public static final String K_TYPE = "type";
	public static final String K_BGCOLOR = "bgcolor";
	public static final String K_FONTSIZE = "fontsize";
	public static final String K_TOOLTIP = "tooltip";
	public static final String K_PAGEINDEX = "pageindex";
	public static final String K_DOCINDEX = "docindex";
	public static final String K_TEXT = "text";
	public static final String K_FOCUS_METHOD = "focus_method";
	
	private OZInputCompCmd mCmd;
	private int mIndex;
	private JSONObject mObj;
	private JSONObject mCommonObj;

	public OZInputCompInfo(OZInputCompCmd cmd, int compIndex,
                           JSONObject compInfo, JSONObject commonInfo) {
		super();
		mCmd = cmd;
		mIndex = compIndex;
		mObj = compInfo;
		mCommonObj = commonInfo;
	}

	public byte[] decodeBase64Value(String value) {
		// Accepts only strings that begin with "data:" and contain a "base64," marker; null or
		// anything else yields null.
		if (value == null || !value.startsWith("data:")) return null;
		
		int index = value.indexOf("base64,");
		if (index <= 0) return null;
		
		byte[] result = null;
		
		try {
			// Decoding starts right after the marker. For "data:text/plain;base64,..." the marker
			// is at index 16, so the payload starts at 23.
			result = Base64.decode(value.substring("base64,".length() + index), Base64.NO_PADDING);
			
			if (result != null) {
				// Only this exact media type prefix triggers decompression; other types return the
				// decoded bytes as they are.
				if (value.startsWith("data:application/x-gzip-compressed;")) {
					GZIPInputStream in = null;

					try {
						in = new GZIPInputStream(new ByteArrayInputStream(result));
					} catch (Throwable e) {}
					
					// If the gzip stream could not be opened, the base64-decoded bytes are
					// returned unchanged.
					if (in != null) {
						try {
							// 압축 해제된 데이터를 끝까지 읽는다
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							byte[] buffer = new byte[4096];
							int len;
							while ((len = in.read(buffer)) != -1)
								out.write(buffer, 0, len);
							// Empty decompressed output keeps the compressed bytes as the result.
							if (out.size() > 0) {
								result = out.toByteArray();
							}
						} finally {
							try {
								in.close();
							} catch (Throwable e) {}
						}
					}
				}
			}
			
			
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure while decoding or decompressing gives null rather than partial bytes.
			result = null;
		}

		return result;
	}

	public String encodeBase64Value(byte[] value, String type) {
		String result = null;
		if (value != null) {
			// A null type produces "data:;base64,...". Padding is left off, matching the
			// NO_PADDING flag used in decodeBase64Value.
			result = String.format("data:%s;base64,%s", type == null ? "" : type, Base64.encodeToString(value, Base64.NO_PADDING));
		}
		return result;
	}

	@Override
	public int getBackgroundColor() {
		// A missing key reads as 0 here and in the other numeric getters, while string getters
		// built on optString return an empty string.
		return getObject().optInt(K_BGCOLOR, 0);
	}

	/**
	 * 바이트 배열 형태의 입력값 반환
	 * @return 디코딩된 입력값
	 */
	public byte[] getBytesValue() {
		String value = getValue();
		return decodeBase64Value(value);
	}
	
	public OZInputCompCmd getCmd() {
		return mCmd;
	}
	
	public JSONObject getCommonObject() {
		return mCommonObj;
	}

	@Override
	public float getCompHeight() {
		return (float)getObject().optDouble(K_HEIGHT, 0.0);
	}
	
	@Override
	public String getCompType() {
		return getObject().optString(K_TYPE);
	}

	@Override
	public float getCompWidth() {
		return (float)getObject().optDouble(K_WIDTH, 0.0);
	}

	@Override
	public String getDescription() {
		return getObject().optString(K_DESCRIPT);
	}

	@Override
	public int getDocIndex() {
		return getObject().optInt(K_DOCINDEX, 0);
	}

	/**
	 * 공통 정보의 포커스 방식(focus_method) 반환
	 * @return String
	 */
	public String getFocusMethod() {
		// Read from the common JSON object passed at construction, not from this component's own
		// object.
		return getCommonObject().optString(K_FOCUS_METHOD);
	}

	@Override
	public String getFormID() {
		return getObject().optString(K_FORMID);
	}

	public JSONObject getObject() {
		return mObj;
	}

	@Override
	public int getPageIndex() {
		return getObject().optInt(K_PAGEINDEX, 0);
	}

	@Override
	public String getPlaceholderText() {
		return getObject().optString(K_PLACEHOLDER);
	}

	@Override
	public String getText() {
		return getObject().optString(K_TEXT);
	}

	@Override
	public int getTextColor() {
		return getObject().optInt(K_FONTCOLOR, 0);
	}

	@Override
	public float getTextSize() {
		return (float)getObject().optDouble(K_FONTSIZE, 0.0);
	}

	@Override
	public String getTooltipText() {
		return getObject().optString(K_TOOLTIP);
	}

	@Override
	public String getValue() {
		return mCmd.getValue(mIndex);
	}

	@Override
	public int getValueMeaningCode() {
		return getObject().optInt(K_MEANINGCODE, 0);
	}

	@Override
	public boolean isEmptyAllowed() {
		// Empty input is allowed unless the key says otherwise, while isRequired defaults to
		// false.
		return getObject().optBoolean(K_ALLOWEMPTY, true);
	}

	@Override
	public boolean isRequired() {
		return getObject().optBoolean(K_REQUIRED, false);
	}

	/**
	 * 바이트 배열 형태의 입력값 설정
	 * @param value 입력값
	 * @param type mime type(null 지정 가능)
	 */
	public void setBytesValue(byte[] value, String type) {
		String str = null;
		if (value != null)
			str = encodeBase64Value(value, type);
		// A null array clears the value by storing an empty string, never null.
		if (str == null) str = "";
		setValue(str);
	}
	
	@Override
	public void setValue(String value) { mCmd.setValue(mIndex, value); }
}
