/*
 * Each instance keeps a position and a selected index. On click, it opens a dialog for the
 * serial-number screen and passes a parameter map built from those two numbers and fixed strings.
 */
package com.melvivio.nfilter;

import android.view.View;

import java.util.HashMap;

public class ReportClickListener implements View.OnClickListener {
    public final NFilterSerialNum serialNum;
    public final int position;
    public final int selectedIndex;

    public ReportClickListener(NFilterSerialNum serialNum, int position, int selectedIndex) {
        this.serialNum = serialNum;
        this.position = position;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        NFilterDialog dialog = new NFilterDialog(this.serialNum, NFilterSerialNum.getOwnPackageName(serialNum));
        // Both numbers are stored as decimal strings; for example, position 3 becomes "3". The
        // other entries pair fixed keys with fixed values, and a later put with an equal key
        // replaces the earlier value.
        HashMap params = new HashMap();
        params.put(ScreenLayoutHelper.decodeXor(""), this.position + "");
        params.put(NameTable.decodeXor(""), this.selectedIndex + "");
        params.put(ScreenLayoutHelper.decodeXor(""), NameTable.decodeXor(""));
        params.put(ScreenLayoutHelper.decodeXor(""), NameTable.decodeXor(""));
        params.put(ScreenLayoutHelper.decodeXor(""), NameTable.decodeXor(""));
        dialog.showDialogWithView(params);
    }
}
