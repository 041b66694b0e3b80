/*
 * Drives speech input and output for the dialog. The constructor turns the connector's microphone
 * and speaker settings into allowed flags and current on/off flags; requests go through the shared
 * OZSpeechManager, with mCurrentSpeech and mCurrentSpeechTTS recording the one in flight, and
 * recognized text is handed to the eform recognition controller. Toggle buttons only ask the DF
 * handler for a change; OnUseSTTChanged and OnUseTTSChanged then apply it, cancel the matching
 * speech and refresh the buttons. MicBtnManager sets the mic button's state, directly or after 600
 * ms.
 */
package oz.viewer.ui.df.ctrl;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import oz.util.speech.OZSpeechManager;
import oz.util.speech.OZSpeechRequestInfo;
import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFMicBtnView;
import oz.viewer.ui.df.view.DFMicBtnView.MIC_STATE;

import evrinia.MicBtnStateRunnable;
import evrinia.MuteManager;
import evrinia.SttRequestListener;
import evrinia.TtsRequestListener;

public class EvriNiaCtrl {
	private final int ASKAGAIN_LIMIT = 3;
	static public int ADJUST_UNMUTE = 100; //マイクをアクティブにする
	static public int ADJUST_MUTE = -100; //マイクをミュートにする

	/**
	 * True after requestTTS and false after requestSTT; cancelSTT and cancelTTS use it so each
	 * cancels only its own kind of request.
	 */
	private boolean mCurrentSpeechTTS;
	public int autoAskAgainStack;
	public OZSpeechRequestInfo mCurrentSpeech; //cancel用に必要
	public DFManager mManager;
	public String currentPartialResult;

	public MicBtnManager mMicBtnManager;

	private boolean mCanShowMicBtn;
	public boolean mUseSTT;
	public boolean mUseTTS;
	public boolean mUseSTTNow;
	public boolean mUseTTSNow;
	public boolean mStopNextSpeech;
	public MuteManager mMuteManager;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, where the
	 * delayed state changes then run; the mic button is found by view id 5121.
	 */
	public class MicBtnManager {
		private Handler mHandler;
		private DFManager mManager;
		private Runnable mRunnable;

		public MicBtnManager(DFManager df) {
			mManager = df;
			mHandler = new Handler();
		}
		
		/**
		 * Removes only the runnable from the latest setMicBtnStateWait call, since each call
		 * replaces mRunnable.
		 */
		public  void clearMessage(){
			if (mHandler != null && mRunnable != null)
				mHandler.removeCallbacks(mRunnable);
		}
		/**
		 * Unlike the setters, this does not check for a null dialog, so it needs the dialog shown.
		 */
		public MIC_STATE getMicBtnState() {
			return ((DFMicBtnView) mManager.getDialog().findViewById(5121)).getState();
		}

		public void setMicBtnStart() {
			Dialog dialog = mManager.getDialog();
			if (dialog != null) {
				DFMicBtnView view = (DFMicBtnView) dialog.findViewById(5121);
				if (view.getState() == MIC_STATE.STOP) {
					view.setState(MIC_STATE.LISTEN_START);
				}
			}
		}

		public void setMicBtnState(MIC_STATE state) {
			Dialog dialog = mManager.getDialog();
			if (dialog != null) {
				DFMicBtnView view = (DFMicBtnView) dialog.findViewById(5121);
				view.setState(state);
			}
		}
		
		//600ms後にマイクボタンの状態を変更する
		public void setMicBtnStateWait(MIC_STATE state){
			mRunnable = new MicBtnStateRunnable(this, state);
			mHandler.postDelayed(mRunnable, 600);
		}
	}

	
	public EvriNiaCtrl(DFManager manager) {
		mManager = manager;
		// Microphone value 2 disables speech input entirely, 0 turns it on from the start, and any
		// other value such as 1 allows it but starts off; the speaker value is read the same way
		// for output.
		mUseSTT = (mManager.getConnector().getMicrophone() != 2);
		mUseTTS = (mManager.getConnector().getSpeaker() != 2);
		mUseSTTNow = (mManager.getConnector().getMicrophone() == 0);
		mUseTTSNow = (mManager.getConnector().getSpeaker() == 0);
		mCanShowMicBtn = true;
		mStopNextSpeech = false;
		mMicBtnManager = new MicBtnManager(mManager);
		
		mManager.getContext();
		mMuteManager = new MuteManager(this);
	}

	private void afterCancelSTT(String result){
		// Unmutes before either branch; result must be non-null, and currentPartialResult is only
		// reset to "" in requestSTT.
		mMuteManager.setMuted(false); //アンミュートしてから
		if(result.equals("")){
			cancelCurrent();
			mMicBtnManager.setMicBtnState(MIC_STATE.LISTEN_COMPLETE);


		}else{

			mMicBtnManager.setMicBtnState(MIC_STATE.LISTEN_PROCESSING); //処理中に

			//eFormに認識結果を渡す
			mManager.getESelnoRexCtrl().eformRequestRecognition(mManager.getConnector().getJsonString(result, ""), mManager.getConnector().getObjectAddress());
		}
	}

	public void OnSTTAllowBtnClick() {
		if (isUseSTT()) {
			mManager.getDFHandler().requestUseSTTChanged(!isUseSTTNow());
		}	
	}

	
	public void OnTTSAllowBtnClick() {
		if (isUseTTS()) {
			boolean ttsNow = isUseTTSNow();
			mManager.getDFHandler().requestUseTTSChanged(!ttsNow);
			int speakerOpt;
			// Writes 0 when speech output is being turned on and 1 when it is being turned off.
			if (ttsNow)
				speakerOpt = 1;
			else
				speakerOpt = 0;
			mManager.getConnector().setSpeakerOpt(speakerOpt);
		}	
	}

	public void OnUseSTTChanged(boolean useStt) {
		//値が変わる場合のみ
		if (mUseSTTNow != useStt) {
			// ANDed with the configured flag, so it stays false when input is not allowed;
			// onSTTBtnClick(null) then starts listening if input is now on.
			mUseSTTNow = (useStt & mUseSTT); //Configとのアンド
			cancelSTT();
			
			
			//マイクボタン表示
			updateMicBtn();
			onSTTBtnClick(null);									
		}
	}


	public void OnUseTTSChanged(boolean useTTS) {
		if (mUseTTSNow != useTTS) {
			mUseTTSNow = (useTTS & mUseTTS); //Configとのアンド
			cancelTTS();

			updateTTSBtn();			
		}
	}


	public boolean canShowMicBtn() {
		// The mic button shows only when input is allowed, currently on, not hidden by
		// setCanShowMicBtn(false) and not stopped by setStopNextSpeech.
		return (isUseSTT() && isUseSTTNow() && mCanShowMicBtn && !mStopNextSpeech);
	}

	//全解除:音声をCancelし、ミュート解除の予約をクリアする
	public void cancelAll() {
		// Does nothing without a current request; otherwise it drops the delayed mic change and
		// the pending mute runnable, unmutes, disposes the speech manager and forgets the request.
		if (mCurrentSpeech != null) {
			mMicBtnManager.clearMessage();
			if (mMuteManager.handler != null && mMuteManager.muteRunnable != null)
				mMuteManager.handler.removeCallbacks(mMuteManager.muteRunnable);
			mMuteManager.setMuted(false);

			OZSpeechManager.getInstance(null).dispose();
			mCurrentSpeech = null;
		}
	}



	/**
	 * Leaves mCurrentSpeech set, so a later cancelAll still runs its cleanup.
	 */
	public void cancelCurrent() {
		if (mCurrentSpeech != null)
			mManager.cancelSpeech(mCurrentSpeech);
	}

	public void cancelSTT() {
		if (!mCurrentSpeechTTS)
			cancelCurrent();
	}

	public void cancelTTS() {
		if (mCurrentSpeechTTS)
			cancelCurrent();
	}

	public void clearAutoAskAgainStack() {
		autoAskAgainStack = 0;		
	}	


	public MicBtnManager getMicBtnManager() {
		return mMicBtnManager;
	}

	public boolean getStopNextSpeech() { return mStopNextSpeech; }

	public boolean isUseSTT() {
		return mUseSTT;
	}


	public boolean isUseSTTNow() {
		return mUseSTTNow && !mStopNextSpeech;
	}


	public boolean isUseTTS() {
		return mUseTTS;
	}


	public boolean isUseTTSNow() {
		return mUseTTSNow;
	}


	public void onSTTBtnClick(View v) {
		// Speech status 0, 1 and 2 are handled as the case comments say; any other status does
		// nothing.
		if (isUseSTT() && isUseSTTNow()) {
			int speechStatus = OZSpeechManager.getInstance(null).getSpeechStatus();
			switch (speechStatus) {
				case 0: //音声入力を開始
					// Listening is not restarted while the previous result is still being
					// processed.
					if (mMicBtnManager.getMicBtnState() == MIC_STATE.LISTEN_PROCESSING) return;
					mMicBtnManager.setMicBtnState(MIC_STATE.LISTEN_START);
					mManager.getDFHandler().requestSTT();
					break;
				case 1: //音声入力中ならば解析
					afterCancelSTT(currentPartialResult);
					break;
				case 2: //現在の音声をキャンセルして遅延後に再開
					cancelCurrent();
					mMicBtnManager.setMicBtnState(MIC_STATE.LISTEN_START);
					
					mManager.getDFHandler().requestSTTDelay();
					break;
			}		
		}
	}	
	
	public  void requestSTT() {
		// Reset so that, unless a partial result is stored later, afterCancelSTT takes the
		// empty-result branch.
		currentPartialResult = ""; //初期化

		mCurrentSpeechTTS = false;
		mCurrentSpeech = OZSpeechRequestInfo.obtainSTTRequest(new SttRequestListener(this));
		OZSpeechManager.getInstance(null).addRequest(mCurrentSpeech);
	}


	public  void requestTTS(String speechText) {

		mCurrentSpeechTTS = true;
		mCurrentSpeech = OZSpeechRequestInfo.obtainTTSRequest(speechText, new TtsRequestListener(this));
		OZSpeechManager.getInstance(null).addRequest(mCurrentSpeech);	
	}


	public void setCanShowMicBtn(boolean value) { mCanShowMicBtn = value; }

	//StopNextSpeechの場合、現在実行中を止める
	public void setStopNextSpeech(boolean stopNextSpeech) {
		mStopNextSpeech = stopNextSpeech;
		// Only a request with status 1 is cancelled; clearing the flag restarts nothing.
		if (stopNextSpeech) {
			if (OZSpeechManager.getInstance(null).getSpeechStatus() == 1)
				mManager.cancelSpeechAndBubble();
		}
	}


	public void updateMicBtn() {
		Dialog dialog = mManager.getDialog();
		if (dialog != null) {
			View btnMic = dialog.findViewById(5121);
			View btnMute = dialog.findViewById(5122);
			// The mic and mute buttons (ids 5121 and 5122) always share one visibility.
			if (mUseSTT) {
				btnMic.setVisibility(canShowMicBtn() ? View.VISIBLE : View.GONE);
				btnMute.setVisibility(canShowMicBtn() ? View.VISIBLE : View.GONE);
			} else {
				btnMic.setVisibility(View.GONE);
				btnMute.setVisibility(View.GONE);
			}
		}
	}


	public void updateTTSBtn() {
		{
			Dialog dialog = mManager.getDialog();
			if (dialog != null) {
				Button btn = (Button) dialog.findViewById(8448);

				// When output is allowed, the button's selected state mirrors whether it is on;
				// otherwise it is hidden and never shown again here.
				if (mUseTTS) 
					btn.setSelected(mUseTTSNow);
				else
					btn.setVisibility(View.GONE);
			}	

		}
	}
}
