/*
 * Drives a step-by-step form dialog. It sizes the dialog, builds it through DFLayoutHelper and
 * wires its buttons and content scroll view to one DFEventListener. It then moves between form
 * items through DFHandler move requests, which DFCompCtrl.canNextComp and canPrevComp must allow
 * first. Move requests come from two paths: a fast vertical drag at the top or bottom edge of the
 * content scroll view (onTouch_ScrollView), and result codes from speech recognition
 * (callOnResult). The ID_ constants are looked up with findViewById here, so the layout built by
 * DFLayoutHelper must carry the same ids. createDialog has to run before showDialog, and
 * dismissDialog or dismiss tear the dialog down.
 */
package oz.viewer.ui.df;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import oz.util.speech.OZSpeechManager;
import oz.util.speech.OZSpeechRequestInfo;
import oz.util.view.animatable.AnimatableScrollView;
import oz.viewer.ui.df.ctrl.DFCompCtrl;
import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl;
import oz.viewer.ui.df.ctrl.EvriNiaCtrl;
import oz.viewer.ui.df.view.BubbleTextLayout;
import oz.viewer.ui.df.view.DFCompView;
import oz.viewer.ui.df.view.DFLayoutHelper;
import oz.viewer.ui.df.view.DFMicBtnView;
import oz.viewer.ui.df.view.DFProgressbar;
import oz.viewer.ui.df.view.DFStateCompWelcome;

import app.dialogform.DismissListener;
import app.dialogform.DFContainer;
import app.dialogform.SpeechStartTask;
import app.dialogform.TTSStartTask;
import app.dialogform.DialogSizeTask;
import app.dialogform.DFEventListener;

public class DFManager {

    /**
     * Set on each ACTION_DOWN from whether the content scroll view is already at its bottom (next)
     * or top (prev) edge, and both are cleared as soon as one move is requested, so a single
     * gesture asks for at most one move.
     */
    private boolean mEnableNext;
    private boolean mEnablePrev;
    /**
     * Exists only for a gesture that began at an edge; it is recycled on up, cancel or when touch
     * is disabled, and its presence decides the return value of onTouch_ScrollView.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Delay in milliseconds before an automatic move to the next item and before speech starts for
     * input and group items.
     */
    private static final int CONST_TTS_DELAY = 1000;

    /**
     * Hierarchical view ids: ID_TOP_BAR is 0x1000 + 0x100 = 0x1100 and ID_TOP_CONTENT is 0x1300,
     * so the question text view is 0x1310 and the mic button 0x1401; bottom bar ids start at
     * 0x2100.
     */
    public static final int ID_ROOT = 0x10000;
    public static final int ID_TOP = 0x1000;
    public static final int ID_TOP_CONTENT_SCROLL = 0x1200;

    public static final int ID_ROOT_BACKGROUND_DUMMY = 0x19999;

    public static final int ID_ROOT_DUMMY = 0x19998;

    public static final int ID_BOTTOM = 0x2000;
    public static final int ID_TOP_BAR = ID_TOP + 0x100;
    public static final int ID_TOP_BAR_BTN_DISMISS = ID_TOP_BAR + 1;
    public static final int ID_TOP_BAR_TV_COMP_TITLE = ID_TOP_BAR + 2;
    public static final int ID_TOP_CONTENT = ID_TOP + 0x300;
    public static final int ID_TOP_CONTENT_TV_COMP_QUESTION = ID_TOP_CONTENT + 0x10;
    public static final int ID_TOP_CONTENT_TV_COMP_DESCRIPT = ID_TOP_CONTENT + 0x11;
    public static final int ID_TOP_CONTENT_TV_COMP_LAYOUT = ID_TOP_CONTENT + 0x12;
    public static final int ID_TOP_CONTENT_TV_COMP_QUESTION_NUMBER = ID_TOP_CONTENT + 0x13;

    public static final int ID_TOP_CONTENT_BTN_STT_MIC = ID_TOP_CONTENT + 0x101;
    public static final int ID_TOP_CONTENT_BTN_STT_MIC_BUBBLE = ID_TOP_CONTENT + 0x102;

    public static final int ID_BOTTOM_BAR_BTN_TTS_ALLOW = ID_BOTTOM + 0x100;
    public static final int ID_BOTTOM_BAR_BTN_STT_ALLOW = ID_BOTTOM + 0x101;
    public static final int ID_BOTTOM_BAR_PROGRESS = ID_BOTTOM + 0x103;
    public static final int ID_BOTTOM_BAR_BTN_PREV = ID_BOTTOM + 0x104;
    public static final int ID_BOTTOM_BAR_BTN_NEXT = ID_BOTTOM + 0x105;
    public static final int ID_BOTTOM_BAR_BTN_AUTO_PROGRESS = ID_BOTTOM + 0x102;

    /**
     * Item kinds returned by mConnector.getType(); updateLayout acts only on the statement, input
     * and group kinds.
     */
    public static final int DF_TYPE_INPUT_COMPONENT = 0;
    public static final int DF_TYPE_STATEMENT = 1;
    public static final int DF_TYPE_WELCOME_STATEMENT = 2;
    public static final int DF_TYPE_THANKYOU_STATEMENT = 3;
    public static final int DF_TYPE_GROUP = 4;
    public static final int DF_TYPE_REPEAT_QUESTION = 5;
    public static final int DF_TYPE_COMBINED_QUESTION = 6;

    /**
     * Origin of a move request, passed to canNextComp, canPrevComp and the DFHandler request
     * methods; the scroll gesture uses MOVE_FROM_SCROLL and speech results use
     * MOVE_FROM_SIMPLE_MOVE.
     */
    public static final int MOVE_FROM_CONFIRM = 1;
    public static final int MOVE_FROM_SIMPLE_MOVE = 2;
    public static final int MOVE_FROM_SCROLL = 4;

    /**
     * Each ID_IMAGE_ value equals the position of its file name in imageStore, for example
     * ID_IMAGE_NEXT_ARROW is 11 ("next_arrow.png") and ID_IMAGE_SEAL is 11 + 27 = 38 ("seal.png");
     * adding an image means keeping both in step.
     */
    public static final int ID_IMAGE_BG = 0;

    public static final int ID_IMAGE_UP_NORMAL = ID_IMAGE_BG + 5;
    public static final int ID_IMAGE_UP_PRESSED = ID_IMAGE_BG + 6;
    public static final int ID_IMAGE_DOWN_NORMAL = ID_IMAGE_BG + 7;
    public static final int ID_IMAGE_DOWN_PRESSED = ID_IMAGE_BG + 8;
    public static final int ID_IMAGE_CLOSE_NORMAL = ID_IMAGE_BG + 9;
    public static final int ID_IMAGE_CLOSE_PRESSED = ID_IMAGE_BG + 10;
    public static final int ID_IMAGE_NEXT_ARROW = ID_IMAGE_BG + 11;

    public static final int ID_IMAGE_SPEAKER_ON = ID_IMAGE_BG + 1;
    public static final int ID_IMAGE_SPEAKER_OFF = ID_IMAGE_BG + 2;
    public static final int ID_IMAGE_VOICE_ON = ID_IMAGE_BG + 3;
    public static final int ID_IMAGE_VOICE_OFF = ID_IMAGE_BG + 4;


    /**
     * Written as a literal, but 12 still matches the position of "vr_ready.png", right after the
     * twelve entries 0..11.
     */
    public static final int ID_IMAGE_VOICERECORDER_READY = 12;
    public static final int ID_IMAGE_VOICERECORDER_STOP = ID_IMAGE_BG + 13;
    public static final int ID_IMAGE_VOICERECORDER_PLAY = ID_IMAGE_BG + 14;
    public static final int ID_IMAGE_VOICERECORDER_PAUSE = ID_IMAGE_BG + 15;
    public static final int ID_IMAGE_VOICERECORDER_MIC = ID_IMAGE_BG + 16;
    public static final int ID_IMAGE_VOICERECORDER_CLEAR = ID_IMAGE_BG + 17;

    public static final int ID_IMAGE_ATTACHMENT_DOCUMENT = ID_IMAGE_NEXT_ARROW + 7;
    public static final int ID_IMAGE_ATTACHMENT_CAMERA = ID_IMAGE_NEXT_ARROW + 8;
    public static final int ID_IMAGE_ATTACHMENT_IMAGE = ID_IMAGE_NEXT_ARROW + 9;

    public static final int ID_IMAGE_NUMERICUPDOWN_MINUS = ID_IMAGE_NEXT_ARROW + 10;
    public static final int ID_IMAGE_NUMERICUPDOWN_PLUS = ID_IMAGE_NEXT_ARROW + 11;

    public static final int ID_IMAGE_XBUTTON = ID_IMAGE_NEXT_ARROW + 12;

    public static final int ID_IMAGE_DATE_LEFT_ARROW = ID_IMAGE_NEXT_ARROW + 13;
    public static final int ID_IMAGE_DATE_RIGHT_ARROW = ID_IMAGE_NEXT_ARROW + 14;

    public static final int ID_IMAGE_SIGNATURE = ID_IMAGE_NEXT_ARROW + 15;
    public static final int ID_IMAGE_CAMERA = ID_IMAGE_NEXT_ARROW + 16;

    public static final int ID_IMAGE_TAKEPICTURE_NORMAL = ID_IMAGE_NEXT_ARROW + 17;
    public static final int ID_IMAGE_TAKEPICTURE_PRESSED = ID_IMAGE_NEXT_ARROW + 18;

    public static final int ID_IMAGE_TAKEPICTURE_FLASH_AUTO = ID_IMAGE_NEXT_ARROW + 19;
    public static final int ID_IMAGE_TAKEPICTURE_FLASH_AUTO_D = ID_IMAGE_NEXT_ARROW + 20;
    public static final int ID_IMAGE_TAKEPICTURE_FLASH_OFF = ID_IMAGE_NEXT_ARROW + 21;
    public static final int ID_IMAGE_TAKEPICTURE_FLASH_OFF_D = ID_IMAGE_NEXT_ARROW + 22;
    public static final int ID_IMAGE_TAKEPICTURE_FLASH_ON = ID_IMAGE_NEXT_ARROW + 23;
    public static final int ID_IMAGE_TAKEPICTURE_FLASH_ON_D = ID_IMAGE_NEXT_ARROW + 24;

    public static final int ID_IMAGE_TAKEPICTURE_FACING_SWITCH = ID_IMAGE_NEXT_ARROW + 25;
    public static final int ID_IMAGE_TAKEPICTURE_FACING_SWITCH_D = ID_IMAGE_NEXT_ARROW + 26;

    public static final int ID_IMAGE_SEAL = ID_IMAGE_NEXT_ARROW + 27;
    public static final int ID_IMAGE_IDCARD = ID_IMAGE_NEXT_ARROW + 28;


    /**
     * Image file names in index order; the normal and pressed variants of up, down and close point
     * to the same file.
     */
    public static final String[] imageStore = new String[]{
            "DFBG.png",
            "speakon.png",
            "speakoff.png",
            "voiceon.png",
            "voiceoff.png",
            "up.png",
            "up.png",
            "down.png",
            "down.png",
            "close.png",
            "close.png",
            "next_arrow.png",

            "vr_ready.png",
            "vr_stop.png",
            "vr_play.png",
            "vr_pause.png",
            "vr_mic.png",
            "vr_clear.png",

            "at_document.png",
            "at_camera.png",
            "at_image.png",
            "nm_minus.png",
            "nm_plus.png",
            "xbutton.png",
            "left.png",
            "right.png",
            "signature.png",
            "camera.png",
            "takepicture_normal.png",
            "takepicture_pressed.png",


            "ip_flash_auto.png",
            "ip_flash_auto_d.png",
            "ip_flash_off.png",
            "ip_flash_off_d.png",
            "ip_flash_on.png",
            "ip_flash_on_d.png",
            "ip_facing_switch.png",
            "ip_facing_switch_d.png",

            "seal.png",
            "idcard.png"
    };


    private Dialog mDialog;
    private DFCompCtrl mCompCtrl;
    private DFESelnoRexCtrl mESelnoRexCtrl;
    private Context mContext;
    public DFInfoConnector mConnector;
    /**
     * Queues delayed work and move requests; hasMoveRequest is checked before every move request
     * here so that requests do not stack.
     */
    public DFHandler mHandler;
    private DFEventListener mListener;

    private String mLocale;
    public EvriNiaCtrl mSpeechCtrl;

    public int mDialogWidth;
    public int mDialogHeight;

    public boolean mUseLayoutChange;

    /**
     * mUseAuto permits auto-advance at all and mUseAutoNow is the current on/off state;
     * auto-advance is in effect only when both are true.
     */
    private boolean mUseAuto;
    private boolean mUseAutoNow;

    /**
     * The context must be an Activity, since it is cast to Activity here and in calcDialogSize and
     * dismiss. A single mListener receives speech results and locale events as well as the
     * dialog's clicks, touches and layout changes.
     */
    public DFManager(Context context, DFInfoConnector connector) {

        mContext = context;
        mConnector = connector;

        mHandler = new DFHandler(this);

        mUseAuto = true;
        mUseAutoNow = mConnector.getAutoNext();
        mUseLayoutChange = true;

        mCompCtrl = new DFCompCtrl(this);
        mESelnoRexCtrl = new DFESelnoRexCtrl(connector.getEformServiceURL(), connector.getEformAuthorizedKey());

        mSpeechCtrl = new EvriNiaCtrl(this);
        mListener = new DFEventListener(this);
        mESelnoRexCtrl.setOnResultListener(mListener);

        OZSpeechManager.getInstance(((Activity) context).getBaseContext()).setDFLocaleListener(mListener);
    }

    /**
     * Repaints the auto-progress button only when the state actually changes.
     */
    private void OnAutoProgressChanged(boolean isOn) {
        if (mUseAutoNow != isOn) {
            mUseAutoNow = isOn;
            updateAutoProgressBtn();
        }
    }

    /**
     * With mUseAuto false the argument is always false, so the toggle can only switch auto-advance
     * off, never on.
     */
    public final void OnAutoProgressToggle() {
        OnAutoProgressChanged(mUseAuto & !mUseAutoNow);
    }

    /**
     * Returns true only when the size differs from the stored one, so a caller can skip relayout.
     * Example: a non-mobile 1920x1080 screen with a nonzero display area gives 1728x972.
     */
    public final boolean calcDialogSize() {
        Point dSize;
        boolean isMobile = DFUtils.isMobile(getContext());
        dSize = DFUtils.getScreenSize((Activity) mContext);
        int flag = 0;

        // full screen on mobile or when the display area is 0, otherwise 90% of the screen
        if (isMobile || mConnector.getDisplayArea() == 0)
        {
            flag = 1;
        }
        // The float products are truncated by the int casts below, and both the comparison and the
        // stored values use those truncated numbers.
        float w = flag != 0 ? dSize.x : dSize.x * 0.9f;
        float h = flag != 0 ? dSize.y : dSize.y * 0.9f;

        if(mDialogWidth == (int)w && mDialogHeight == (int)h) {
            return false;
        }

        mDialogWidth = (int) w;
        mDialogHeight = (int) h;
        return true;
    }

    /**
     * Returns null when there is no dialog or its layout has no bubble view, and every caller
     * checks for that.
     */
    private BubbleTextLayout getBubbleLayout() {
        View view;
        Dialog dialog;

        dialog = getDialog();

        if (dialog != null && (view = dialog.findViewById(ID_TOP_CONTENT_BTN_STT_MIC_BUBBLE)) != null)
            return (BubbleTextLayout) view;

        return null;
    }

    /**
     * Hides the whole bottom bar only for a non-list form whose speaker setting is 2 and
     * microphone setting is 1 or 2; any other combination leaves it as built.
     */
    private void initBottomBar() {
        if (mConnector.getIsNotDFList() &&
                (mConnector.getSpeaker() == 2) &&
                (mConnector.getMicrophone() == 1 ||
                        mConnector.getMicrophone() == 2)) {
            getDialog().findViewById(ID_BOTTOM).setVisibility(View.GONE);
        }
    }


    private void initDialog(Dialog dialog) {
        if (dialog != null) {
            // Puts a 1x1 DFContainer at child index 0 of the dummy root, and registers the shared
            // listener for layout changes of that root.
            dialog.findViewById(ID_ROOT_DUMMY).addOnLayoutChangeListener(mListener);
            ((ViewGroup) dialog.findViewById(ID_ROOT_DUMMY)).addView(new DFContainer(this, dialog.getContext()), 0,
                    new FrameLayout.LayoutParams(1, 1));


            // Button states are set before the click listeners are attached, so the first frame
            // already shows the current mic, TTS, progress and auto-progress state.
            getSpeechCtrl().updateMicBtn();
            getSpeechCtrl().updateTTSBtn();

            updateProgress(dialog);
            updateAutoProgressBtn();
            updatePrevNextBtn();

            DFUtils.setOnClick(dialog, ID_BOTTOM_BAR_BTN_TTS_ALLOW, mListener);
            DFUtils.setOnClick(dialog, ID_BOTTOM_BAR_BTN_STT_ALLOW, mListener);
            DFUtils.setOnClick(dialog, ID_BOTTOM_BAR_BTN_PREV, mListener);
            DFUtils.setOnClick(dialog, ID_BOTTOM_BAR_BTN_NEXT, mListener);
            DFUtils.setOnClick(dialog, ID_BOTTOM_BAR_BTN_AUTO_PROGRESS, mListener);

            DFUtils.setOnClick(dialog, ID_TOP_CONTENT_BTN_STT_MIC, mListener);
            DFUtils.setOnClick(dialog, ID_TOP_BAR_BTN_DISMISS, mListener);

            // The content scroll view gets both the touch listener (which leads to
            // onTouch_ScrollView) and a move listener for its animated scrolling.
            DFUtils.setOnTouch(dialog, ID_TOP_CONTENT_SCROLL, mListener);
            AnimatableScrollView scrollView;
            if ((scrollView = (AnimatableScrollView) dialog.findViewById(ID_TOP_CONTENT_SCROLL)) != null) {
                scrollView.setMoveListener(mListener);
            }
        }
    }

    /**
     * Defers the resize by 50 ms, giving the new configuration time to reach the screen size
     * before DialogSizeTask measures it.
     */
    public final void onConfigurationChangedCustom(Configuration newConfig) {
        mHandler.postDelayed(new DialogSizeTask(this),50);
    }

    /**
     * While touch is disabled the tracker is dropped and false is returned, so no move can start.
     * The return value is true only when a tracker exists and both edge flags are false, which
     * happens after this gesture has already issued a move request, so its remaining move events
     * are reported as consumed.
     */
    public final boolean onTouch_ScrollView(ScrollView scrollView, MotionEvent event) {
        if (((AnimatableScrollView) scrollView).isTouchDisable()) {
            if (this.mVelocityTracker != null) {
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
            }

            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (this.mVelocityTracker != null) {
                        this.mVelocityTracker.addMovement(event);
                        // Units of 1 give velocity in pixels per millisecond; a negative y
                        // velocity means the finger moves up.
                        this.mVelocityTracker.computeCurrentVelocity(1);
                        float yVel = this.mVelocityTracker.getYVelocity();

                        if (!this.mHandler.hasMoveRequest()) {
                            // Next needs the gesture to have started at the bottom edge and an
                            // upward speed above 5 px/ms, for example -6.2; prev needs the top
                            // edge and a downward speed above 5 px/ms.
                            if (mEnableNext && mCompCtrl.canNextComp(MOVE_FROM_SCROLL) && yVel < -5.0f) {
                                mEnableNext = false;
                                mEnablePrev = false;

                                this.mHandler.requestMoveNextComp(MOVE_FROM_SCROLL);
                            }
                            else if(mEnablePrev && mCompCtrl.canPrevComp(MOVE_FROM_SCROLL) && yVel > 5.0f) {
                                mEnableNext = false;
                                mEnablePrev = false;

                                this.mHandler.requestMovePrevComp(MOVE_FROM_SCROLL);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (this.mVelocityTracker != null) {
                        this.mVelocityTracker.recycle();
                        this.mVelocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // canScrollVertically with a positive value tests for room further down, so
                    // mEnableNext is true when the content is already at its bottom; a short item
                    // that fits entirely sets both flags.
                    mEnableNext = !scrollView.canScrollVertically(5);
                    mEnablePrev = !scrollView.canScrollVertically(-5);
                    if(mEnableNext || mEnablePrev) {
                        if (this.mVelocityTracker == null) {
                            this.mVelocityTracker = VelocityTracker.obtain();
                        }
                        this.mVelocityTracker.addMovement(event);
                    }
                    break;
                default:
                    break;
            }
            // While the tracker exists and at least one edge flag is still set, false is returned.
            return this.mVelocityTracker != null && !mEnableNext && !mEnablePrev;
        }
    }


    /**
     * Empties the connector's item list; dismissDialog calls this last, after the dialog is
     * dismissed.
     */
    private void resetEnv() {
        mConnector.clearList();
    }

    private void updateAutoProgressBtn() {
        Dialog dialog;
        View button;

        dialog = getDialog();
        if (dialog != null) {

            button = dialog.findViewById(ID_BOTTOM_BAR_BTN_AUTO_PROGRESS);
            if (button != null) {
                // The button is shown selected only while auto-advance is both allowed and on.
                button.setSelected(mUseAuto & mUseAutoNow);
            }
        }
    }

    private void updatePrevNextBtn() {
        Dialog dialog = getDialog();

        // For a non-list form, prev and next are made INVISIBLE rather than GONE, so they keep
        // their space in the bar.
        if (dialog != null && mConnector.getIsNotDFList()) {

            View button;
            button = dialog.findViewById(ID_BOTTOM_BAR_BTN_PREV);
            if (button != null)
                button.setVisibility(View.INVISIBLE);

            button = dialog.findViewById(ID_BOTTOM_BAR_BTN_NEXT);
            if (button != null)
                button.setVisibility(View.INVISIBLE);

        }
    }

    // view

    public void bubbleClear(boolean isTalk) {
        BubbleTextLayout layout;
        if ((layout = getBubbleLayout()) != null)
            layout.clear(isTalk);
    }

    /**
     * A bubble counts as new when it is an image or its id differs from the first bubble's id;
     * otherwise the first bubble's content is replaced in place. Example: two updates with id 1 in
     * a row insert once and then update.
     */
    public void bubbleUpdate(String lable, boolean isTalk, int id, boolean isImage) {
        BubbleTextLayout layout;
        boolean isNewBubble;
        if ((layout = getBubbleLayout()) != null) {
            BubbleTextLayout.BubbleInfo BI = new BubbleTextLayout.BubbleInfo();
            BI.id = id;
            BI.content = lable;
            isNewBubble = isImage ? true : id != layout.getFirstItemID();

            if (isNewBubble) {
                // keep at most two bubbles
                if (layout.size() == 2) {
                    layout.removeLast(true);
                }
                layout.insert(BI, isTalk);
            } else {
                layout.update(BI);
            }
        }
    }

    // Callback


    public void callDismissDialog() {
        // Closing is handed to the connector instead of being done here.
        mConnector.callDismissDialog();
    }




    /**
     * Runs a move's listener callbacks at once for compView, with the scroll's content view and a
     * null fourth argument.
     */
    public void callForceAnimation(AnimatableScrollView scroll, View compView, boolean forceUpdate) {
        // Calls the listener's start, after-move and finish hooks back to back, in that order.
        mListener.OnStartMove(scroll, scroll.getContentView(), compView, null, forceUpdate);
        mListener.OnAfterMove(scroll, scroll.getContentView(), compView, null, forceUpdate);
        mListener.OnFinishMove(scroll, scroll.getContentView(), compView, null, forceUpdate);
    }

    public void callOnResult(DFESelnoRexCtrl.FromSTTInfo fromSTT) {
        if (fromSTT != null) {
            // A result counts as current only when it carries a view and that view is the item
            // shown now; results for an earlier item are ignored by the 0 and -2 branches.
            final boolean isCurrent = (fromSTT.view != null && fromSTT.view == getCompCtrl().getCompView());
            switch (fromSTT.code) {
                // Each case either returns or breaks; a break falls through to
                // cancelSpeechAndBubble at the end of the switch, and unknown codes return without
                // doing anything.
                case -3:
                    DFUtils.d("cancel");
                    cancelSpeech();
                    bubbleUpdate(fromSTT.value, true, 1, false);

                    return;

                case -2:
                case 0:
                    if(isCurrent) {
                        bubbleUpdate(fromSTT.value, true, 1, false);
                        mCompCtrl.updateUI(fromSTT.value);
                        // Auto-advance applies only before the last item: with 5 items and index
                        // 3, 3 < 4 requests a move after CONST_TTS_DELAY and returns without
                        // changing the mic state; at index 4 it falls through to LISTEN_COMPLETE.
                        if (mUseAutoNow) {
                            if (mConnector.getSelectedIndex() < mConnector.getCount() - 1) {
                                if (mCompCtrl.canNextComp(MOVE_FROM_SIMPLE_MOVE) && !mHandler.hasMoveRequest())
                                    mHandler.requestMoveNextComp(MOVE_FROM_SIMPLE_MOVE, CONST_TTS_DELAY);
                                return;
                            }
                        }
                        if (mSpeechCtrl != null) {
                            mSpeechCtrl.getMicBtnManager().setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
                        }
                    }
                    return;
                // These codes speak the connector's ask-again text when TTS is both enabled and
                // on; otherwise they break and cancel speech and bubbles.
                case -1:
                case 3:
                case 5:
                    if (mSpeechCtrl == null || !mSpeechCtrl.isUseTTS() || !mSpeechCtrl.isUseTTSNow()) {
                        break;
                    }
                    mHandler.requestTTS(mConnector.getAskAgainText());
                    return;
                case 200:
                    if (mSpeechCtrl == null || !mSpeechCtrl.isUseTTS() || !mSpeechCtrl.isUseTTSNow()) {
                        break;
                    }
                    // A fixed message is spoken under the same TTS conditions as the case above.
                    mHandler.requestTTS("서버에 연결하지 못하였습니다.");
                    return;
                // Codes 1 and 2 request a move back or forward; when the move is not allowed or
                // one is already pending, they cancel speech and bubbles instead.
                case 1:
                    if (this.mCompCtrl.canPrevComp(MOVE_FROM_SIMPLE_MOVE) && !this.mHandler.hasMoveRequest()) {
                        this.mHandler.requestMovePrevComp(MOVE_FROM_SIMPLE_MOVE);
                        return;
                    }
                    break;
                case 2:
                    if (mCompCtrl.canNextComp(MOVE_FROM_SIMPLE_MOVE) && !this.mHandler.hasMoveRequest()) {
                        this.mHandler.requestMoveNextComp(MOVE_FROM_SIMPLE_MOVE);
                        return;
                    }
                    break;
                // Code 6 advances only from a welcome item and, unlike codes 1 and 2, does not
                // check for a pending move request.
                case 6:
                    if (mCompCtrl.getCompView() instanceof DFStateCompWelcome
                            && mCompCtrl.canNextComp(MOVE_FROM_SIMPLE_MOVE)) {
                        this.mHandler.requestMoveNextComp(MOVE_FROM_SIMPLE_MOVE);
                        return;
                    }
                    break;
                case 4:
                    callDismissDialog();

                    return;
                default:
                    return;
            }
            this.cancelSpeechAndBubble();
        }

    }


    /**
     * The DFESelnoRexCtrl requests are cancelled even when there is no speech controller.
     */
    public void cancelSpeech() {
        mESelnoRexCtrl.cancelAll();

        if(mSpeechCtrl == null)
            return;

        mSpeechCtrl.getMicBtnManager().setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);
        mSpeechCtrl.cancelAll();
    }

    public void cancelSpeech(final OZSpeechRequestInfo info) {

        mESelnoRexCtrl.cancelAll();
        if(mSpeechCtrl == null)
            return;

        // The mic button goes back to LISTEN_COMPLETE only for request modes 1 and 3; other modes
        // leave it as it is.
        if(info.mode == 1
                || info.mode == 3)
            mSpeechCtrl.getMicBtnManager().setMicBtnState(DFMicBtnView.MIC_STATE.LISTEN_COMPLETE);

        mSpeechCtrl.cancelAll();
    }

    public void cancelSpeechAndBubble() {
        cancelSpeech();
        bubbleClear(false);
    }


    /**
     * Size is computed before the dialog is built because DFLayoutHelper receives width and height
     * as arguments; button setup and the bottom bar check need the dialog to exist.
     */
    public void createDialog() {
        calcDialogSize();
        mDialog = DFLayoutHelper.createDialog(getContext(), mDialogWidth, mDialogHeight, mConnector.getLocale(), mConnector.getIsNotDFList(), mConnector.getSpeaker(), mConnector.getMicrophone(), mConnector.getDisplayArea());
        mDialog.setOnDismissListener(new DismissListener());
        initDialog(mDialog);
        initBottomBar();
    }

    /**
     * Releases the speech manager singleton and detaches this manager from the listener, then
     * empties the dialog's content. mDialog keeps its reference and the dialog is not dismissed
     * here.
     */
    public void dismiss() {
        OZSpeechManager.getInstance(((Activity) mContext).getBaseContext()).clearInstance();

        mListener.manager = null;

        if (this.mDialog != null) {
            AnimatableScrollView scroll;
            scroll = (AnimatableScrollView) mDialog.findViewById(ID_TOP_CONTENT_SCROLL);
            if(scroll != null)
                scroll.dispose();

            // The content is replaced with an empty View, so the old layout is no longer the
            // dialog's content.
            View view = new View(getContext());
            this.mDialog.setContentView(view);

        }
    }



    /**
     * Disposes the scroll view and empties the content, then saves the component values, clears
     * the component, cancels speech, dismisses and resets the list. These last steps run only if
     * the dialog was showing.
     */
    public void dismissDialog() {
        if (this.mDialog != null) {
            AnimatableScrollView scroll;
            scroll = (AnimatableScrollView) mDialog.findViewById(ID_TOP_CONTENT_SCROLL);
            if (scroll != null)
                scroll.dispose();

            View view = new View(getContext());
            this.mDialog.setContentView(view);
        }

        // mDialog is set to null before the listener-side steps run, so anything reached from them
        // that calls getDialog sees no dialog.
        Dialog dialog = this.mDialog;
        this.mDialog = null;

        if(dialog != null && dialog.isShowing()) {
            mCompCtrl.OnValueChangedComp(dialog);
            mCompCtrl.clearComp();


            cancelSpeechAndBubble();
            dialog.dismiss();
            resetEnv();
        }
    }

    public DFCompCtrl getCompCtrl() {
        return mCompCtrl;
    }

    public DFInfoConnector getConnector() {
        return mConnector;
    }

    public Context getContext() {
        return mContext;
    }

    public DFHandler getDFHandler() {
        return mHandler;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public int getDialogHeight() {
        return mDialogHeight;
    }

    public int getDialogWidth() {
        return mDialogWidth;
    }

    public DFESelnoRexCtrl getESelnoRexCtrl() {
        return mESelnoRexCtrl;
    }

    public String getLocale() {
        return this.mListener.getLocale();
    }

    public EvriNiaCtrl getSpeechCtrl() {
        return mSpeechCtrl;
    }

    /**
     * Returns false when there is no connector.
     */
    public boolean isNotDFList()
    {
        return mConnector == null ? false : mConnector.getIsNotDFList();
    }

    public boolean isUseAutoProgress() {
        return mUseAuto;
    }

    public boolean isUseAutoProgressNow() {
        return mUseAutoNow;
    }

    public void onTouch(View v, MotionEvent event) {
        mListener.onTouch(v, event);
    }

    /**
     * Sets the flag that onTouch_ScrollView checks first, so disabling touch also stops
     * swipe-driven moves.
     */
    public void setViewDisable(boolean isTouchDisable) {
        if(mDialog != null) {
            AnimatableScrollView scroll;
            if ((scroll = (AnimatableScrollView) mDialog.findViewById(ID_TOP_CONTENT_SCROLL)) != null ) {
                scroll.setTouchDisable(isTouchDisable);
            }
        }
    }

    /**
     * Does nothing before createDialog or after dismissDialog, when there is no dialog, and does
     * not show it twice.
     */
    public void showDialog() {
        Dialog dialog = getDialog();
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * For statement kinds, TTSStartTask is scheduled after 1000 ms; for input and group kinds,
     * SpeechStartTask is scheduled with the item's object address after CONST_TTS_DELAY. The
     * component view is refreshed at once in both cases.
     */
    public void updateLayout(boolean isNext, boolean hasAnimation) {
        int type;

        type = mConnector.getType();

        switch (type) {
            case DF_TYPE_STATEMENT:
            case DF_TYPE_WELCOME_STATEMENT:
            case DF_TYPE_THANKYOU_STATEMENT:
                // new Handler() binds to the calling thread's Looper, so this must be called from
                // a thread that has one, such as the UI thread.
                new Handler().postDelayed(new TTSStartTask(this), 1000);
                mCompCtrl.compUpdate(isNext, hasAnimation);
                break;

            case DF_TYPE_INPUT_COMPONENT:
            case DF_TYPE_GROUP: {
                int id = mConnector.getObjectAddress();
                new Handler().postDelayed(new SpeechStartTask(this, id), CONST_TTS_DELAY);
                mCompCtrl.compUpdate(isNext, hasAnimation);
                break;
            }
            // Repeat and combined question kinds, and any other value, neither refresh the view
            // nor start speech.
            default:
                break;

        }
    }

    /**
     * For a list form, progress runs from index 0 to count - 1. Example: 5 items at index 0
     * disable prev; at index 4, max is 4 and next is disabled; with one item both are disabled.
     */
    public void updateProgress(Dialog dialog) {
        if (dialog != null) {

            // Non-list forms hide the progress bar entirely.
            if (mConnector.getIsNotDFList()) {
                View view = dialog.findViewById(ID_BOTTOM_BAR_PROGRESS);
                ((DFProgressbar) view).setVisibility(View.GONE);
            } else {
                int current, max;
                current = (int) mConnector.getSelectedIndex();
                max = (int) (mConnector.getCount() - 1);

                DFUtils.setProgress(dialog, ID_BOTTOM_BAR_PROGRESS, current, max);
                dialog.findViewById(ID_BOTTOM_BAR_BTN_PREV).setEnabled(current != 0);
                dialog.findViewById(ID_BOTTOM_BAR_BTN_NEXT).setEnabled(current != max);
            }
        }
    }


}
