package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

/**
 * An invisible one-pixel edit text that ICEditWnd focuses while it waits for the text box to open
 * inside the page, so the soft keyboard comes up (or stays) with the right input type.
 */
public class DummyEditText extends EditText {
	public final ICEditWnd editWnd;

	public DummyEditText(ICEditWnd editWnd, Context context) {
		super(context);
		this.editWnd = editWnd;
		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(Color.TRANSPARENT);
		setCursorVisible(false);
		setLayoutParams(new AbsoluteLayout.LayoutParams(1, 1, 0, 0));
	}
}
