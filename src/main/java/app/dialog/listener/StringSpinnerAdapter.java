/*
 * ArrayAdapter over a String array with the platform simple_spinner_item layout, whose getView
 * forces the closed spinner's text to black.
 */
package app.dialog.listener;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class StringSpinnerAdapter extends ArrayAdapter {
    public StringSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows come from the inherited getDropDownView and keep their default color.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
        return view;
    }
}
