/*
 * Picks a recognition core, starts authentication on construction, and relays recognition results
 * to the listener given to the constructor. Pending request ids are kept in alSession, and a
 * result is forwarded only if its id is still pending, so cancelling an id or clearing the list
 * drops its later result. The manager passes itself as each request's listener. Cores call it from
 * their worker threads, hence the locking on alSession.
 */
package oz.util.eformbot;

import java.util.ArrayList;

import oz.viewer.ui.df.DFUtils;

public class OZESelnoRexManager implements OZESelnoRexListener {

	private static final String EFORMBOT_DEFAULT_SERVICE_URL = "";
	private static final String DEVELOPER_CLIENT = "develop";
	private static final String DEVELOPER_KEY = "YOUR_EFORMBOT_DEVELOPER_KEY";

	private String mUrl;
	private String mClient;
	private String mKey;

	private IOZESelnoRexCore mCore;
	private ArrayList alSession;
	private OZESelnoRexListener ozESelnoRexListener;

	/**
	 * A null or empty url is replaced by EFORMBOT_DEFAULT_SERVICE_URL before the core is chosen.
	 */
	public OZESelnoRexManager(OZESelnoRexListener ozESelnoRexListener, String url,String cert) {
		this.ozESelnoRexListener = ozESelnoRexListener;
		alSession = new ArrayList();
		// create core
		if(url == null || url.isEmpty()){
			url = EFORMBOT_DEFAULT_SERVICE_URL;
		}
		mUrl = url;
		mClient = DEVELOPER_CLIENT;
		mKey = DEVELOPER_KEY;
		createCore(url,mKey);
		// The server core needs a token before its first recognition.
		requestAuthToken();
	}

	public String getToken(){
		// Never returns null: no core or no token yields an empty string.
		String token = mCore!=null ? mCore.getAuthToken() : null;
		return token == null ? "" : token;
	}


	private void createCore(String url,String cert){
		DFUtils.d("ESelnoRex server url : "+url);
		// The local core is used only when no URL is given and its native library is ready; every
		// other case gets the server core.
		if(url == null || url.isEmpty()) {
			//server none
			if(OZESelnoRexCore_Local.ready()) {
				//local
				DFUtils.d("ESelnoRex server local");
				mCore = new OZESelnoRexCore_Local();
			} else {
				//server if exists
				mCore = new OZESelnoRexCore_Server();
			}
		} else {
			//server
			mCore = new OZESelnoRexCore_Server();
		}
		//initialize
		OZESelnoRexCoreInitRequest request = new OZESelnoRexCoreInitRequest();
		request.url = mUrl;
		request.client = mClient;
		request.key = mKey;
		mCore.init(request);
	}

	/**
	 * EFORM BOT 서버를 통한 TOKEN 발급을 요청
	 */
	public void requestAuthToken() {
		// Timestamp is whole seconds since the epoch as a decimal string, the form
		// makeSignatureSha256 parses.
		String sTimestamp = String.valueOf((int)(System.currentTimeMillis()/1000));
		requestAuthToken(mClient, sTimestamp, null);
	}
	public void requestAuthToken(String client, String timestamp, String signature) {
		if(mCore != null) {
			// Auth requests carry id 0; the server core builds its signature itself from the
			// request's key and timestamp through makeSignatureSha256.
			int id = 0;
			OZESelnoRexAuthRequest request = new OZESelnoRexAuthRequest();
			request.id = id;
			request.client = client;
			request.key = mKey;
			request.timeStamp = timestamp;
			request.signature = signature;
			mCore.authToken(request);
		}
	}

	/**
	 * EFORM BOT SERVICE 상에의 음성 -> text 변환을 요청
	 */
	public void requestRecognition(String stt,int ID) {
		if(mCore != null){
			OZESelnoRexRecognitionRequest request = new OZESelnoRexRecognitionRequest();
			request.text = stt;
			request.id = ID;
			request.listener = this;

			// Remove before add keeps a single entry per id, so a repeated id is tracked once;
			// Integer.valueOf makes these calls remove the element rather than an index.
			synchronized (alSession){
				alSession.remove(Integer.valueOf(ID));
				alSession.add(Integer.valueOf(ID));
			}
			int recognitionId = mCore.recognition(request);

			// -1 means the core started nothing, so the id is dropped and no result is awaited.
			if(recognitionId == -1) {
				synchronized (alSession){
					alSession.remove(Integer.valueOf(ID));
				}
			}
		}
	}

	@Override
	public void onResponseResult(String text,int id) {
		boolean isContinue = false;
		synchronized (alSession) {
			// Removal succeeds only for a pending id, so a result for a cancelled id, or a second
			// result for the same id, is not forwarded; e.g. requestRecognition(text, 3) then
			// cancelRequest(3) drops the answer for 3.
			isContinue = alSession.remove(Integer.valueOf(id)); /*recognist success*/
		}
		if(isContinue){
			if( ozESelnoRexListener != null){
				ozESelnoRexListener.onResponseResult(text,id);
			}
		}


	}
	/**
	 * Clearing does not stop running worker threads; their results are discarded on arrival.
	 */
	public void cancelAllRequest(){
		if(alSession != null){
			synchronized (alSession){
				alSession.clear();
			}
		}
	}
	public void cancelRequest(int id){
		if(alSession != null){
			synchronized (alSession){
				alSession.remove(Integer.valueOf(id));
			}
		}
	}


}
