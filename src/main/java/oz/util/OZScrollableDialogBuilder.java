/*
 * Dialog builder whose custom layout id 12100 maps to a vertical LinearLayout inside a ScrollView.
 * getLayout builds that layout once and caches it; other ids go to the parent builder and get the
 * same blue background. The constructor forces the build and adds the ScrollView to the builder
 * under 12000.
 */
package oz.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class OZScrollableDialogBuilder extends OZCommonDialogBuilder {
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL = 12100;
	private LinearLayout mScrollLayout;
	
	public OZScrollableDialogBuilder(Context context) {
		super(context);
		setTitleTextColor(Color.BLACK);
		ViewGroup v = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL);
		// The parent is the ScrollView created in getLayout, which is why the layout is fetched
		// before it is added.
		View p = (View) v.getParent();
		addView(p, 12000);
	}

	@Override
	public float getDefaultTitleTextSize() {
		return 20f;
	}
	
	@Override
	public ViewGroup getLayout(int id) {
		if (id != OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM_SCROLL) {
			ViewGroup v = super.getLayout(id);
			// The parent builder may return null for an id; that null is passed on unchanged.
			if (v != null)
				v.setBackgroundColor(0xff4f81bd);
			return v;
		}
		// Built on the first call, then cached.
		if (mScrollLayout != null)
			return mScrollLayout;
		LinearLayout l = new LinearLayout(getContext());
		l.setId(id);
		l.setGravity(Gravity.CENTER);
		l.setBackgroundColor(0xff4f81bd);
		ScrollView s = new ScrollView(getContext());
		// The ScrollView fills the width and wraps its content's height.
		s.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		l.setOrientation(LinearLayout.VERTICAL);
		s.addView(l);
		mScrollLayout = l;
		return l;
	}
	
}
