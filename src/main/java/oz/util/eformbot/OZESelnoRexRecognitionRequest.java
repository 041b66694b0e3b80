package oz.util.eformbot;

import org.json.JSONException;
import org.json.JSONObject;

public class OZESelnoRexRecognitionRequest extends OZESelnoRexRequest implements IOZESelnoRexRecognitionRequest {
	public String text;
	public OZESelnoRexListener listener;

	@Override
	public String getText() {
		return text;
	}

	@Override
	public OZESelnoRexListener getListener() {
		return listener;
	}

	/**
	 * The answer given when the bot gives none: the recognised speech itself as the value (code 0).
	 * The speech is the request's "text" when the request is a JSON object holding one, otherwise
	 * the whole request.
	 */
	public static String getSTTInputValue(String text) {
		String value = text == null ? "" : text;
		try {
			JSONObject request = new JSONObject(value);
			value = request.optString("text", value);
		} catch (JSONException e) {
			// not JSON: the text is the speech
		}
		try {
			JSONObject result = new JSONObject();
			result.put("code", 0);
			result.put("value", value);
			return result.toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
