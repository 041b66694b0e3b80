/*
 * Click listener that holds the settings of one input field: index, label, maximum length, hint,
 * message, phase and field count. On click it clears the NFilter's dismissed flag and opens the
 * keypad for that field.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NFilterClickListener implements View.OnClickListener {
	
	public final NFilter parent;
	
	public final int index;
	public final String label;
	public final int maxLength;
	public final String hint;
	public final String message;
	public final int phase;
	public final int fields;
	
	public NFilterClickListener(final NFilter aParent, final int index, final String label, final int maxLength,
			final String hint, final String message, final int phase, final int fields) {
		this.parent = aParent;
		
		this.index = index;
		this.label = label;
		this.maxLength = maxLength;
		this.hint = hint;
		this.message = message;
		this.phase = phase;
		this.fields = fields;
	}
	
	@Override
	public void onClick(final View v) {
		NFilter.setDismissed(parent, false);
		// maxLength is passed as text. The literal true, false and 1 arguments are the same for
		// every field.
		NFilter.showKeypad(parent, v, index, label, "" + maxLength, hint, message, phase, true, false, 1, fields);
	}
}
