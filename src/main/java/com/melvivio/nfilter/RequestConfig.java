package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

import java.util.HashMap;

public class RequestConfig {
    private View secondaryView;
    private boolean enabled;
    private String inputText;
    private NFilterExceptionListener exceptionListener;
    private String stateKey;
    private NFilterOnClickListener clickListener;
    private View keypadView;
    private long startTime;
    private byte[] encryptedKey;
    private boolean locked;
    private byte[] saltBytes = "".getBytes();
    private String plainText = "";
    private byte[] digestBytes = "".getBytes();
    private String nameString = "";
    private int maxLength = 64;
    private int columnCount = 1;
    private int rowCount = 1;
    private int buttonCount = 10;
    private int pressedIndex = 0;
    private int inputLength = 0;
    private boolean shuffled = false;
    private boolean animate = true;
    private boolean masked = false;
    private boolean touchable = false;
    private boolean completed = false;
    private int state = 0;
    private long seed = 2986451623921606016L;
    private String hashSalt = "";
    private boolean finished = false;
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
    private int errorCode = 0;
    private boolean loaded = false;
    private String token = null;
    private String passphrase = null;
    private String keyName = null;
    private String hashValue = null;
    private int dotCount = 0;
    private String errorMessage = null;
    private boolean dirty = false;
    private boolean paused = false;
    private boolean busy = false;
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
    private int[] shuffledIndices = null;
    private String hexKey = null;
    private boolean hasKey = false;
    private float scale = 0.0F;
    private int rowIndex = 0;
    private int colIndex = 0;
    private int keyCount = 0;
    private String cachedText = null;
    private HashMap<Integer, String> keyMap = null;
    private String sessionKey = null;
    private String[] keyLabels = new String[2];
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
    private String sessionId = StringUtils2.decodeXor("");
    private Boolean cachedFlag = false;
    private byte[] outputBytes = "".getBytes();
    private View hiddenView = null;
    private boolean overlayShown = false;
    private boolean verified = false;
    private long timeout = 100L;
    private boolean cleared = false;

    public int getErrorCode() {
        return errorCode;
    }

    public long getSeed() {
        return seed;
    }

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

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setOutputBytes(byte[] outputBytes) {
        this.outputBytes = outputBytes;
    }

    public boolean isRandomized() {
        return randomized;
    }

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

    public String getEncodedKey() {
        return encodedKeyField;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSecureMode(boolean secureMode) {
        this.secureMode = secureMode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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

    public boolean isCleared() {
        return cleared;
    }

    public int getState() {
        return state;
    }

    public void setHexKey(String hexKey) {
        this.hexKey = hexKey;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public String getPassword() {
        return password;
    }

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

    public String getSessionKey() {
        return sessionKey;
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

    public String[] getKeyLabels() {
        return keyLabels;
    }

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
}
