package oz.viewer.ui.df.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The assistant's horizontal progress bar: which component of how many is shown.
 */
public class DFProgressbar extends ProgressBar {

	public DFProgressbar(Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}
}
