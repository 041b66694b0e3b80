/*
 * Shows a camera barcode scanner for one edit field: a full-size preview surface, a viewfinder
 * overlay on top of it, and a result box anchored to the bottom. The SurfaceHolder callbacks drive
 * the lifecycle. surfaceCreated calls init, which builds a new CameraManager, opens the camera and
 * creates the OZCaptureHandler. surfaceChanged treats a height shrink at the same width as the
 * soft keyboard appearing, and reinitializes the camera when the width changes. surfaceDestroyed
 * calls release. Decoded results arrive in handleDecode, which stops the preview and passes the
 * text and a converted format name to the edit field's filter. The filter's answer decides whether
 * to retry, show a message, or accept and display the value.
 */
package oz.util.barcode.client.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import app.scan.AmbientLightManager;
import app.scan.CaptureBeepManager;
import app.scan.CaptureHandler;
import app.scan.ConfirmClickListener;
import app.scan.FlashToggleListener;
import app.scan.InactivityTimer;
import app.scan.InitRunnable;
import app.scan.InputDialogClickListener;
import app.scan.ScanRestartClickListener;

import oz.client.shape.ui.ICEditWnd;
import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import com.google.zxing.Result;
import kr.go.cyrolor.android.R;
import oz.util.barcode.client.android.camera.CameraManager;

/**
 * Camera preview view that scans barcodes. It draws a viewfinder to help the user place the
 * barcode correctly and shows the decoded result below the preview.
 */
public final class OZCaptureView extends FrameLayout implements SurfaceHolder.Callback , View.OnClickListener {



    private static final String TAG = "OZViewerBarcode";

    /**
     * Null until the first surfaceCreated, and replaced by a new instance on every init().
     * onClick, onTouchEvent, startPreview and stopPreview use it directly, so they need a created
     * surface.
     */
    public CameraManager cameraManager;
    /**
     * initCamera creates this only when it is null, and init() clears it first, so each camera
     * open gets a handler bound to the new CameraManager. release() quits it synchronously before
     * the camera driver closes.
     */
    private OZCaptureHandler handler;
    private InactivityTimer inactivityTimer;
    private CaptureBeepManager beepManager;
    public AmbientLightManager ambientLightManager;
    public SurfaceView m_surfaceView;
    private ViewfinderView viewfinderView;
    private LinearLayout resultView;
    private TextView statusView;
    public TextView barcodeFormat_tv;
    public EditText resultEdit;
    public Button flash;
    /**
     * flashBtn compares this against "ON" and "OFF". Any other value, including the default
     * "Auto", leaves the torch as it is and is handed to the ambient light manager.
     * LoadAndSaveToProps overwrites it when the properties file exists.
     */
    public String flashMode = "Auto";

    /**
     * Set by showKeyboard and hideKeyboard from surfaceChanged. downKeyboard reads it to decide
     * whether to ask the input method to hide.
     */
    public boolean isShowKeyboard = false;
    /**
     * Stays true from surfaceCreated until the next surfaceChanged, which then only records the
     * size as a baseline. flashBtn does nothing unless this is still true.
     */
    private boolean isFirst = true;
    /**
     * Surface size from the previous surfaceChanged. The next call compares against it to detect
     * keyboard and rotation changes.
     */
    private int m_width, m_height;

    /**
     * Holds the edit field's text after an accepted decode, and is cleared when handleDecode
     * receives a null result.
     */
    public String result_value = "";
    /**
     * Wall-clock milliseconds of the last refocus. onClick and onTouchEvent share it to allow at
     * most one refocus per second.
     */
    private long last_refocus = 0;

    //Public Variables
    public Dialog m_dialog;
    public String[] m_resultBarcode;
    /**
     * Both source and sink of the value. Its m_text seeds the result box, nativeBarcodeOnFilter
     * vets each decode, and nativeOnChange receives the accepted text. It must be non-null before
     * resultView() runs in the constructor, because that method reads m_isMultiLine and m_text.
     */
    public ICEditWnd m_editText;
    public SurfaceHolder mHolder;

    /**
     * These resource IDs are exposed as message codes, so handler messages such as restart_preview
     * and decode_succeeded are sent with them.
     */
    public static final int decode = R.id.decode;
    public static final int decode_failed = R.id.decode_failed;
    public static final int decode_succeeded = R.id.decode_succeeded;
    public static final int launch_product_query = R.id.launch_product_query;
    public static final int quit = R.id.quit;
    public static final int restart_preview = R.id.restart_preview;
    public static final int return_scan_result = R.id.return_scan_result;

    /**
     * handleDecode uses this: when the filter returns null, any pending message 1 is removed
     * before a new one is posted 100 ms later, so no more than one stays queued.
     */
    public CaptureHandler mCaptureViewHandler = new CaptureHandler(this, 0);
    /**
     * handleDecode sets this and clears it within the same call, so it only turns away a call that
     * re-enters while a decode is still being processed.
     */
    private boolean mIgnoreDecode = false;


    /**
     * The context must be an Activity. The inactivity timer and beep manager receive it through
     * Activity.class.cast, which throws ClassCastException for any other context. Children stack
     * in the order they are added: preview, then viewfinder overlay, then the bottom result box,
     * so later views draw over earlier ones. The camera is not opened here; that waits for
     * surfaceCreated.
     */
    public OZCaptureView(Context context , Dialog dialog , String[] resultBarcode ,ICEditWnd editText ) {
        super(context);

        m_dialog = dialog;
        m_resultBarcode = resultBarcode;
        m_editText = editText;

        inactivityTimer = new InactivityTimer(Activity.class.cast(context));
        beepManager = new CaptureBeepManager(Activity.class.cast(context));
        ambientLightManager = new AmbientLightManager(context);
        m_surfaceView = new SurfaceView(context);
        m_surfaceView.bringToFront();

        viewfinderView = new ViewfinderView(context , null);

        addView(m_surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        resultView = resultView();
        addView(resultView , new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));



        mHolder = m_surfaceView.getHolder();
        mHolder.addCallback(this);//OZViewerBarcode를 mHolder.Callback함수 호출용
        // Camera preview needs push buffers on very old platform versions; later versions set the
        // type themselves and ignore this call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);



    }

    /**
     * Skips the call when the preview is already running, so calling it twice does not restart the
     * camera preview.
     */
    public void startPreview() {
        if(!cameraManager.isPreviewing()) {
            cameraManager.startPreview();
        }
    }

    public void stopPreview() {
        cameraManager.stopPreview();
    }

    /**
     * A null holder is only logged, because init() opens the camera on mHolder rather than on this
     * parameter. Resetting isFirst makes the next surfaceChanged record a fresh baseline size
     * instead of comparing against the previous surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }

        isFirst = true;



        init();
    }

    /**
     * Order matters here. The viewfinder receives the new CameraManager before anything draws, and
     * handler is nulled so initCamera builds one for this manager. The battery receiver registered
     * here is unregistered in release(), so init and release must be paired: release without a
     * preceding init makes unregisterReceiver throw IllegalArgumentException.
     */
    public void init () {
        cameraManager = new CameraManager(this.getContext());
        viewfinderView.setCameraManager(cameraManager);
        handler = null;

        resetStatusView();

        initCamera();

        beepManager.setupBeep();
        inactivityTimer.activity.registerReceiver(inactivityTimer.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        inactivityTimer.onActivity();
        barcodeFormat();


    }

    /**
     * The label fills the frame with top gravity, so its text sits at the top center above the
     * preview. It starts empty; handleDecode fills it with "Type : " and the format name, and
     * onClick clears it.
     */
    private void barcodeFormat() {
        barcodeFormat_tv = new TextView(this.getContext());

        barcodeFormat_tv.setTextColor(Color.RED);

        float textSize = getButtonTextSize();
        barcodeFormat_tv.setTextSize(textSize);
        barcodeFormat_tv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);

        addView(barcodeFormat_tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Works as a two-state control. With the preview stopped, as after an accepted decode, it
     * relabels the popup button with ID 65534 to the scan text and clears the format label. It
     * clears the edit field only when a real view is passed; a null argument restarts without
     * clearing. The result box then shows the field text left-aligned, or the centered scanning
     * hint when the field is empty. With the preview running, a click only asks the camera to
     * refocus.
     */
    @Override
    public void onClick(View v) {
        if ( !cameraManager.isPreviewing() ) {
            Button btn = (Button) ICEditWnd.mPopupDlg.findViewById(65534);
            btn.setText(OZAndroidResource.getResource("barcode.scan"));
            barcodeFormat_tv.setText("");

            if(v != null)
                m_editText.nativeOnChange("");

            String changeStr = m_editText.m_text;



            if (m_editText.m_text.isEmpty() )
            {
                resultEdit.setGravity(Gravity.CENTER);
                changeStr = OZAndroidResource.getResource("barcode.scanning.msg");
                resultEdit.setText(changeStr);
            }
            else
            {
                resultEdit.setGravity(Gravity.LEFT);
                resultEdit.setText(changeStr);
            }

            cameraManager.startPreview();
            // When no handler exists the delayed restart message is skipped, and only the
            // viewfinder is made visible again.
            restartPreviewAfterDelay(1000L);
        } else {
            long now = System.currentTimeMillis();

            // The first check always passes because last_refocus starts at 0. For example, with a
            // refocus at t, a click at t+400 ms is ignored and a click at t+1200 ms refocuses and
            // becomes the new reference time.
            if(now - last_refocus > 1000) {
                last_refocus = now;
                cameraManager.reFocus();
            }
        }
    }

    /**
     * Shares last_refocus with onClick, so a tap that also fires a click refocuses once within the
     * same second. ACTION_MASK strips the pointer-index bits, so only down events trigger this.
     * The superclass result is returned so click dispatch still happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if( (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN ) {
            long now = System.currentTimeMillis();

            if(now - last_refocus > 1000) {
                last_refocus = now;
                cameraManager.reFocus();
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * After the baseline call, keyboard mode is chosen from the size change. For example,
     * 1080x1920 to 1080x1200 counts as the keyboard appearing, and back to 1080x1920 hides
     * keyboard mode. A rotation to 1920x1080 hides keyboard mode and also tears down and
     * reinitializes the camera.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("surface" , width +" "+ height);

        if(isFirst) {
            m_width = width;
            m_height = height;

            isFirst = false;
        } else {
            if(m_width == width && m_height > height)
                showKeyboard();
            else
                hideKeyboard();

            // 화면 너비가 바뀌면 카메라를 다시 초기화
            if(m_width != width) {
                // The decode handler is quit before the driver closes, so decoding stops before
                // the camera goes away. The InitRunnable is posted rather than run inline, so it
                // executes after this callback returns.
                if (handler != null)
                    handler.quitSynchronously();
                cameraManager.closeDriver();

                post(new InitRunnable(this));
            }

            m_width = width;
            m_height = height;
        }
    }

    /**
     * Keyboard mode shows the cursor and hides the viewfinder overlay; the camera preview itself
     * keeps running.
     */
    private void showKeyboard() {
        resultEdit.setCursorVisible(true);

        changeView();

        isShowKeyboard = true;
    }

    private void changeView( ) {
        viewfinderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Despite the name, this only makes the viewfinder overlay visible again; no status text
     * changes.
     */
    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        resultEdit.setCursorVisible(false);
        resetStatusView();

        isShowKeyboard = false;
    }

    /**
     * Undoes init in reverse. It stops the handler, cancels the timer, unregisters the battery
     * receiver, closes the camera, and detaches the surface callback so later surface events stop
     * reaching this view. It then hides the result box and dismisses the dialog. Anything thrown
     * while dismissing is swallowed, so teardown never fails at that last step.
     */
    public void release() {

        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        inactivityTimer.cancelTask();
        inactivityTimer.activity.unregisterReceiver(inactivityTimer.batteryReceiver);

        cameraManager.closeDriver();
        mHolder.removeCallback(this);


        inactivityTimer.cancelTask();
        resultView.setVisibility(View.INVISIBLE);

        try {
            if(m_dialog != null) {
                m_dialog.dismiss();
            }
        } catch (Throwable ignore) {}
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(restart_preview, delayMS);
        }
        resetStatusView();
    }

    /**
     * Builds the bottom panel: a horizontal row with a weighted, bordered result box, a 5 dp gap,
     * then the edit field's keyboard button. The border is four 1 dp grey views. The top and
     * bottom lines sit in a vertical stack, and the left and right lines flank the scroll view in
     * a horizontal row. As side effects it assigns resultEdit and statusView.
     */
    public LinearLayout resultView() {
        LinearLayout main = new LinearLayout(this.getContext());
        main.setOrientation(LinearLayout.VERTICAL);

        // 기본적인 Layout 초기화 ...

        statusView = new TextView(this.getContext());

        // 결과창 및 키보드 영역...

        LinearLayout linear = new LinearLayout(this.getContext());
        linear.setGravity(Gravity.CENTER);
        // A weight sum of 1 with the result box weighted 1 lets the box take all the width left
        // after the gap and the wrap-sized button.
        linear.setWeightSum(1);

        TextView textView = new TextView(this.getContext());
        textView.setTextColor(0xFFFFFFFF);
        textView.setText("결과 : ");
        textView.setTypeface(null, Typeface.BOLD);
        // This is the same sizing helper the format label uses, so the result text and the label
        // scale alike across densities.
        float textSize = getButtonTextSize();

        ScrollView sv = new ScrollView(this.getContext());
        sv.setFillViewport(true);

        resultEdit = new EditText(this.getContext());
        resultEdit.setCursorVisible(false);
        resultEdit.setBackgroundColor(0x4D000000);
        // The box is display-only until setEditTextEnable(true) is called; decodes and onClick
        // write to it programmatically.
        resultEdit.setEnabled(false);
        resultEdit.setTextColor(Color.WHITE);
        resultEdit.setTextSize(textSize);
        resultEdit.setPadding(OZStorage.DpToPx(this.getContext(),5,true),0,OZStorage.DpToPx(this.getContext(),5,true),0);

        // editText 입력여부에 따라 Single,Multi 설정
        if(!m_editText.m_isMultiLine) {
            // Single-line display matches handleDecode, which strips CR and LF from results when
            // the edit field is not multiline.
            resultEdit.setSingleLine();
            resultEdit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            resultEdit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        sv.addView(resultEdit);
        String changeStr = m_editText.m_text;

        // An empty field shows the centered scanning hint instead of a value; a non-empty field
        // only changes alignment here.
        if (m_editText.m_text.equals(""))
        {
            resultEdit.setGravity(Gravity.CENTER);
            changeStr = OZAndroidResource.getResource("barcode.scanning.msg");
            resultEdit.setText(changeStr);
        }
        else
        {
            resultEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }



        //Define Confirm Button
        Button confirmBtn = new Button(this.getContext());
        try {
            // getImagePath picks the density variant of the asset. If opening or decoding fails,
            // the exception is swallowed and the button keeps its default background.
            InputStream is = getResources().getAssets().open(getImagePath("barcode/confirm@1.5.png"));
            Drawable imgBg = getDrawable(is);
            confirmBtn.setBackgroundDrawable(imgBg);
        } catch (Exception e) {}

        confirmBtn.setTextColor(Color.BLACK);
        confirmBtn.setText("확인");
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));

        // The edit field supplies this button, and its click listener is replaced here with one
        // bound to this capture view.
        View button = m_editText.getBarcodeKeyboardButton();

        button.setOnClickListener(new InputDialogClickListener(this));


        int strokeWidth = OZStorage.DpToPx(getContext(), 1, false);

        // vertical 결과 박스
        LinearLayout totalLinear = new LinearLayout(this.getContext());
        totalLinear.setOrientation(LinearLayout.VERTICAL);

        // 결과 박스 위쪽 줄
        View rtv1 = new LinearLayout(this.getContext());
        rtv1.setBackgroundColor(0xFF808080);

        totalLinear.addView(rtv1,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.DpToPx(getContext(), 1, true)));

        // horizontal 결과 박스
        LinearLayout resultLinear = new LinearLayout(this.getContext());

        View rtv2 = new LinearLayout(this.getContext());
        rtv2.setBackgroundColor(0xFF808080);

        View rtv3 = new LinearLayout(this.getContext());
        rtv3.setBackgroundColor(0xFF808080);

        resultLinear.addView(rtv2,new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 1, true), LinearLayout.LayoutParams.MATCH_PARENT));
        resultLinear.addView(sv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT , 1));
        resultLinear.addView(rtv3,new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 1, true), LinearLayout.LayoutParams.MATCH_PARENT));

        totalLinear.addView(resultLinear , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT , 1));

        // 결과 박스 아래쪽 줄
        View rtv4 = new LinearLayout(this.getContext());
        rtv4.setBackgroundColor(0xFF808080);

        totalLinear.addView(rtv4,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.DpToPx(getContext(), 1, true)));

        // 키보드 버튼 영역
        LinearLayout bottomLinear = new LinearLayout(this.getContext());
        bottomLinear.addView(button);
        bottomLinear.setGravity(Gravity.CENTER_VERTICAL);


        // Pads 10 dp on the left, right and bottom, and nothing on the top, so the panel sits
        // flush against the preview above it.
        linear.setPadding( OZStorage.DpToPx(getContext(),10, true),0,OZStorage.DpToPx(getContext(),10, true),OZStorage.DpToPx(getContext(),10, false));
        linear.addView(totalLinear, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.MATCH_PARENT , 1));

        View tv = new View(this.getContext());
        linear.addView(tv,new LinearLayout.LayoutParams(OZStorage.DpToPx(getContext(), 5, true), LinearLayout.LayoutParams.MATCH_PARENT));
        linear.addView(bottomLinear, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        main.addView(linear, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        return main;
    }

    /**
     * Starts from a default OZButton's text size, multiplies it by 1.5, then divides by
     * OZStorage.getDensityDPI() and by a scale. The scale is 1 at 1 or below, the value itself
     * between 1 and 2, value/1.8 from 2 up to 4, and value/1.8/1.2 from 4. For example, a value of
     * 3 with a 42 px button gives scale ≈1.667 and a size of 42*1.5/3/1.667 = 12.6. Callers pass
     * the result to setTextSize, which reads it as sp.
     */
    private float getButtonTextSize() {
        OZButton button = new OZButton(getContext());
        float textSize =  button.getTextSize();
        float density = OZStorage.getDensityDPI();
        float scale = 1.0f;

        if(OZStorage.getDensityDPI() <= 1) {
            scale = 1.0f;
        } else if(OZStorage.getDensityDPI() > 1 && OZStorage.getDensityDPI() < 2) {
            scale = OZStorage.getDensityDPI();
        } else if(OZStorage.getDensityDPI() > 1 && OZStorage.getDensityDPI() < 4) {
            scale = OZStorage.getDensityDPI() / 1.8f;
        } else {
            scale = OZStorage.getDensityDPI() / 1.8f / 1.2f;
        }
        return textSize * 1.5f / density / scale;
    }

    /**
     * Does nothing unless a camera manager exists, the camera reports a flash, and isFirst is
     * still true. The saved mode decides the initial torch state, and the button goes in the
     * top-right corner with a 15 px spacer above it and to its right.
     */
    private void flashBtn() {
        if(cameraManager != null) {
            if (cameraManager.isCameraFlash()) {
                if (!isFirst)
                    return;

                LinearLayout flashlayout = new LinearLayout(this.getContext());
                flashlayout.setOrientation(LinearLayout.VERTICAL);

                flash = new Button( this.getContext());
                flash.setBackgroundColor(0xA0000000);
                flash.setTextColor(Color.WHITE);

                // 환경설정 저장 값 불러오기
                LoadAndSaveToProps(false);

                if (flashMode.equals("ON")) {
                    cameraManager.setTorch(true);
                } else if (flashMode.equals("OFF")) {
                    cameraManager.setTorch(false);
                }

                // The ambient light manager receives the mode even when it is neither ON nor OFF,
                // so the torch is left to it in that case.
                ambientLightManager.mode = flashMode;
                flash.setText("FLASH : " + flashMode);
                flash.setOnClickListener(new FlashToggleListener(this));

                TextView tv1 = new TextView( this.getContext());
                tv1.setHeight(15);

                TextView tv2 = new TextView( this.getContext());
                tv2.setWidth(15);

                LinearLayout temp = new LinearLayout( this.getContext());
                temp.setOrientation(LinearLayout.HORIZONTAL);
                temp.addView(flash);
                temp.addView(tv2);


                flashlayout.addView(tv1);
                flashlayout.addView(temp);
                FrameLayout.LayoutParams params;
                this.addView(flashlayout , params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT , Gravity.TOP | Gravity.RIGHT));

            }
        }
    }

    /**
     * Overrides View.getHandler to return the decode handler, which is null before the camera is
     * initialized and after release.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Resetting isFirst after release makes the next surface's first size change act as a
     * baseline.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
        isFirst = true;
    }



    /**
     * Returns early if the driver is already open, as when a second surface callback arrives
     * before a close. An IOException from openDriver is only printed, so the handler is still
     * created afterwards. A RuntimeException is logged and shown in a dialog whose OK and cancel
     * go through FinishListener. The final call flushes any result saved before the handler
     * existed.
     */
    private void initCamera() {
        if (mHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }

        try {
            try {
                cameraManager.openDriver(mHolder);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            if (handler == null) {
                // decodeFormats and decodeHints take effect only if their setters ran before this
                // point. characterSet has no setter here, so it stays null.
                handler = new OZCaptureHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }

            decodeOrStoreSavedBitmap(null, null);
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit(e.getLocalizedMessage());
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * For a live result, the preview stops and the filter decides what happens next. A null answer
     * schedules message 1 for a retry. A non-empty answer is shown in an alert whose button uses
     * ScanRestartClickListener. An empty answer accepts the value: it beeps or vibrates as
     * configured, writes the value into the edit field, shows it, labels the type, and relabels
     * the popup button to the rescan text. The preview is not restarted here; onClick does that. A
     * null result clears the shown value. Every processed path ends by hiding the viewfinder.
     */
    public void handleDecode(final Result rawResult) {
        inactivityTimer.onActivity();

        if(!mIgnoreDecode) {
            mIgnoreDecode = true;

            boolean fromLiveScan = rawResult != null;

            if (fromLiveScan) {
                cameraManager.stopPreview();

                String resultValue = rawResult.getText();
                String barcodeName = null;
                if(rawResult.getBarcodeFormat() != null) {
                    barcodeName = rawResult.getBarcodeFormat().name();
                }
                String formatName = convertBarcodeFormatName(barcodeName);

                String DecodeMessage = m_editText.nativeBarcodeOnFilter(resultValue,formatName);

                if(DecodeMessage == null) {
                    Log.i(TAG, "DecodeMessage is null");
                    mCaptureViewHandler.removeMessages(1);
                    mCaptureViewHandler.sendEmptyMessageDelayed(1,100);
                }  else if(!DecodeMessage.isEmpty() ) {
                    Log.i(TAG, String.format("DecodeMessage : %s", DecodeMessage));
                    MainFrameView.AlertDialog("",DecodeMessage , new ScanRestartClickListener(this));
                } else {

                    // 비프음 재생 및 진동
                    if(beepManager.playBeep) {
                        MediaPlayer mediaPlayer = beepManager.mediaPlayer;
                        if(mediaPlayer != null) {
                            // Rewinding before start makes each accepted scan play the beep from
                            // the beginning, even if the previous beep had not finished.
                            mediaPlayer.seekTo(0);
                            beepManager.mediaPlayer.start();
                        }
                    }
                    if(beepManager.vibrate) {
                        try {
                            Vibrator vibrator = (Vibrator)beepManager.activity.getSystemService(Context.VIBRATOR_SERVICE);
                            // Any failure to vibrate is ignored, for example a SecurityException
                            // when the app lacks the vibrate permission, so the scan is still
                            // accepted.
                            vibrator.vibrate(200L);
                        } catch (Throwable ignore) {}
                    }

                    Log.d(TAG, "Barcode result===" + resultValue + ", timestamp=" + rawResult.getTimestamp()
                            + " barcode name=" + barcodeName);



                    // 사용자가 한줄 입력인 경우 아래 로직으로 replaceAll 후 전송
                    if(resultValue != null && !m_editText.m_isMultiLine) {

                        // Single-line fields receive the value with all CR and LF removed, so
                        // "12\r\n34" becomes "1234".
                        resultValue = resultValue.replaceAll("[\n\r]","");
                    }


                    m_editText.nativeOnChange(resultValue);
                    // The value is read back from the field rather than reused, so the box shows
                    // whatever the field kept after nativeOnChange.
                    result_value = m_editText.m_text;

                    resultEdit.setText(result_value);
                    resultEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    barcodeFormat_tv.setText("Type : "+formatName);
                    // The 20 dp top padding moves the type label down from the top edge once it
                    // has text.
                    barcodeFormat_tv.setPadding(0, OZStorage.DpToPx(this.getContext(), 20,false), 0, 0);

                    Button btn = (Button) ICEditWnd.mPopupDlg.findViewById(65534);
                    btn.setText(OZAndroidResource.getResource("barcode.rescan"));


                }



            }
            else
            {
                result_value = "";
                resultEdit.setText("");

            }


            changeView();
            mIgnoreDecode = false;


        }else{
            Log.i("OZViewerBarcode","ignore DecodeMessage");
        }
    }

    /**
     * Maps ZXing BarcodeFormat enum names, ignoring case, to the names the edit field's filter
     * receives. Most names simply lose their underscore, as "QR_CODE" becomes "QRCODE". CODE_93
     * and CODE_128 gain suffixes, as "code_128" becomes "CODE128AUTO_MOD103". RSS_EXPANDED and
     * UPC_EAN_EXTENSION pass through unchanged. Any other name, or null, yields "".
     */
    private String convertBarcodeFormatName(String barcodeFormatName)  {


        if(barcodeFormatName != null) {
           if (barcodeFormatName.equalsIgnoreCase("AZTEC")){
                return "AZTEC";
            }else if (barcodeFormatName.equalsIgnoreCase("CODABAR")){
                return "CODABAR";
            }else if (barcodeFormatName.equalsIgnoreCase("CODE_39")){
                return "CODE39";
            }else if (barcodeFormatName.equalsIgnoreCase("CODE_93")){
                return "CODE93_MOD47";
            }else if (barcodeFormatName.equalsIgnoreCase("CODE_128")){
                return "CODE128AUTO_MOD103";
            }else if (barcodeFormatName.equalsIgnoreCase("DATA_MATRIX")){
                return "DATAMATRIX";
            }else if (barcodeFormatName.equalsIgnoreCase("EAN_8")){
                return "EAN8";
            }else if (barcodeFormatName.equalsIgnoreCase("EAN_13")){
                return "EAN13";
            }else if (barcodeFormatName.equalsIgnoreCase("ITF")){
                return "ITF";
            }else if (barcodeFormatName.equalsIgnoreCase("MAXICODE")){
                return "MAXICODE";
            }else if (barcodeFormatName.equalsIgnoreCase("PDF_417")){
                return "PDF417";
            }else if (barcodeFormatName.equalsIgnoreCase("QR_CODE")){
                return "QRCODE";
            }else if (barcodeFormatName.equalsIgnoreCase("RSS_14")){
                return "RSS14";
            }else if (barcodeFormatName.equalsIgnoreCase("RSS_EXPANDED")){
                return "RSS_EXPANDED";
            }else if (barcodeFormatName.equalsIgnoreCase("UPC_A")){
                return "UPCA";
            }else if (barcodeFormatName.equalsIgnoreCase("UPC_E")){
                return "UPCE";
            }else if (barcodeFormatName.equalsIgnoreCase("UPC_EAN_EXTENSION")){
                return "UPC_EAN_EXTENSION";
            }else {
               return "";
           }



        }else {
            return "";
        }

    }


    /**
     * Returns whatever the box shows, which can be the scanning hint rather than a decoded value;
     * getResultValue returns only accepted decodes.
     */
    public String getBarcodeResult() {
        if(resultEdit != null) {
            return resultEdit.getText().toString();
        }

        return "";
    }

    public EditText getResultEdit() {
        return resultEdit;
    }

    public String getResultValue() {
        return result_value;
    }

    public void setText(String str) {
        resultEdit.setText(str);
    }

    public void setEditTextColor(int color) {
        resultEdit.setTextColor(color);
    }

    /**
     * Read only when initCamera creates a new handler, so changes apply from the next camera
     * initialization.
     */
    public void setDecodeFormats(Collection decodeFormats) {
        this.decodeFormats = decodeFormats;
    }

    public void setDecodeHints(Map decodeHints) {
        this.decodeHints = decodeHints;
    }

    /**
     * Builds a separate CameraManager just for this computation, so the answer does not depend on
     * the currently open camera.
     */
    public Point getPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        CameraManager p = new CameraManager(this.getContext());

        return p.getPreviewSize(parameters, screenResolution);
    }

    public void setEditTextEnable(boolean enable) {
        resultEdit.setEnabled(enable);
    }

    /**
     * The bitmap argument is not used. Without a handler, the given result, even null, is stored
     * for later. With a handler, a non-null result replaces the stored one, any stored result is
     * sent as decode_succeeded, and the slot is then cleared. For example, a result saved before
     * the handler existed is delivered when initCamera calls this with nulls.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }



    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    private Result savedResultToShow;
    private Collection decodeFormats;
    private Map decodeHints;
    private String characterSet;

    /**
     * The context is cast to Activity for FinishListener, so this needs the same Activity context
     * the constructor requires.
     */
    private void displayFrameworkBugMessageAndExit(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("OZViewerBarcode");
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new FinishListener((Activity)this.getContext()));
        builder.setOnCancelListener(new FinishListener((Activity)this.getContext()));
        builder.show();
    }

    /**
     * In keyboard mode this asks the input method to hide the soft keyboard. Otherwise it just
     * hides the cursor and restores the viewfinder.
     */
    private void downKeyboard(){

        if (isShowKeyboard){
            InputMethodManager imm = (InputMethodManager)resultEdit.getContext().getSystemService(this.getContext().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(resultEdit.getWindowToken(), 0);
        }else{
            hideKeyboard();
        }
    }

    /**
     * Keeps the flash mode in oz_camera.properties in the app cache directory. It writes when
     * isSave is true or the file is missing, storing only the FlashMode key; otherwise it loads
     * that key into flashMode. If the system clears the cache, the next call with false writes the
     * current mode again. Errors are printed and ignored, and the stream is closed in finally
     * either way.
     */
    public void LoadAndSaveToProps(boolean isSave) {
        Properties props = new Properties();
        File file = new File(getContext().getCacheDir(), "oz_camera.properties");

        if(!file.exists() || isSave) {
            // Save props...
            FileOutputStream fw = null;
            try {
                props.setProperty("FlashMode", flashMode);

                fw = new FileOutputStream(file);

                props.save(fw, "Camera Flash mode");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fw != null)
                        fw.close();
                } catch (Exception ignored) {}
            }
        } else {
            // Load props...
            FileInputStream ff = null;
            try {
                ff = new FileInputStream(file);

                props.load(ff);

                flashMode = props.getProperty("FlashMode");
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (ff != null)
                        ff.close();
                } catch (Exception ignored) {}
            }
        }
    }

    private String getImagePath(String path) {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.scaledDensity;

        if(density <= 1.5)
            path = path.replace("@1.5","");

        if(density <= 1.5)
            path = path.replace("@2x","");

        return path;
    }

    /**
     * Returns null when given a null context; otherwise it returns the default display's metrics.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        if(context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            display.getMetrics(metrics);

            return metrics;
        }

        return null;
    }

    /**
     * DENSITY_NONE keeps the bitmap from being rescaled by screen density when drawn. decodeStream
     * returns null for data it cannot decode, so setDensity then throws, and the caller's catch
     * absorbs it.
     */
    private Drawable getDrawable(InputStream is) {
        Bitmap mBitmap = BitmapFactory.decodeStream(is);
        mBitmap.setDensity(Bitmap.DENSITY_NONE);

        return new BitmapDrawable(mBitmap);
    }


}
