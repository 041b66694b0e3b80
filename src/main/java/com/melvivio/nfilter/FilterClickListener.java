/*
 * Click handler that stores one keypad request's parameters when built; on click it clears the
 * host's focus-ignored flag and opens the keypad for the stored target view with those parameters.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FilterClickListener implements View.OnClickListener {
    public final NFilter nfilter;
    public final View view;
    public final long requestId;
    public final String serviceId;
    public final int filterValue;
    public final String userData;
    public final String extraData;
    public final int commonValue;
    public final int filterTimeout;

    public FilterClickListener(NFilter nFilter, View targetView, long requestId, String serviceId, int filterValue, String userData, String extraData, int commonValue, int filterTimeout) {
        this.nfilter = nFilter;
        // The keypad opens for this stored view, not for the view that onClick receives.
        this.view = targetView;
        this.requestId = requestId;
        this.serviceId = serviceId;
        this.filterValue = filterValue;
        this.userData = userData;
        this.extraData = extraData;
        this.commonValue = commonValue;
        this.filterTimeout = filterTimeout;
    }

    @Override
    public void onClick(View view) {
        NFilter.setFocusIgnored(this.nfilter, false);
        // filterValue is passed as its decimal string, and the first boolean is false here, while
        // the focus path passes true.
        NFilter.showKeypad(this.nfilter, this.view, this.requestId, this.serviceId, String.valueOf(this.filterValue), this.userData, this.extraData, this.commonValue, false, false, 1, this.filterTimeout);
    }
}
