/*
 * Hosts a secure on-screen text keypad. It reads its configuration from the launch intent extras,
 * builds a layout session and a keypad engine, creates the input host, and shows each keypress
 * result in a masked input field. Setup does not run directly in onCreate; it runs as a chain of
 * handler codes. Code 2 reads the extras and queues 1, which sets the content view and queues 4.
 * Code 4 builds the request config, session and engine, and queues 3 only once the engine accepts
 * the session. Code 3 creates the input host, and code 5 wires the views and queues 6, which
 * reapplies the orientation layout and then masks the last character. Keypress results arrive
 * through onNFilterClick, which stores plain, encrypted and dummy values for the static accessors
 * and schedules code 100 to mask the newest character two seconds later.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.graphics.Color;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.handle.NFilterHandler;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The KeyListener methods at the end do nothing and consume every key event, so characters only
 * reach the input field through onNFilterClick.
 */
public class NFilterChar extends Activity implements NFilterOnClickListener, KeyListener, MessageCallback, EventReceiver {
    /**
     * Set in onCreate from the broadcaster singleton and cleared in receiveEvent once a result is
     * reported, so the result is reported at most once.
     */
    private EventBroadcaster eventRegistry;

    /**
     * Layout metrics built in sendCryptoRequest and read by both layout update methods and
     * onConfigurationChanged, so those can only run after code 4 has been handled.
     */
    private ScreenLayoutHelper session = null;
    private String inputHint = "";
    private String initialText = "";
    private Intent intent = null;
    private String appPackage = "";
    /**
     * Replaced or re-prepared on every sendCryptoRequest call; canHandle tells whether it accepts
     * the current session, both at setup and after each layout change.
     */
    public KeypadEngine engine = null;
    private boolean secureLayout    = true;
    private boolean shuffleKeys = false;
    private boolean passwordMode   = false;
    private boolean checkWifi = false;
    private boolean rootCheck = false;
    private boolean deleting = false;
    private String title = null;
    private String subTitle = null;
    private String description = null;
    private String keypadType = "";
    private String cipherKey = null;
    private int colorScheme = 0;
    private String labelText = null;
    private String buttonText = null;
    private boolean fullscreen = false;
    /**
     * Controls the echo in onNFilterClick: 0 shows the whole decrypted text, 2 shows only bullets,
     * and any other value shows the newest character briefly. It stays 1 unless the extra is a
     * non-empty numeric string.
     */
    private int inputMode = 1;
    private int keyboardType = 0;
    private int layoutId = 0;
    private int buttonCount = 0;
    private int maxDigits = 0;
    /**
     * Defaults to 3, both here and as the fallback for the intent extra, and initKeypad copies it
     * into the input host's gravity setting.
     */
    private int minLength = 3;
    private String imagePath = "";
    private boolean wifiAllowed   = false;

    private boolean replaceSpecial    = false;
    private boolean autoClose   = false;
    private boolean secureKeypad = false;
    private Bitmap background = null;
    private String localeLanguage = null;
    private boolean isSplit = false;
    private int xPos = 0;
    private int yPos = 0;
    private boolean useLocale = false;
    private boolean forceSecure = false;
    private String themeName = null;
    private String skinName = null;
    private String iconName = null;
    private int retryCount = 0;
    private int maxRetry = 0;
    private boolean useAes = false;
    private boolean showBorder = false;
    private String fontAsset = "";
    private int orientationMode = 0;
    private int textSize = 0;
    private int rightMargin = 0;
    /**
     * The field starts at 1, but readIntentExtras replaces it with the extra or with 16, so
     * initKeypad normally applies a positive value.
     */
    private int keySize = 1;
    private boolean enableAnimation = true;
    private boolean enableVibration = true;
    private int securityLevel = 0;
    private boolean enableAudit = false;
    private byte[] encryptedPayload = null;
    private String payloadText = null;
    private int paddingMode = 0;
    private int hashMode = 0;
    private String seed = null;
    private boolean useFastPath = true;
    private boolean allowRotation = true;
    private boolean debugMode = false;
    private boolean enableCache = false;
    private long timeout = 4634733121445232331L;
    private boolean requireNetwork = false;
    /**
     * Read from a string extra; an empty value falls back to 64, the same as this default.
     */
    private int keyLength = 64;
    private HashMap<Integer, String> extraParams = null;
    private String keyAlias = null;
    private String[] allowedKeys = new String[2];
    private String[] forbiddenKeys = new String[2];
    private boolean showDummy = false;
    private boolean enableShuffle = true;
    private boolean strictMode = false;
    private boolean reuseEngine = true;
    private String sessionKey = null;
    private String token = null;
    private boolean enableCapture = false;
    private boolean useHardware = false;
    private int fontStyle = 0;
    private String signature = null;
    private String salt = null;
    /**
     * Built in the constructor with this activity. Each setup step is sent to it as a numeric
     * code, and handleMessage switches on those same codes.
     */
    public Handler handler = null;
    private boolean hasAesKey = false;
    private byte[] keyBytes = null;
    private boolean enableSound = false;
    private String sessionId = null;
    private boolean trackUsage = false;
    private long delayMs = 100;
    private String fieldTag = null;
    /**
     * Created once by initKeypad; it is null until code 3 runs and again after onDestroy.
     */
    private InputHost keypad = null;

    /**
     * These fields hold the results of the latest keypress, written by onNFilterClick and read
     * through the static accessors. plainData is passed to nSaferDecryptWithBase64 only for
     * display.
     */
    private String plainData = null;
    private String dummyData = null;
    private String encData = "";
    private int plainLength = 0;
    private byte[] fieldName = null;
    private String normalData = null;
    private String aesData = null;
    private String encKeyData = null;

    /**
     * Holds the view that the non-secure layout branches hide before posting a runnable;
     * getPendingView exposes it.
     */
    private android.view.View pendingView = null;

    /**
     * The handler exists from construction onward, so onCreate can queue the first setup code
     * right away.
     */
    public NFilterChar() {
        this.handler = new NFilterHandler(this);
    }

    private void setupViews() {
        // A null or empty font extra keeps the label's current typeface. A value equal to the
        // decoded name, ignoring case, selects the system default, and any other value is loaded
        // as an asset path.
        if(this.fontAsset != null && !this.fontAsset.equals("")) {
            if(NameTable.decodeXor("").equalsIgnoreCase(fontAsset)) {
                this.keypad.labelView.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface tf = Typeface.createFromAsset(getAssets(), fontAsset);
                this.keypad.labelView.setTypeface(tf);
            }
        }

        this.keypad.labelView.setText(initialText);
        this.keypad.clearButton.setOnClickListener(new KeyClickListener(this));
        this.keypad.toggleButton.setOnClickListener(new CancelClickListener(this));

        // The network info button is shown only when the wifi check extra was set, and the two
        // extra resource ids are handed to its click listener.
        if (this.checkWifi) {
            int closeBtn = getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage);
            int showWifiInfo    = getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage);
            ImageView btn = (ImageView) findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage));
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new ViewClickListener(this, closeBtn, showWifiInfo));
        }

        // Queues code 6, which reapplies the layout for the current orientation and then falls
        // through to mask the newest character.
        this.handler.sendEmptyMessage(6);
    }


    private void initKeypad() {
        // This guard makes creation happen once, so a repeated code 3 does not replace the
        // existing input host.
        if (this.keypad != null) {
            return;
        }
        this.keypad = new InputHost(this,appPackage);
        this.keypad.hintText = inputHint;
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+keyboardType+ViewUtils.xorDecode("")+maxDigits+NameTable.decodeXor("")+minLength);
        this.keypad.textSizeValue     =keyboardType;
        this.keypad.textSizeUnit  =layoutId;
        this.keypad.inputTextSize   = buttonCount;
        this.keypad.fixedHeight     = maxDigits;

        this.keypad.inputGravity     = minLength;
        this.keypad.mirrored      = autoClose;
        this.keypad.hasBitmapBackground   = secureKeypad;
        this.keypad.bitmapImage     = background;
        this.keypad.focusEnabled = showBorder;
        this.keypad.labelText  = keypadType;
        this.keypad.labelColor   = cipherKey;
        // Zero means no value was supplied, so the input host's own label text size is kept.
        if(this.colorScheme != 0) {
            this.keypad.labelTextSize = this.colorScheme;
        }
        this.keypad.suppressLayout = passwordMode;

        this.keypad.imageOnly = fullscreen;
        // The optional settings below override the input host only when they are non-null,
        // non-empty or positive; otherwise its defaults stay.
        if(title != null) {
            this.keypad.rootBackgroundColor = title;
        }
        if(description != null) {
            this.keypad.panelBackgroundColor = description;
        }
        if(subTitle != null) {
            this.keypad.textColor = subTitle;
        }

        if(!labelText.equals("")) {
            this.keypad.imageSpec = labelText;
        }

        if(!buttonText.equals("")) {
            this.keypad.backgroundResource  = buttonText;
        }
        if(this.themeName != null) {
            this.keypad.clearSizeSpec = themeName;
        }
        if(this.skinName != null) {
            this.keypad.toggleSizeSpec = skinName;
        }
        if(this.iconName != null) {
            this.keypad.inputSizeSpec = iconName;
        }
        if(this.orientationMode > 0) {
            this.keypad.fixedWidth = orientationMode;
        }
        if(this.textSize > 0) {
            this.keypad.leftMarginPx = textSize;
        }
        if(this.rightMargin > 0) {
            this.keypad.rightMarginPx = rightMargin;
        }
        if(this.keySize > 0) {
            this.keypad.gravityValue = keySize;
        }
        if(this.fontStyle > 0) {
            this.keypad.minHeight = fontStyle;
        }
        this.keypad.accessibilityHint = fieldTag;
        // Binding is scheduled here, not performed, so the views are wired later.
        this.keypad.scheduleBind();
    }

    /**
     * Looks up an id in appPackage, using the enum constant's name as the resource type. It
     * returns 0 when nothing matches, so resolvePackageName must have run first.
     */
    private int getIdentifier(String name, ResourceType type) {
        return getResources().getIdentifier(name, type.name(),appPackage);
    }

    private View findViewByName(String name) {
        return findViewById(getIdentifier(name, ResourceType.I));
    }

    /**
     * Stores this app's own package name, which every later identifier lookup uses. If the lookup
     * fails, the exception is only logged and appPackage keeps its previous value, which is empty
     * by default.
     */
    private void resolvePackageName() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            appPackage = pi.packageName;
            if(appPackage.equals("") && appPackage.equals(null)) {
                NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor(""));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+e);
        }
    }

    private void setupContentView() {
        // The locale is applied before any resource lookup, so the inflated layout uses the
        // requested language.
        if(useLocale) {
            setLocale(localeLanguage);
        }

        // Must come before the identifier lookups below, since they all search appPackage.
        resolvePackageName();
        int layoutId = getIdentifier(ViewUtils.xorDecode(""), ResourceType.j);

        // A zero id is only logged. setContentView then throws, handleMessage catches the
        // exception, and code 4 is never queued, so setup stops here.
        if(layoutId == 0) {
            NFilterLOG.i(NameTable.decodeXor(""), ViewUtils.xorDecode(""));
        }
        NFilterLOG.i(NameTable.decodeXor(""), ViewUtils.xorDecode("")+layoutId);
        setContentView(layoutId);
        NFilterLOG.i(NameTable.decodeXor(""), ViewUtils.xorDecode("")+layoutId + NameTable.decodeXor(""));

        // The container is made visible but transparent and non-clickable, and its next button is
        // removed from the layout.
        View nlayout = findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage));
        nlayout.setVisibility(View.VISIBLE);
        nlayout.setBackgroundColor(Color.TRANSPARENT);
        nlayout.setClickable(false);

        View nFilterNextButton = nlayout.findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage));

        nFilterNextButton.setVisibility(View.GONE);
        // Queues code 4 to build the request config, layout session and engine.
        this.handler.sendEmptyMessage(4);
    }

    /**
     * Decides whether to show network information. A flag read from the store takes priority; if
     * reading it throws, the isShowWiFi argument decides, and a true value is saved for later
     * runs. When the flag is true and a network map is built, the map is shown in a dialog.
     */
    public void checkWiFi(boolean isShowWiFi) {
        boolean wifiFlag = false;
        BooleanFileStore fileStore = null;
        try {
            fileStore = new BooleanFileStore(this);
            wifiFlag = fileStore.loadFlag();
            NFilterLOG.i(ViewUtils.xorDecode(""), NameTable.decodeXor("")+wifiFlag);
        } catch (Exception e) {
            NFilterLOG.i(ViewUtils.xorDecode(""), NameTable.decodeXor(""));
            if (isShowWiFi) {
                wifiFlag = true;
                fileStore.saveFlag(wifiFlag);
                NFilterLOG.i(ViewUtils.xorDecode(""), NameTable.decodeXor("")+wifiFlag);
            } else {
                NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+wifiFlag);
                wifiFlag = false;
            }
        }
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+wifiFlag);
        if(wifiFlag) {
            NetworkHelper wifiChecker = new NetworkHelper();
            Map<String, String> networkMap = wifiChecker.buildNetworkMap(this);
            NFilterDialog newdialog2 = null;
            if(networkMap != null) {
                newdialog2= new NFilterDialog(this,"");
                newdialog2.showMessageDialog(networkMap);
                newdialog2 = null;
                networkMap = null;
            }
        }
    }

    /**
     * Copies the launch extras into fields in a fixed order and queues code 1 at the end. An
     * exception here, such as a non-numeric key length or input mode, stops the read at that
     * point. handleMessage catches it, and code 1 is never sent.
     */
    private void readIntentExtras() {
        intent = getIntent();

        localeLanguage  = intent.getStringExtra(ViewUtils.xorDecode(""));
        useLocale        = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        encryptedPayload       = intent.getByteArrayExtra(ViewUtils.xorDecode(""));
        payloadText            = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        keyBytes    = intent.getByteArrayExtra(ViewUtils.xorDecode(""));
        if(intent.getByteArrayExtra(NameTable.decodeXor("")) == null) {
            NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+intent.getByteArrayExtra(ViewUtils.xorDecode(""))
            );
        }
        if(intent.getStringExtra(NameTable.decodeXor("")) == null) {
            NFilterLOG.i(ViewUtils.xorDecode(""), NameTable.decodeXor("")+intent.getStringExtra(ViewUtils.xorDecode(""))
            );
        }
        paddingMode     = intent.getIntExtra(NameTable.decodeXor(""),0);
        hashMode        = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        seed = intent.getStringExtra(NameTable.decodeXor(""));
        useFastPath        = intent.getBooleanExtra(ViewUtils.xorDecode(""), true);
        allowRotation      = intent.getBooleanExtra(NameTable.decodeXor(""), true);
        debugMode       = intent.getBooleanExtra(ViewUtils.xorDecode(""), false);
        isSplit       = intent.getBooleanExtra(NameTable.decodeXor(""), false);
        xPos       = intent.getIntExtra(ViewUtils.xorDecode(""), 0);
        yPos       = intent.getIntExtra(NameTable.decodeXor(""), 0);
        passwordMode       = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        fullscreen      = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        shuffleKeys   = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        inputHint      = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        initialText      = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        rootCheck       = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        // The guard runs as soon as its extra is read, before the remaining extras are loaded.
        if (rootCheck) {
            ActivityGuard module = new ActivityGuard(this);
            module.checkSession(true);
        }
        showBorder = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        keypadType         = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        cipherKey      = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        colorScheme       = intent.getIntExtra(NameTable.decodeXor(""),0);
        // Example: " 128 " is trimmed and parsed to 128, while an empty string gives 64.
        String mStringKeyLen       = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode(""))).trim();
        keyLength  = mStringKeyLen.equals("") ? 64 :Integer.parseInt(mStringKeyLen);

        secureLayout       = intent.getBooleanExtra(NameTable.decodeXor(""),true);
        enableCache        = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        wifiAllowed = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        checkWifi = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        // The network check runs at this point with the permission flag already read, before the
        // layout exists.
        if(checkWifi) {
            checkWiFi(wifiAllowed);
        }

        String mInputMode = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+ mInputMode);
        // An empty string keeps the default input mode of 1.
        if(!mInputMode.equals("")) {
            this.inputMode = Integer.parseInt(mInputMode);
        }
        title        = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        NFilterLOG.i(NameTable.decodeXor(""),ViewUtils.xorDecode("")+ title);

        description        = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+ description);

        subTitle      = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        NFilterLOG.i(NameTable.decodeXor(""), ViewUtils.xorDecode("")+ subTitle);
        labelText      = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("") + labelText);
        buttonText      = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        keyboardType  = intent.getIntExtra(NameTable.decodeXor(""),0);
        layoutId      = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        buttonCount    = intent.getIntExtra(NameTable.decodeXor(""),0);
        maxDigits     = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        minLength     = intent.getIntExtra(NameTable.decodeXor(""),3);
        autoClose       = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        secureKeypad     = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        background     = intent.getParcelableExtra(ViewUtils.xorDecode(""));
        imagePath       = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+imagePath);
        timeout      = intent.getLongExtra(ViewUtils.xorDecode(""),2986451623921606016L);
        requireNetwork= intent.getBooleanExtra(NameTable.decodeXor(""),false);

        replaceSpecial     = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        forceSecure = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        themeName = intent.getStringExtra(ViewUtils.xorDecode(""));
        skinName = intent.getStringExtra(NameTable.decodeXor(""));
        iconName = intent.getStringExtra(ViewUtils.xorDecode(""));
        retryCount = intent.getIntExtra(NameTable.decodeXor(""),0);
        maxRetry = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        NFilterLOG.i(NameTable.decodeXor(""),ViewUtils.xorDecode("")+ themeName);
        NFilterLOG.i(NameTable.decodeXor(""),ViewUtils.xorDecode("")+ skinName);
        NFilterLOG.i(NameTable.decodeXor(""),ViewUtils.xorDecode("")+ iconName);
        useAes  = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        fontAsset        = intent.getStringExtra(ViewUtils.xorDecode(""));
        orientationMode    = intent.getIntExtra(NameTable.decodeXor(""),0);

        textSize        = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        rightMargin        = intent.getIntExtra(NameTable.decodeXor(""),0);
        // An absent extra gives 16, which is positive, so initKeypad applies it as the gravity
        // value.
        keySize           = intent.getIntExtra(ViewUtils.xorDecode(""),16);
        securityLevel        = intent.getIntExtra(NameTable.decodeXor(""),0);
        enableAnimation= intent.getBooleanExtra(ViewUtils.xorDecode(""),true);
        enableVibration= intent.getBooleanExtra(NameTable.decodeXor(""),true);
        enableAudit= intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        // The cast throws when the extra is not a HashMap, and that ends the read of the remaining
        // extras.
        extraParams = (HashMap<Integer, String>) intent.getSerializableExtra(NameTable.decodeXor(""));
        keyAlias  = intent.getStringExtra(ViewUtils.xorDecode(""));
        allowedKeys  = intent.getStringArrayExtra(NameTable.decodeXor(""));
        forbiddenKeys  = intent.getStringArrayExtra(ViewUtils.xorDecode(""));
        enableShuffle = intent.getBooleanExtra(NameTable.decodeXor(""),true);
        strictMode = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        enableSound     = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        showDummy    = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        reuseEngine     = intent.getBooleanExtra(NameTable.decodeXor(""),true);
        sessionKey        = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        token        = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        enableCapture     = intent.getBooleanExtra(ViewUtils.xorDecode(""),false);
        useHardware      = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        fontStyle    = intent.getIntExtra(ViewUtils.xorDecode(""),0);
        signature       = StringSanitizer.sanitize(intent.getStringExtra(NameTable.decodeXor("")));
        salt      = StringSanitizer.sanitize(intent.getStringExtra(ViewUtils.xorDecode("")));
        hasAesKey             = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        sessionId    = intent.getStringExtra(ViewUtils.xorDecode(""));
        trackUsage  = intent.getBooleanExtra(NameTable.decodeXor(""),false);
        delayMs  = intent.getLongExtra(ViewUtils.xorDecode(""),100);

        fieldTag  = intent.getStringExtra(NameTable.decodeXor(""));
        // Queues code 1 to set the content view now that every field is filled.
        handler.sendEmptyMessage(1);
    }

    /**
     * Sets the process default locale and updates the base context's resources, so resources
     * looked up afterwards use the chosen language.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * These static accessors expose the activity's private state. Each returns the field as it
     * stands, which is null or its default until the step that sets it has run.
     */
    public static int getPlainLength(NFilterChar obj) {
        return obj.plainLength;
    }

    public static String getNormalData(NFilterChar obj) {
        return obj.normalData;
    }

    public static String getAesData(NFilterChar obj) {
        return obj.aesData;
    }

    public static String getEncKeyData(NFilterChar obj) {
        return obj.encKeyData;
    }

    public static String getPlainData(NFilterChar obj) {
        return obj.plainData;
    }
    public static String getEncData(NFilterChar obj) {
        return obj.encData;
    }
    public static String getDummyData(NFilterChar obj) {
        return obj.dummyData;
    }
    /**
     * Returns the stored array reference itself, not a copy.
     */
    public static byte[] getFieldName(NFilterChar obj) {
        return obj.fieldName;
    }

    public static String getImagePath(NFilterChar obj) {
        return obj.imagePath;
    }

    public static boolean isAesKeySet(NFilterChar obj) {
        return obj.hasAesKey;
    }

    public static boolean isShuffleKeys(NFilterChar obj) {
        return obj.shuffleKeys;
    }

    public static long getDelayMs(NFilterChar obj) {
        return obj.delayMs;
    }

    public static boolean isTrackUsage(NFilterChar obj) {
        return obj.trackUsage;
    }

    public static boolean isRootCheck(NFilterChar obj) {
        return obj.rootCheck;
    }
    public static String getAppPackage(NFilterChar obj) {
        return obj.appPackage;
    }

    public static ScreenLayoutHelper getSession(NFilterChar obj) {
        return obj.session;
    }

    public static InputHost getKeypad(NFilterChar obj) {
        return obj.keypad;
    }
    public static Intent getLaunchIntent(NFilterChar obj) {
        return obj.intent;
    }
    public static View getPendingView(NFilterChar obj) {
        return obj.pendingView;
    }
    /**
     * Runs for code 3, which sendCryptoRequest queues only when the engine accepts the session.
     */
    private void startKeypad() {
        initKeypad();
    }

    // Reverses ReplaceEncrypt: shifts each code point back by its index plus 134.
    public String ReplaceDecrypt(byte[] data) {
        // Example: a code point of 200 at index 1 becomes 200 minus 135, which is 65.
        String result = "";
        // Indexes run from plainLength minus 1 down to 0, so the field must hold the current
        // length and the decoded data must have at least that many chars. The collected string is
        // reversed at the end to restore the original order.
        for (int i = plainLength - 1; i >= 0; i--) {
            int codePoint = new String(data).codePointAt(i);
            // Only the first char from toChars is kept, so each index yields exactly one char.
            result = result + Character.toChars(codePoint - (i + 5 + 129))[0];
        }
        return new String(new StringBuffer(result).reverse());
    }

    // Shifts each code point of the first length bytes forward by its index plus 134.
    public String ReplaceEncrypt(int length, byte[] data) {
        String result = "";
        // Example: with length 2 and text "AB", index 0 gives 65 plus 134, which is 199, and index
        // 1 gives 66 plus 135, which is 201.
        for (int i = 0; i < length; i++) {
            // The first length bytes are decoded with the platform default charset on every pass,
            // and i indexes chars of that decoded text.
            int codePoint = new String(data, 0, length).codePointAt(i);
            result = result + Character.toChars(codePoint + (i + 5 + 129))[0];
        }
        return result;
    }

    /**
     * Builds a RequestConfig from the extras, creates the layout session, picks the key grid from
     * the release version and screen size, and then builds or re-prepares the engine. Code 3 is
     * queued only when the engine accepts the session, so a rejection leaves the input host
     * uncreated.
     */
    private void sendCryptoRequest() {
        RequestConfig config = new RequestConfig();

        // Exceptions in these two payload checks, such as a null field, are swallowed so that the
        // rest of the config is still built.
        try {
            if(encryptedPayload.length != 0 || encryptedPayload != null) {
                config.setEncryptedPayload(encryptedPayload);
            }
        } catch (Exception e) {
        }

        try {
            if(!payloadText.equals("") || payloadText != null) {
                config.setPayloadText(payloadText);
            }
        } catch (Exception e) {
        }

        // A missing seed is sent as an empty byte array instead of null.
        if(seed != null) {
            config.setSeed(seed.getBytes());
        } else {
            config.setSeed("".getBytes());
        }
        config.setDebugMode(debugMode);
        config.setShuffleKeys(shuffleKeys);
        config.setKeyLength(keyLength);
        config.setPaddingMode(paddingMode);
        config.setEnableCache(enableCache);
        config.setHashMode(hashMode);
        config.setRequireNetwork(requireNetwork);
        config.setKeypadName(ViewUtils.xorDecode(""));
        config.setTimeout(timeout);

        NFilterLOG.i(NameTable.decodeXor(""),ViewUtils.xorDecode("")+inputMode);
        config.setInputMode(inputMode);
        config.setThemeName(themeName);
        config.setSkinName(skinName);
        config.setSkinName(iconName);
        config.setUseAes(useAes);
        config.setEnableVibration(enableVibration);
        config.setEnableAudit(enableAudit);

        // Zero means the extra was absent, so RequestConfig keeps its own value for each of these
        // three settings.
        if(securityLevel != 0) {
            config.setSecurityLevel(securityLevel);
        }

        if(retryCount != 0) {
            config.setRetryCount(retryCount);
        }

        if(maxRetry != 0) {
            config.setMaxRetry(maxRetry);
        }

        config.setExtraParams(extraParams);
        config.setKeyAlias(keyAlias);
        config.setAllowedKeys(allowedKeys);
        config.setForbiddenKeys(forbiddenKeys);
        config.setForceSecure(forceSecure);
        config.setHasAesKey(Boolean.valueOf(hasAesKey));
        // Key bytes are passed only when the flag is set and the array is non-empty.
        if(hasAesKey) {
            if(keyBytes != null && keyBytes.length > 0) {
                config.setKeyBytes(keyBytes);
            }
        }
        config.setEnableShuffle(enableShuffle);
        config.setStrictMode(strictMode);
        config.setEnableSound(enableSound);
        config.setToken(token);
        config.setReuseEngine(reuseEngine);
        config.setSessionKey(sessionKey);
        config.setEnableCapture(enableCapture);
        config.setUseHardware(useHardware);
        config.setSignature(signature);
        config.setSalt(salt);
        config.setSessionId(sessionId);
        config.setTrackUsage(trackUsage);
        config.setDelayMs(delayMs);


        // Split mode builds the session with the position extras. Otherwise, a non-zero
        // orientation mode selects the orientation-aware constructor.
        if(isSplit) {
            session = new ScreenLayoutHelper(this, isSplit, xPos, yPos);
        } else {
            if(orientationMode == 0) {
                session = new ScreenLayoutHelper(this);
            } else {
                session = new ScreenLayoutHelper(this, orientationMode);
            }
        }
        int mReleaseVersion= NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int mWidth         = this.session.getHeight();
        int mHeight        = this.session.getWidth();
        // For release versions 3 to 6 on either named screen size, the grid is 11 by 8, and it
        // doubles on large screens when animation is off. Other combinations get 11 by 5 or 11 by
        // 4, and the 11 by 4 choice outside the named size also sets a key count of 15.
        if((mReleaseVersion != 3 && mReleaseVersion != 4 && mReleaseVersion != 5 && mReleaseVersion != 6)
                || (!session.getScreenSizeName().equals(NameTable.decodeXor(""))
                && !session.getScreenSizeName().equals(ViewUtils.xorDecode("")))) {
            if (!session.getScreenSizeName().equals(NameTable.decodeXor(""))) {
                if (useFastPath) {
                    session.setGrid(11, 5);
                } else {
                    config.setKeyCount(15);
                    session.setGrid(11, 4);
                }
            }
            else {
                session.setGrid(11, 4);
            }
        } else {
            session.setGrid(11, 8);
            if(!enableAnimation) {
                // Example: dimensions of 1080 and 1920 add up to 3000, which is above 2080, so the
                // grid becomes 22 by 16.
                if((mWidth+mHeight) > 2080) {
                    session.setGrid(22, 16);
                }
            }
        }

        // A new controller is built when the flag is set or no engine exists yet; otherwise the
        // existing engine is prepared with the new session.
        if (reuseEngine || this.engine == null) {
            this.engine = new KeyboardController(this,appPackage, config);
        }
        else {
            this.engine.onPrepare(this.session);
        }

        // The listener is registered and code 3 queued only on acceptance; a rejected session
        // stops setup here.
        if (this.engine.canHandle(this.session)) {
            this.engine.registerListener();
            this.handler.sendEmptyMessage(3);
        }
    }

    public void vibrate(long millis) {
        // The shared helper is initialized with this context before every vibration.
        VibratorHelper.getInstance().initVibrator(this);
        VibratorHelper.getInstance().vibrate(millis);
    }

    public void vibrate(long millis, int amplitude) {
        VibratorHelper.getInstance().initVibrator(this);
        VibratorHelper.getInstance().vibrateWithAmplitude(millis, amplitude);
    }

    /**
     * Applies the portrait keypad layout for the current release version and screen size. It is
     * called by onConfigurationChanged and relies on session and keypad already existing.
     */
    private void updateLayoutPortrait() {
        int mReleaseVersion= NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);

        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+mReleaseVersion);

        if ((mReleaseVersion != 3 && mReleaseVersion != 4 && mReleaseVersion != 5 && mReleaseVersion != 6)
                || (!session.getScreenSizeName().equals(ViewUtils.xorDecode(""))
                && !session.getScreenSizeName().equals(NameTable.decodeXor("")))) {
            // 160 dpi is the platform's medium-density baseline, which gets the compact layout
            // here.
            if (this.session.getScreenSizeName().equals(ViewUtils.xorDecode("")) && session.getDensityDpi() == 160) {
                keypad.applyCompactLayout(session.getCellSize());
            }
            else{
                keypad.showExpanded(session.getCellSize());
            }
        } else if(secureLayout) {
            keypad.applyWideLayout(session.getCellSize());
        } else {
            findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage)).setVisibility(View.INVISIBLE);

            pendingView = findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage));
            pendingView.setVisibility(View.INVISIBLE);

            // Posting defers the runnable until the UI queue runs it, after this method returns,
            // while both views stay invisible.
            pendingView.post(new CharPositionRunnable(this));
        }
        // This is applied after the branch above, so for this screen size the compact layout
        // overrides whatever the branch chose.
        if(session.getScreenSizeName().equals(NameTable.decodeXor(""))) {
            keypad.applyCompactLayout(session.getCellSize());
        }

        // The engine is checked again against the updated session; the result is not used here.
        this.engine.canHandle(this.session);
    }

    /**
     * Applies the landscape layout. Outside the special release and screen cases it resets the
     * keypad and may hide it. Otherwise it resizes the grid, doubled when animation is off and the
     * dimensions add up to more than 2080, before showing the focused layout or posting a task.
     */
    private void updateLayoutLandscape() {
        int mReleaseVersion= NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
        int mWidth         = this.session.getHeight();
        int mHeight        = this.session.getWidth();

        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor("")+mReleaseVersion);

        if ((mReleaseVersion != 3 && mReleaseVersion != 4 && mReleaseVersion != 5 && mReleaseVersion != 6)
                || (!session.getScreenSizeName().equals(ViewUtils.xorDecode(""))
                && !session.getScreenSizeName().equals(NameTable.decodeXor("")))) {
            // The keypad is reset in both cases, and for the matching screen size it is also
            // hidden.
            if(session.getScreenSizeName().equals(ViewUtils.xorDecode(""))) {
                keypad.reset();
                keypad.hide();
            } else {
                keypad.reset();
            }
        } else if(secureLayout) {
            // The secure landscape layout uses an 11 by 5 grid, doubled to 22 by 16 on large
            // screens when animation is off.
            session.setGrid(11, 5);
            if(!enableAnimation) {
                if((mWidth+mHeight) > 2080) {
                    session.setGrid(22, 16);
                }
            }
            keypad.showFocused(session.getCellSize());
        } else {
            // The non-secure landscape layout uses an 11 by 11 grid, or 22 by 22 on large screens
            // without animation, before hiding the views and posting the task.
            session.setGrid(11, 11);
            if(!enableAnimation) {
                if((mWidth+mHeight) > 2080) {
                    session.setGrid(22, 22);
                }
            }
            findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage)).setVisibility(View.INVISIBLE);

            pendingView = findViewById(getResources().getIdentifier(ViewUtils.xorDecode(""),NameTable.decodeXor(""),appPackage));
            pendingView.setVisibility(View.INVISIBLE);

            pendingView.post(new ShowCandidatesTask(this));
        }
        this.engine.canHandle(this.session);
    }

    @Override
    public void onNFilterClick(NFilterTO result) {
        String show_text = "";
        this.plainLength = result.getPlainLength();
        this.plainData = result.getPlainData();
        this.normalData = result.getPlainNormalData();
        this.deleting = result.isDeleting();
        this.fieldName = result.getFieldName();

        byte[] tempbuf = null;

        if(plainData != null) {
            // A pending mask from the previous key is cancelled, so the new character stays
            // visible for the full two seconds.
            handler.removeMessages(100);
            tempbuf = NFilterUtils.getInstance().nSaferDecryptWithBase64(plainData);

            // Mode 2 and deletions show one bullet per character, so no plaintext is ever
            // displayed in those cases.
            if (inputMode == 2 || this.deleting) {
                for (int i = 0; i < plainLength; i++) {
                    show_text += Character.toString((char) 0x2022);
                }
            }
            else if (inputMode == 0) {
                // Mode 0 shows the whole decrypted text and, further down, skips the delayed mask.
                show_text = new String(tempbuf);
            }
            else {
                // Example for other modes: decrypted "abc" with length 3 shows "••c", and code 100
                // two seconds later turns it into "•••".
                if (plainLength == 1) {
                    if (showDummy) {
                        if (new String(tempbuf).contentEquals(ViewUtils.xorDecode(""))) {
                            show_text += Character.toString((char) 0x2022);
                        }
                        else {
                            show_text += new String(tempbuf);
                        }
                    }
                    else {
                        show_text += new String(tempbuf);
                    }
                }
                else {
                    for (int i = 0; i < plainLength; i++) {
                        // With dummy display on, a last character equal to the dummy marker turns
                        // every position into a bullet.
                        if (showDummy) {
                            if (new String(tempbuf, plainLength - 1, 1).contentEquals(NameTable.decodeXor(""))) {
                                show_text += Character.toString((char) 0x2022);
                            }
                            else {
                                if (i == plainLength - 1) {
                                    show_text += new String(tempbuf, plainLength - 1, 1);
                                }
                                else {
                                    show_text += Character.toString((char)0x2022);
                                }
                            }
                        }
                        else {
                            if (i == plainLength - 1) {
                                show_text += new String(tempbuf, plainLength - 1, 1);
                            }
                            else {
                                show_text += Character.toString((char)0x2022);
                            }
                        }
                    }
                }
            }
        }
        else {
            // Without plaintext, only bullets are shown, one for each reported character.
            for (int i = 0; i < plainLength; i++) {
                show_text += Character.toString((char) 0x2022);
            }
        }
        this.dummyData = result.getDummyData();
        this.encData = result.getEncData();
        this.aesData = result.getAESEncData();

        // The encrypted key is taken only when a key was supplied at launch.
        if(hasAesKey) {
            this.encKeyData= result.getEncAESKeyData();
        }

        if(replaceSpecial) {
            show_text = show_text.replace(ViewUtils.xorDecode(""),
                    NameTable.decodeXor("")
            );
        }

        if(keypad != null) {
            this.keypad.inputField.setText(show_text);
            // The cursor is placed at plainLength, which assumes the displayed text has that many
            // chars.
            this.keypad.inputField.setSelection(plainLength);
        }

        // The delayed mask is skipped for empty input and for mode 0, which shows plaintext in
        // full.
        if(plainLength != 0) {
            if(inputMode != 0) {
                this.handler.sendEmptyMessageDelayed(100, 2000);
            }
        }

        // The decrypted bytes are zeroed once the display text is built, so the plaintext does not
        // remain in this buffer.
        if(tempbuf != null) {
            for(int i = 0; i < tempbuf.length; i++) {
                tempbuf[i] = 0;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // The launch intent is returned as a cancelled result with an extra set to 110, before the
        // default back handling finishes the activity.
        Intent intent = getIntent();
        intent.putExtra(NameTable.decodeXor(""),110);
        setResult(Activity.RESULT_CANCELED,intent);
        super.onBackPressed();
    }


    @Override
    public Object getSystemService(String name) {
        // When isDexMode is false, every system service goes through SecurityHelper's wrapper;
        // otherwise the platform service is returned unchanged.
        if (!NFilterUtils.getInstance().isDexMode(this)) {
            return SecurityHelper.getWrappedSystemService(super.getSystemService(name), name);
        }
        else {
            return super.getSystemService(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        this.eventRegistry = EventBroadcaster.getInstance();
        this.eventRegistry.onError(this);
        // sendEmptyMessage only queues the code, so requestWindowFeature below still runs before
        // the queued chain reaches setContentView, as the platform requires.
        this.handler.sendEmptyMessage(2);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onResume() {
        getWindow().getDecorView().invalidate();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero for both animations turns off the transition when the activity leaves the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        // The delayed mask is dropped before cleanup, so it cannot touch the field after finishing
        // has begun.
        handler.removeMessages(100);
        NFilter.cleanup();
        super.finish();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)    {
        NFilterLOG.i(NameTable.decodeXor(""), ViewUtils.xorDecode(""));
        // Split mode passes the new orientation to the session; otherwise a token is set on it
        // before the layout is rebuilt.
        if(this.isSplit) {
            session.setKeyboardLayout("", newConfig.orientation);
        } else {
            session.setToken(NameTable.decodeXor(""));
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                updateLayoutPortrait();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                updateLayoutLandscape();
                break;
            default:
                break;
        }
        super.onConfigurationChanged(newConfig);
        NFilterLOG.i(ViewUtils.xorDecode(""),NameTable.decodeXor(""));
        this.keypad.handler.sendEmptyMessage(8);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {

    }

    @Override
    public int getInputType() {

        return 0;
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {

        // Returning true reports every key as handled, so hardware keys never reach the field.
        return true;
    }

    @Override
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {

        return true;
    }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {

        return true;
    }

    @Override
    public void onDestroy() {
        // The decor view tree is recycled and all references are dropped. Because handler is
        // nulled, no code may be sent to it after this point.
        View d = (View)this.getWindow().getDecorView();
        ViewUtils.recycleView(d);
        d = null;
        session = null;
        keypad = null;
        engine = null;
        handler = null;
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    setupContentView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    readIntentExtras();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    startKeypad();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    sendCryptoRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    setupViews();
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    onConfigurationChanged(getResources().getConfiguration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls through: the last character is masked again after the layout refresh
            case 100:
            {
                try {
                    // Only the last char is replaced with a bullet, which assumes the earlier
                    // chars are already masked. Example: "••c" becomes "•••". Empty text returns
                    // at once.
                    if(keypad.inputField.getText().length() != 0) {
                        String tempStr               = keypad.inputField.getText().toString();
                        String tempStrPlain          = tempStr.substring(0, tempStr.length()-1);
                        String symbolStr  = tempStrPlain+Character.toString((char) 0x2022);
                        keypad.inputField.setText(symbolStr);
                        keypad.inputField.setSelection(symbolStr.length());
                    }
                    else {
                        return;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    @Override
    public void receiveEvent(String event) {
        NFilterLOG.i(ViewUtils.xorDecode(""), NameTable.decodeXor("")+event);
        if(event != null) {
            if((this.eventRegistry != null) && event.equals(ViewUtils.xorDecode(""))) {
                this.eventRegistry.onResult(this);
                this.eventRegistry = null;
                finish();
            }
        }
    }
}
