/*
 * ArrayAdapter over a List using the platform simple_spinner_item layout, forcing the closed
 * spinner's item text to black.
 */
package app.dialog.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class ListSpinnerAdapter extends ArrayAdapter {
    public ListSpinnerAdapter(Context context, List list) {
        super(context, android.R.layout.simple_spinner_item, list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only the closed spinner view is recolored; drop-down rows come from the inherited
        // getDropDownView unchanged.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setTextColor(0xff000000);
        return view;
    }
}
