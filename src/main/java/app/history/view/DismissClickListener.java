/*
 * Closes the Dialog that the clicked view carries as its tag.
 */
package app.history.view;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		((Dialog)v.getTag()).dismiss();
    }
}
