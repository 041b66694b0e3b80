/*
 * Click listener with two constructors. A listener built from a character opens an NFilterDialog
 * whose parameters carry the stored code and position. One built from a host keeps only the host,
 * and its clicks do nothing.
 */
package com.melvivio.nfilter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewClickListener implements View.OnClickListener {
    public final int code;
    public final NFilterChar nfilterChar;
    public final int position;
    public final ActivityHost host;

    public ViewClickListener(NFilterChar nFilterChar, int code, int position) {
        this.nfilterChar = nFilterChar;
        this.code = code;
        this.position = position;
        this.host = null;
    }

    public ViewClickListener(ActivityHost host) {
        this.nfilterChar = null;
        this.code = 0;
        this.position = 0;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Listeners built from a host have no character, so they return here.
        if (this.nfilterChar == null) {
            return;
        }
        NFilterDialog dialog = new NFilterDialog(this.nfilterChar, NFilterChar.getAppPackage(nfilterChar));
        // Code and position go in as decimal strings, e.g. code 7 becomes "7", and the filled map
        // is handed to showDialogWithView.
        Map<String, String> params = new HashMap<>();
        params.put(NameTable.decodeXor(""), this.code + "");
        params.put(SecureInputLayout2.decodeString(""), this.position + "");
        params.put(NameTable.decodeXor(""), SecureInputLayout2.decodeString(""));
        params.put(NameTable.decodeXor(""), SecureInputLayout2.decodeString(""));
        params.put(NameTable.decodeXor(""), SecureInputLayout2.decodeString(""));
        dialog.showDialogWithView(params);
    }
}
