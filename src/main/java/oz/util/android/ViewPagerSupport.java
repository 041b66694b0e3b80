package oz.util.android;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The viewer's pager of report pages, on AndroidX's ViewPager.
 */
public class ViewPagerSupport extends ViewPager {
	public ViewPagerSupport(Context context) {
		super(context);
	}
}
