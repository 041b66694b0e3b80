/*
 * Queues dialog commands (component moves, TTS/STT toggles and requests, component creation,
 * connector message pumping and result delivery) as Android messages, and runs them on the main
 * thread, where handleMessage forwards each to the controller or connector reached through the
 * shared DFManager. Each request method first removes any pending message of its own kind, so at
 * most one request per kind waits in the queue, and a newer request, delayed or not, replaces an
 * older one. Messages that arrive while the manager has no dialog are dropped.
 */
package oz.viewer.ui.df;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl;

public class DFHandler extends Handler {

    /**
     * Direction codes carried in arg1 of a MSG_MOVE message; they overlap in value with the what
     * codes below but live in a separate field, so they never clash.
     */
    public static final int MSG_ARGS_MOVE_PREV = 0;      //이전으로 이동
    public static final int MSG_ARGS_MOVE_NEXT = 1;      //다음으로 이동

    public static final int MSG_MOVE                   = 1;
    public static final int MSG_USE_TTS                = 2;
    public static final int MSG_USE_STT                = 4;
    public static final int MSG_REQUEST_STT            = 8;
    public static final int MSG_REQUEST_TTS            = 16;
    public static final int MSG_CREATE_COMP            = 17;
    public static final int MSG_REQUEST_HANDLE_DF_MSG  = 18;
    public static final int MSG_CALL_EFORMBOT_RESULT   = 19;



    private DFManager mManager;
    public DFHandler(DFManager manager) {
        // Binding to the main looper means handleMessage always runs on the UI thread, whichever
        // thread calls the request methods.
        super(Looper.getMainLooper());
        mManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message handled while getDialog() returns null is discarded, including a delayed one
        // that fires after the dialog has gone.
        if(mManager.getDialog() != null) {

            switch (msg.what) {
                case MSG_MOVE: {
                    // Moves are ignored while the connector reports getIsNotDFList() as true;
                    // otherwise arg2 carries the position handed to the comp controller.
                    if (!mManager.getConnector().getIsNotDFList()) {
                        if (msg.arg1 == MSG_ARGS_MOVE_NEXT)
                            mManager.getCompCtrl().OnNextComp(msg.arg2);
                        else if (msg.arg1 == MSG_ARGS_MOVE_PREV)
                            mManager.getCompCtrl().OnPrevComp(msg.arg2);
                    }
                }break;
                case MSG_USE_TTS:
                    // Booleans travel as 1/0 in arg1, so any value other than 1 counts as false.
                    mManager.getSpeechCtrl().OnUseTTSChanged((msg.arg1 == 1)?true:false);
                    break;
                case MSG_USE_STT:
                    mManager.getSpeechCtrl().OnUseSTTChanged((msg.arg1 == 1)?true:false);
                    break;
                case MSG_REQUEST_STT:
                    mManager.getSpeechCtrl().requestSTT();
                    break;
                case MSG_REQUEST_TTS:
                    mManager.getSpeechCtrl().requestTTS((String)msg.obj);
                    break;
                case MSG_CREATE_COMP:
                    // arg1 and arg2 hold the isSetValue and isBeforeAdd flags as 1/0, and obj
                    // holds the type string.
                    mManager.getCompCtrl().createComp((String)msg.obj, (msg.arg1 == 1) ? true : false,(msg.arg2 == 1) ? true : false);
                    break;
                case MSG_REQUEST_HANDLE_DF_MSG:
                    mManager.getConnector().callNextDFMessage();
                    break;
                case MSG_CALL_EFORMBOT_RESULT:
                    // No request method in this class posts this code, so a sender must put a
                    // DFESelnoRexCtrl.FromSTTInfo in obj or the cast throws ClassCastException.
                    mManager.callOnResult((DFESelnoRexCtrl.FromSTTInfo)msg.obj);
                    break;

            }
        }
    }

    public void requestMoveNextComp(int next) {
        // Previous and next moves share MSG_MOVE, so this cancels any pending move in either
        // direction, delayed ones included.
        removeMessages(MSG_MOVE);
        sendMessage(obtainMessage(MSG_MOVE, MSG_ARGS_MOVE_NEXT, next));
    }
    public void requestMoveNextComp(int next,int delay) {
        removeMessages(MSG_MOVE);
        sendMessageDelayed(obtainMessage(MSG_MOVE, MSG_ARGS_MOVE_NEXT, next),delay);
    }
    public void requestMovePrevComp(int prev) {
        removeMessages(MSG_MOVE);
        sendMessage(obtainMessage(MSG_MOVE, MSG_ARGS_MOVE_PREV, prev));
    }
    public void requestMovePrevComp(int prev,int delay) {
        removeMessages(MSG_MOVE);
        sendMessageDelayed(obtainMessage(MSG_MOVE, MSG_ARGS_MOVE_PREV, prev),delay);
    }
    public void requestUseTTSChanged(boolean _val) {
        removeMessages(MSG_USE_TTS);
        sendMessage(obtainMessage(MSG_USE_TTS, (_val)?1:0, 0));
    }
    public void requestUseSTTChanged(boolean _val) {
        removeMessages(MSG_USE_STT);
        sendMessage(obtainMessage(MSG_USE_STT, (_val)?1:0, 0));
    }
    public void requestSTT() {
        removeMessages(MSG_REQUEST_STT);
        sendMessage(obtainMessage(MSG_REQUEST_STT));
    }
    public void requestSTTDelay() {
        removeMessages(MSG_REQUEST_STT);
        // Same as requestSTT but fires 300 ms later; a requestSTT call in the meantime cancels it
        // and sends immediately.
        sendMessageDelayed(obtainMessage(MSG_REQUEST_STT),300);
    }
    public void requestTTS(String sentence) {
        removeMessages(MSG_REQUEST_TTS);
        sendMessage(obtainMessage(MSG_REQUEST_TTS, sentence));
    }
    public void requestTryHandleDFMessage() {
        removeMessages(MSG_REQUEST_HANDLE_DF_MSG);
        sendMessage(obtainMessage(MSG_REQUEST_HANDLE_DF_MSG));
    }
    /**
     * True while any move, immediate or delayed, is still queued and has not yet been handled.
     */
    public boolean hasMoveRequest(){
        return hasMessages(MSG_MOVE);
    }
    public void requestCreateComp(String typeStr,boolean isSetValue,boolean isBeforeAdd){
        removeMessages(MSG_CREATE_COMP);
        sendMessage(obtainMessage(MSG_CREATE_COMP, (isSetValue)?1:0, (isBeforeAdd)?1:0, typeStr));
    }

}
