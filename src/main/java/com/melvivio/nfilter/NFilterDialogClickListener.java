/*
 * Click handler that opens a view-based NFilterDialog for the owning NFilterNum. It fills the
 * value map with the two stored integers as decimal strings plus three decoded text entries.
 */
package com.melvivio.nfilter;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class NFilterDialogClickListener implements View.OnClickListener {
    public final NFilterNum filter;
    public final int firstValue;
    public final int secondValue;

    public NFilterDialogClickListener(NFilterNum filter, int firstValue, int secondValue) {
        this.filter = filter;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void onClick(View view) {
        // The filter is passed as the dialog's context, so it must be an Activity for
        // NFilterDialog's cast to succeed. Its app package serves as the resource package.
        NFilterDialog dialog = new NFilterDialog(this.filter, NFilterNum.getAppPackage(this.filter));
        Map<String, String> values = new HashMap<>();
        // "" + int stores the value as a decimal string, which showDialogWithView parses back with
        // Integer.parseInt. A later put with an equal key replaces the earlier value.
        values.put(NetworkHelper.xorDecode(""), "" + this.firstValue);
        values.put(ScreenLayoutHelper.decodeXor(""), "" + this.secondValue);
        values.put(NetworkHelper.xorDecode(""), ScreenLayoutHelper.decodeXor(""));
        values.put(NetworkHelper.xorDecode(""), ScreenLayoutHelper.decodeXor(""));
        values.put(NetworkHelper.xorDecode(""), ScreenLayoutHelper.decodeXor(""));
        dialog.showDialogWithView(values);
    }
}
