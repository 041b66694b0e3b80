/*
 * Drives a twelve-slot secure number pad: canHandle finds and sizes the keypad layout, wires the
 * function buttons through applyLayout and initButtons, then builds a slot order with
 * buildKeyOrder and binds the digit keys in setKeyButtons. A key press reaches recordInput, which
 * stores one encrypted byte and one key-store digit string per entry, saves the joined strings
 * through the config and calls dispatchClick, which fills an NFilterTO for each registered
 * listener. The fields inputLength, keyInputs and encryptedBuffer are shared by recordInput,
 * deleteLast, applyKeys and dispatchClick and must move together. onResume resets them, while
 * release and destroy wipe and drop them.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

/**
 * The boolean options are copied out of the config once, in the constructor, so later changes to
 * the config object do not reach these fields; only the settings reference is read live.
 */
public class DefaultController extends KeypadEngine {

    public DefaultController(Context context, RequestConfig config) {
        // Delegates with an empty password; all other setup is the same as the three-argument
        // form.
        this(context, "", config);
    }

    public DefaultController(Context context, String password, RequestConfig config) {
        // The superclass must run first because the fields read below, such as timeout and
        // rootView, belong to it.
        super(context, password, config);
        settings = config;
        // Twelve slots hold the ten digits plus blank keys, so realButtonIndices gets one entry
        // per digit rather than per slot.
        digitCount = 10;
        buttonCount = 12;
        realButtonIndices = new int[digitCount];

        // The input buffers are sized from the configured maximum length, capped at 64: a maximum
        // of 100 gives 64 slots, a maximum of 6 gives 6.
        bufferSize = config.getMaxLength();
        bufferSize = (bufferSize > 64) ? 64 : bufferSize;

        buttons = new ImageButton[buttonCount];

        // All three buffers share bufferSize, so index inputLength is valid in each until the
        // buffer is full, at which point recordInput ignores further presses.
        keyInputs = new String[bufferSize];
        encryptedBuffer = new byte[bufferSize];
        charBuffer = new char[bufferSize];

        sendNormalData = config.isSendNormalData();
        sendPlainData = config.isSendPlainData();

        talkbackViaSpeaker = config.isTalkbackViaSpeaker();
        randomLayout = config.isRandomLayout();
        customDescription = config.getCustomDescription();
        noHeadsetDescription = config.getNoHeadsetDescription();

        sendEncAesKey = config.isSendEncAesKey();
        debugMode = config.isDebugMode();

        // A null rootView makes every later view lookup fall back to the activity instead.
        timeout = config.getTimeout();
        rootView = config.getRootView();
    }

    /**
     * The same object as the config handed to the constructor; layout, visibility and payload
     * decisions all consult it at the moment they run.
     */
    private RequestConfig settings;
    private LinearLayout keypadLayout;
    private ImageButton deleteButton;
    private ImageButton actionButton;
    private Button textButton;
    private ImageButton clearButton;
    private ImageButton extraButton;
    private ImageButton altButton;
    private ViewGroup backgroundGroup;
    private ViewGroup tintGroup;
    /**
     * Set by deleteLast when the configured delete mode is non-zero, cleared by the next
     * recordInput, and passed to listeners through NFilterTO.setDeleting.
     */
    private boolean deleting;
    private boolean sendNormalData;
    private boolean sendPlainData;
    private boolean talkbackViaSpeaker;
    private boolean randomLayout;
    private String customDescription;
    private String noHeadsetDescription;
    private boolean sendEncAesKey;

    /**
     * Ten strings that randomString concatenates at random indices.
     */
    private String[] randomPool =
            new String[]{StringDecoder.xorDecode(""), StringUtils2.decodeXor(""), StringDecoder.xorDecode(""),
                    StringUtils2.decodeXor(""), StringDecoder.xorDecode(""), StringUtils2.decodeXor(""),
                    StringDecoder.xorDecode(""), StringUtils2.decodeXor(""), StringDecoder.xorDecode(""), StringUtils2.decodeXor("")};

    private char[] charBuffer;
    /**
     * Holds one byte per entry, taken from the encryption output at the entry's own position;
     * dispatchClick reads the first inputLength bytes.
     */
    private byte[] encryptedBuffer;
    private int bufferSize;
    /**
     * Holds, per entry, the digits of the key-store array joined into one string; the joined
     * strings of all entries are what settings.saveInput receives.
     */
    private String[] keyInputs;
    /**
     * Base64 text placed between the key string and the payload in EncData unless raw encoding is
     * configured; release sets it to null.
     */
    private String encodedPrefix = NFilterUtils.base64Encode(StringDecoder.xorDecode("")
            .getBytes());
    /**
     * Number of entries typed so far, which is also the index the next entry is written to; it
     * stays between 0 and bufferSize.
     */
    private int inputLength;
    /**
     * Starts at -1 and changes only through setSelectedIndex.
     */
    private int selectedIndex = -1;
    private int keyBackgroundId;
    /**
     * Set in canHandle before initButtons and setKeyButtons size their buttons from it, so those
     * calls depend on canHandle's order.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Maps each real digit key, in slot order, to its slot number; findKeyIndex reverses the
     * mapping.
     */
    private int[] realButtonIndices;
    private final int digitCount;
    private final int buttonCount;

    @Override
    public boolean canHandle(ScreenLayoutHelper keyStrings) {
        // If the superclass initialization fails, nothing is looked up or wired and the caller
        // receives false.
        if (!initialize()) {
            return false;
        }

        int groupId;
        // The keypad type chooses which layout resource id is looked up; an id of 0 means the
        // resource was not found and only a log line records it.
        if (settings.getKeypadType().equals(StringUtils2.decodeXor(""))) {
            groupId = resources.getIdentifier(StringDecoder.xorDecode(""),
                    StringUtils2.decodeXor(""), packageName);
            if (groupId == 0) {
                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""));
            }
        } else {
            groupId = resources.getIdentifier(StringDecoder.xorDecode(""),
                    StringUtils2.decodeXor(""), packageName);
            if (groupId == 0) {
                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""));
            }
        }

        // With a container, the layout is located inside rootView or the activity; otherwise the
        // config's container view is used directly and may be resized below.
        if (settings.useContainer()) {
            keypadLayout = ((rootView == null) ? (LinearLayout) activity
                    .findViewById(groupId) : (LinearLayout) rootView
                    .findViewById(groupId));
        } else {
            keypadLayout = (LinearLayout) settings.getContainerView();
            // When the layout height is not used, the height is set here: four cells when no
            // override exists, otherwise five override cells, e.g. a cell size of 120 gives 480
            // and an override of 100 gives 500.
            if (!useLayoutHeight) {
                LinearLayout.LayoutParams params;
                if (keyStrings.orientation == 1) {
                    keyStrings.getWidth();
                    int height = (settings.getCellSizeOverride() == 0) ? (keyStrings
                            .getCellSize() * 4) : (settings
                            .getCellSizeOverride() * 5);
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    keyStrings.getHeight();
                    int height = (settings.getCellSizeOverride() == 0) ? (keyStrings
                            .getCellSize() * 4) : (settings
                            .getCellSizeOverride() * 5);
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, height);
                }
                keypadLayout.setLayoutParams(params);
            }
        }

        // A negative top margin equal to the decor view's height moves the keypad up by the full
        // window height; the cast requires margin-capable layout params.
        if (!settings.getKeypadType().equals(StringDecoder.xorDecode(""))) {
            if (settings.needsTopOffset()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) keypadLayout
                        .getLayoutParams();
                int topMargin = activity.getWindow().getDecorView().getHeight();
                layoutParams.topMargin = -topMargin;
                keypadLayout.setLayoutParams(layoutParams);
            }
        }

        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + tokenEnabled);

        // With tokens enabled the keypad layout is made non-clickable and transparent; without
        // them it stays clickable so touches on it are consumed.
        if (!settings.getKeypadType().equals(StringUtils2.decodeXor(""))
                && tokenEnabled) {

            keypadLayout.setClickable(!tokenEnabled);
            keypadLayout.setBackgroundColor(Color.TRANSPARENT);

        } else if (!settings.getKeypadType().equals(StringDecoder.xorDecode(""))
                && !tokenEnabled) {

            keypadLayout.setClickable(!tokenEnabled);
        }
        // Touch-cancel wiring is only added when tokens are off, so a token-enabled keypad never
        // gets this click listener.
        if (!tokenEnabled && config.isTouchCancelEnabled()) {
            keypadLayout.setOnClickListener(new OverlayHideClickListener(this));
        }

        // Padding and background color apply only when both are non-zero; a missing background
        // group is skipped silently.
        if (settings.getPadding() != 0 && settings.getBackgroundColor() != 0) {
            int padding = settings.getPadding();
            backgroundGroup = (ViewGroup) ((rootView == null) ? findViewByName(StringUtils2.decodeXor("")) : rootView
                    .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                            StringUtils2.decodeXor(""), packageName)));

            if (backgroundGroup != null) {
                backgroundGroup.setBackgroundColor(settings.getBackgroundColor());
                backgroundGroup.setPadding(padding, padding, padding,
                        padding);
            }
        }

        if (settings.getTintColor() != 0) {
            int tintColor = settings.getTintColor();
            tintGroup = (ViewGroup) ((rootView == null) ? findViewByName(StringDecoder.xorDecode("")) : rootView
                    .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                            StringDecoder.xorDecode(""), packageName)));

            if (tintGroup != null)
                tintGroup.setBackgroundColor(tintColor);
        }

        // On tablets with the matching keypad type, the derived cell height shrinks by 1.5, e.g.
        // 150 becomes 100; a non-zero override always wins regardless of device.
        if (NFilterUtils.isTablet(context) && settings.getKeypadType().equals(StringUtils2.decodeXor(""))) {
            cellHeight = (settings.getCellSizeOverride() == 0) ? (int) (keyStrings
                    .getCellSize() / 1.5)
                    : settings.getCellSizeOverride();
        } else {
            cellHeight = (settings.getCellSizeOverride() == 0) ? keyStrings.getCellSize()
                    : settings.getCellSizeOverride();
        }
        // Cell width comes from the layout helper's span and is never overridden by the config.
        cellWidth = keyStrings.getCellSpan();
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor("") + cellHeight);

        // Order matters: applyLayout and initButtons both assign listeners to the shared alt,
        // extra and clear buttons, and the later setOnClickListener replaces the earlier one, so
        // initButtons' listeners win here.
        applyLayout(keyStrings);
        initButtons();

        // The digit keys are bound last, after the cell sizes and the layout are ready.
        int[] keyOrder = buildKeyOrder();
        applyKeys(keyOrder);
        return true;
    }

    /**
     * Each function button goes through the same steps: find it by resource name, set a default
     * background and a content description chosen by system language, apply config sound and image
     * overrides, size it, wire listeners, hide it when a flag says so, and finally apply the
     * background override.
     */
    private void initButtons() {
        int width = cellWidth;
        int height = cellHeight;

        // With a container the button is found through findViewByName or rootView; without one the
        // search is limited to keypadLayout; either way a missing view leaves the field null and
        // its block is skipped.
        deleteButton = (settings.useContainer()) ? (ImageButton) ((rootView == null) ? findViewByName(StringDecoder.xorDecode("")) : rootView
                .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""), packageName))) :

                (ImageButton) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName));

        if (deleteButton != null) {
            deleteButton.setBackground(resources.getDrawable(getResourceId(
                    StringUtils2.decodeXor(""), ResourceIds.DRAWABLE)));

            if (NFilterUtils.getInstance().getSystemLanguage(context)
                    .equals(StringDecoder.xorDecode(""))) {
                deleteButton.setContentDescription(StringUtils2.decodeXor(""));
            } else {
                deleteButton.setContentDescription(StringDecoder.xorDecode(""));
            }

            deleteButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            // The first icon name sets the image and the second the background, each only when its
            // resource id resolves to a positive value.
            int btn = getResourceId(settings.getIconNames()[0], ResourceIds.DRAWABLE);
            if (btn > 0) {
                deleteButton.setImageResource(btn);
            }
            int img = getResourceId(settings.getIconNames()[1],
                    ResourceIds.DRAWABLE);
            if (img > 0) {
                deleteButton.setBackgroundResource(img);
            }

            // setSize does nothing for a fixed layout, leaving the XML dimensions in place.
            setSize(deleteButton, width, height);
            // Click, long-click and touch each get their own listener; onDestroyView later clears
            // the touch and long-click ones.
            deleteButton.setOnClickListener(new DefaultControllerBackspaceClickListener(this));
            deleteButton.setOnLongClickListener(new LongClickRestartListener(this));
            deleteButton.setOnTouchListener(new TouchReleaseListener(this));

            // The button is hidden, not removed, so its listeners stay attached.
            if (!showKeypad) {
                deleteButton.setVisibility(View.GONE);
            }

            // The background override runs last so it replaces any background set earlier in this
            // block.
            if (settings.useBackgroundOverride()) {
                deleteButton.setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                        ResourceIds.DRAWABLE));
            }
        }

        actionButton = (settings.useContainer()) ? (ImageButton) ((rootView == null) ? findViewByName(StringDecoder.xorDecode("")) : rootView
                .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""), packageName))) :

                (ImageButton) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName));

        if (actionButton != null) {
            actionButton.setBackground(resources.getDrawable(getResourceId(
                    StringUtils2.decodeXor(""), ResourceIds.DRAWABLE)));
            if (NFilterUtils.getInstance().getSystemLanguage(context)
                    .equals(StringDecoder.xorDecode(""))) {
                actionButton.setContentDescription(StringUtils2.decodeXor(""));
            } else {
                actionButton.setContentDescription(StringDecoder.xorDecode(""));
            }

            actionButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            int btn = getResourceId(settings.getLabelNames()[0], ResourceIds.DRAWABLE);
            if (btn > 0) {
                actionButton.setImageResource(btn);
            }
            int img = getResourceId(settings.getLabelNames()[1],
                    ResourceIds.DRAWABLE);
            if (img > 0) {
                actionButton.setBackgroundResource(img);
            }

            setSize(actionButton, width, height);
            actionButton.setOnClickListener(new DelayedClickListener(this));
            // The action and text buttons are shown only when key shuffling is on.
            if (!shuffleKeys) {
                actionButton.setVisibility(View.GONE);
            }

            if (settings.useBackgroundOverride()) {
                actionButton.setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                        ResourceIds.DRAWABLE));
            }
        }

        textButton = (settings.useContainer()) ? (Button) ((rootView == null) ? findViewByName(StringDecoder.xorDecode("")) : rootView
                .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""), packageName))) :

                (Button) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName));

        if (textButton != null) {
            textButton.setBackground(resources.getDrawable(getResourceId(
                    StringUtils2.decodeXor(""), ResourceIds.DRAWABLE)));
            if (NFilterUtils.getInstance().getSystemLanguage(context)
                    .equals(StringDecoder.xorDecode(""))) {
                textButton.setContentDescription(StringUtils2.decodeXor(""));
            } else {
                textButton.setContentDescription(StringDecoder.xorDecode(""));
            }
            textButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            // Label text is applied only when the first label name is neither null nor empty;
            // otherwise the button keeps its layout text.
            if ((settings.getLabelNames()[0] != null)
                    && (!settings.getLabelNames()[0].equals(""))) {
                textButton.setText(settings.getLabelNames()[0]);
            }
            int img = getResourceId(settings.getLabelNames()[1],
                    ResourceIds.DRAWABLE);
            if (img > 0) {
                textButton.setBackgroundResource(img);
            }

            setSize(textButton, width, height);
            textButton.setOnClickListener(new PanelClickListener(this));

            if (!shuffleKeys) {
                textButton.setVisibility(View.GONE);
            }

            if (settings.useBackgroundOverride()) {
                textButton.setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                        ResourceIds.DRAWABLE));
            }
        }

        // Unlike the buttons above, the clear button without a rootView is looked up directly on
        // the activity rather than through findViewByName.
        clearButton = (settings.useContainer()) ? (ImageButton) ((rootView == null) ? activity
                .findViewById(resources.getIdentifier(
                        StringDecoder.xorDecode(""), StringUtils2.decodeXor(""), packageName))
                : (ImageButton) rootView.findViewById(resources
                        .getIdentifier(StringDecoder.xorDecode(""),
                                StringUtils2.decodeXor(""), packageName))) :

                (ImageButton) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName));

        if (clearButton != null) {
            clearButton.setBackground(resources.getDrawable(getResourceId(
                    StringDecoder.xorDecode(""), ResourceIds.DRAWABLE)));
            // A custom description is used only for the matching system language; other languages
            // get the built-in string.
            if (customDescription != null) {
                if (NFilterUtils.getInstance().getSystemLanguage(context)
                        .equals(StringUtils2.decodeXor(""))) {
                    clearButton.setContentDescription(customDescription);
                } else {
                    clearButton.setContentDescription(StringDecoder.xorDecode(""));
                }
            } else {
                if (NFilterUtils.getInstance().getSystemLanguage(context)
                        .equals(StringUtils2.decodeXor(""))) {
                    clearButton.setContentDescription(StringDecoder.xorDecode(""));
                } else {
                    clearButton.setContentDescription(StringUtils2.decodeXor(""));
                }
            }

            clearButton.setSoundEffectsEnabled(!settings.isSoundMuted());

            setSize(clearButton, width, height);
            clearButton.setOnClickListener(new ActionClickListener(this));

            // The clear button is hidden for one keypad type and whenever secure input is off.
            if (settings.getKeypadType().equals(StringDecoder.xorDecode("")) || !secureInput) {
                clearButton.setVisibility(View.GONE);
            }

            if (settings.useBackgroundOverride()) {
                clearButton.setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                        ResourceIds.DRAWABLE));
            }
        }

        // The extra and alt buttons are configured only when secondary buttons are enabled; for
        // one keypad type they are hidden instead of wired.
        if (settings.hasSecondaryButtons()) {
            extraButton = (settings.useContainer()) ? (ImageButton) ((rootView == null) ? activity
                    .findViewById(resources.getIdentifier(
                            StringDecoder.xorDecode(""), StringUtils2.decodeXor(""),
                            packageName))
                    : (ImageButton) rootView.findViewById(resources
                            .getIdentifier(StringDecoder.xorDecode(""),
                                    StringUtils2.decodeXor(""), packageName))) :

                    (ImageButton) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                            StringUtils2.decodeXor(""), packageName));

            if (extraButton != null) {
                extraButton.setBackground(resources.getDrawable(

                        getResourceId(StringDecoder.xorDecode(""), ResourceIds.DRAWABLE)));

                if (!settings.getKeypadType().equals(StringUtils2.decodeXor(""))) {
                    if (NFilterUtils.getInstance().getSystemLanguage(context)
                            .equals(StringDecoder.xorDecode(""))) {
                        extraButton.setContentDescription(StringUtils2.decodeXor(""));
                    } else {
                        extraButton
                                .setContentDescription(StringDecoder.xorDecode(""));
                    }
                    extraButton.setSoundEffectsEnabled(!settings.isSoundMuted());
                    setSize(extraButton, width, height);
                    extraButton.setOnClickListener(new ResetClickListener2(this));

                } else {
                    extraButton.setVisibility(View.GONE);
                }

                if (settings.useBackgroundOverride()) {
                    extraButton
                            .setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                                    ResourceIds.DRAWABLE));
                }
            }

            altButton = (settings.useContainer()) ? (ImageButton) ((rootView == null) ? activity.findViewById(resources.getIdentifier(
                    StringDecoder.xorDecode(""), StringUtils2.decodeXor(""), packageName))
                    : (ImageButton) rootView.findViewById(resources
                            .getIdentifier(StringDecoder.xorDecode(""),
                                    StringUtils2.decodeXor(""), packageName))) :

                    (ImageButton) keypadLayout.findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                            StringUtils2.decodeXor(""), packageName));

            if (altButton != null) {
                altButton.setBackground(resources.getDrawable(getResourceId(
                        StringDecoder.xorDecode(""), ResourceIds.DRAWABLE)));

                if (!settings.getKeypadType().equals(StringUtils2.decodeXor(""))) {
                    if (NFilterUtils.getInstance().getSystemLanguage(context)
                            .equals(StringDecoder.xorDecode(""))) {
                        altButton.setContentDescription(StringUtils2.decodeXor(""));
                    } else {
                        altButton
                                .setContentDescription(StringDecoder.xorDecode(""));
                    }
                    altButton.setSoundEffectsEnabled(!settings.isSoundMuted());
                    setSize(altButton, width, height);
                    altButton.setOnClickListener(new ViewClickListener2(this));

                } else {
                    altButton.setVisibility(View.GONE);
                }

                if (settings.useBackgroundOverride()) {
                    altButton
                            .setBackgroundResource(getResourceId(StringUtils2.decodeXor(""),
                                    ResourceIds.DRAWABLE));
                }
            }
        }
    }

    /**
     * Records one key press: it stores an encrypted byte and a key-store digit string at index
     * inputLength, saves the joined strings through the config and notifies listeners with focus
     * 0.
     */
    private void recordInput(View target, int[] buttonValues,
                             int[] randomizedValues) {
        // Any new entry ends the deleting state that deleteLast may have set.
        if (this.deleting) {
            this.deleting = false;
        }

        // A full buffer ignores the press entirely, so inputLength never exceeds bufferSize.
        if (bufferSize == this.inputLength) {
            return;
        }

        // After release both buffers are null, so presses are dropped instead of writing into
        // them.
        if ((encryptedBuffer == null) || (keyInputs == null)) {
            return;
        }

        // The two bytes from the key store choose which digit array is fetched and which position
        // in it is overwritten.
        byte[] seed = this.keyStore.getRange(1, 10);

        // Java bytes are signed, so 256 is added to negative values to get 0..255; a byte of -3
        // becomes 253.
        int rangeStart = seed[0];
        if (rangeStart < 0) {
            rangeStart = 256 + seed[0];
        }

        int rangeWidth = seed[1];
        if (rangeWidth < 0) {
            rangeWidth = 256 + seed[1];
        }

        int[] arr = this.keyStore.getDigits(rangeStart);
        // The slot index from the button's tag selects the pressed value, and that value's
        // position in randomizedValues is written into the array; a value not found there writes
        // -1.
        arr[rangeWidth] = findIndex(
                Integer.valueOf(buttonValues[Integer.valueOf(getTagValue(target))
                        .intValue()]), randomizedValues);

        // The array is joined digit by digit with no separator, so {4, 1, 7} becomes "417".
        String dummyKey = "";
        for (int d : arr) {
            dummyKey += d + "";
        }

        // The padding grows with inputLength so the new digit follows inputLength repeated units,
        // and only the byte at index inputLength of the encryption output is kept for this entry.
        String padding = "";
        for (int i = 0; i < inputLength; i++) {
            padding += StringUtils2.decodeXor("");
        }

        encryptedBuffer[inputLength] = NFilterUtils.getInstance()
                .nSaferEncryptIntenal((padding + Integer
                        .toString(buttonValues[Integer.valueOf(getTagValue(target))
                                .intValue()])).getBytes())[inputLength];

        keyInputs[inputLength] = dummyKey;

        // The count rises only after both buffers are written, so dispatchClick never reads a
        // half-filled entry.
        inputLength += 1;

        // The saved input is the concatenation of every entry's digit string, rebuilt from the
        // start on each press.
        String inputStr = "";
        for (int i = 0; i < inputLength; i++) {
            if (!keyInputs[i].equals(null)) {
                inputStr += keyInputs[i];
            } else {
                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""));
            }
        }

        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));

        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));
        settings.saveInput(inputStr.getBytes());

        // Focus 0 is the value that makes dispatchClick build the full payload.
        dispatchClick(0L);
    }

    /**
     * Binds freshly picked randomized values to the given slot order; a null order changes
     * nothing.
     */
    private void applyKeys(int[] keyOrder) {
        if (keyOrder == null) {
            return;
        }

        if ((keyInputs != null) && (encryptedBuffer != null)) {
            // pickDigits runs here, so every rebinding gets new randomized values for the
            // listeners.
            setKeyButtons(keyOrder, pickDigits());

            // With a random layout, rebinding discards all entered input, marks the bytes with -1
            // and sends listeners the empty state.
            if (randomLayout) {
                for (int i = 0; i < inputLength; i++) {
                    keyInputs[i] = null;
                    encryptedBuffer[i] = -1;
                }
                inputLength = 0;
                dispatchClick(0L);
            }
        }
    }

    /**
     * Sets up each of the twelve slots: a slot whose image id cannot be resolved becomes a
     * disabled blank key, while every other slot becomes a live key with a tag, a listener and an
     * entry in realButtonIndices.
     */
    private void setKeyButtons(int[] keyOrder, int[] randomizedValues) {
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor(""));

        String prefix = StringDecoder.xorDecode("");
        // The key background comes from titleText; a value of 0 or less skips setting it later.
        keyBackgroundId = getResourceId(titleText, ResourceIds.DRAWABLE);

        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + settings.getKeypadName());
        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + settings.getKeypadId());

        int realKeyIdx = 0;
        for (int i = 0; i < 12; i++) {
            // Images come from extraValues only when it holds exactly ten entries; otherwise the
            // drawable name is a prefix plus the slot's key value.
            int imgId = (extraValues == null || extraValues.size() != 10) ?
                    resources.getIdentifier(prefix + keyOrder[i],
                            StringUtils2.decodeXor(""), packageName)
                    : getResourceId(extraValues.get(keyOrder[i]), ResourceIds.DRAWABLE);

            NFilterLOG.i(StringDecoder.xorDecode(""),
                    StringUtils2.decodeXor("")
                            + prefix + keyOrder[i]);

            // Blank keys are still found, made visible and sized, but disabled so they accept no
            // presses.
            if (imgId <= 0) {
                if (!settings.useContainer()) {
                    buttons[i] = (ImageButton) keypadLayout
                            .findViewById(resources.getIdentifier(
                                    StringDecoder.xorDecode("") + (i + 1),
                                    StringUtils2.decodeXor(""), packageName));
                } else {
                    buttons[i] = (rootView == null) ? ((ImageButton) activity
                            .findViewById(resources.getIdentifier(StringDecoder.xorDecode("")
                                    + (i + 1), StringUtils2.decodeXor(""), packageName)))
                            : ((ImageButton) rootView
                            .findViewById(resources.getIdentifier(
                                    StringDecoder.xorDecode("") + (i + 1),
                                    StringUtils2.decodeXor(""), packageName)));
                }
                buttons[i].setVisibility(View.VISIBLE);
                buttons[i].setEnabled(false);

                if (settings.getBlankKeyImage() != null) {
                    buttons[i].setImageDrawable(this.resources
                            .getDrawable(getResourceId(
                                    settings.getBlankKeyImage(),
                                    ResourceIds.DRAWABLE)));
                    buttons[i].setBackground(null);
                } else {
                    buttons[i].setImageDrawable(null);
                    buttons[i].setBackground(this.resources
                            .getDrawable(getResourceId(
                                    StringUtils2.decodeXor(""),
                                    ResourceIds.DRAWABLE)));
                }

                if (buttons[i].getClass() == NFilterButton.class) {
                    ((NFilterButton) buttons[i]).setIsSerialBlankButton(true);
                    ((NFilterButton) buttons[i])
                            .setNoHeadsetDescription(noHeadsetDescription);
                }

                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""));
            } else {
                // Live keys are recorded in slot order, so with blanks at slots 3 and 7 the array
                // becomes {0,1,2,4,5,6,8,9,10,11}.
                this.realButtonIndices[(realKeyIdx++)] = i;

                int buttonId = resources.getIdentifier(StringDecoder.xorDecode("")
                        + (i + 1), StringUtils2.decodeXor(""), packageName);

                if (!settings.useContainer()) {
                    buttons[i] = (ImageButton) keypadLayout
                            .findViewById(buttonId);
                } else {
                    buttons[i] = (rootView == null) ? ((ImageButton) activity
                            .findViewById(buttonId)) : ((ImageButton) rootView
                            .findViewById(buttonId));
                }
                buttons[i].setVisibility(View.VISIBLE);
                buttons[i].setEnabled(true);

                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor("") + buttonId);
                // The tag holds the slot index and key value; getTagValue later returns only the
                // slot index.
                buttons[i].setTag(makeTag(i, keyOrder[i]));

                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor("") + i);
                NFilterLOG.i(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor("") + i);

                buttons[i].setBackground(this.resources
                        .getDrawable(getResourceId(
                                StringUtils2.decodeXor(""), ResourceIds.DRAWABLE)));

                if (buttons[i].getClass() == NFilterButton.class) {
                    ((NFilterButton) buttons[i])
                            .setUseTalkbackViaSpeaker(talkbackViaSpeaker);
                    ((NFilterButton) buttons[i]).setIsSerialBlankButton(false);
                    ((NFilterButton) buttons[i])
                            .setNoHeadsetDescription(noHeadsetDescription);
                }
                if (buttons[i] == null) {
                    NFilterLOG.i(StringDecoder.xorDecode(""),
                            StringUtils2.decodeXor(""));
                }

                // Live keys get either a touch listener or a click listener, never both, chosen by
                // the config.
                if (settings.useTouchListener()) {
                    buttons[i].setOnTouchListener(new TouchHighlightListener(
                            this, keyOrder, randomizedValues));

                } else {
                    buttons[i].setOnClickListener(new ToggleClickListener(this, keyOrder,
                            randomizedValues));
                }
            }

            // The cast assumes every key sits in a LinearLayout; the height loses both vertical
            // margins, e.g. a cell height of 120 with margins 4 and 4 gives 112.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons[i]
                    .getLayoutParams();

            layoutParams.height = (cellHeight - (layoutParams.topMargin
                    + layoutParams.bottomMargin));

            layoutParams.width = (cellWidth - (layoutParams.leftMargin + layoutParams.rightMargin));

            buttons[i].setSoundEffectsEnabled(!settings.isSoundMuted());
            buttons[i].setLayoutParams(layoutParams);

            // Drawable failures are caught per slot, so one bad resource leaves the other keys
            // configured.
            try {
                if (imgId > 0) {
                    buttons[i].setImageDrawable(resources.getDrawable(imgId));
                }
                if (keyBackgroundId > 0) {
                    buttons[i].setBackgroundResource(keyBackgroundId);
                }

                // With the background override, blank keys turn transparent and live keys get the
                // override resource.
                if (settings.useBackgroundOverride()) {
                    if (imgId <= 0) {
                        buttons[i].setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        buttons[i].setBackgroundResource(getResourceId(
                                StringDecoder.xorDecode(""),
                                ResourceIds.DRAWABLE));
                    }
                }

            } catch (Exception e) {
                NFilterLOG.i(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode("") + i);
            }
        }
    }

    @Override
    public void deleteLast() {
        // A null settings makes the call do nothing, not even a notification.
        if (settings != null) {
            int index = this.inputLength - 1;
            // With no entries, listeners are still notified so they receive the empty state.
            if ((index == -1)) {
                dispatchClick(0L);
                return;
            }

            // Missing buffers mean the controller was released; the exception listener is told
            // instead of touching them.
            if ((keyInputs == null) || (encryptedBuffer == null)) {
                NFilterLOG.i(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""));
                NFilterExceptionListener listener = getExceptionListener();
                if (listener != null)
                    listener.onNFilterException();
                return;
            }

            // The last entry is wiped in all three buffers before the count drops, so no stale
            // data remains past inputLength.
            keyInputs[index] = null;
            encryptedBuffer[index] = -1;
            charBuffer[index] = '\000';

            if (this.inputLength > 0) {
                this.inputLength -= 1;
            }

            // A delete mode of 0 leaves the deleting flag unchanged.
            if (settings.getDeleteMode() != 0) {
                this.deleting = true;
            }

            // The saved input is rebuilt from the remaining entries, matching how recordInput
            // builds it.
            String result = "";
            for (int i = 0; i < this.inputLength; i++) {
                if (!keyInputs[i].equals(null)) {
                    result += keyInputs[i];
                } else {
                    NFilterLOG.i(StringUtils2.decodeXor(""),
                            StringDecoder.xorDecode(""));
                }
            }

            // Key-store state is cleared before the shortened input is saved and listeners are
            // notified.
            keyStore.clearState();
            settings.saveInput(result.getBytes());

            dispatchClick(0L);
        }
    }

    @Override
    public void onStop() {
        // Stopping removes the last entry through the same path as a delete press, including the
        // listener notification.
        deleteLast();
    }

    @Override
    public void onResume() {
        // Fresh buffers replace the old ones, the count restarts at 0 and the key store is
        // cleared; charBuffer keeps its allocation.
        keyInputs = new String[bufferSize];
        encryptedBuffer = new byte[bufferSize];
        inputLength = 0;
        keyStore.clear();
    }

    @Override
    public void release() {
        // Entries are overwritten before the references are dropped, so the arrays hold nothing
        // when released.
        if (keyInputs != null) {
            int length = keyInputs.length;
            for (int i = 0; i < length; i++) {
                keyInputs[i] = null;
            }
            keyInputs = null;
        }

        if (encryptedBuffer != null) {
            int length = encryptedBuffer.length;
            for (int i = 0; i < length; i++) {
                encryptedBuffer[i] = 0;
            }

            encryptedBuffer = null;
        }
        buttons = null;
        // The superclass release runs last, after this class's own state is dropped.
        encodedPrefix = null;
        super.release();
    }

    @Override
    public View findViewByName(String id) {
        // Without a container the name is resolved only inside keypadLayout, so views outside it
        // are not found.
        if (!settings.useContainer()) {
            return keypadLayout.findViewById(resources.getIdentifier(id,
                    StringDecoder.xorDecode(""), packageName));
        }
        return super.findViewByName(id);
    }

    @Override
    public void onDestroyView() {
        // Assumes setKeyButtons has filled every slot; listeners are cleared so the views no
        // longer reference this controller.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(null);
            buttons[i].setOnTouchListener(null);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(null);
        }
        if (textButton != null) {
            textButton.setOnClickListener(null);
        }
        if (deleteButton != null) {
            deleteButton.setOnTouchListener(null);
            deleteButton.setOnLongClickListener(null);
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void destroy() {
        try {
            // Each key view is recycled and its slot cleared before the array is dropped; any
            // exception is printed.
            int length = buttons.length;
            for (int i = 0; i < length; i++) {
                recycleView(buttons[i]);
                buttons[i] = null;
            }
            buttons = null;
            if (keypadLayout != null) {
                keypadLayout.setOnClickListener(null);
                keypadLayout.setOnTouchListener(null);
                keypadLayout.setOnLongClickListener(null);
                keypadLayout.setAnimation(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release always runs, even when recycling throws.
            release();
        }
    }

    @Override
    public void onPrepare(ScreenLayoutHelper keyStrings) {
        NFilterLOG.i(StringDecoder.xorDecode(""),
                StringUtils2.decodeXor("") + keyStrings);
        // The function-button layout is reapplied on every prepare; the digit keys are rebuilt
        // only with a random layout, which also clears typed input through applyKeys.
        applyLayout(keyStrings);

        if (randomLayout) {
            int[] keyOrder = buildKeyOrder();
            applyKeys(keyOrder);
        }
    }

    @SuppressWarnings("deprecation")
    private void applyLayout(ScreenLayoutHelper keyStrings) {

        // Half of this span becomes the default width of the three function buttons.
        int translation = keyStrings.getCellSpan();
        int baseSize = (settings.getCellSizeOverride() == 0) ? keyStrings.getCellSize()
                : settings.getCellSizeOverride();
        // The default height is four fifths of the base size under integer division: 100 gives 80,
        // 123 gives 99.
        int buttonHeight = baseSize - (baseSize / 5);

        RelativeLayout viewParent;
        if (settings.useContainer()) {
            viewParent = ((rootView == null) ? ((RelativeLayout) activity
                    .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""), StringUtils2.decodeXor(""),
                            packageName)))
                    : (RelativeLayout) rootView.findViewById(resources
                            .getIdentifier(StringDecoder.xorDecode(""),
                                    StringUtils2.decodeXor(""), packageName)));
        } else {
            viewParent = (RelativeLayout) keypadLayout
                    .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                            StringUtils2.decodeXor(""), packageName));
        }

        // When the layout height is not used, the row is hidden and none of its buttons are wired
        // or sized.
        if (!useLayoutHeight) {
            viewParent.setVisibility(View.GONE);
            return;
        }

        if (!settings.isFixedLayout()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewParent
                    .getLayoutParams();
            // The row height is the override when non-zero, otherwise twice the status bar height,
            // e.g. 72 gives 144; the status bar height is read from the activity or the context
            // according to useActivity.
            params.height = (this.useActivity) ? ((settings.getHeightOverride() != 0) ? settings
                    .getHeightOverride() : NFilterUtils
                    .getStatusBarHeight(activity) * 2)
                    :
                    ((settings.getHeightOverride() != 0) ? settings.getHeightOverride()
                            : NFilterUtils
                                    .getStatusBarHeight(context) * 2);
            viewParent.setLayoutParams(params);
        }

        // Listeners assigned here are replaced by initButtons during canHandle, but are the ones
        // left active after onPrepare.
        altButton = (ImageButton) ((settings.useContainer()) ? ((rootView == null) ? activity
                .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName))
                : (ImageButton) rootView.findViewById(resources
                        .getIdentifier(StringDecoder.xorDecode(""),
                                StringUtils2.decodeXor(""), packageName))) : keypadLayout
                .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName)));

        if (altButton != null) {
            altButton.setOnClickListener(new ClickTimerListener(this));
            if (settings.getAltButtonSize() == null) {
                setSize(altButton, (translation / 2), buttonHeight);
            } else {
                // A size override must split into at least two integer parts, width then height;
                // anything else throws from parseInt or the array index.
                String[] sizes = settings.getAltButtonSize().split(StringDecoder.xorDecode(""));
                setSize(altButton, Integer.parseInt(sizes[0]),
                        Integer.parseInt(sizes[1]));
            }
        }

        extraButton = (ImageButton) ((settings.useContainer()) ? ((rootView == null) ? activity
                .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""), packageName))
                : (ImageButton) rootView.findViewById(resources
                        .getIdentifier(StringUtils2.decodeXor(""),
                                StringDecoder.xorDecode(""), packageName))) : keypadLayout
                .findViewById(resources.getIdentifier(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""), packageName)));

        if (extraButton != null) {
            extraButton.setOnClickListener(new StartClickListener(this));
            if (settings.getExtraButtonSize() == null) {
                setSize(extraButton, (translation / 2), buttonHeight);
            } else {
                String[] sizes = settings.getExtraButtonSize().split(StringUtils2.decodeXor(""));
                setSize(extraButton, Integer.parseInt(sizes[0]),
                        Integer.parseInt(sizes[1]));
            }

        }

        clearButton = (ImageButton) ((settings.useContainer()) ? ((rootView == null) ? activity
                .findViewById(resources.getIdentifier(
                        StringDecoder.xorDecode(""), StringUtils2.decodeXor(""), packageName))
                : (ImageButton) rootView.findViewById(resources
                        .getIdentifier(StringDecoder.xorDecode(""),
                                StringUtils2.decodeXor(""), packageName))) : keypadLayout
                .findViewById(resources.getIdentifier(StringDecoder.xorDecode(""),
                        StringUtils2.decodeXor(""), packageName)));

        if (clearButton != null) {
            clearButton.setOnClickListener(new OverlayClickListener(this));
            if (settings.getClearButtonSize() == null) {
                setSize(clearButton, (translation / 2), buttonHeight);
            } else {
                String[] sizes = settings.getClearButtonSize().split(StringDecoder.xorDecode(""));
                setSize(clearButton, Integer.parseInt(sizes[0]),
                        Integer.parseInt(sizes[1]));
            }

        }
    }

    // Lays out the ten digits over twelve slots, with blank keys (10) at random positions.
    @SuppressWarnings("deprecation")
    private int[] buildKeyOrder() {
        // The digit sequence is fixed; only the blank positions vary.
        int[] keyOrder = new int[12];

        int[] shuffled = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

        // Positions come back sorted ascending, which lets the loop match them in a single pass.
        int[] positions = randomPositions(2, 12);
        int indexx = 0;
        int posIdx = 0;

        for (int i = 0; i < 12; i++) {
            // With positions {3, 7} the result is {1,2,3,10,4,5,6,10,7,8,9,0}.
            if (i == positions[posIdx]) {
                posIdx += 1;
                keyOrder[i] = 10;
                // After the last blank the index wraps to 0, so the comparison stays in bounds;
                // the first position is already behind i and no longer matches.
                if (posIdx == positions.length) {
                    posIdx = 0;
                }
            } else {
                keyOrder[i] = shuffled[indexx];
                indexx += 1;
            }
        }
        return keyOrder;
    }

    @SuppressWarnings("deprecation")
    private int[] randomPositions(int span, int slots) {
        // The arguments are passed one lower than received, so (2, 12) asks the key store for (1,
        // 11); the number of positions equals the slice length.
        byte[] slice = this.keyStore.getSlice(span - 1, slots - 1);
        int[] positions = new int[slice.length];
        for (int i = 0; i < slice.length; i++) {
            // Signed bytes become 0..255, e.g. -100 becomes 156.
            positions[i] = slice[i];
            if (positions[i] < 0) {
                positions[i] = (256 + positions[i]);
            }
        }
        Arrays.sort(positions);
        return positions;
    }

    /**
     * Returns ten values in 0..255 from the key store; if the first fetch returns null, up to five
     * new key stores are tried and the first non-null block is used.
     */
    public int[] getRandomDigits() {
        int[] values = new int[digitCount];

        byte[] slice = keyStore.fetchBlock(10);
        if (slice == null) {
            for (int i = 0; i < 5; i++) {
                // The new store replaces the field, so later calls use it too.
                keyStore = new SecureKeyStore(activity);
                slice = keyStore.fetchBlock(10);
                if (slice != null) {
                    for (int j = 0; j < slice.length; j++) {
                        values[j] = slice[j];
                        if (values[j] < 0)
                            values[j] = (256 + values[j]);
                    }
                    break;
                }
            }
        } else {
            for (int j = 0; j < slice.length; j++) {
                values[j] = slice[j];
                if (values[j] < 0)
                    values[j] = (256 + values[j]);
            }
        }
        // If all five retries fail, the result is all zeros.
        return values;

    }

    /**
     * Same fetch, retry and conversion as getRandomDigits; the result becomes the randomizedValues
     * that setKeyButtons hands to key listeners.
     */
    private int[] pickDigits() {
        byte[] slice;
        if (randomLayout) {
            slice = keyStore
                    .fetchBlock(10);
        } else {
            slice = keyStore
                    .fetchBlock(10);
        }

        int[] values = new int[digitCount];
        if (slice == null) {
            for (int i = 0; i < 5; i++) {
                keyStore = new SecureKeyStore(activity);
                slice = keyStore
                        .fetchBlock(10);
                if (slice != null) {
                    for (int j = 0; j < slice.length; j++) {
                        values[j] = slice[j];
                        if (values[j] < 0)
                            values[j] = (256 + values[j]);
                    }
                    break;
                }
            }
        } else {
            for (int j = 0; j < slice.length; j++) {
                values[j] = slice[j];
                if (values[j] < 0)
                    values[j] = (256 + values[j]);
            }
        }
        return values;
    }

    /**
     * Builds one NFilterTO per registered listener; the full payload is built only when at least
     * one entry exists and focus is 0.
     */
    private void dispatchClick(long motionEvent) {
        if (clickListeners == null) {
            NFilterLOG.i(StringUtils2.decodeXor(""),
                    StringDecoder.xorDecode(""));
            return;
        }

        int size = clickListeners.size();

        // Without a random layout, a focus of 1000 notifies no one.
        if (!randomLayout) {
            if (motionEvent == 1000) {
                NFilterLOG.i(StringUtils2.decodeXor(""),
                        StringDecoder.xorDecode(""));
                return;
            }
        }

        // Each listener gets its own transfer object, so payload work is repeated per listener.
        for (int x = 0; x < size; ++x) {
            NFilterOnClickListener clickListener = clickListeners
                    .elementAt(x);

            NFilterTO paramNFilterTO = new NFilterTO();
            paramNFilterTO.setFieldName(settings.getFieldName());
            paramNFilterTO.setKeyPadType(-2515736638855147762L);

            paramNFilterTO.setFocus(motionEvent);
            // With entries but a non-zero focus, the object carries only field name, key pad type
            // and focus.
            if (this.inputLength > 0) {
                if (motionEvent == 0L) {
                    // Only the first inputLength bytes are copied, so unused buffer slots never
                    // reach the payload.
                    byte[] plainData = new byte[this.inputLength];

                    for (int i = 0, c = 0; i < this.inputLength; c++, i++) {
                        plainData[i] = encryptedBuffer[c];
                    }

                    // The result feeds both the base64 normal data and the AES data, and is zeroed
                    // at the end of this block.
                    byte[] decrypted = NFilterUtils.getInstance()
                            .decrypt(plainData);
                    String nsubmitCompat = NFilterUtils.getInstance()
                            .encryptBase64(decrypted);

                    String aesDecrypted = "";
                    String dummyString = "";

                    try {
                        // The session key is zeroed after use; any exception here is printed and
                        // the object goes out without the AES fields.
                        byte[] symmetricKey = loadBytes(keyStore.getSessionString());
                        aesDecrypted = CryptoHelper.getInstance().encrypt(
                                symmetricKey, decrypted);
                        paramNFilterTO.setAESEncData(aesDecrypted);
                        // The AES key travels RSA-encrypted with the data key only when the config
                        // asks for it.
                        if (sendEncAesKey) {
                            paramNFilterTO.setEncAESKeyData(RsaEncryptor.getInstance().encrypt(
                                    keyStore.getDataKeyString(), symmetricKey));
                        }

                        for (int j = 0; j < symmetricKey.length; j++) {
                            symmetricKey[j] = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Plain data carries the base64 of the collected encrypted bytes, not of the
                    // digits themselves.
                    if (sendPlainData) {
                        paramNFilterTO.setPlainData(NFilterUtils
                                .base64Encode(plainData));
                    }
                    paramNFilterTO.setPlainLength(this.inputLength);

                    if (sendNormalData) {
                        paramNFilterTO.setPlainNormalData(nsubmitCompat);
                    }

                    paramNFilterTO.setDeleting(this.deleting);
                    String payload = keyStore.encodeString(settings.getPayload());
                    // Raw encoding omits encodedPrefix, so EncData is just the key string followed
                    // by the encoded payload.
                    if (settings.useRawEncoding()) {
                        paramNFilterTO.setEncData(keyStore.getKeyString() + payload);

                        NFilterLOG.i(StringUtils2.decodeXor(""),
                                StringDecoder.xorDecode("")
                                        + keyStore.getKeyString());
                    } else {
                        paramNFilterTO.setEncData(keyStore.getKeyString() + encodedPrefix
                                + payload);

                        NFilterLOG.i(StringUtils2.decodeXor(""),
                                StringDecoder.xorDecode("")
                                        + keyStore.getKeyString());
                        NFilterLOG.i(StringUtils2.decodeXor(""),
                                StringDecoder.xorDecode("")
                                        + new String(NFilterUtils.base64Decode(encodedPrefix)));
                        NFilterLOG.i(StringUtils2.decodeXor(""),
                                StringDecoder.xorDecode("") + payload);

                    }

                    // The dummy data has one character per entry, picked from the hash of the AES
                    // output by permuteString.
                    dummyString = permuteString(
                            NFilterUtils.getInstance().getSHA256(aesDecrypted),
                            inputLength);
                    paramNFilterTO.setDummyData(dummyString);

                    for (int i = 0; i < decrypted.length; i++) {
                        decrypted[i] = 0;
                    }
                }

            } else {
                // With no entries, listeners receive cleared fields and a length of 0.
                paramNFilterTO.setPlainData(null);
                paramNFilterTO.setEncData("");
                paramNFilterTO.setDummyData("");
                paramNFilterTO.setPlainLength(0);
            }
            clickListener.onNFilterClick(paramNFilterTO);
        }
    }

    /**
     * Returns the position of a slot in realButtonIndices, i.e. its digit-key ordinal, or -1 for a
     * blank or unknown slot; with blanks at 3 and 7, slot 4 gives 3.
     */
    private int findKeyIndex(Integer index) {
        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + index);
        int buttonIndex = -1;
        for (int i = 0; i < this.realButtonIndices.length; i++) {
            if (index == this.realButtonIndices[i]) {
                buttonIndex = i;
                break;
            }
        }
        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + buttonIndex);
        return buttonIndex;
    }

    /**
     * Returns the first position of the value in target, or -1; the Integer is unboxed for the
     * comparison, so a null index throws.
     */
    private int findIndex(Integer index, int[] target) {
        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode(""));
        int buttonIndex = -1;
        for (int i = 0; i < target.length; i++) {
            if (index == target[i]) {
                buttonIndex = i;
                break;
            }
        }
        NFilterLOG.i(StringUtils2.decodeXor(""),
                StringDecoder.xorDecode("") + buttonIndex);
        return buttonIndex;
    }

    /**
     * Concatenates length picks from randomPool; a length of 0 returns an empty result.
     */
    private String randomString(int length) {
        String generated = "";
        for (int i = 0; i < length; i++) {
            // The index is (randomPool.length - 1) times Math.random(), truncated toward zero,
            // e.g. 9 times 0.57 gives 5.
            int idx = (int) ((randomPool.length - 1) * Math.random());
            if (generated.equals("")) {
                generated = randomPool[idx];
            } else {
                generated += randomPool[idx];
            }
        }
        return generated;
    }

    /**
     * The slot index comes first so getTagValue can recover it by splitting on the same separator.
     */
    private String makeTag(int index, int value) {
        return index + StringUtils2.decodeXor("") + value;
    }

    /**
     * Returns only the slot index part of the tag, trimmed before splitting; a view without a tag
     * throws.
     */
    private String getTagValue(View target) {
        return target.getTag().toString().trim()
                .split(StringUtils2.decodeXor(""))[0];
    }

    /**
     * Picks length characters from the input at the first length positions of a permutation over
     * bufferSize; with a permutation starting {5, 0} and length 2, the result is the characters at
     * 5 and 0.
     */
    private String permuteString(String aesEncrypted, int length) {
        char[] target = new char[length];
        int[] randomOrder = NFilterUtils.getInstance()
                .permutation(this.bufferSize);

        for (int idx = 0; idx < length; idx++) {
            target[idx] = aesEncrypted.charAt(randomOrder[idx]);
        }

        return new String(target);
    }

    /**
     * A fixed layout keeps its XML sizes, so this does nothing; otherwise the width is set as
     * given and the height loses both vertical margins, e.g. 80 with margins 5 and 5 gives 70.
     */
    private void setSize(View target, int width, int height) {
        if (settings.isFixedLayout())
            return;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (height - (layoutParams.topMargin + layoutParams.bottomMargin));
        target.setLayoutParams(layoutParams);
    }

    /**
     * Static entry points that read or change private state and run private methods on the
     * controller they are given.
     */
    public static int[] getRealButtonIndices(DefaultController controller) {
        return controller.realButtonIndices;
    }

    public static int getSelectedIndex(DefaultController controller) {
        return controller.selectedIndex;
    }

    /**
     * Returns the index it stored, so callers can assign and use it in one expression.
     */
    public static int setSelectedIndex(DefaultController controller, int index) {
        controller.selectedIndex = index;
        return index;
    }

    public static int findKeyIndex(DefaultController controller, Integer index) {
        return controller.findKeyIndex(index);
    }

    public static LinearLayout getKeypadLayout(DefaultController controller) {
        return controller.keypadLayout;
    }

    public static String getTagValue(DefaultController controller, View target) {
        return controller.getTagValue(target);
    }

    public static void dispatchClick(DefaultController controller, long focus) {
        controller.dispatchClick(focus);
    }

    public static void recordInput(DefaultController controller, View target,
                                   int[] buttonValues, int[] randomizedValues) {
        controller.recordInput(target, buttonValues, randomizedValues);
    }

    public static void applyKeys(DefaultController controller, int[] keyOrder) {
        controller.applyKeys(keyOrder);
    }

    public static int[] buildKeyOrder(DefaultController controller) {
        return controller.buildKeyOrder();
    }

    /**
     * Recycles the bitmap behind a bitmap drawable and detaches the drawable's callback; the
     * button must have a drawable for setCallback to run.
     */
    private void recycleButton(ImageButton button) {
        Drawable drawable = button.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            bitmap.recycle();
        }
        drawable.setCallback(null);
    }
}
