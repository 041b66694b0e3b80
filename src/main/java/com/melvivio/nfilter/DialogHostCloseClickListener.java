/*
 * Close handler: each click notifies the DialogHost's listeners with one fixed code, the same
 * value KeyboardActionBarClickListener passes when setting a mode.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DialogHostCloseClickListener implements View.OnClickListener {

    public final DialogHost dialog;

    public DialogHostCloseClickListener(DialogHost dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogHost.notifyListeners(dialog, 7265331176354107495L);
    }
}
