/*
 * Runs an entry screen whose window is marked secure and has no title bar, where input comes from
 * a keypad view driven by a KeypadEngine controller and is shown, masked, in one or more text
 * fields. onCreate reads many launch-intent extras into fields, packs most of them into a
 * RequestConfig, and picks a ScreenLayoutHelper and a controller. It then calls
 * onConfigurationChanged itself, which builds the SecureInputLayout2 once through initKeypad and
 * applies a portrait or landscape grid. Each keypad event reaches onNFilterClick as an NFilterTO;
 * that method stores the result values in fields, renders a masked display string into the views
 * and schedules delayed messages 100 and 200 on the handler. Public static accessors let other
 * classes read that state, while finish and onDestroy cancel pending messages and release shared
 * objects.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NFilterSerialNum extends Activity implements NFilterOnClickListener,
        KeyListener, EventReceiver {

    /**
     * When true, initKeypad makes the keypad stacked and not compact. It is checked before
     * showKeypad, so it wins when both flags are set.
     */
    private boolean locked;
    /**
     * Built once in onCreate by one of three constructors, then resized through setGrid and
     * setMode on every configuration change. It is set to null in onDestroy.
     */
    private ScreenLayoutHelper layoutConfig = null;

    private String headerText = "";
    private String hintText = "";
    private String secondaryText = null;
    private int maxInputLength = 0;
    private int inputTypeFlag = 0;
    private String formatText = "";
    private String layoutName = null;
    private int buttonType = 0;
    private Intent launchIntent = null;
    private String packageName = "";
    private EventBroadcaster activityTracker;
    private boolean showKeypad = false;
    private boolean useDefaultLayout = true;
    private boolean numericOnly = false;

    /**
     * Public field. onCreate keeps an existing instance only when useNativeKeypad is false and the
     * field is already non-null; in every other case it assigns a new DefaultController.
     */
    public KeypadEngine controller = null;
    private boolean maskPlainText = false;
    private boolean autoSubmit = false;
    private boolean hasImageButton = false;
    private boolean useSoftKeyboard = true;
    private boolean deleting = false;
    private boolean wifiCheck = false;
    private String inputFieldName = null;
    private String labelText = null;
    private String hintLabel = null;
    private boolean showCursor = false;
    /**
     * Chooses how onNFilterClick renders input. 0 shows every character, 1 shows bullets with the
     * last character visible, and 2 shows only bullets. 4 and 5 keep the first six characters
     * visible. A numeric launch extra overrides the default of 1.
     */
    private int maskMode = 1;
    private int minCharCount = 0;
    private int maxCharCount = 0;
    /**
     * Defaults to 3 here and again in onCreate when the extra is absent; initKeypad copies it into
     * keypadView.gravity.
     */
    private int encryptType = 3;
    private String decryptedText = "";
    private String rawFormat = "";
    private String splitFormat = "";
    /**
     * Number of input positions. It is 13 when numericOnly is set; otherwise it comes from a
     * numeric extra and falls back to 64. onNFilterClick passes it as the slot count to splitText
     * for the split and raw formats.
     */
    private int fieldLength = 0;
    private boolean requireFocus = false;
    private boolean allowPaste = false;
    private boolean showHelp = false;
    private Bitmap iconBitmap = null;
    private String localeCode = null;
    private boolean useCustomView = false;
    private int viewType = 0;
    private int viewStyle = 0;
    private boolean hasLocale = false;
    private boolean encrypted = false;
    private String titleOverride = null;
    private String footerText = null;
    private String extraText = null;
    private int sequenceLimit = 0;
    private int pinOffset = 0;
    private float fontSize = 0;
    private int tabIndex = 0;
    private boolean skipCheck = false;
    private String typefacePath = "";
    private int layoutId = 0;
    private int keyboardLayoutId = 0;
    private int themeId = 0;
    /**
     * onCreate always overwrites this initial 1 with the extra, whose default there is 16. Only
     * positive values reach keypadView.gravityValue.
     */
    private int maxDigits = 1;
    private boolean useWindowLayout = true;
    private boolean enableVibrate = true;
    private HashMap<Integer, String> keyMap = null;
    private String sizeText = null;
    private String[] fieldNames = new String[2];
    private String[] keyNameList = new String[2];
    private boolean isHardware = false;
    private boolean showBorder = false;
    private boolean useNativeKeypad = true;
    private String fieldPrefix = null;
    private String fieldSuffix = null;
    private String serverKey = null;
    private boolean disableClick = false;
    private boolean hideKeyboard = false;
    private int timeoutSeconds = 0;
    private boolean secureMode = false;
    /**
     * Replaced in onCreate by the launch extra, and given to Color.parseColor only when that
     * result is non-empty.
     */
    private String colorText = NetworkHelper.xorDecode("");
    private boolean hidden = false;
    /**
     * The extra's default in onCreate is also 100. The value is passed to RequestConfig and is
     * readable through getTimeoutMillis.
     */
    private long timeoutMillis = 100;
    private String dummyLabel = null;

    /**
     * Target of the delayed messages 100 and 200 posted by onNFilterClick. finish,
     * onConfigurationChanged and onDestroy each remove both codes, and onDestroy then sets the
     * field to null.
     */
    public Handler handler = new SerialNumHandler(this);

    /**
     * Created lazily and only once by initKeypad. It stays null until the first
     * onConfigurationChanged run and is null again after onDestroy.
     */
    private SecureInputLayout2 keypadView = null;

    /**
     * Overwritten on every keypad event. plainData is what nSaferDecryptWithBase64 turns into
     * display bytes, and plainLength is the character count that drives the masking loops and
     * ReplaceDecrypt.
     */
    public String plainData = null;
    public String encData = "";
    public String dummyData = null;
    public int plainLength = 0;
    /**
     * Also copied from each NFilterTO. encKeyData is updated only when secureMode is on, so
     * otherwise it keeps its earlier value, which is null until set.
     */
    private byte[] fieldNameBytes = null;
    private String plainNormalData = null;
    private String aesEncData = null;
    private String encKeyData = null;
    private View layoutView = null;

    /**
     * Takes the activity explicitly and returns its private field as stored. The result is null
     * before the first keypad event, because aesEncData starts null.
     */
    public static String getAesEncData(NFilterSerialNum activity) {
        return activity.aesEncData;
    }

    /**
     * Sets keypad geometry for landscape. When getReleaseVersion returns 3 to 6 and the screen
     * size name matches one of two names, the grid is 3x6 for the default layout or 3x8 otherwise.
     * These become 6x12 or 6x16 when useWindowLayout is false and height plus width exceed 2080.
     * The other size cases call hideLayout, and for one size name also resetLayout. Every path
     * ends by handing the adjusted layoutConfig to controller.canHandle.
     */
    private void applyLandscapeLayout() {
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        // Example: 1920 + 1200 = 3120 passes the 2080 test, while 1280 + 800 = 2080 fails it,
        // because the comparison is strictly greater.
        int screenSum = layoutConfig.getHeight() + layoutConfig.getWidth();
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + androidVersion);
        if (androidVersion == 3 || androidVersion == 4 || androidVersion == 5 || androidVersion == 6) {
            if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode("")) || layoutConfig.getScreenSizeName().equals(NetworkHelper.xorDecode(""))) {
                if (useDefaultLayout) {
                    // The second setGrid call replaces the first, so getCellSize is read only
                    // after the final grid has been chosen.
                    layoutConfig.setGrid(3, 6);
                    if (!useWindowLayout && screenSum > 2080) {
                        layoutConfig.setGrid(6, 12);
                    }
                    keypadView.layoutForWidth(layoutConfig.getCellSize());
                } else {
                    layoutConfig.setGrid(3, 8);
                    if (!useWindowLayout && screenSum > 2080) {
                        layoutConfig.setGrid(6, 16);
                    }
                    // layoutView is kept in a field so the posted task and getLayoutView can reach
                    // it. The two looked-up views are made INVISIBLE, which keeps their space in
                    // the layout, unlike GONE.
                    layoutView = findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName));
                    findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName)).setVisibility(View.INVISIBLE);
                    findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName)).setVisibility(View.INVISIBLE);
                    // post puts the task on the UI thread's message queue, so it runs after the
                    // current configuration handling has returned.
                    layoutView.post(new ViewLocationTask(this));
                }
            } else if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode(""))) {
                keypadView.hideLayout();
                keypadView.resetLayout();
            } else {
                keypadView.hideLayout();
            }
        } else if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode(""))) {
            keypadView.hideLayout();
            keypadView.resetLayout();
        } else {
            keypadView.hideLayout();
        }
        // The boolean from canHandle is ignored here, unlike in onCreate, where false stops setup.
        controller.canHandle(layoutConfig);
    }

    public static boolean isMaskPlainText(NFilterSerialNum activity) {
        return activity.maskPlainText;
    }

    public static String getEncKeyData(NFilterSerialNum activity) {
        return activity.encKeyData;
    }

    public static boolean isSecureMode(NFilterSerialNum activity) {
        return activity.secureMode;
    }

    public static String getPlainNormalData(NFilterSerialNum activity) {
        return activity.plainNormalData;
    }

    /**
     * Portrait counterpart of applyLandscapeLayout, with the same version test and the same 2080
     * size test. The default layout gets 3x4 (or 6x12 when oversized), and the non-default layout
     * gets 3x8 or 6x16 with a PopupPositioner posted. Other screens get layoutForHeight or
     * showLayout instead of being hidden. Like the landscape method, it finishes with
     * controller.canHandle.
     */
    private void applyPortraitLayout() {
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int screenSum = layoutConfig.getHeight() + layoutConfig.getWidth();
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + androidVersion);
        if (androidVersion == 3 || androidVersion == 4 || androidVersion == 5 || androidVersion == 6) {
            if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode("")) || layoutConfig.getScreenSizeName().equals(NetworkHelper.xorDecode(""))) {
                if (useDefaultLayout) {
                    layoutConfig.setGrid(3, 4);
                    if (!useWindowLayout && screenSum > 2080) {
                        layoutConfig.setGrid(6, 12);
                    }
                    keypadView.layoutForTablet(layoutConfig.getCellSize());
                } else {
                    layoutConfig.setGrid(3, 8);
                    if (!useWindowLayout && screenSum > 2080) {
                        layoutConfig.setGrid(6, 16);
                    }
                    // Same pattern as landscape: two views become INVISIBLE, and the positioning
                    // task runs later from the UI queue once layoutView is stored.
                    layoutView = findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName));
                    findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName)).setVisibility(View.INVISIBLE);
                    findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName)).setVisibility(View.INVISIBLE);
                    layoutView.post(new PopupPositioner(this));
                }
            } else if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode("")) && layoutConfig.getDensityDpi() == 160) {
                keypadView.layoutForHeight(layoutConfig.getCellSize());
            } else {
                keypadView.showLayout(layoutConfig.getCellSize());
            }
        } else if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode("")) && layoutConfig.getDensityDpi() == 160) {
            keypadView.layoutForHeight(layoutConfig.getCellSize());
        } else {
            keypadView.showLayout(layoutConfig.getCellSize());
        }
        // This check runs after the branches above, so for that size name layoutForHeight is
        // applied on top of whichever layout they chose.
        if (layoutConfig.getScreenSizeName().equals(NetworkHelper.xorDecode(""))) {
            keypadView.layoutForHeight(layoutConfig.getCellSize());
        }
        controller.canHandle(layoutConfig);
    }

    public static boolean isWifiCheck(NFilterSerialNum activity) {
        return activity.wifiCheck;
    }

    public static long getTimeoutMillis(NFilterSerialNum activity) {
        return activity.timeoutMillis;
    }

    public static Intent getLaunchIntent(NFilterSerialNum activity) {
        return activity.launchIntent;
    }

    public static View getLayoutView(NFilterSerialNum activity) {
        return activity.layoutView;
    }

    public static SecureInputLayout2 getKeypadView(NFilterSerialNum activity) {
        return activity.keypadView;
    }

    public static ScreenLayoutHelper getLayoutConfig(NFilterSerialNum activity) {
        return activity.layoutConfig;
    }

    public static String getOwnPackageName(NFilterSerialNum activity) {
        return activity.packageName;
    }

    /**
     * Builds the keypad view from the fields filled in onCreate. It returns at once when
     * keypadView already exists, so later rotations reuse the same view and only lay it out again.
     * All properties are assigned before initViews() is called; titleView, leftButton and
     * rightButton are used only after that call.
     */
    private void initKeypad() {
        if (keypadView != null) {
            return;
        }
        keypadView = new SecureInputLayout2(this, packageName);
        keypadView.captionText = headerText;
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + maxInputLength + VibratorHelper.decode("") + maxCharCount + NetworkHelper.xorDecode("") + encryptType);
        keypadView.textSize = maxInputLength;
        keypadView.textSizeUnit = inputTypeFlag;
        keypadView.messageText = formatText;
        keypadView.messageColor = layoutName;
        // A zero buttonType leaves messageTextSize at whatever value the view already has.
        if (buttonType != 0) {
            keypadView.messageTextSize = buttonType;
        }
        keypadView.inputTextSize = minCharCount;
        keypadView.fixedHeight = maxCharCount;
        keypadView.gravity = encryptType;
        keypadView.mirrored = allowPaste;
        keypadView.useCustomBitmap = showHelp;
        keypadView.customBitmap = iconBitmap;
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + rawFormat);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + splitFormat);
        // splitFormat takes precedence over rawFormat, so only one of the pairs
        // splitFirst/digitOrder or digitPrefix/digitCount is set. The split step must yield at
        // least one token.
        if (splitFormat != null && !splitFormat.equals("")) {
            // first part is the prefix, the rest are the digit group sizes
            String[] splitArray = splitFormat.split(VibratorHelper.decode(""));
            keypadView.splitFirst = splitArray[0];
            keypadView.digitGroupCount = fieldLength;
            // Tokens after the first become integers. Example: tokens X, 3, 4, 6 give splitFirst X
            // and digitOrder {3, 4, 6}. A single token gives an empty array, and a non-numeric
            // later token makes parseInt throw NumberFormatException.
            int[] orderArray = new int[splitArray.length - 1];
            for (int i = 0; i < orderArray.length; i++) {
                orderArray[i] = Integer.parseInt(splitArray[i + 1]);
            }
            keypadView.digitOrder = orderArray;
        } else if (rawFormat != null && !rawFormat.equals("")) {
            keypadView.digitPrefix = rawFormat;
            keypadView.digitCount = fieldLength;
        }
        keypadView.disabled = autoSubmit;
        keypadView.useBitmap = showCursor;
        keypadView.hasSecondEditText = numericOnly;
        if (inputFieldName != null) {
            keypadView.backgroundColorHex = inputFieldName;
        }
        if (secondaryText != null) {
            keypadView.textColor = secondaryText;
        }
        if (!labelText.equals("")) {
            keypadView.imageSpec = labelText;
        }
        if (!hintLabel.equals("")) {
            keypadView.backgroundImageName = hintLabel;
        }
        if (titleOverride != null) {
            keypadView.widthSpec = titleOverride;
        }
        if (footerText != null) {
            keypadView.sizeSpec = footerText;
        }
        if (extraText != null) {
            keypadView.marginSpec = extraText;
        }
        // Zero or negative values leave the view's own defaults. The same positive-only rule
        // applies to the next three values.
        if (layoutId > 0) {
            keypadView.leftWidth = layoutId;
        }
        if (keyboardLayoutId > 0) {
            keypadView.leftMargin = keyboardLayoutId;
        }
        if (themeId > 0) {
            keypadView.rightMargin = themeId;
        }
        if (maxDigits > 0) {
            keypadView.gravityValue = maxDigits;
        }
        if (timeoutSeconds > 0) {
            keypadView.minHeight = timeoutSeconds;
        }
        keypadView.editable = requireFocus;
        keypadView.accessibilityHint = dummyLabel;
        keypadView.initViews();
        // A null or empty path keeps the view's typeface. One reserved name, compared without
        // regard to case, selects Typeface.DEFAULT; any other value is loaded as a font file from
        // the app's assets.
        if (typefacePath != null && !typefacePath.equals("")) {
            if (NetworkHelper.xorDecode("").equalsIgnoreCase(typefacePath)) {
                keypadView.titleView.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), typefacePath);
                keypadView.titleView.setTypeface(typeface);
            }
        }
        keypadView.titleView.setText(hintText);
        // Left button submits and right button cancels. Each listener receives this activity so it
        // can read state through the static accessors.
        keypadView.leftButton.setOnClickListener(new SubmitClickListener(this));
        keypadView.rightButton.setOnClickListener(new SerialNumCancelClickListener(this));
        // getIdentifier returns 0 for a name it cannot find. The two drawable ids are passed on as
        // they are, and the info ImageView becomes visible only in this case.
        if (hasImageButton) {
            int wifiDrawable = getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName);
            int errorDrawable = getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName);
            ImageView infoButton = (ImageView) findViewById(getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName));
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new ReportClickListener(this, wifiDrawable, errorDrawable));
        }
        // With neither flag set, stacked and compact keep the values the view already had.
        if (locked) {
            keypadView.stacked = true;
            keypadView.compact = false;
        } else if (showKeypad) {
            keypadView.stacked = false;
            keypadView.compact = true;
        }
    }

    public static boolean isHidden(NFilterSerialNum activity) {
        return activity.hidden;
    }

    public static byte[] getFieldNameBytes(NFilterSerialNum activity) {
        return activity.fieldNameBytes;
    }

    /**
     * Cuts the display text into pieces for the input fields. One separator value selects a
     * two-part split at six characters. Any other separator yields count one-character pieces,
     * padded with empty strings. The separator's content is only compared, never used to split.
     */
    private String[] splitText(String text, String separator, int count) {
        int textLength = text.length();
        // Example in this branch: "12345678" gives "123456" and "78", while "123456" gives itself
        // and an empty second part.
        if (separator.equals(VibratorHelper.decode(""))) {
            String[] result = new String[2];
            if (textLength <= 6) {
                result[0] = text;
                result[1] = "";
            } else {
                result[0] = text.substring(0, 6);
                result[1] = text.substring(6);
            }
            return result;
        } else {
            // Example: text "ab" with count 4 gives "a", "b", "" and "". Characters beyond count
            // are dropped, and a count of 0 returns an empty array.
            String[] result = new String[count];
            for (int i = 0; i < count; i++) {
                try {
                    result[i] = text.substring(i, i + 1);
                } catch (StringIndexOutOfBoundsException e) {
                    result[i] = "";
                }
            }
            return result;
        }
    }

    public static String getDecryptedText(NFilterSerialNum activity) {
        return activity.decryptedText;
    }

    // shifts each code point back by its position offset
    public String ReplaceDecrypt(byte[] data) {
        // Reads exactly plainLength code points from the bytes as decoded with the platform
        // charset, so plainLength must already match the data, as set by onNFilterClick. Example:
        // code point 140 at index 2 becomes 140 - (2 + 134) = 4. This is the inverse of the shift
        // ReplaceEncrypt applies at the same index.
        String resultStr = "";
        String tempStrInputKey = new String(data);
        for (int i = plainLength - 1; i >= 0; i--) {
            int iS2 = tempStrInputKey.codePointAt(i);
            // Walking from the last index builds the result backwards; the reverse below puts the
            // characters back in input order.
            resultStr += Character.toChars(iS2 - (i + 5 + 128 + 1))[0];
        }
        StringBuffer sbf = new StringBuffer(resultStr);
        sbf.reverse();
        return new String(sbf);
    }

    // shifts each code point forward by its position offset
    public String ReplaceEncrypt(int dataLength, byte[] data) {
        // Decodes the first dataLength bytes, then adds i + 134 to the code point at each index i.
        // Example: "AB" (65, 66) becomes code points 199 and 201. codePointAt counts chars, so
        // dataLength must not exceed the decoded string's length, or it throws
        // StringIndexOutOfBoundsException.
        String resultStr = "";
        String TempStrInputKey = new String(data, 0, dataLength);
        for (int i = 0; i < dataLength; i++) {
            int iS2 = TempStrInputKey.codePointAt(i);
            resultStr += Character.toChars(iS2 + (i + 5 + 128 + 1))[0];
        }
        return resultStr;
    }

    /**
     * Called from onCreate only when hasImageButton is set. The flag saved in BooleanFileStore is
     * used when it loads. If creating or loading the store throws, useDefault true turns the flag
     * on and saves it, and false leaves it off. When the flag ends up true, the map from
     * NetworkHelper.buildNetworkMap is shown in an NFilterDialog, and nothing is shown if that map
     * is null.
     */
    public void checkWiFi(boolean useDefault) {
        BooleanFileStore fileStore = null;
        boolean wifiStatus = false;
        try {
            fileStore = new BooleanFileStore(this);
            wifiStatus = fileStore.loadFlag();
            NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + wifiStatus);
        } catch (Exception e) {
            NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode(""));
            if (useDefault) {
                wifiStatus = true;
                fileStore.saveFlag(true);
                NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + wifiStatus);
            } else {
                NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + false);
                wifiStatus = false;
            }
        }
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + wifiStatus);
        if (wifiStatus) {
            NetworkHelper networkHelper = new NetworkHelper();
            Map<String, String> networkData = networkHelper.buildNetworkMap(this);
            if (networkData != null) {
                NFilterDialog dialog = new NFilterDialog(this, "");
                dialog.showMessageDialog(networkData);
            }
        }
    }

    /**
     * Part of KeyListener; there is no meta-key state to clear, so it does nothing.
     */
    @Override
    public void clearMetaKeyState(View view, Editable editable, int i) {
    }

    /**
     * Pending messages 100 and 200 are removed first so they cannot run against a closing
     * activity. NFilter.release() then runs before the framework finish.
     */
    @Override
    public void finish() {
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }
        NFilter.release();
        super.finish();
    }

    /**
     * 0 equals InputType.TYPE_NULL, so an editor using this listener reports no text input type.
     */
    @Override
    public int getInputType() {
        return 0;
    }

    /**
     * Puts the code 110 on the intent from getIntent, which is the same object as launchIntent,
     * and marks the result cancelled. The default back handling then finishes the activity through
     * the finish override above.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = getIntent();
        resultIntent.putExtra(NetworkHelper.xorDecode(""), 110);
        setResult(Activity.RESULT_CANCELED, resultIntent);
        super.onBackPressed();
    }

    /**
     * Called by the system on rotation when the activity handles configuration changes itself, and
     * called directly at the end of onCreate. That direct call is where keypadView is first
     * created.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + configuration.orientation);
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
        }
        initKeypad();
        // Mode 7 applies only when useSoftKeyboard is on and the size name matches; every other
        // case resets the mode to 0, so a previous 7 does not carry over.
        if (useSoftKeyboard && layoutConfig.getScreenSizeName().equals(VibratorHelper.decode(""))) {
            layoutConfig.setMode(7);
        } else {
            layoutConfig.setMode(0);
        }
        // The custom view path passes the new orientation to the layout helper. The other path
        // sets a fixed token instead.
        if (useCustomView) {
            layoutConfig.setKeyboardLayout("", configuration.orientation);
        } else {
            layoutConfig.setToken(NetworkHelper.xorDecode(""));
        }
        // Any orientation value other than portrait or landscape leaves the layout as it is.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                applyPortraitLayout();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                applyLandscapeLayout();
                break;
            default:
                break;
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * Setup order matters here. The window flag and locale come before setContentView, the extras
     * are read next, RequestConfig and layoutConfig are built after that, and the controller must
     * accept layoutConfig before the keypad is created. When the layout resource cannot be found,
     * the method returns early with no content and no controller.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE treats the window's content as secure, so it does not appear in screenshots
        // or on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        activityTracker = EventBroadcaster.getInstance();
        // The shared EventBroadcaster receives this activity here; it is handed back through
        // onResult in receiveEvent or onDestroy.
        activityTracker.onError(this);
        launchIntent = getIntent();
        localeCode = launchIntent.getStringExtra(VibratorHelper.decode(""));
        hasLocale = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        // The locale is applied before setContentView, so the layout inflated below uses the
        // chosen language. Note that setLocale also changes the process-wide default locale.
        if (hasLocale) {
            setLocale(localeCode);
        }
        // requestWindowFeature must run before setContentView; Android throws if content has
        // already been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode(""));
        try {
            // packageName scopes every getIdentifier lookup in this class. If the lookup throws,
            // it stays an empty string.
            packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
            if (packageName.equals("") && packageName.equals(null)) {
                NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + e);
        }
        // getIdentifier returns 0 when no layout has that name. Returning here skips everything
        // below, including creation of layoutConfig and the controller.
        int layoutResId = getResources().getIdentifier(VibratorHelper.decode(""), NetworkHelper.xorDecode(""), packageName);
        if (layoutResId == 0) {
            NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode(""));
            return;
        }
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + layoutResId);
        setContentView(layoutResId);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode(""));
        byte[] keyBytes = launchIntent.getByteArrayExtra(VibratorHelper.decode(""));
        String keyLabel = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        byte[] plainBytes = launchIntent.getByteArrayExtra(VibratorHelper.decode(""));
        String plainLabel = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        boolean allowEmpty = launchIntent.getBooleanExtra(VibratorHelper.decode(""), true);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + allowEmpty);
        boolean forceRefresh = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), true);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + forceRefresh);
        useSoftKeyboard = launchIntent.getBooleanExtra(VibratorHelper.decode(""), true);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + useSoftKeyboard);
        boolean handleBackspace = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        maskPlainText = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        useCustomView = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        viewType = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        viewStyle = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        numericOnly = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        String dummyValue = launchIntent.getStringExtra(NetworkHelper.xorDecode(""));
        autoSubmit = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        showCursor = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + showCursor);
        headerText = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + headerText);
        hintText = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        secondaryText = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + secondaryText);
        maxInputLength = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        inputTypeFlag = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        formatText = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        layoutName = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + layoutName);
        buttonType = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        wifiCheck = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + wifiCheck);
        // ActivityGuard.checkSession runs right away, before the remaining extras are read.
        if (wifiCheck) {
            new ActivityGuard(this).checkSession(true);
        }
        requireFocus = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        // Example: numericOnly gives 6 + 7 = 13 positions. Otherwise an empty extra gives 8 + 56 =
        // 64. A non-numeric extra makes parseInt throw and stops onCreate.
        fieldLength = 0;
        if (numericOnly) {
            fieldLength = 6 + 7;
        } else {
            String inputLabel = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
            if (!inputLabel.equals("")) {
                fieldLength = Integer.parseInt(inputLabel);
                NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + fieldLength);
            } else {
                fieldLength = 8 + 56;
                NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + fieldLength);
            }
        }
        locked = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + locked);
        showKeypad = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + showKeypad);
        useDefaultLayout = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), true);
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + useDefaultLayout);
        boolean useNewWifi = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        hasImageButton = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        // useNewWifi is read only to become checkWiFi's fallback when its saved flag cannot be
        // loaded.
        if (hasImageButton) {
            checkWiFi(useNewWifi);
        }
        String maskLabel = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + maskLabel);
        // An empty extra keeps the default mode 1. Any other text must parse as an integer.
        if (!maskLabel.equals("")) {
            maskMode = Integer.parseInt(maskLabel);
        }
        inputFieldName = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        NFilterLOG.i(VibratorHelper.decode(""), NetworkHelper.xorDecode("") + inputFieldName);
        labelText = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + labelText);
        hintLabel = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        minCharCount = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        maxCharCount = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        encryptType = launchIntent.getIntExtra(VibratorHelper.decode(""), 3);
        allowPaste = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        showHelp = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        iconBitmap = launchIntent.getParcelableExtra(NetworkHelper.xorDecode(""));
        decryptedText = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + decryptedText);
        rawFormat = StringUtil2.orEmpty(launchIntent.getStringExtra(NetworkHelper.xorDecode("")));
        splitFormat = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        encrypted = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        titleOverride = launchIntent.getStringExtra(VibratorHelper.decode(""));
        footerText = launchIntent.getStringExtra(NetworkHelper.xorDecode(""));
        extraText = launchIntent.getStringExtra(VibratorHelper.decode(""));
        sequenceLimit = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        pinOffset = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + titleOverride);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + footerText);
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + extraText);
        tabIndex = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        skipCheck = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        typefacePath = launchIntent.getStringExtra(NetworkHelper.xorDecode(""));
        layoutId = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        keyboardLayoutId = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        themeId = launchIntent.getIntExtra(VibratorHelper.decode(""), 0);
        maxDigits = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 16);
        useWindowLayout = launchIntent.getBooleanExtra(VibratorHelper.decode(""), true);
        enableVibrate = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), true);
        keyMap = (HashMap<Integer, String>) launchIntent.getSerializableExtra(VibratorHelper.decode(""));
        sizeText = launchIntent.getStringExtra(NetworkHelper.xorDecode(""));
        fieldNames = launchIntent.getStringArrayExtra(VibratorHelper.decode(""));
        keyNameList = launchIntent.getStringArrayExtra(NetworkHelper.xorDecode(""));
        fontSize = launchIntent.getFloatExtra(VibratorHelper.decode(""), 0f);
        isHardware = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        showBorder = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        useNativeKeypad = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), true);
        fieldPrefix = launchIntent.getStringExtra(VibratorHelper.decode(""));
        fieldSuffix = launchIntent.getStringExtra(NetworkHelper.xorDecode(""));
        serverKey = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        disableClick = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        hideKeyboard = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        timeoutSeconds = launchIntent.getIntExtra(NetworkHelper.xorDecode(""), 0);
        colorText = StringUtil2.orEmpty(launchIntent.getStringExtra(VibratorHelper.decode("")));
        secureMode = launchIntent.getBooleanExtra(NetworkHelper.xorDecode(""), false);
        hidden = launchIntent.getBooleanExtra(VibratorHelper.decode(""), false);
        timeoutMillis = launchIntent.getLongExtra(NetworkHelper.xorDecode(""), 100);
        dummyLabel = launchIntent.getStringExtra(VibratorHelper.decode(""));
        // Copies the launch settings into the config that DefaultController receives. Zero-valued
        // optional integers are left out, so the config keeps its own defaults for them.
        RequestConfig keypadConfig = new RequestConfig();
        try {
            // Each setter has its own try so one failure does not stop the others. plainLabel is
            // applied first and keyLabel second, so a non-empty keyLabel replaces it.
            if (!plainLabel.equals("")) {
                keypadConfig.setKeyLabel(plainLabel);
            }
        } catch (Exception ignored) { }
        try {
            // When the byte-array extra is absent, keyBytes is null, reading its length throws,
            // and the catch leaves key bytes unset.
            if (keyBytes.length != 0 && keyBytes != null) {
                keypadConfig.setKeyBytes(keyBytes);
            }
        } catch (Exception ignored) { }
        try {
            if (!keyLabel.equals("")) {
                keypadConfig.setKeyLabel(keyLabel);
            }
        } catch (Exception ignored) { }
        // Plain bytes are passed only in secureMode and only when the array is non-null and
        // non-empty.
        if (secureMode && plainBytes != null && plainBytes.length != 0) {
            keypadConfig.setPlainBytes(plainBytes);
        }
        if (dummyValue != null) {
            keypadConfig.setSourceBytes(dummyValue.getBytes());
        }
        keypadConfig.setForceFlag(handleBackspace);
        // Gives 13 for numericOnly; otherwise it passes the fieldLength computed above.
        keypadConfig.setMaxLength(numericOnly ? 6 + 7 : fieldLength);
        keypadConfig.setNumeric(numericOnly);
        keypadConfig.setLocaleCode(NetworkHelper.xorDecode(""));
        keypadConfig.setMaskMode(maskMode);
        keypadConfig.setEncrypted(encrypted);
        keypadConfig.setTitleOverride(titleOverride);
        keypadConfig.setFooterText(footerText);
        keypadConfig.setFooterText(extraText);
        keypadConfig.setSkipCheck(skipCheck);
        keypadConfig.setMaskPlainText(maskPlainText);
        keypadConfig.setEnableVibrate(enableVibrate);
        if (sequenceLimit != 0) {
            keypadConfig.setSequenceLimit(sequenceLimit);
        }
        if (pinOffset != 0) {
            keypadConfig.setPinOffset(pinOffset);
        }
        if (tabIndex != 0) {
            keypadConfig.setTabIndex(tabIndex);
        }
        keypadConfig.setFontSize(fontSize);
        keypadConfig.setExtraValues(keyMap);
        keypadConfig.setSizeText(sizeText);
        keypadConfig.setFieldNames(fieldNames);
        keypadConfig.setKeyNames(keyNameList);
        keypadConfig.setHardware(isHardware);
        keypadConfig.setServerKey(serverKey);
        keypadConfig.setShowBorder(showBorder);
        keypadConfig.setUseNativeKeypad(useNativeKeypad);
        keypadConfig.setFieldPrefix(fieldPrefix);
        keypadConfig.setFieldSuffix(fieldSuffix);
        keypadConfig.setDisableClick(disableClick);
        keypadConfig.setHideKeyboard(hideKeyboard);
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, and nothing
        // here catches it.
        if (!colorText.equals("")) {
            keypadConfig.setColorValue(Color.parseColor(colorText));
        }
        keypadConfig.setSecureMode(Boolean.valueOf(secureMode));
        keypadConfig.setHidden(hidden);
        keypadConfig.setTimeoutMillis(timeoutMillis);
        // The custom view takes precedence, then an explicit positive layoutId; otherwise the
        // default constructor is used.
        if (useCustomView) {
            layoutConfig = new ScreenLayoutHelper(this, useCustomView, viewType, viewStyle);
        } else if (layoutId == 0) {
            layoutConfig = new ScreenLayoutHelper(this);
        } else {
            layoutConfig = new ScreenLayoutHelper(this, layoutId);
        }
        // Sets the starting grid before the controller sees layoutConfig. Versions outside 3 to 6
        // get 4x4, plus mode 7 for a soft keyboard on the matching size name. Versions 3 to 6 on
        // the two large size names get 4x5, or 8x10 when useWindowLayout is false and height plus
        // width exceed 2080. All other cases get 4x4.
        int androidVersion = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int heightValue = layoutConfig.getHeight();
        int widthValue = layoutConfig.getWidth();
        if (androidVersion != 3 && androidVersion != 4 && androidVersion != 5 && androidVersion != 6) {
            if (useSoftKeyboard && layoutConfig.getScreenSizeName().equals(VibratorHelper.decode(""))) {
                layoutConfig.setMode(7);
            }
            layoutConfig.setGrid(4, 4);
        } else if (layoutConfig.getScreenSizeName().equals(VibratorHelper.decode("")) || layoutConfig.getScreenSizeName().equals(NetworkHelper.xorDecode(""))) {
            layoutConfig.setGrid(4, 5);
            if (!useWindowLayout && heightValue + widthValue > 2080) {
                layoutConfig.setGrid(8, 10);
            }
        } else {
            layoutConfig.setGrid(4, 4);
        }
        // The controller field starts out null, so unless it has been assigned by other code
        // first, this always creates a DefaultController with the packed config.
        if (!useNativeKeypad && controller != null) {
            controller.onPrepare(layoutConfig);
        } else {
            controller = new DefaultController(this, packageName, keypadConfig);
        }
        // When the controller rejects the layout, setup stops: no listener is registered and the
        // keypad is never built.
        if (!controller.canHandle(layoutConfig)) {
            return;
        }
        controller.registerListener();
        // The looked-up view is shown with a transparent background and no click handling, and one
        // of its children is hidden with GONE so it takes no space.
        View decorView = findViewById(getResources().getIdentifier(NetworkHelper.xorDecode(""), VibratorHelper.decode(""), packageName));
        decorView.setVisibility(View.VISIBLE);
        decorView.setBackgroundColor(Color.TRANSPARENT);
        decorView.setClickable(false);
        decorView.findViewById(getResources().getIdentifier(NetworkHelper.xorDecode(""), VibratorHelper.decode(""), packageName)).setVisibility(View.GONE);
        // The system does not call onConfigurationChanged at startup, so calling it here builds
        // the keypad and applies the current orientation's grid.
        onConfigurationChanged(getResources().getConfiguration());
    }

    /**
     * Releases references so the destroyed activity's views and helpers are not kept alive.
     * onResult is sent only if receiveEvent has not already sent it and cleared activityTracker.
     */
    @Override
    public void onDestroy() {
        ViewUtils.recycleView(getWindow().getDecorView());
        layoutConfig = null;
        keypadView = null;
        controller = null;
        if (handler != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            handler = null;
        }
        if (activityTracker != null) {
            activityTracker.onResult(this);
        }
        activityTracker = null;
        super.onDestroy();
    }

    /**
     * Returning true from these KeyListener callbacks reports every key event as handled.
     */
    @Override
    public boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return true;
    }

    /**
     * Handles each keypad event. It stores the NFilterTO values, builds a display string according
     * to maskMode and whether the event is a deletion, and writes it into the split digit fields,
     * the two numeric fields or the main field. It then posts delayed messages 100 and 200.
     * Pending messages are removed only when plainData is non-null.
     */
    @Override
    public void onNFilterClick(NFilterTO transferObj) {
        plainLength = transferObj.getPlainLength();
        plainData = transferObj.getPlainData();
        plainNormalData = transferObj.getPlainNormalData();
        deleting = transferObj.isDeleting();
        fieldNameBytes = transferObj.getFieldName();
        String displayText = "";
        byte[] plainBytes = null;
        // When plainData is null, nothing is decoded and the display is plainLength bullets.
        if (plainData != null) {
            handler.removeMessages(100);
            handler.removeMessages(200);
            plainBytes = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);
            // This branch covers mode 2 and any deletion. Deletion in modes 4 and 5 keeps the
            // first six characters visible; every other combination here shows only bullets.
            if (maskMode == 2 || deleting) {
                if (maskMode == 4 && deleting) {
                    // Example: deleting in mode 4 with plainLength 9 shows six characters and
                    // bullets for indices 6, 7 and 8. With 6 or fewer characters, everything is
                    // shown.
                    if (plainLength < 6 + 1) {
                        displayText = new String(plainBytes);
                    } else {
                        displayText = new String(plainBytes, 0, 6);
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                displayText += Character.toString('•');
                            }
                        }
                    }
                } else if (maskMode == 5 && deleting) {
                    if (plainLength < 6 + 1) {
                        displayText = new String(plainBytes);
                    } else {
                        // Mode 5 appends one extra string right after the sixth character before
                        // the bullets.
                        displayText = new String(plainBytes, 0, 6) + NetworkHelper.xorDecode("");
                        for (int i = 0; i < plainLength; i++) {
                            if (i > 5) {
                                displayText += Character.toString('•');
                            }
                        }
                    }
                } else {
                    // Example: mode 1 deletion with four characters shows four bullets, with no
                    // trailing visible character.
                    for (int i = 0; i < plainLength; i++) {
                        displayText += Character.toString('•');
                    }
                }
            } else if (maskMode == 0) {
                displayText = new String(plainBytes);
            } else if (maskMode == 4) {
                // Example: plainLength 9 shows six characters, bullets at indices 6 and 7, and the
                // ninth character. Because the test is ≤ 7, exactly seven characters are all
                // shown.
                if (plainLength <= 6 + 1) {
                    displayText = new String(plainBytes);
                } else {
                    displayText = new String(plainBytes, 0, 6);
                    for (int i = 0; i < plainLength; i++) {
                        if (i > 5) {
                            if (i != plainLength - 1) {
                                displayText += Character.toString('•');
                            } else {
                                displayText += new String(plainBytes, plainLength - 1, 1);
                            }
                        }
                    }
                }
            } else if (maskMode == 5) {
                // Unlike mode 4, this test is < 7, so exactly seven characters show six
                // characters, the inserted string and the seventh character.
                if (plainLength < 6 + 1) {
                    displayText = new String(plainBytes);
                } else {
                    displayText = new String(plainBytes, 0, 6) + VibratorHelper.decode("");
                    for (int i = 0; i < plainLength; i++) {
                        if (i > 5) {
                            if (i != plainLength - 1) {
                                displayText += Character.toString('•');
                            } else {
                                displayText += new String(plainBytes, plainLength - 1, 1);
                            }
                        }
                    }
                }
            } else if (plainLength == 1) {
                displayText += new String(plainBytes);
            } else if (maskMode != 0) {
                // Example: "12345" becomes four bullets followed by "5". Only mode 1 adds any text
                // in this branch.
                if (maskMode == 1) {
                    for (int i = 0; i < plainLength; i++) {
                        if (i != plainLength - 1) {
                            displayText += Character.toString('•');
                        } else {
                            displayText += new String(plainBytes, plainLength - 1, 1);
                        }
                    }
                }
            } else {
                displayText += new String(plainBytes, plainLength - 1, 1);
            }
        } else {
            for (int i = 0; i < plainLength; i++) {
                displayText += Character.toString('•');
            }
        }
        // encKeyData changes only in secureMode; aesEncData, encData and dummyData are replaced on
        // every event.
        if (secureMode) {
            encKeyData = transferObj.getEncAESKeyData();
        }
        aesEncData = transferObj.getAESEncData();
        encData = transferObj.getEncData();
        dummyData = transferObj.getDummyData();
        // The split and raw formats spread the display text across keypadView.digitFields, using
        // fieldLength as the piece count. The raw path skips null fields.
        if (splitFormat != null && !splitFormat.equals("")) {
            String[] splitResult = splitText(displayText, "", fieldLength);
            if (splitResult != null) {
                for (int i = 0; i < splitResult.length; i++) {
                    keypadView.digitFields[i].setText(splitResult[i]);
                }
            }
        } else if (rawFormat != null && !rawFormat.equals("")) {
            String[] splitResult = splitText(displayText, "", fieldLength);
            if (splitResult != null) {
                for (int i = 0; i < splitResult.length; i++) {
                    if (keypadView.digitFields[i] != null) {
                        keypadView.digitFields[i].setText(splitResult[i]);
                    }
                }
            }
        } else if (numericOnly) {
            // Two pieces go to the main and second fields. While the second piece is empty, the
            // cursor stays at the end of the main field, and focus moves to the second field once
            // the main piece holds exactly six characters.
            String[] splitResult = splitText(displayText, NetworkHelper.xorDecode(""), 2);
            keypadView.mainEditText.setText(splitResult[0]);
            keypadView.secondEditText.setText(splitResult[1]);
            if (splitResult[1].equals("")) {
                // With requireFocus, the active field is focused and made non-clickable, so taps
                // do not move focus away.
                if (requireFocus) {
                    keypadView.mainEditText.requestFocus();
                    keypadView.mainEditText.setClickable(false);
                }
                if (splitResult[0].length() == 6) {
                    keypadView.secondEditText.requestFocus();
                }
                keypadView.mainEditText.setSelection(splitResult[0].length());
            } else {
                if (requireFocus) {
                    keypadView.secondEditText.requestFocus();
                    keypadView.secondEditText.setClickable(false);
                }
                if (splitResult[1].length() == 0) {
                    keypadView.mainEditText.requestFocus();
                }
                keypadView.secondEditText.setSelection(splitResult[1].length());
            }
            // Message 100 is posted whenever there is any input; message 200 is posted only once
            // there are more than seven characters. Both fire 2000 ms later.
            if (plainLength != 0) {
                handler.sendEmptyMessageDelayed(100, 2000);
            }
            if (plainLength > 6 + 1) {
                handler.sendEmptyMessageDelayed(200, 2000);
            }
        } else if (keypadView != null) {
            keypadView.mainEditText.setText(displayText);
            // In mode 5, the cursor goes to plainLength below seven characters and one past
            // plainLength above seven. Exactly seven falls through to the general case.
            if (maskMode == 5 && plainLength < (6 + 1)) {
                keypadView.mainEditText.setSelection(plainLength);
            } else if (maskMode == 5 && plainLength > (6 + 1)) {
                keypadView.mainEditText.setSelection(plainLength + 1);
                handler.sendEmptyMessageDelayed(100, 2000);
            } else {
                keypadView.mainEditText.setSelection(displayText.length());
                // The general case puts the cursor at the end and posts message 100 only when
                // something is shown and mode 0 is not in use.
                if (displayText.length() > 0 && maskMode != 0) {
                    handler.sendEmptyMessageDelayed(100, 2000);
                }
            }
        }
        // wipe the decrypted bytes
        if (plainBytes != null) {
            // Zeroing runs after every display path, so the byte array from
            // nSaferDecryptWithBase64 does not keep the typed bytes.
            for (int i = 0; i < plainBytes.length; i++) {
                plainBytes[i] = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition for this pause.
        overridePendingTransition(0, 0);
    }

    /**
     * Adds nothing of its own; none of the fields read from the intent are saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A null action, or a tracker that is already released, is ignored. The matching action clears
     * activityTracker before finish, so onDestroy does not call onResult a second time.
     */
    @Override
    public void receiveEvent(String action) {
        NFilterLOG.i(NetworkHelper.xorDecode(""), VibratorHelper.decode("") + action);
        if (action == null || activityTracker == null) {
            return;
        }
        if (action.equals(NetworkHelper.xorDecode(""))) {
            activityTracker.onResult(this);
            activityTracker = null;
            finish();
        }
    }

    /**
     * Locale.setDefault changes the default for the whole process, not just this activity.
     * updateConfiguration then applies the same locale to the base context's resources.
     */
    public void setLocale(String langCode) {
        Locale newLocale = new Locale(langCode);
        Locale.setDefault(newLocale);
        Configuration configuration = new Configuration();
        configuration.locale = newLocale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * The vibrator helper is initialized with this activity before every call, so it works even
     * when this is its first use.
     */
    public void vibrate(long duration) {
        VibratorHelper.getInstance().initVibrator(this);
        VibratorHelper.getInstance().vibrate(duration);
    }

    /**
     * Same as the single-argument version, but passes an amplitude through vibrateWithAmplitude.
     */
    public void vibrate(long duration, int amplitude) {
        VibratorHelper.getInstance().initVibrator(this);
        VibratorHelper.getInstance().vibrateWithAmplitude(duration, amplitude);
    }
}
