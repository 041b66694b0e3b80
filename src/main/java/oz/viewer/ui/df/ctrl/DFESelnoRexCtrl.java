package oz.viewer.ui.df.ctrl;

import org.json.JSONException;
import org.json.JSONObject;

import evrinia.EFormResultListener;
import oz.util.eformbot.OZESelnoRexManager;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.view.DFCompView;

/**
 * Sends recognised speech to the e-form bot (its server at the given URL, or the local engine
 * without one) and hands each answer on as a result code, component id and value.
 */
public class DFESelnoRexCtrl {

	/**
	 * Receives each answer: the code says what to do (0 a value, 1 previous, 2 next, 4 close,
	 * 6 start, -1/3/5 ask again, -3 cancelled, 200 no server).
	 */
	public interface OnResultListener {
		void OnResult(int type, String compID, String val);
	}

	/**
	 * One answer, with the component view it was asked for.
	 */
	public static class FromSTTInfo {
		public DFCompView view;
		public int code;
		public String compID;
		public String value;
	}

	private final OZESelnoRexManager mManager;
	private OnResultListener mListener;

	public DFESelnoRexCtrl(String url, String key) {
		mManager = new OZESelnoRexManager(new EFormResultListener(this), url, key);
	}

	public void setOnResultListener(OnResultListener listener) {
		mListener = listener;
	}

	public void cancelAll() {
		mManager.cancelAllRequest();
	}

	public String getToken() {
		return mManager.getToken();
	}

	public void eformRequestRecognition(String json, int id) {
		mManager.requestRecognition(json, id);
	}

	/**
	 * An answer is a JSON object {"code", "compID", "value"}; one that is not counts as code -1,
	 * so the question is asked again.
	 */
	public void parseJson(String json) {
		int code = -1;
		String compID = "";
		String value = "";
		try {
			JSONObject result = new JSONObject(json);
			code = result.optInt("code", -1);
			compID = result.optString("compID", "");
			value = result.optString("value", "");
		} catch (JSONException e) {
			DFUtils.d("eformbot result is not JSON : " + json);
		}
		if (mListener != null)
			mListener.OnResult(code, compID, value);
	}
}
