/*
 * String list adapter for the attachment dialog that uses the platform one-line list row and
 * forces each row's text to black.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class AttachmentDialogAdapter extends ArrayAdapter<String> {
	private final static String TAG = "OZViewer";
	public AttachmentDialogAdapter(Context context, String[] objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent adapter inflates or reuses the row; only its text color changes here.
		final View v = super.getView(position, convertView, parent);
		if (v != null) {
			// Any failure finding or coloring the text view, such as a row without text1, is
			// logged and the row is still returned uncolored.
			try {
				final TextView textView = (TextView)v.findViewById(android.R.id.text1);
				//static color of the text
				textView.setTextColor(Color.BLACK);
			} catch(Exception ex) {
				Log.e(TAG, "ID Dialog Adapter getView Failed");
			}
		}
		return v;
	}
}
