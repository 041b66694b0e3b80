/*
 * Runs recognition on the device through the DFJNI native library instead of a server. ready()
 * initializes the library once, and the manager picks this core only when it returns true. Each
 * recognition runs DFJNI.call on its own thread and reports to the request's listener. It falls
 * back to the STT input value when the native call throws or returns nothing, and authentication
 * does nothing here.
 */
package oz.util.eformbot;

import com.forcs.eformbot.dialogueflow.lib.DFJNI;

import java.util.ArrayList;
import java.util.List;

import oz.main.OZStorage;

public class OZESelnoRexCore_Local implements IOZESelnoRexCore {


	/**
	 * Initializes the native resources on the first call that finds the library loaded and an
	 * application context set; the flag turns true only after copy_resources_and_init returns, so
	 * a failed attempt is retried on the next call.
	 */
	public static boolean ready() {
		if(!initDFJNI && DFJNI.isLoaded() && OZStorage.applicationContext != null){
			try {
				DFJNI.copy_resources_and_init(OZStorage.applicationContext.getCacheDir(),OZStorage.applicationContext.getAssets(),"resource/eformbot/tzdata");

				initDFJNI = true;
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		return initDFJNI;
	}
	private static boolean initDFJNI =false;
	@Override
	public void init(IOZESelnoRexCoreInitRequest request) {
	}

	@Override
	public int authToken(IOZESelnoRexAuthRequest request) {
		// -1 tells the caller no request was started.
		return -1;
	}

	@Override
	public String getAuthToken() {
		return "local";
	}

	private static final int WORK_RECOGNITION = 2;
	public List mWorks = new ArrayList();

	@Override
	public int recognition(IOZESelnoRexRecognitionRequest request) {
		// Returns the request id at once, or -1 for a null request; the result arrives later
		// through the listener on the worker thread.
		int result = -1;
		if(request != null) {
			result = request.getRequestId();
			final IOZESelnoRexRecognitionRequest _request = request;
			final OZESelnoRexCore_Local owner = this;
			new Thread() {
				@Override
				public void run() {
					owner.recognitionWork(_request);
				};
			}.start();
		}
		return result;
	}

	public final void recognitionWork(IOZESelnoRexRecognitionRequest request) {
		String resultValue = null;
		try {
			String result = DFJNI.call(request.getText());
			resultValue = result;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		OZESelnoRexListener listener = request.getListener();
		if(listener != null) {
			// A thrown exception leaves resultValue null, so failures and empty answers both get
			// the fallback value; without a listener the result is dropped.
			if(resultValue == null || resultValue.isEmpty()) {
				resultValue = OZESelnoRexRecognitionRequest.getSTTInputValue(request.getText());
			}
			listener.onResponseResult(resultValue, request.getRequestId());
		}
	}
}
