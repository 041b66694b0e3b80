package oz.util.android;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The adapter of the viewer's pager, on AndroidX's PagerAdapter.
 */
public abstract class PagerAdapterSupport extends PagerAdapter {
}
