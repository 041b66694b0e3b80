/*
 * Holds the settings and working data of one keypad request in private fields, read and written
 * through plain accessors. A small group of fields start from explicit values, such as a maximum
 * length of 64, ten buttons, one row and one column, a timeout of 100 and several flags set to
 * true; the rest start as null, 0 or false. Arrays, views, maps and listeners are kept as the
 * references passed in and handed back as those same references. Beyond plain storage,
 * getSessionKey and getInputData convert between strings and bytes, and useBackgroundResource and
 * shouldShowToolTip derive a flag. clear drops four byte buffers, and clearListeners drops both
 * listeners.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

import java.util.HashMap;

/**
 * No setter checks ranges or how fields relate to each other, so any int, null or array length a
 * caller stores is kept as given. A bad value only shows up where another class reads it.
 */
public class RequestConfig {
    private View secondaryView;
    /**
     * Declared without an initializer, so isEnabled reports false until setEnabled(true) is
     * called.
     */
    private boolean enabled;
    private String inputText;
    /**
     * Dropped together with clickListener by clearListeners; setExceptionListener accepts null as
     * well.
     */
    private NFilterExceptionListener exceptionListener;
    private String stateKey;
    /**
     * Read by both getClickListener and getOnClickListener, so the two getters always return the
     * same object.
     */
    private NFilterOnClickListener clickListener;
    private View keypadView;
    /**
     * The class never reads a clock, so getStartTime returns 0 until a caller stores a time
     * through setStartTime.
     */
    private long startTime;
    /**
     * Kept by reference. Changing the array's contents after setEncryptedKey changes what
     * getEncryptedKey returns, since neither method copies.
     */
    private byte[] encryptedKey;
    private boolean locked;
    /**
     * String.getBytes never returns null, so getSaltBytes yields an array from the start;
     * setSaltBytes can still replace it with null.
     */
    private byte[] saltBytes = "".getBytes();
    private String plainText = "";
    /**
     * Like saltBytes, this is a non-null array until setDigestBytes stores something else.
     */
    private byte[] digestBytes = "".getBytes();
    private String nameString = "";
    /**
     * setMaxLength stores any int, so zero or a negative value replaces 64 without complaint.
     */
    private int maxLength = 64;
    /**
     * columnCount, rowCount and buttonCount default to 1, 1 and 10, and each has its own setter.
     * The class never computes one of them from the others.
     */
    private int columnCount = 1;
    private int rowCount = 1;
    private int buttonCount = 10;
    /**
     * Starts at 0 and changes only through setPressedIndex, which applies no bounds check.
     */
    private int pressedIndex = 0;
    private int inputLength = 0;
    /**
     * shuffled is separate from randomized, shuffleKeys, enableShuffle and randomLayout, and no
     * accessor here copies one of these flags into another.
     */
    private boolean shuffled = false;
    private boolean animate = true;
    private boolean masked = false;
    private boolean touchable = false;
    private boolean completed = false;
    private int state = 0;
    /**
     * getSeed returns this value until setSeed(long) overwrites it.
     */
    private long seed = 2986451623921606016L;
    private String hashSalt = "";
    private boolean finished = false;
    /**
     * randomized, secure, highlighted, hapticEnabled and animated start true, as do animate,
     * visible, wrapped, allowed and active. Most other boolean fields start false.
     */
    private boolean randomized = true;
    private boolean secure = true;
    private boolean highlighted = true;
    private boolean hapticEnabled = true;
    private boolean animated = true;
    private boolean hidden = false;
    private boolean ready = false;
    private boolean checked = false;
    private String title = null;
    private boolean secureMode = false;
    private int lastIndex = 0;
    private int pageIndex = 0;
    private String label = "";
    /**
     * errorCode and errorMessage are separate fields, so setting one leaves the other unchanged.
     */
    private int errorCode = 0;
    private boolean loaded = false;
    private String token = null;
    private String passphrase = null;
    private String keyName = null;
    private String hashValue = null;
    /**
     * dotCount is stored on its own; it is not derived from inputText or inputLength.
     */
    private int dotCount = 0;
    private String errorMessage = null;
    private boolean dirty = false;
    private boolean paused = false;
    private boolean busy = false;
    /**
     * The class never increments retryCount or pressCount. Each changes only when a caller stores
     * a new value through its setter.
     */
    private int retryCount = 0;
    private String url = null;
    private String cipherText = null;
    private String encodedKeyField = null;
    private int orientation = 0;
    private boolean visible = true;
    private boolean wrapped = true;
    private boolean closed = false;
    private int index = 0;
    private int width = 0;
    private int keyboardHeight = 0;
    private int pressCount = 0;
    /**
     * Null until setShuffledIndices stores an array, so getShuffledIndices can return null on a
     * fresh instance.
     */
    private int[] shuffledIndices = null;
    private String hexKey = null;
    private boolean hasKey = false;
    private float scale = 0.0F;
    private int rowIndex = 0;
    private int colIndex = 0;
    private int keyCount = 0;
    private String cachedText = null;
    /**
     * getKeyMap returns this same HashMap, and setKeyMap keeps the caller's map itself. Entries
     * added or removed through either reference are therefore seen by both.
     */
    private HashMap<Integer, String> keyMap = null;
    /**
     * Starts null, so getSessionKey throws NullPointerException until setSessionKey stores a
     * string.
     */
    private String sessionKey = null;
    /**
     * Starts as a two-slot array of nulls, so getKeyLabels returns an array rather than null
     * before setKeyLabels runs. The setter accepts an array of any length.
     */
    private String[] keyLabels = new String[2];
    /**
     * Like keyLabels, this is a two-slot array of nulls until setTokens replaces it.
     */
    private String[] tokens = new String[2];
    private boolean cancelled = false;
    private boolean initialized = false;
    private boolean allowed = true;
    private boolean selected = false;
    private boolean active = true;
    private String password = null;
    private String maskedText = null;
    private boolean focused = false;
    private String hint = null;
    private String inputKey = null;
    private String publicKey = null;
    private String keyCode = null;
    /**
     * Filled once, when the object is built, by StringUtils2.decodeXor. setSessionId overwrites
     * it, and getSessionId returns whichever value is current.
     */
    private String sessionId = StringUtils2.decodeXor("");
    /**
     * Boxed Boolean that starts as false. setCachedFlag also accepts null, and unboxing the
     * getter's result after that throws NullPointerException.
     */
    private Boolean cachedFlag = false;
    /**
     * A non-null array on creation; setOutputBytes may store null.
     */
    private byte[] outputBytes = "".getBytes();
    private View hiddenView = null;
    private boolean overlayShown = false;
    private boolean verified = false;
    /**
     * Starts at 100 and has its own accessor pair. timeoutMillis, declared further down, is a
     * separate field, and setTimeout does not touch it.
     */
    private long timeout = 100L;
    private boolean cleared = false;

    public int getErrorCode() {
        return errorCode;
    }

    public long getSeed() {
        return seed;
    }

    /**
     * Returns the view stored by setKeypadView, or null on a fresh instance; the config only holds
     * the reference.
     */
    public View getKeypadView() {
        return keypadView;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setKeypadView(View keypadView) {
        this.keypadView = keypadView;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * active starts true, so this setter is how it gets turned off.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOutputBytes(byte[] outputBytes) {
        this.outputBytes = outputBytes;
    }

    public boolean isRandomized() {
        return randomized;
    }

    /**
     * Returns the current array itself. Before any setOutputBytes call, that is the array built at
     * construction.
     */
    public byte[] getOutputBytes() {
        return outputBytes;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getKeyName() {
        return keyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Pairs with setEncodedKey; both go through encodedKeyField.
     */
    public String getEncodedKey() {
        return encodedKeyField;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    /**
     * index is separate from pressedIndex, lastIndex, rowIndex and colIndex, and each has its own
     * accessors.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * touchable is one of several touch flags, along with touchMode, touchEnabled and
     * useTouchListener, and each is stored on its own.
     */
    public boolean isTouchable() {
        return touchable;
    }

    public String getNameString() {
        return nameString;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Reports only the flag set by setCleared; calling clear() does not change it.
     */
    public boolean isCleared() {
        return cleared;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the string as given; no hex parsing or checking happens here.
     */
    public void setHexKey(String hexKey) {
        this.hexKey = hexKey;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * Null until setPassword runs, and clear() does not reset it.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Constructing the object does not set this flag; only setInitialized changes it.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public String getPassphrase() {
        return passphrase;
    }

    /**
     * Returns the flag stored by setHasKey. It does not look at keyBytes, rawKey, hexKey or any
     * other key field.
     */
    public boolean hasKey() {
        return hasKey;
    }

    public String getStateKey() {
        return stateKey;
    }

    public void setEncodedKey(String encodedKey) {
        encodedKeyField = encodedKey;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    /**
     * animated and animate are two fields with separate accessor pairs, both starting true.
     * setAnimated does not change what isAnimate returns.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public String getCipherText() {
        return cipherText;
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Returned exactly as setUrl stored it; nothing here parses or checks it.
     */
    public String getUrl() {
        return url;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setHasKey(boolean hasKey) {
        this.hasKey = hasKey;
    }

    public void setInputLength(int inputLength) {
        this.inputLength = inputLength;
    }

    public String getInputText() {
        return inputText;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Only setMaskedText sets this value; the masked flag does not produce it.
     */
    public String getMaskedText() {
        return maskedText;
    }

    public boolean isClosed() {
        return closed;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCleared(boolean cleared) {
        this.cleared = cleared;
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * inputLength is stored apart from inputText, and setInputText leaves it unchanged. The two
     * agree only if a caller sets both.
     */
    public int getInputLength() {
        return inputLength;
    }

    public void setMaskedText(String maskedText) {
        this.maskedText = maskedText;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getToken() {
        return token;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setShuffled(boolean shuffled) {
        this.shuffled = shuffled;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setRandomized(boolean randomized) {
        this.randomized = randomized;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isFocused() {
        return focused;
    }

    public int getPressedIndex() {
        return pressedIndex;
    }

    public String getLabel() {
        return label;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean isDirty() {
        return dirty;
    }

    public int getPressCount() {
        return pressCount;
    }

    public String getTitle() {
        return title;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Replaces the initial value; passing null makes getPlainText return null.
     */
    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isShuffled() {
        return shuffled;
    }

    /**
     * Builds a new array on each call with String.getBytes, using the platform default charset
     * (UTF-8 on Android). Changes to the result do not affect the stored string. A null sessionKey
     * makes this throw NullPointerException.
     */
    public byte[] getSessionKey() {
        return sessionKey.getBytes();
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHapticEnabled(boolean hapticEnabled) {
        this.hapticEnabled = hapticEnabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public int getWidth() {
        return width;
    }

    public String getInputKey() {
        return inputKey;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCachedText(String cachedText) {
        this.cachedText = cachedText;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setSaltBytes(byte[] saltBytes) {
        this.saltBytes = saltBytes;
    }

    public boolean isSecureMode() {
        return secureMode;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getDigestBytes() {
        return digestBytes;
    }

    public String getPlainText() {
        return plainText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getButtonCount() {
        return buttonCount;
    }

    /**
     * Returns 100 unless setTimeout has stored another value.
     */
    public long getTimeout() {
        return timeout;
    }

    public View getHiddenView() {
        return hiddenView;
    }

    public String getHint() {
        return hint;
    }

    public void setPressCount(int pressCount) {
        this.pressCount = pressCount;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setSecondaryView(View view) {
        secondaryView = view;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setDigestBytes(byte[] digestBytes) {
        this.digestBytes = digestBytes;
    }

    public void setKeyLabels(String[] keyLabels) {
        this.keyLabels = keyLabels;
    }

    public boolean isPaused() {
        return paused;
    }

    public byte[] getSaltBytes() {
        return saltBytes;
    }

    /**
     * Returns the stored array itself, so writing into one of its elements changes the tokens held
     * here.
     */
    public String[] getTokens() {
        return tokens;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setInputKey(String inputKey) {
        this.inputKey = inputKey;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isActive() {
        return active;
    }

    public int getIndex() {
        return index;
    }

    public String getHexKey() {
        return hexKey;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getKeyCount() {
        return keyCount;
    }

    /**
     * hashSalt starts as a non-null String and is separate from both saltBytes and salt.
     */
    public String getHashSalt() {
        return hashSalt;
    }

    public void setHashSalt(String hashSalt) {
        this.hashSalt = hashSalt;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isBusy() {
        return busy;
    }

    public float getScale() {
        return scale;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    public View getSecondaryView() {
        return secondaryView;
    }

    /**
     * Null on a fresh instance and after clearListeners.
     */
    public NFilterExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public NFilterOnClickListener getClickListener() {
        return clickListener;
    }

    public Boolean getCachedFlag() {
        return cachedFlag;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public HashMap<Integer, String> getKeyMap() {
        return keyMap;
    }

    /**
     * After this call, getClickListener, getOnClickListener and getExceptionListener all return
     * null until new listeners are set.
     */
    public void clearListeners() {
        clickListener = null;
        exceptionListener = null;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPressedIndex(int pressedIndex) {
        this.pressedIndex = pressedIndex;
    }

    /**
     * The only method that changes rowIndex or colIndex, so the two are always written together.
     * Neither value is checked against rowCount or columnCount.
     */
    public void setRowAndColIndex(int rowIndex, int colIndex) {
        this.rowIndex = rowIndex;
        this.colIndex = colIndex;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public void setHiddenView(View hiddenView) {
        this.hiddenView = hiddenView;
    }

    public void setExceptionListener(NFilterExceptionListener listener) {
        exceptionListener = listener;
    }

    public void setClickListener(NFilterOnClickListener listener) {
        clickListener = listener;
    }

    public void setCachedFlag(Boolean cachedFlag) {
        this.cachedFlag = cachedFlag;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setKeyMap(HashMap<Integer, String> map) {
        keyMap = map;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public void setShuffledIndices(int[] shuffledIndices) {
        this.shuffledIndices = shuffledIndices;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

    public boolean isReady() {
        return ready;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int[] getShuffledIndices() {
        return shuffledIndices;
    }

    /**
     * Hands out the stored array, not a copy, so edits made by the caller show up in later calls.
     */
    public String[] getKeyLabels() {
        return keyLabels;
    }

    /**
     * Starts at 0 and holds whatever int setOrientation stored.
     */
    public int getOrientation() {
        return orientation;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setStateKey(String stateKey) {
        this.stateKey = stateKey;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getColIndex() {
        return colIndex;
    }

    public String getCachedText() {
        return cachedText;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isHapticEnabled() {
        return hapticEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setOverlayShown(boolean overlayShown) {
        this.overlayShown = overlayShown;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Fields from here to the end have no initializer, so each starts as null, 0 or false.
     */
    private String viewMode;
    private int cellMargin;
    private String keyVersion;
    private boolean showErrorDialog;
    private boolean dataKeyEnabled;
    private byte[] dataKey;
    private View containerView;
    private boolean activityMode;
    private boolean tokenEnabled;
    private boolean useLayoutHeight;
    private boolean secureInput;
    private boolean showKeypad;
    private boolean shuffleKeys;
    private boolean wrapText;
    private int paddingOffset;
    private boolean debugMode;
    private HashMap<Integer,String> extraValues;
    private String titleText;
    private String[] keyNames;
    private String[] keyValues;
    private byte[] keyBytes;
    private String keypadType;
    private byte[] fieldName;
    private int inputType;
    private String layoutName;
    private String keypadStyle;
    private String theme;
    private String language;
    /**
     * plainNormalDataEnabled, plainNormal and plainNormalEnabled are three separate flags with
     * their own getters; none is computed from another.
     */
    private boolean plainNormalDataEnabled;
    private boolean topMarginShifted;
    private int keyHeight;
    private boolean fixedLayout;
    private int naviHeight;
    private String closeButtonSize;
    private String backButtonSize;
    private String submitButtonSize;
    private String encryptType;
    private boolean dummyOmitted;
    private String keyBackgroundName;
    private int deleteMode;
    private boolean sendNormalData;
    private boolean sendPlainData;
    private boolean talkbackViaSpeaker;
    private boolean randomLayout;
    private String customDescription;
    private String noHeadsetDescription;
    private boolean sendEncAesKey;
    private View rootView;
    private int capacity;
    private boolean plainNormal;
    private boolean plainData;
    private boolean useActivity;
    private String keypadModeName;
    private boolean soundDisabled;
    private String[] buttonResIds;
    private String message;
    private String encodeInput;
    private boolean encDataOnly;
    private boolean touchMode;
    private boolean plainNormalEnabled;
    private boolean alternateLayout;
    private boolean useEncryption;
    private boolean hideSomeKeys;
    private boolean useTalkbackViaSpeaker;
    private boolean useTalkbackWithKorean;
    private boolean autoReset;
    private String contentDescriptionA;
    private String imageKey;
    private String imageName;
    private boolean useAesKey;
    private String keyboardDescription;
    private int flagI;
    private boolean inputTypeFlag;
    private boolean encrypted;
    private boolean gestureEnabled;
    private boolean silent;
    private String mode;
    private int layoutType;
    private int inputMode;
    private View container;
    private boolean topMarginEnabled;
    private int backgroundColor;
    private int sizeOverride;
    private boolean fixedSize;
    private int heightOverride;
    private String buttonSizeA;
    private String buttonSizeB;
    private String buttonSizeC;
    private int statusOffset;
    private boolean touchCancelEnabled;
    private boolean overlay;
    private int pinLength;
    private boolean plainEcho;
    private long lockValue;
    private int layoutMode;
    private int typeMode;
    private byte[] rawKey;
    private int headerHeight;
    private String firstHeaderButtonSize;
    private String secondHeaderButtonSize;
    private String thirdHeaderButtonSize;
    private int failLimit;
    private int topMargin;
    /**
     * Read both by getButtonBackground and, as a null test, by useBackgroundResource.
     */
    private String buttonBackground;
    private View parentView;
    private int keySize;
    private boolean defaultWidthHeight;
    private int topLayoutHeight;
    private String clearButtonSize;
    private String cancelButtonSize;
    private String doneButtonOption;
    private long type;
    private View view;
    private int widthPercent;
    private int leftMargin;
    private int rightMargin;
    private int bottomMargin;
    private int[] rules;
    private View targetView;
    private boolean compact;
    private boolean tablet;
    /**
     * Read back only as text, through getInputData.
     */
    private byte[] inputData;
    private String keyLabel;
    private byte[] plainBytes;
    private byte[] sourceBytes;
    private boolean forceFlag;
    private boolean numeric;
    private String localeCode;
    private int maskMode;
    private String titleOverride;
    private String footerText;
    private boolean skipCheck;
    private boolean maskPlainText;
    private boolean enableVibrate;
    private int sequenceLimit;
    private int pinOffset;
    private int tabIndex;
    private float fontSize;
    private String sizeText;
    private String[] fieldNames;
    private boolean hardware;
    private String serverKey;
    private boolean showBorder;
    private boolean useNativeKeypad;
    private String fieldPrefix;
    private String fieldSuffix;
    private boolean disableClick;
    private boolean hideKeyboard;
    private int colorValue;
    private long timeoutMillis;
    private byte[] encryptedPayload;
    private String payloadText;
    private int keyLength;
    private int paddingMode;
    private boolean enableCache;
    private int hashMode;
    private boolean requireNetwork;
    private String keypadName;
    private String themeName;
    private String skinName;
    private boolean useAes;
    private boolean enableVibration;
    private boolean enableAudit;
    private int securityLevel;
    private int maxRetry;
    private HashMap<Integer,String> extraParams;
    private String keyAlias;
    private String[] allowedKeys;
    private String[] forbiddenKeys;
    private boolean forceSecure;
    /**
     * Boxed Boolean with no initializer, so it starts as null, unlike cachedFlag, which starts as
     * Boolean false.
     */
    private Boolean hasAesKey;
    private boolean enableShuffle;
    private boolean strictMode;
    private boolean enableSound;
    private boolean reuseEngine;
    private boolean enableCapture;
    private boolean useHardware;
    private String signature;
    private String salt;
    private boolean trackUsage;
    private long delayMs;
    private String key;
    /**
     * Written by saveData or saveInput, storeBytes and submit respectively. clear sets all three
     * back to null, together with inputData.
     */
    private byte[] savedData;
    private byte[] storedData;
    private byte[] submittedData;

    public String getViewMode() {
        return this.viewMode;
    }

    public int getCellMargin() {
        return this.cellMargin;
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public boolean isShowErrorDialog() {
        return this.showErrorDialog;
    }

    public boolean isDataKeyEnabled() {
        return this.dataKeyEnabled;
    }

    /**
     * Returns the array reference, which is null on a fresh instance.
     */
    public byte[] getDataKey() {
        return this.dataKey;
    }

    public View getContainerView() {
        return this.containerView;
    }

    public boolean isActivityMode() {
        return this.activityMode;
    }

    public boolean isTokenEnabled() {
        return this.tokenEnabled;
    }

    public boolean isUseLayoutHeight() {
        return this.useLayoutHeight;
    }

    public boolean isSecureInput() {
        return this.secureInput;
    }

    public boolean isShowKeypad() {
        return this.showKeypad;
    }

    public boolean isShuffleKeys() {
        return this.shuffleKeys;
    }

    public boolean isWrapText() {
        return this.wrapText;
    }

    public int getPaddingOffset() {
        return this.paddingOffset;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public HashMap<Integer,String> getExtraValues() {
        return this.extraValues;
    }

    public String getTitleText() {
        return this.titleText;
    }

    /**
     * keyNames, keyValues and keyLabels are separate arrays. Unlike keyLabels, keyNames starts as
     * null.
     */
    public String[] getKeyNames() {
        return this.keyNames;
    }

    public String[] getKeyValues() {
        return this.keyValues;
    }

    public byte[] getKeyBytes() {
        return this.keyBytes;
    }

    public String getKeypadType() {
        return this.keypadType;
    }

    public byte[] getFieldName() {
        return this.fieldName;
    }

    public int getInputType() {
        return this.inputType;
    }

    public String getLayoutName() {
        return this.layoutName;
    }

    public String getKeypadStyle() {
        return this.keypadStyle;
    }

    public String getTheme() {
        return this.theme;
    }

    public String getLanguage() {
        return this.language;
    }

    public boolean isPlainNormalDataEnabled() {
        return this.plainNormalDataEnabled;
    }

    public boolean isTopMarginShifted() {
        return this.topMarginShifted;
    }

    public int getKeyHeight() {
        return this.keyHeight;
    }

    public boolean isFixedLayout() {
        return this.fixedLayout;
    }

    public int getNaviHeight() {
        return this.naviHeight;
    }

    public String getCloseButtonSize() {
        return this.closeButtonSize;
    }

    public String getBackButtonSize() {
        return this.backButtonSize;
    }

    public String getSubmitButtonSize() {
        return this.submitButtonSize;
    }

    public String getEncryptType() {
        return this.encryptType;
    }

    public boolean isDummyOmitted() {
        return this.dummyOmitted;
    }

    public String getKeyBackgroundName() {
        return this.keyBackgroundName;
    }

    public int getDeleteMode() {
        return this.deleteMode;
    }

    public boolean isSendNormalData() {
        return this.sendNormalData;
    }

    public boolean isSendPlainData() {
        return this.sendPlainData;
    }

    public boolean isTalkbackViaSpeaker() {
        return this.talkbackViaSpeaker;
    }

    public boolean isRandomLayout() {
        return this.randomLayout;
    }

    public String getCustomDescription() {
        return this.customDescription;
    }

    public String getNoHeadsetDescription() {
        return this.noHeadsetDescription;
    }

    public boolean isSendEncAesKey() {
        return this.sendEncAesKey;
    }

    public View getRootView() {
        return this.rootView;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public boolean isPlainNormal() {
        return this.plainNormal;
    }

    public boolean isPlainData() {
        return this.plainData;
    }

    public boolean isUseActivity() {
        return this.useActivity;
    }

    public String getKeypadModeName() {
        return this.keypadModeName;
    }

    public boolean isSoundDisabled() {
        return this.soundDisabled;
    }

    public String[] getButtonResIds() {
        return this.buttonResIds;
    }

    public String getMessage() {
        return this.message;
    }

    public String getEncodeInput() {
        return this.encodeInput;
    }

    public boolean isEncDataOnly() {
        return this.encDataOnly;
    }

    public boolean isTouchMode() {
        return this.touchMode;
    }

    public boolean isPlainNormalEnabled() {
        return this.plainNormalEnabled;
    }

    public boolean isAlternateLayout() {
        return this.alternateLayout;
    }

    public boolean isUseEncryption() {
        return this.useEncryption;
    }

    public boolean isHideSomeKeys() {
        return this.hideSomeKeys;
    }

    public boolean isUseTalkbackViaSpeaker() {
        return this.useTalkbackViaSpeaker;
    }

    public boolean isUseTalkbackWithKorean() {
        return this.useTalkbackWithKorean;
    }

    public boolean isAutoReset() {
        return this.autoReset;
    }

    public String getContentDescriptionA() {
        return this.contentDescriptionA;
    }

    public String getImageKey() {
        return this.imageKey;
    }

    public String getImageName() {
        return this.imageName;
    }

    public boolean isUseAesKey() {
        return this.useAesKey;
    }

    public String getKeyboardDescription() {
        return this.keyboardDescription;
    }

    public int getFlagI() {
        return this.flagI;
    }

    public boolean isInputTypeFlag() {
        return this.inputTypeFlag;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public boolean isGestureEnabled() {
        return this.gestureEnabled;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public String getMode() {
        return this.mode;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public int getInputMode() {
        return this.inputMode;
    }

    public View getContainer() {
        return this.container;
    }

    public boolean isTopMarginEnabled() {
        return this.topMarginEnabled;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getSizeOverride() {
        return this.sizeOverride;
    }

    public boolean isFixedSize() {
        return this.fixedSize;
    }

    public int getHeightOverride() {
        return this.heightOverride;
    }

    public String getButtonSizeA() {
        return this.buttonSizeA;
    }

    public String getButtonSizeB() {
        return this.buttonSizeB;
    }

    public String getButtonSizeC() {
        return this.buttonSizeC;
    }

    public int getStatusOffset() {
        return this.statusOffset;
    }

    public boolean isTouchCancelEnabled() {
        return this.touchCancelEnabled;
    }

    public boolean isOverlay() {
        return this.overlay;
    }

    public int getPinLength() {
        return this.pinLength;
    }

    public boolean isPlainEcho() {
        return this.plainEcho;
    }

    public long getLockValue() {
        return this.lockValue;
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    public int getTypeMode() {
        return this.typeMode;
    }

    public byte[] getRawKey() {
        return this.rawKey;
    }

    public int getHeaderHeight() {
        return this.headerHeight;
    }

    public String getFirstHeaderButtonSize() {
        return this.firstHeaderButtonSize;
    }

    public String getSecondHeaderButtonSize() {
        return this.secondHeaderButtonSize;
    }

    public String getThirdHeaderButtonSize() {
        return this.thirdHeaderButtonSize;
    }

    public int getFailLimit() {
        return this.failLimit;
    }

    public int getTopMargin() {
        return this.topMargin;
    }

    public String getButtonBackground() {
        return this.buttonBackground;
    }

    public View getParentView() {
        return this.parentView;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public boolean isDefaultWidthHeight() {
        return this.defaultWidthHeight;
    }

    public int getTopLayoutHeight() {
        return this.topLayoutHeight;
    }

    public String getClearButtonSize() {
        return this.clearButtonSize;
    }

    public String getCancelButtonSize() {
        return this.cancelButtonSize;
    }

    public String getDoneButtonOption() {
        return this.doneButtonOption;
    }

    public long getType() {
        return this.type;
    }

    public View getView() {
        return this.view;
    }

    public int getWidthPercent() {
        return this.widthPercent;
    }

    public int getLeftMargin() {
        return this.leftMargin;
    }

    public int getRightMargin() {
        return this.rightMargin;
    }

    public int getBottomMargin() {
        return this.bottomMargin;
    }

    public int[] getRules() {
        return this.rules;
    }

    public View getTargetView() {
        return this.targetView;
    }

    public boolean isCompact() {
        return this.compact;
    }

    public boolean isTablet() {
        return this.tablet;
    }

    /**
     * Stores the array reference; getInputData later decodes whatever the array holds at that
     * time.
     */
    public void setInputData(byte[] inputData) {
        this.inputData = inputData;
    }

    public void setKeyLabel(String keyLabel) {
        this.keyLabel = keyLabel;
    }

    public void setKeyBytes(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public void setPlainBytes(byte[] plainBytes) {
        this.plainBytes = plainBytes;
    }

    public void setSourceBytes(byte[] sourceBytes) {
        this.sourceBytes = sourceBytes;
    }

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public void setMaskMode(int maskMode) {
        this.maskMode = maskMode;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setTitleOverride(String titleOverride) {
        this.titleOverride = titleOverride;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void setMaskPlainText(boolean maskPlainText) {
        this.maskPlainText = maskPlainText;
    }

    public void setEnableVibrate(boolean enableVibrate) {
        this.enableVibrate = enableVibrate;
    }

    public void setSequenceLimit(int sequenceLimit) {
        this.sequenceLimit = sequenceLimit;
    }

    public void setPinOffset(int pinOffset) {
        this.pinOffset = pinOffset;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * extraValues and extraParams are separate maps with separate setters.
     */
    public void setExtraValues(HashMap<Integer,String> extraValues) {
        this.extraValues = extraValues;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public void setFieldNames(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    public void setKeyNames(String[] keyNames) {
        this.keyNames = keyNames;
    }

    public void setHardware(boolean hardware) {
        this.hardware = hardware;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setUseNativeKeypad(boolean useNativeKeypad) {
        this.useNativeKeypad = useNativeKeypad;
    }

    public void setFieldPrefix(String fieldPrefix) {
        this.fieldPrefix = fieldPrefix;
    }

    public void setFieldSuffix(String fieldSuffix) {
        this.fieldSuffix = fieldSuffix;
    }

    public void setDisableClick(boolean disableClick) {
        this.disableClick = disableClick;
    }

    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setEncryptedPayload(byte[] encryptedPayload) {
        this.encryptedPayload = encryptedPayload;
    }

    public void setPayloadText(String payloadText) {
        this.payloadText = payloadText;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setShuffleKeys(boolean shuffleKeys) {
        this.shuffleKeys = shuffleKeys;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public void setPaddingMode(int paddingMode) {
        this.paddingMode = paddingMode;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public void setHashMode(int hashMode) {
        this.hashMode = hashMode;
    }

    public void setRequireNetwork(boolean requireNetwork) {
        this.requireNetwork = requireNetwork;
    }

    public void setKeypadName(String keypadName) {
        this.keypadName = keypadName;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    /**
     * useAes, useAesKey and useEncryption are separate flags; this setter changes only useAes.
     */
    public void setUseAes(boolean useAes) {
        this.useAes = useAes;
    }

    /**
     * enableVibration is what isEnableVibration returns. The enableVibrate field, set by
     * setEnableVibrate, is separate, and so is hapticEnabled.
     */
    public void setEnableVibration(boolean enableVibration) {
        this.enableVibration = enableVibration;
    }

    public void setEnableAudit(boolean enableAudit) {
        this.enableAudit = enableAudit;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public void setExtraParams(HashMap<Integer,String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setAllowedKeys(String[] allowedKeys) {
        this.allowedKeys = allowedKeys;
    }

    public void setForbiddenKeys(String[] forbiddenKeys) {
        this.forbiddenKeys = forbiddenKeys;
    }

    public void setForceSecure(boolean forceSecure) {
        this.forceSecure = forceSecure;
    }

    /**
     * Accepts null as well as true or false, since the field is a boxed Boolean.
     */
    public void setHasAesKey(Boolean hasAesKey) {
        this.hasAesKey = hasAesKey;
    }

    public void setEnableShuffle(boolean enableShuffle) {
        this.enableShuffle = enableShuffle;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

    public void setReuseEngine(boolean reuseEngine) {
        this.reuseEngine = reuseEngine;
    }

    public void setEnableCapture(boolean enableCapture) {
        this.enableCapture = enableCapture;
    }

    public void setUseHardware(boolean useHardware) {
        this.useHardware = useHardware;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setTrackUsage(boolean trackUsage) {
        this.trackUsage = trackUsage;
    }

    /**
     * Read back through getDelayMs. It is 0 until set, and a negative value is stored as given.
     */
    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public NFilterOnClickListener getOnClickListener() {
        return this.clickListener;
    }

    /**
     * True for any non-null buttonBackground, including an empty string; only null gives false.
     */
    public boolean useBackgroundResource() {
        return this.buttonBackground != null;
    }

    /**
     * The inverse of overlay, so with overlay at its default of false this returns true.
     */
    public boolean shouldShowToolTip() {
        return !this.overlay;
    }

    /**
     * Decodes the stored bytes into a new String on each call, using the platform default charset.
     * It returns an empty string instead of null before setInputData runs or after clear.
     */
    public String getInputData() {
        return this.inputData == null ? "" : new String(this.inputData);
    }

    /**
     * saveData and saveInput both write savedData, so whichever runs last decides its value.
     */
    public void saveData(byte[] data) {
        this.savedData = data;
    }

    /**
     * Keeps the array reference as passed, without copying; clear resets it to null.
     */
    public void storeBytes(byte[] data) {
        this.storedData = data;
    }

    /**
     * Like storeBytes, this keeps the caller's array reference until clear sets it to null.
     */
    public void submit(byte[] data) {
        this.submittedData = data;
    }

    /**
     * Resets only the four byte buffers. Keys, salts, passwords, listeners and all other settings
     * keep their values, so a full reset needs their setters or a new instance.
     */
    public void clear() {
        this.inputData = null;
        this.savedData = null;
        this.storedData = null;
        this.submittedData = null;
    }

    private boolean adjustTop;
    private boolean touchEnabled;
    private boolean encPrefixOmitted;

    public boolean isAdjustTop() {
        return this.adjustTop;
    }

    public boolean isTouchEnabled() {
        return this.touchEnabled;
    }

    public boolean isEncPrefixOmitted() {
        return this.encPrefixOmitted;
    }

    private boolean useContainer;
    private int cellSizeOverride;
    private boolean useBackgroundOverride;
    private boolean soundMuted;
    private String[] labelNames;
    private int tintColor;
    private int padding;
    private String[] iconNames;
    private String extraButtonSize;
    private String blankKeyImage;
    private String altButtonSize;
    private boolean useTouchListener;
    private boolean useRawEncoding;
    private boolean needsTopOffset;
    private boolean hasSecondaryButtons;
    private String payload;
    private int keypadId;

    public boolean useContainer() {
        return this.useContainer;
    }

    public int getCellSizeOverride() {
        return this.cellSizeOverride;
    }

    public boolean useBackgroundOverride() {
        return this.useBackgroundOverride;
    }

    public boolean isSoundMuted() {
        return this.soundMuted;
    }

    public String[] getLabelNames() {
        return this.labelNames;
    }

    public int getTintColor() {
        return this.tintColor;
    }

    public int getPadding() {
        return this.padding;
    }

    public String[] getIconNames() {
        return this.iconNames;
    }

    public String getExtraButtonSize() {
        return this.extraButtonSize;
    }

    public String getBlankKeyImage() {
        return this.blankKeyImage;
    }

    public String getAltButtonSize() {
        return this.altButtonSize;
    }

    public boolean useTouchListener() {
        return this.useTouchListener;
    }

    public boolean useRawEncoding() {
        return this.useRawEncoding;
    }

    public boolean needsTopOffset() {
        return this.needsTopOffset;
    }

    public boolean hasSecondaryButtons() {
        return this.hasSecondaryButtons;
    }

    public String getPayload() {
        return this.payload;
    }

    /**
     * Returns what setKeypadName stored; keypadName is separate from keypadModeName and from the
     * keypadType string.
     */
    public String getKeypadName() {
        return this.keypadName;
    }

    public int getKeypadId() {
        return this.keypadId;
    }

    public void saveInput(byte[] data) {
        this.savedData = data;
    }

    public boolean isEnableVibration() {
        return this.enableVibration;
    }

    public long getDelayMs() {
        return this.delayMs;
    }

    private byte[] seedBytes;

    /**
     * This overload writes seedBytes, not seed, so getSeed still returns the long value after this
     * call.
     */
    public void setSeed(byte[] seedBytes) {
        this.seedBytes = seedBytes;
    }
}
