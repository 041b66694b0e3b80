/*
 * Click listener that forwards each tap, with the tapped view and the id array captured at
 * construction, to PadController's digit-selection accessor.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ArrayClickListener implements View.OnClickListener {
    public final int[] ids;
    public final PadController owner;

    public ArrayClickListener(PadController padController, int[] iArray) {
        this.owner = padController;
        this.ids = iArray;
    }

    @Override
    public void onClick(View view) {
        PadController.accessOnDigitSelected(owner, view, ids);
    }
}
