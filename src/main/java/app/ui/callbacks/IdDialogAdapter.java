/*
 * List adapter for the picker's ID dialog. It shows each string of the given array in the
 * platform's one-line list row, with black text.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import oz.client.shape.ui.ICImagePickerWnd;

public final class IdDialogAdapter extends ArrayAdapter {
    public final ICImagePickerWnd pickerWnd;

    public IdDialogAdapter(final ICImagePickerWnd wnd, final Context context, final String[] list) {
        super(context, android.R.layout.simple_list_item_1, list);
        pickerWnd = wnd;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        if (row != null) {
            try {
                // text1 is the text view id in simple_list_item_1. The colour is set on every call
                // because convertView rows may be reused.
                TextView tv = (TextView) row.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
            } catch (Exception e) {
                // If the lookup or cast fails, the failure is only logged and the row is still
                // returned.
                Log.e("OZViewer", "ID Dialog Adapter getView Failed");
            }
        }
        return row;
    }
}
