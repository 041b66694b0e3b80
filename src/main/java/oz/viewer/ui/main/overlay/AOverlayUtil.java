/*
 * Static helpers shared by the overlay views. dp-to-pixel values and image loading are delegated
 * to OZStorage. The class also builds image buttons, state-list and rounded-rectangle drawables,
 * rescales bitmaps through their densities, and checks for the main thread. Asset loading catches
 * every Throwable, prints it and returns null, so callers must expect a null drawable.
 * setDrawableAlpha tolerates that null.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import oz.main.OZStorage;

public class AOverlayUtil {
	public static int DpToPx(int pad) {
		return OZStorage.getPaddingInt(pad);
	}
	
	public static float DpToPxF(int pad) {
		return OZStorage.getPadding(pad);
	}
	
	/**
	 * An id of 0 leaves the view id unset, and an alpha of 0xFF skips setDrawableAlpha. The
	 * background is removed so only the image shows. The image may be null when the asset fails to
	 * load.
	 */
	public static ImageButton createImageButton(Context c, int id, String imageName, int alpha, View.OnClickListener onClickListener) {
		ImageButton b = new ImageButton(c);
		if (id != 0)
			b.setId(id);
		b.setBackgroundDrawable(null);
		Drawable d = getAssetIcon(c, imageName);
		if (alpha != 0xFF)
			setDrawableAlpha(d, alpha);
		b.setImageDrawable(d);
		b.setPadding(0,0,0,0);
		b.setAdjustViewBounds(true);
		b.setOnClickListener(onClickListener);
		return b;
	}
	
	/**
	 * The partial path is resolved through OZStorage.getImagePath and opened from the app assets.
	 * A missing asset or decode failure is printed and yields null.
	 */
	public static Drawable getAssetIcon(Context c, String partialPath) {
		Drawable d = null;
		try {
			d = OZStorage.getDrawable(c.getResources().getAssets().open(OZStorage.getImagePath(partialPath)));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return d;
	}
	
	/**
	 * Scales through densities, e.g. width 200 with target 100 gives r=2, density 200 and target
	 * 100, drawn at half size. Width 50 with target 100 gives density 100 and target 200, drawn
	 * doubled. Equal widths or a target <= 0 change nothing.
	 */
	public static Drawable getAssetIcon(Context c, String partialPath, float targetWidth) {
		// Assumes the loaded drawable is a BitmapDrawable; a null result skips scaling and is
		// returned as is.
		BitmapDrawable d = (BitmapDrawable)getAssetIcon(c, partialPath);
		if (d != null) {
			int density = -1;
			int targetDensity = -1;
			
			// scale the bitmap to the target width through its densities
			if (targetWidth > 0) {
				float originWidth = d.getIntrinsicWidth();
				float r = originWidth / targetWidth;
				if (r > 1) {
					// The (int) casts truncate: width 125 with target 80 gives r=1.5625 and
					// density 156.
					density = (int)(r * 100f);
					targetDensity = 100;
				} else if (r < 1) {
					density = 100;
					targetDensity = (int)(100f / r);
				}
			}
			
			// -1 means "leave unchanged"; a non-positive target or equal widths leave both at -1.
			if (density > -1)
				d.getBitmap().setDensity(density);
			if (targetDensity > -1)
				d.setTargetDensity(targetDensity);
		}
		return d;
	}
	
	public static Drawable getAssetIcon_Toolbar(Context c, String partialPath) {
		Drawable d = null;
		try {
			d = OZStorage.getDrawable_Toolbar(c.getResources().getAssets().open(OZStorage.getImagePath(partialPath)));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return d;
	}
	
	public static float getDP() {
		return OZStorage.padding_1;
	}
	
	public static int getDP10() {
		return OZStorage.padding_10;
	}

	public static int getDP20() {
		return OZStorage.padding_20;
	}
	
	public static int getDP5() {
		return OZStorage.padding_5;
	}
	
	/**
	 * A view in the enabled state draws the first drawable; a view matching the negated enabled
	 * state draws the second.
	 */
	public static StateListDrawable getListViewStateListDrawable(Drawable enable, Drawable disable) {
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[]{android.R.attr.state_enabled}, enable);
		sd.addState(new int[]{-android.R.attr.state_enabled}, disable);
		return sd;
	}
	
	/**
	 * minWidth is used as the target width, so both images are scaled to it; 0 or less keeps their
	 * natural size.
	 */
	public static StateListDrawable getListViewStateListDrawableFromAsset(Context c, String enable, String disable, int minWidth) {
		return getListViewStateListDrawable(getAssetIcon(c, enable, minWidth), getAssetIcon(c, disable, minWidth));
	}
	
	public static ShapeDrawable getRoundRectDrawable(float round) {
		// RoundRectShape takes an x and y radius for each of the four corners, so all eight get
		// the same value; the null inset gives a solid shape with no inner cutout.
		float [] outerR = new float[] {round, round, round, round, round, round, round, round};
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		return new ShapeDrawable(rr);
	}
	
	/**
	 * True only when called on the thread that owns the main Looper.
	 */
	public static boolean isUIThread() {
		return (Looper.getMainLooper().getThread() == Thread.currentThread());
	}
	
	public static Drawable setDrawableAlpha(Drawable d, int alpha) {
		if (d != null) {
			d.setAlpha(alpha);
		}
		return d;
	}
	
	/**
	 * Only resizes when the button already has both a drawable and layout params; otherwise it
	 * returns the button untouched. For example, a 60x40 image at 0.8 gives 48x32.
	 */
	public static ImageButton setImageButtonSize(ImageButton b, float percentage) {
		if (b.getDrawable() != null && b.getLayoutParams() != null) {
			b.getLayoutParams().width = (int)((float)b.getDrawable().getIntrinsicWidth() * percentage);
			b.getLayoutParams().height = (int)((float)b.getDrawable().getIntrinsicHeight() * percentage);
		}
		return b;
	}
}
