/*
 * Wraps a private SharedPreferences file of policy values. It offers typed writes selected by a
 * type name, boolean reads, and an expiry answer that combines a callback result with a global
 * update result. The preferences are opened lazily by initPreferences, so each accessor calls it
 * before using prefs. policyExpiredFlag lives only in memory, and the callback may replace it on
 * every expiry query.
 */
package net.melvivio.droidx3.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import net.melvivio.d3o.scan.LookupStrings;
import net.melvivio.d3o.scan.PolicyRefreshTask;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class PolicySP {
    /**
     * Key names are computed once, when the class loads.
     */
    private static final String keyPolicyValue = LookupStrings.decodeString("");
    private static final String keyPolicyState = ScanResult.decodeString("");
    private static final String keyPolicyExpired = LookupStrings.decodeString("");
    private static final String keyPolicyFlag = ScanResult.decodeString("");
    private static final String keyPolicyUpdate = LookupStrings.decodeString("");
    private static final String keyPolicyName = ScanResult.decodeString("");

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private boolean policyExpiredFlag;
    private Context context;

    /**
     * Every field is set before the refresh task is started with this instance, and prefs is still
     * null at that point.
     */
    public PolicySP(final Context context) {
        this.prefs = null;
        this.editor = null;
        this.policyExpiredFlag = false;
        this.context = context;
        (new PolicyRefreshTask(this)).execute(new Void[0]);
    }

    private String getStoredPolicyValue() {
        // Callers must run initPreferences first, or prefs is null; a missing key yields the
        // second argument.
        return this.prefs.getString(ScanResult.decodeString(""), LookupStrings.decodeString(""));
    }

    private void resetPolicyValues() {
        // The reset happens only when the writability check passes and the stored value equals the
        // expected string. It then writes an int of 0, a string and true.
        if (this.initPreferences() && LookupStrings.decodeString("").equals(this.getStoredPolicyValue())) {
            (this.editor = this.prefs.edit()).putInt(ScanResult.decodeString(""), 0);
            this.editor.putString(LookupStrings.decodeString(""), ScanResult.decodeString(""));
            this.editor.putBoolean(LookupStrings.decodeString(""), true);
            // commit writes synchronously, unlike the apply used in setPolicySP.
            this.editor.commit();
        }
    }

    public static void resetPolicy(final PolicySP policySP) {
        policySP.resetPolicyValues();
    }

    /**
     * Opens prefs once under the instance lock and returns whether a file in the app's files
     * directory can be written. Any exception from that check gives false. Only resetPolicyValues
     * acts on the result; the other callers go on using prefs either way.
     */
    private boolean initPreferences() {
        synchronized (this) {
            if (this.prefs == null) {
                this.prefs = this.context.getSharedPreferences(ScanResult.decodeString(""), Context.MODE_PRIVATE);
            }
            boolean b;
            try {
                // canWrite also returns false when the file does not exist.
                b = new File(this.context.getFilesDir(), LookupStrings.decodeString("")).canWrite();
            } catch (Throwable t) {
                return false;
            }
            return b;
        }
    }

    public boolean getPolicyEngineUpdate() {
        this.initPreferences();
        return this.prefs.getBoolean(LookupStrings.decodeString(""), false);
    }

    public boolean getPolicyExpired() {
        // The callback gets the current flag and its return value replaces it.
        if (ServiceCallbackController.getServiceCallback() != null) {
            this.policyExpiredFlag = ServiceCallbackController.getServiceCallback().onPolicySPGetPolicyExpiredPackageMachedValue(this.context, this.policyExpiredFlag);
        }
        boolean policyExpiredFlag;
        // An update result of 4 forces true; otherwise the answer is the inverse of the flag, so a
        // callback returning true yields false.
        if (GlobalValues.getUpdateResult() == 4) {
            policyExpiredFlag = true;
        } else {
            policyExpiredFlag = !this.policyExpiredFlag;
        }
        return policyExpiredFlag;
    }

    public boolean getPolicyExpired(final String str) {
        if (ServiceCallbackController.getServiceCallback() != null) {
            this.policyExpiredFlag = ServiceCallbackController.getServiceCallback().onPolicySPGetPolicyExpiredPackageMachedValue(this.context, this.policyExpiredFlag);
        }
        this.initPreferences();
        // Reads a per-name boolean under a key built with the same prefix expression as the fourth
        // type in setPolicySP; a stored true or a false flag gives true.
        return this.prefs.getBoolean(ScanResult.decodeString("") + str, false) || !this.policyExpiredFlag;
    }

    public void setPolicySP(final String type, String object1, final String object2) {
        this.initPreferences();
        // Dropping the old editor discards any edits on it that were never applied.
        if (this.editor != null) {
            this.editor = null;
        }
        this.editor = this.prefs.edit();

        // Selects the value type by the hash of the type name, then confirms with equals.
        int kind;
        switch (type.hashCode()) {
            case -891985903:
                kind = type.equals(ScanResult.decodeString("")) ? 0 : -1;
                break;
            case 104431:
                kind = type.equals(LookupStrings.decodeString("")) ? 1 : -1;
                break;
            case 64711720:
                kind = type.equals(ScanResult.decodeString("")) ? 2 : -1;
                break;
            case 166757441:
                kind = type.equals(LookupStrings.decodeString("")) ? 3 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        // A type matching no case leaves kind at -1, so nothing is put but apply still runs.
        if (kind == 0) {
            this.editor.putString(object1, object2);
        } else if (kind == 1) {
            // A non-numeric value throws NumberFormatException here, before apply, so nothing is
            // written.
            this.editor.putInt(object1, Integer.parseInt(object2));
        } else if (kind == 2) {
            // parseBoolean gives true only for "true" in any letter case; any other text or null
            // gives false.
            this.editor.putBoolean(object1, Boolean.parseBoolean(object2));
        } else if (kind == 3) {
            object1 = ScanResult.decodeString("") + object1;
            this.editor.putBoolean(object1, Boolean.parseBoolean(object2));
        }
        // apply saves the change to disk in the background and returns at once.
        this.editor.apply();
    }
}
