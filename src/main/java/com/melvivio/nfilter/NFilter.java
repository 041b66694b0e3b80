/*
 * Entry point that collects keypad settings and opens a keypad activity. Callers set options, then
 * setOnNFilter (for a WebView field) or onNFilter (for a view) calls showKeypad. showKeypad puts
 * the settings into an intent and starts either the character or the serial-number keypad. The
 * result returns through the ActivityResultLauncher when one is set, otherwise through
 * onActivityResult with the stored requestCode. A static reference to the last NFilter that opened
 * a keypad lets cleanup and release reach it, and configurationChanged and nFilterClose send
 * EventBroadcaster messages.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;

public class NFilter {
    /**
     * Set by each showKeypad call; cleared only by release.
     */
    private static NFilter current = null;

    private final Activity activity;
    /**
     * Application context kept alongside the activity; the activity is still what builds and
     * starts the intent.
     */
    private final Context context;
    /**
     * Null selects startActivityForResult; setOnNFilter always clears it, onNFilter sets it from
     * its argument.
     */
    private ActivityResultLauncher<Intent> resultLauncher = null;
    private int requestCode = 0;

    private String publicKey = null;
    private boolean noPadding = false;
    private boolean plainDataEnable = false;
    private boolean useTalkbackViaSpeaker = false;
    private boolean useTalkbackWithKorean = false;
    private boolean okCancelChange = false;
    private String changeButtonDescription = null;
    private int masking = 0;
    private String desc = null;
    private String editTextContentDescription = null;
    private int maxLength = 0;

    /**
     * showKeypad sets this to the opposite of fromFocus. Both callers here pass false, so opening
     * a keypad sets it true until cleanup resets it.
     */
    private boolean focusIgnored = false;
    private boolean dismissed = false;

    public NFilter(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public static Context getContext(NFilter nFilter) {
        return nFilter.context;
    }

    public static Activity getActivity(NFilter nFilter) {
        return nFilter.activity;
    }

    public static boolean isFocusIgnored(NFilter nFilter) {
        return nFilter.focusIgnored;
    }

    public static void setFocusIgnored(NFilter nFilter, boolean ignored) {
        nFilter.focusIgnored = ignored;
    }

    public static void setDismissed(NFilter nFilter, boolean dismissed) {
        nFilter.dismissed = dismissed;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }

    public void setPlainDataEnable(boolean plainDataEnable) {
        this.plainDataEnable = plainDataEnable;
    }

    public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker) {
        this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
    }

    public void setUseTalkbackWithKorean(boolean useTalkbackWithKorean) {
        this.useTalkbackWithKorean = useTalkbackWithKorean;
    }

    public void setChangeButtonDescription(String changeButtonDescription) {
        this.changeButtonDescription = changeButtonDescription;
    }

    public void setOkCancelChange(boolean okCancelChange) {
        this.okCancelChange = okCancelChange;
    }

    public void setMasking(int masking) {
        this.masking = masking;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEditTextContentDescription(String description) {
        this.editTextContentDescription = description;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    // the headset receiver lets TalkBack read the keys through the speaker only while no headset is plugged
    public void registerReceiver() {
        // Registers the shared receiver once; the registered flag keeps repeated calls from
        // registering it again.
        HeadSetIntentReceiver receiver = HeadSetIntentReceiver.getInstance(this.activity);
        if (!receiver.getRegistered()) {
            receiver.register();
            receiver.setRegistered(true);
        }
    }

    public void unregisterReceiver() {
        // Does nothing when no receiver instance exists yet.
        if (HeadSetIntentReceiver.instance != null) {
            HeadSetIntentReceiver.instance.unregister();
        }
    }

    // legacy API: the web page's field asks for the character keypad; the result comes back in onActivityResult(requestCode)
    public void setOnNFilter(WebView webView, String fieldName, int requestCode) {
        this.requestCode = requestCode;
        // Clearing the launcher makes showKeypad use startActivityForResult with the requestCode
        // just stored.
        this.resultLauncher = null;
        // Posting runs the hide step on the WebView's message queue, after this call returns.
        webView.post(new HideKeyboardRunnable(this, webView));
        // This type value always selects NFilterChar in showKeypad; the default maxLength of 0 is
        // passed as the string "0".
        showKeypad(this, webView, 6868156910171058480L, fieldName, String.valueOf(this.maxLength), this.desc, this.editTextContentDescription, this.masking, false, false, 1, 0);
    }

    public void onNFilter(View view, long type, ActivityResultLauncher<Intent> launcher, int requestCode) {
        this.requestCode = requestCode;
        this.resultLauncher = launcher;
        // Later clicks on the view reopen the keypad through FilterClickListener with the settings
        // read at this moment; the keypad also opens right away below.
        view.setOnClickListener(new FilterClickListener(this, view, type, this.desc, this.maxLength, this.desc, this.editTextContentDescription, this.masking, 0));
        showKeypad(this, view, type, this.desc, String.valueOf(this.maxLength), this.desc, this.editTextContentDescription, this.masking, false, false, 1, 0);
    }

    public static void showKeypad(NFilter nFilter, View view, long type, String fieldName, String maxLength, String desc,
                                  String contentDescription, int masking, boolean fromFocus, boolean dismissed, int mode, int timeout) {
        nFilter.dismissed = dismissed;
        nFilter.focusIgnored = !fromFocus;
        // Exactly one type value picks the character keypad; any other long opens
        // NFilterSerialNum.
        Class<?> keypad = type == 6868156910171058480L ? NFilterChar.class : NFilterSerialNum.class;
        Intent intent = new Intent(nFilter.activity, keypad);
        intent.putExtra(ViewUtils.xorDecode(""), type);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.noPadding);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.plainDataEnable);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.useTalkbackViaSpeaker);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.useTalkbackWithKorean);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.okCancelChange);
        intent.putExtra(ViewUtils.xorDecode(""), mode);
        intent.putExtra(ViewUtils.xorDecode(""), timeout);
        intent.putExtra(ViewUtils.xorDecode(""), masking);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.changeButtonDescription);
        intent.putExtra(ViewUtils.xorDecode(""), contentDescription);
        intent.putExtra(ViewUtils.xorDecode(""), desc);
        intent.putExtra(ViewUtils.xorDecode(""), fieldName);
        intent.putExtra(ViewUtils.xorDecode(""), nFilter.publicKey);
        intent.putExtra(ViewUtils.xorDecode(""), maxLength);
        NFilterLOG.i(ViewUtils.xorDecode(""), ViewUtils.xorDecode("") + type);
        // Recorded before launching so cleanup and release act on this instance.
        current = nFilter;
        if (nFilter.resultLauncher != null) {
            nFilter.resultLauncher.launch(intent);
        } else {
            nFilter.activity.startActivityForResult(intent, nFilter.requestCode);
        }
        // Zero enter and exit animations make the keypad appear without a transition.
        nFilter.activity.overridePendingTransition(0, 0);
    }

    public void configurationChanged() {
        EventBroadcaster.getInstance().onMessage(ViewUtils.xorDecode(""));
    }

    public void nFilterClose(int visibility) {
        EventBroadcaster.getInstance().onMessage(ViewUtils.xorDecode(""));
        // Records dismissed as true for any visibility other than VISIBLE, e.g. GONE or INVISIBLE.
        this.dismissed = visibility != View.VISIBLE;
    }

    /**
     * Resets only the key, the descriptions and the length; the boolean options and masking keep
     * their values for the next keypad.
     */
    public void nFilterClear() {
        this.publicKey = null;
        this.desc = null;
        this.editTextContentDescription = null;
        this.maxLength = 0;
    }

    public static void cleanup() {
        // Only resets focusIgnored; current itself stays set, unlike in release.
        if (current != null) {
            current.focusIgnored = false;
        }
    }

    public static void release() {
        cleanup();
        current = null;
    }
}
