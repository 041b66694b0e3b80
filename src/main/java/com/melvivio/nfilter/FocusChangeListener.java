/*
 * Focus listener that opens the keypad when a view gains focus, unless the host's focus-ignored
 * flag is set, and clears that flag after every focus change.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FocusChangeListener implements View.OnFocusChangeListener {
    public final NFilter nfilter;
    public final int requestId;
    public final String serviceId;
    public final int filterValue;
    public final String userData;
    public final String extraData;
    public final int commonValue;
    public final int filterTimeout;

    public FocusChangeListener(NFilter nFilter, int requestId, String serviceId, int filterValue, String userData, String extraData, int commonValue, int filterTimeout) {
        this.nfilter = nFilter;
        this.requestId = requestId;
        this.serviceId = serviceId;
        this.filterValue = filterValue;
        this.userData = userData;
        this.extraData = extraData;
        this.commonValue = commonValue;
        this.filterTimeout = filterTimeout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus never opens the keypad, and gaining it opens the keypad only while the
        // ignore flag is false.
        if (hasFocus && !NFilter.isFocusIgnored(this.nfilter)) {
            // The view comes from the focus event, and the first boolean passed is true.
            NFilter.showKeypad(this.nfilter, view, this.requestId, this.serviceId, String.valueOf(this.filterValue), this.userData, this.extraData, this.commonValue, true, false, 1, this.filterTimeout);
        }
        // This runs on both gain and loss, so a set ignore flag suppresses only the next focus
        // change.
        NFilter.setFocusIgnored(this.nfilter, false);
    }
}
