package oz.viewer.ui.df;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Helpers of the DialogForm views: sizes in dp/sp, style colours, the DialogForm images, and the
 * wiring of the dialog's views to its listener.
 */
public class DFUtils {
	private static final String TAG = "OZDialogForm";
	private static final int IMAGE_SIZE_DP = 24;

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static int toDP(Context context, int dp) {
		return (int) (toDP_F(context, dp) + 0.5f);
	}

	public static int toDP(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static float toDP_F(Context context, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int toSP(Context context, int sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	/** A style colour without its alpha: always opaque. */
	public static int getRGB(int color) {
		return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
	}

	public static int getRGB(Integer color) {
		return getRGB(color.intValue());
	}

	/** A style colour with its own alpha. */
	public static int getARGB(int color) {
		return color;
	}

	public static int getARGB(Integer color) {
		return getARGB(color.intValue());
	}

	/** The colour of a hint or disabled text: the text colour at half strength. */
	public static int getPlaceHolderColor(int color) {
		return Color.argb(0x80, Color.red(color), Color.green(color), Color.blue(color));
	}

	/** The colour dimmed to alpha 0x33, as a selected or disabled fill shows it. */
	public static int getDisableColor(int color) {
		return Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color));
	}

	/** Style alignment 0 left, 1 centre, 2 right. */
	public static int getTextGravity(Integer alignment) {
		switch (alignment.intValue()) {
			case 1:
				return Gravity.CENTER;
			case 2:
				return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			default:
				return Gravity.LEFT | Gravity.CENTER_VERTICAL;
		}
	}

	/** Style font style 0 normal, 1 bold, 2 italic, 3 bold italic, as Typeface styles. */
	public static int getTextTypeFace(int style) {
		switch (style) {
			case 1:
				return Typeface.BOLD;
			case 2:
				return Typeface.ITALIC;
			case 3:
				return Typeface.BOLD_ITALIC;
			default:
				return Typeface.NORMAL;
		}
	}

	/** The style key of the normal font size on a phone and of the small one on a tablet. */
	public static int getFontSizeKey(Context context, int normalKey, int smallKey) {
		return isMobile(context) ? normalKey : smallKey;
	}

	/** A phone: the smallest screen width is under 600 dp. */
	public static boolean isMobile(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.smallestScreenWidthDp < 600;
	}

	public static Point getScreenSize(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * The DialogForm image of the given number. The viewer ships no images: each number gets a
	 * plain round placeholder of its own colour.
	 */
	public static Drawable getImageDrawable(Context context, int imageId) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(Color.HSVToColor(new float[] {(imageId * 37) % 360, 0.6f, 0.75f}));
		int size = toDP(context, IMAGE_SIZE_DP);
		drawable.setSize(size, size);
		return drawable;
	}

	/**
	 * The drawable with the style's image or colour: the image named by imageKey when set, else the
	 * given drawable, tinted with colorKey when isUseColorKey says so.
	 */
	public static Drawable getMakeDrawable(Context context, Drawable drawable, int isUseColorKey, int colorKey, int imageKey) {
		DFStyleManager styles = DFStyleManager.getInstance();
		Object image = styles.getStyle(imageKey);
		Drawable result = drawable;
		if (image instanceof String && ((String) image).length() > 0) {
			Drawable styleImage = oz.main.OZStorage.getDrawableFromAssetsPath(context, (String) image);
			if (styleImage != null) {
				result = styleImage;
			}
		}
		Object useColor = styles.getStyle(isUseColorKey);
		if (result != null && Boolean.TRUE.equals(useColor)) {
			Object color = styles.getStyle(colorKey);
			if (color instanceof Integer) {
				result = result.mutate();
				result.setTint(getRGB((Integer) color));
			}
		}
		return result;
	}

	/** The image of getMakeDrawable, shown at dimmedRatio opacity while disabled. */
	public static Drawable getMakeFitBitmalDrawable(Context context, int imageId, int isUseColorKey, int colorKey, int imageKey, float dimmedRatio) {
		Drawable normal = getMakeDrawable(context, getImageDrawable(context, imageId), isUseColorKey, colorKey, imageKey);
		Drawable dimmed = getMakeDrawable(context, getImageDrawable(context, imageId), isUseColorKey, colorKey, imageKey).mutate();
		dimmed.setAlpha((int) (255 * dimmedRatio));
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] {-android.R.attr.state_enabled}, dimmed);
		states.addState(new int[] {}, normal);
		return states;
	}

	/** The voice button: the icon inside a white circle with a border of the given colour. */
	public static Drawable createVoiceButtonDrawable(Context context, Drawable icon, int borderColor) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.WHITE);
		circle.setStroke(toDP(context, 1), borderColor);
		LayerDrawable layers = new LayerDrawable(new Drawable[] {circle, icon});
		int inset = toDP(context, 8);
		layers.setLayerInset(1, inset, inset, inset, inset);
		return layers;
	}

	public static void setOnClick(Dialog dialog, int viewId, View.OnClickListener listener) {
		View view = dialog.findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public static void setOnTouch(Dialog dialog, int viewId, View.OnTouchListener listener) {
		View view = dialog.findViewById(viewId);
		if (view != null) {
			view.setOnTouchListener(listener);
		}
	}

	public static void setProgress(Dialog dialog, int viewId, int current, int max) {
		View view = dialog.findViewById(viewId);
		if (view instanceof ProgressBar) {
			((ProgressBar) view).setMax(max);
			((ProgressBar) view).setProgress(current);
		}
	}

	public static void tryCloseEditTextKeyboard(EditText editText) {
		if (editText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
