/*
 * Static helper hub for an Android viewer. It converts between dp and pixels using display
 * density, and keeps display metrics, locale strings, padding steps and a sign-pad icon margin in
 * public static fields. initEnv fills those fields and passes platform facts (API level, paths,
 * package, timezone, DPI) to native code. It has to run before the density-dependent helpers,
 * which otherwise see the defaults (dpi 72, scaledDensity 1.0, padding 0). Other methods pick
 * asset images by density, shrink text to fit a width and work out lock orientation. Others call
 * methods by reflection or run a Runnable on the main thread, optionally waiting for it.
 */
package oz.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import oz.util.OZButton;

public class OZStorage {
	// pixcel을 dp로
	public static float DpPerPx(Context context, boolean isVerticalMargin) {
		// The result is the display density whatever isVerticalMargin says; a null context gives
		// 1, so the dp and pixel conversions then return their input unchanged.
		if (context != null) {
			DisplayMetrics dm = getDisplayMetrics(context);
			return dm.density;
		}
		return 1;
	}

	// dp를 pixcel로
	public static int DpToPx(Context context, float dpValue, boolean isVerticalMargin) {
		// Rounds to the nearest pixel: 10.3 dp at density 1.5 gives 15.45, which becomes 15.
		final float scale = DpPerPx(context, isVerticalMargin);
		return Math.round(dpValue * scale);
	}

	// dp를 pixcel로위치(좌우 여백살려서)
	public static int DpToPx(Context context, float dpValue, boolean isVerticalMargin, boolean isMarginCheck, boolean landscape) {
		final int retVal = DpToPx(context, dpValue, isVerticalMargin);
		if (isMarginCheck) {
			DisplayMetrics dm = getDisplayMetrics(context);

			// True clamps against the display width, false against the height.
			final int displaySize = isVerticalMargin ? dm.widthPixels : dm.heightPixels;

			// In landscape, 60 dp of the chosen side is kept free: width 1080 at density 3 gives
			// 1080 - 180 = 900, so a 400 dp request (1200 px) returns 900.
			final int margin = landscape ? displaySize - DpToPx(context, 60, isVerticalMargin) : displaySize;

			if (margin < retVal)
				return margin;
		}
		return retVal;
	}

	// pixcel을 dp로
	public static float PxToDp(Context context, int pxValue, boolean isVerticalMargin) {
		final float scale = DpPerPx(context, isVerticalMargin);
		// The float division is rounded to a whole number before being returned as a float: 100 px
		// at density 1.5 gives 66.67, returned as 67.0.
		return Math.round(pxValue / scale);
	}

	// 본문 비율 정보
	public static int m_width = 100;
	public static int m_height = 100;
	
	/**
	 * Threshold input for image path, bitmap density and button size choices; initEnv copies it
	 * from the display metrics.
	 */
	public static float m_scaledDensity = 1.0f;

	// 스크린 비율 정보
	public static int m_screenWidth = 100;
	public static int m_screenHeight = 100;

	public static Context applicationContext = null;
	public static String tmpCacheDir = "";
	
	/**
	 * initEnv recomputes only the first of these points, from the sign-pad button images.
	 */
	public static Point m_SignPadiconMargin = new Point(210, 60);
	public static Point m_SignPadPrevNexticonMargin = new Point(210, 60);
	public static Point m_ImagePickericonMargin = new Point(210, 60);
	public static Point m_ImagePickerPrevNexticonMargin = new Point(210, 60);
	public static Point m_ImagePickerFlashButtonMargin = new Point(50, 50);
	
	public static int m_dpi = 72;
	public static float m_xdpi = 72.0f;
	public static float m_ydpi = 72.0f;

	/**
	 * Language gets only the language code, while m_strLan gets language and country joined by an
	 * underscore, for example "ko_KR", which getLanguage returns.
	 */
	public static String Language = "";
	public static String m_strLan = "";

	public static String getLanguage() {
		return m_strLan;
	}
	public static String m_helpURL = "";

	/**
	 * Reads the current configuration orientation; a null context yields false here and in
	 * IsDisplayPortrait.
	 */
	public static boolean IsDisplayLandscape(Context context) {
		if (context == null)
			return false;
		final Resources resources = context.getResources();
		return Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation;
	}

	public static boolean IsDisplayPortrait(Context context) {
		if (context == null)
			return false;
		final Resources resources = context.getResources();
		return Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation;
	}

	/**
	 * After initEnv, m_strLan always contains "_", so this returns true from then on.
	 */
	public static boolean IsUserLanguage() {
		return getLanguage() == null ? false : "".equals(getLanguage()) ? false : true;
	}

	public static Locale getViewerLocale() {

		Locale defaultLocale = Locale.US;

		// The fallback stays US unless the system default equals one of Korea, Japan, China or
		// Taiwan.
		if (defaultLocale != Locale.getDefault()) {
			if (Locale.getDefault().equals(java.util.Locale.KOREA) || Locale.getDefault().equals(java.util.Locale.JAPAN)
					|| Locale.getDefault().equals(java.util.Locale.CHINA)
					|| Locale.getDefault().equals(java.util.Locale.TAIWAN)) {
				defaultLocale = Locale.getDefault();
			}
		}

		if (!IsUserLanguage()) {
			return defaultLocale;
		}

		// Slashes become underscores and the text is lowercased: "zh/TW" becomes "zh_tw", whose
		// prefix "zh" then matches Locale.TAIWAN's "zh_TW" ignoring case.
		String targetLocale = OZStorage.getLanguage().replaceAll("/", "_").toLowerCase();
		Locale targetViewerLocale = null;

		// A value without an underscore, such as "ko", never matches and falls back to the
		// default; so do unsupported pairs like "en_GB" or "fr_FR".
		if (targetLocale.contains("_")) {
			String filterLocale = targetLocale.substring(0, targetLocale.indexOf("_"));

			if (Locale.CHINESE.getLanguage().equals(filterLocale)) {
				if (Locale.CHINA.toString().equalsIgnoreCase(targetLocale)) {
					targetViewerLocale = Locale.CHINA;
				} else if (Locale.TAIWAN.toString().equalsIgnoreCase(targetLocale)) {
					targetViewerLocale = Locale.TAIWAN;
				}
			} else if (Locale.KOREAN.getLanguage().equals(filterLocale)) {
				if (Locale.KOREA.toString().equalsIgnoreCase(targetLocale)) {
					targetViewerLocale = Locale.KOREA;
				}
			} else if (Locale.JAPANESE.getLanguage().equals(filterLocale)) {
				if (Locale.JAPAN.toString().equalsIgnoreCase(targetLocale)) {
					targetViewerLocale = Locale.JAPAN;
				}
			} else if (Locale.ENGLISH.getLanguage().equals(filterLocale)) {
				if (Locale.US.toString().equalsIgnoreCase(targetLocale)) {
					targetViewerLocale = Locale.US;
				}
			}
		}

		if (targetViewerLocale == null) {
			targetViewerLocale = defaultLocale;
		}

		return targetViewerLocale;

	}

	// 초기화2
	public static void initEnv(Context context) {

		// Only the first context is kept, and it is stored as its application context so no
		// Activity is held.
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
		}

		nativeSetAndroidApi(android.os.Build.VERSION.SDK_INT);

		// get current display
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		// The first supported ABI names the library folder inside the package path passed on
		// below.
		String cpuABI = android.os.Build.SUPPORTED_ABIS[0];

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		m_dpi = metrics.densityDpi;
		m_xdpi = metrics.xdpi;
		m_ydpi = metrics.ydpi;
		m_width = metrics.widthPixels;
		m_height = metrics.heightPixels;
		// scaledDensity must be set before the sign-pad margin is computed, because getImagePath
		// and getBitmapDensity read it.
		m_scaledDensity = metrics.scaledDensity;
		m_screenWidth = metrics.widthPixels;
		m_screenHeight = metrics.heightPixels;

		m_SignPadiconMargin = OZStorage.getSignPadIconMargin(context);

		tmpCacheDir = context.getExternalFilesDir(null).toString();

		Language = Locale.getDefault().getLanguage();
		m_strLan = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

		// Padding steps are computed once, guarded by padding_5: padding_1 is densityDpi / 160, so
		// at 480 dpi padding_1 is 3.0 and padding_5 is 15.
		if (padding_5 == 0) {
			padding_1 = getDensityDPI();
			padding_3 = (int) (padding_1 * 3);
			padding_5 = (int) (padding_1 * 5);
			padding_10 = (int) (padding_1 * 10);
			padding_20 = (int) (padding_1 * 20);
		}

		nativeSetTempPath(context.getExternalFilesDir(null).toString());
		nativeSetPackageName(context.getPackageName());
		nativeSetNativeLibraryFolder(context.getApplicationInfo().nativeLibraryDir);
		nativeSetNativePackageResourcePath(context.getPackageResourcePath() + "!/lib/" + cpuABI);
		nativeSetTempPathURLCache(context.getCacheDir().getAbsolutePath());
		// The raw offset is in milliseconds and leaves out daylight saving, which the next call
		// reports separately as 1 or 0.
		nativeSetTimezone(Calendar.getInstance().getTimeZone().getRawOffset());
		nativeSetdaylight(Calendar.getInstance().getTimeZone().useDaylightTime() == true ? 1 : 0);
		nativeSetDensityDPI(getDensityDPI());
		nativeSetScreenDPI(getScreenDPI());

		Log.d("OZViewer", "dpi========" + metrics.densityDpi + "   displayWidth=" + metrics.widthPixels + ",  displayHeight="
				+ metrics.heightPixels + ", scaledDensity=" + metrics.scaledDensity);

	}

	// 초기화2
	public static native void nativeSetAndroidApi(int api);

	// 초기화2
	public static native void nativeSetTempPath(String str);

	// 초기화2
	public static native void nativeSetNativePackageResourcePath(String str);

	// 초기화2
	public static native void nativeSetPackageName(String str);

	// 초기화2
	public static native void nativeSetNativeLibraryFolder(String str);

	// 초기화2
	public static native void nativeSetTempPathURLCache(String str);

	// 초기화2
	public static native void nativeSetTimezone(int zone);

	// 초기화2
	public static native void nativeSetdaylight(int daylight);

	// 초기화3
	public static native void nativeSetDensityDPI(float density);

	// 초기화3
	public static native void nativeSetScreenDPI(float screenDPI);

	// Shrinks the text size by bisection between the current size and minTextSize until the text fits
	public static void refitTextView(final TextView view, String text, int textViewWidth, float minTextSize) {

		// Any invalid argument leaves the view untouched.
		if (textViewWidth <= 0)
			return;

		if (text == null || text.length() == 0)
			return;

		if (view == null)
			return;

		if (minTextSize < 0)
			return;

		// The usable width drops the compound paddings and a further 8 dp.
		int targetWidth = textViewWidth - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight() - (int) (OZStorage.getDensityDPI() * 8);

		// The loop changes this paint's size directly; the final setTextSize call sets the size
		// the view keeps.
		Paint textPaint = view.getPaint();

		if (textPaint == null)
			textPaint = new Paint();

		float maxSize = view.getTextSize();
		float minSize = minTextSize;

		// Bisection keeps minSize as the largest tried size that fit and stops once the gap is 0.5
		// px or less. Text that fits at full size ends within 0.5 px below the current size. Text
		// that never fits ends at minTextSize.
		while (maxSize - minSize > 0.5f) {
			float middleSize = ((maxSize + minSize) / 2);
			textPaint.setTextSize(middleSize);

			float textWidth = textPaint.measureText(text);

			if (textWidth >= targetWidth) {
				maxSize = middleSize;
			} else {
				minSize = middleSize;
			}
		}

		// The size is applied in pixels, not scaled units, because the bisection works on paint
		// pixel sizes.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
	}

	public static void refitTextView(final TextView view) {

		if (view == null) {
			return;
		}
		int textViewWidth = view.getWidth();
		// An unlaid-out view is measured with unspecified specs to get its natural width.
		if (textViewWidth == 0) {
			if (view.getMeasuredWidth() == 0) {
				view.measure(0, 0);
			}
			textViewWidth = view.getMeasuredWidth();
		}

		String text = view.getText().toString();
		float currentTextSize = view.getPaint().measureText(text);

		int targetTextSize = textViewWidth - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight()
				- (int) (OZStorage.getDensityDPI() * 8);

		// The method only shrinks: text already narrower than the usable width keeps its size;
		// otherwise the floor is 1 px.
		if (currentTextSize < targetTextSize) {
			return;
		}

		refitTextView(view, view.getText().toString(), textViewWidth, 1.0f);
	}

	public static int getLockScreenOrientation(final Activity activity) {
		final Display display = activity.getWindowManager().getDefaultDisplay();

		final int rotation = display.getRotation();
		final Point windowSize = OZStorage.getScreenSize(activity);

		// This finds the device's natural orientation: a tall window at rotation 0 or 180, or a
		// wide one at 90 or 270, means natural portrait, mapped directly.
		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && (windowSize.y > windowSize
				.x))
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && (windowSize.x > windowSize.y))) {
			switch (rotation) {
			case Surface.ROTATION_0:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			case Surface.ROTATION_90:
				return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			case Surface.ROTATION_180:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			case Surface.ROTATION_270:
				return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			default:
				return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
		}

		// Natural-landscape devices shift the mapping by a quarter turn: a tablet at rotation 90
		// shows a tall window and gets REVERSE_PORTRAIT.
		switch (rotation) {
		case Surface.ROTATION_0:
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		case Surface.ROTATION_90:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		case Surface.ROTATION_180:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		case Surface.ROTATION_270:
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		default:
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	public static float getScreenDPI() {
		return m_xdpi;
	}

	public static float getDensityDPI() {
		// 320 dpi gives 2.0; before initEnv the default 72 gives 0.45.
		return m_dpi / 160.f;
	}

	public static int getDefaultMarginFromDPI(final Context context, final int defaultMargin) {
		final int retVal = 1;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, retVal);
		// A newly built LayoutParams has zero margins, so this starts at 0 and the 1.5 multiply
		// never applies. The result is PxToDp(defaultMargin) when scaledDensity is 1.5 or less and
		// 0 otherwise: 30 at density 1.5 gives 20.
		int defaultPadding = (lp.topMargin + lp.bottomMargin) / 2;
		if (OZStorage.m_scaledDensity <= 1.5f) {
			if (defaultPadding != 0) {
				defaultPadding = (int) (defaultPadding * 1.5f);
			} else {
				defaultPadding += (int) OZStorage.PxToDp(context, defaultMargin, false);
			}
		}
		return defaultPadding;
	}

	public static int getDefaultMarginFromDPI(final Context context) {
		return getDefaultMarginFromDPI(context, 30);
	}

	public static float getDefaultSizeFromDPI(final Context context) {
		TextView tv = new TextView(context);
		// The default TextView size in pixels is raised by half on low-density screens.
		float defaultTextSize = tv.getTextSize();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

		if (OZStorage.m_scaledDensity <= 1.5f) {
			defaultTextSize = defaultTextSize * 1.5f;
		}
		return defaultTextSize;
	}

	public static int getDialogSize(final Context context) {
		// The shorter side is converted to dp and back, then clamped with the landscape 60 dp
		// margin. At 1080x1920 and density 3 it gives 1080, then 900. A null context returns the
		// shorter side unchanged.
		int size = Math.min(m_width, m_height);
		if (context != null) {
			return DpToPx(context, PxToDp(context, size, true), true, true, true);
		}
		return size;
	}

	public static String getExternalStorageDirectoryPath(final Context context) {
		if (context == null) {
			Log.e("OZViewer", "context is null");
			return Environment.getExternalStorageDirectory().getPath();
		}
		// From Android Q the app-specific external directory is returned; earlier versions and a
		// null context get the shared external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return context.getExternalFilesDir(null).toString();
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static Drawable getResourceDrawable(Drawable drawable) {
		// The drawable is rasterised at its intrinsic size into a new ARGB bitmap.
		Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// The drawable is often a view's background, so its bounds are put back after drawing.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		// Up to scaledDensity 3 the bitmap is not density-scaled; above that it is marked high
		// density.
		bm.setDensity((OZStorage.m_scaledDensity <= 3.0f) ? Bitmap.DENSITY_NONE : DisplayMetrics.DENSITY_HIGH);
		return new BitmapDrawable(bm);
	}
	
	public static Point getScreenSize(final Context context) {
		if (context != null) {
			DisplayMetrics dm = getDisplayMetrics(context);
			if (dm != null) {
				return new Point(dm.widthPixels, dm.heightPixels);
			}
		}
		// Callers such as getKeyBoardSize and isSmallDevice dereference this result.
		return null;
	}

	private static Point getSignPadIconMargin(Context context) {
		// Throwaway buttons are built only to read their background sizes. Backgrounds come from a
		// resource ID set as a system property or else from a density-chosen asset. A failed asset
		// open leaves the button's default background.
		Button btnClear = new Button(context);
		btnClear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (getCustomID("R.drawable.OZSignPadInitButton") != -1) {
			btnClear.setBackgroundResource(getCustomID("R.drawable.OZSignPadInitButton"));
		} else {
			try {

				InputStream is = context.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_btn_init@2x.png"));
				Drawable drawable = OZStorage.getDrawable(is);
				is.close();
				btnClear.setBackgroundDrawable(drawable);
			} catch (IOException e) {
			}
		}
		Button btnOK = new Button(context);
		btnOK.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (getCustomID("R.drawable.OZSignPadConfirmButton") != -1) {
			btnOK.setBackgroundResource(getCustomID("R.drawable.OZSignPadConfirmButton"));
		} else {
			try {
				InputStream is = context.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_btn_confirm@2x.png"));

				Drawable drawable = OZStorage.getDrawable(is);
				is.close();
				btnOK.setBackgroundDrawable(drawable);
			} catch (IOException e) {
			}
		}

		// Without a positive intrinsic height, 40 is used.
		int height = Math.max(btnOK.getBackground().getIntrinsicHeight(), btnClear.getBackground()
				.getIntrinsicHeight());
		if (height <= 0) {
			height = 40;
		}

		final int margin = 10;
		int width = btnClear.getBackground().getIntrinsicWidth() + btnOK.getBackground().getIntrinsicWidth() + margin;
		height += margin;
		// The 10 px margin is added once to width but twice to height: two 120x60 images give
		// (250, 80).
		return new Point(width, height + margin);
	}

	public static DisplayMetrics getDisplayMetrics(final Context context) {
		if (context != null) {
			// A fresh metrics object is filled from the default display on each call.
			DisplayMetrics outMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(outMetrics);
			return outMetrics;
		}
		return null;
	}

	public static int getKeyBoardSize(final Context context) {
		if (context != null) {
			final Rect rect = getWindowVisibleDisplayFrame(context);
			if (rect != null) {
				final Point size = getScreenSize(context);
				// Keyboard height is the screen height minus the visible frame's bottom: 1920 -
				// 1200 gives 720; a negative difference gives 0.
				final int tmp = size.y - rect.bottom;
				if (tmp >= 0) {
					return tmp;
				}
			}
		}
		return 0;
	}

	public static int getStatusBarHeight(final Context context) {
		if (context != null) {
			int result = 0;
			// The platform dimension is looked up by name; if it is not found the result is 0, as
			// with a null context.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
			return result;
		}
		return 0;
	}

	public static Rect getWindowVisibleDisplayFrame(final Context context) {
		if (context != null) {
			Rect outRect = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			return outRect;
		}
		return null;
	}

	public static int getBottomBarHeight(final Context context) {
		int result = 0;
		Resources resources = context.getResources();

		// As with the status bar, a missing navigation bar dimension gives 0; this method does not
		// accept a null context.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = resources.getDimensionPixelSize(resourceId);
		}

		return result;
	}

	public static int bgr2rgb(final int bgr) {
		// Red and blue are swapped and alpha is forced opaque: 0x000000FF becomes 0xFFFF0000.
		return Color.rgb(Color.blue(bgr), Color.green(bgr), Color.red(bgr));
	}

	public static int getButtonSizeWithScreen(Drawable btn) {
		int retValue = 0;
		int size = btn.getIntrinsicHeight();
		int direction = 1;

		float scaleDPI = OZStorage.m_scaledDensity;
		// Growth is twice (scaledDensity * 10 + 1). A 60 px image at density 2.0 gives 60 + 42 =
		// 102. At 3.5 it is first enlarged by half, to 90, giving 90 + 72 = 162. Above 5 it is
		// doubled.
		int level = (int) (scaleDPI * 10);

		if (scaleDPI <= 3.0) {
			retValue = size + 2 * (level + direction);
		} else if (scaleDPI <= 5.0) {
			size = size / 2 + size;
			retValue = size + 2 * (level + direction);
		} else {
			retValue = size * 2 + 2 * (level + direction);
		}

		return retValue;
	}

	public static int getBitmapDensity() {
		// Bitmaps are marked 120 dpi at low or very high density; between 1.5 and 3 they keep
		// their pixel size.
		if (m_scaledDensity <= 1.5f || m_scaledDensity > 3.0f) {
			return 120;
		}
		return Bitmap.DENSITY_NONE;
	}

	public static Drawable getDrawable_Toolbar(InputStream is) {
		int density = getBitmapDensity();
		// Toolbar images use 80 dpi on low-density screens and otherwise the same density as other
		// images.
		if (m_scaledDensity <= 1.5f) {
			density = 80;
		}
		return getDrawable(is, density);
	}

	public static Drawable getDrawable(InputStream is) {
		return getDrawable(is, getBitmapDensity());
	}

	private static Drawable getDrawable(InputStream is, int density) {
		// The stream is not closed here; callers close it.
		Bitmap bm = BitmapFactory.decodeStream(is);
		bm.setDensity(density);
		return new BitmapDrawable(bm);
	}

	public static String getImagePath(final String path) {
		String retVal = path;
		if (m_scaledDensity <= 1.5) {
			retVal = retVal.replace("@1.5", "");
			retVal = retVal.replace("@2x", "");
		}
		return retVal;
	}

	public static Drawable getDrawableFromAssetsPath(final Context context, final String path) {
		if (context != null && path != null) {
			try {
				InputStream is = context.getResources().getAssets().open(getImagePath(path));
				try {
					return getDrawable(is);
				} finally {
					// The stream is closed even when decoding throws; a failed open is logged and
					// null returned.
					is.close();
				}
			} catch (IOException e) {
				Log.w("OZViewer", String.format("Failed getDrawable from assets(%s)", path));
			}
		}
		return null;
	}

	public static int getpixels(int value) {
		// Rounds half up for positive values: 10 at scaledDensity 2.75 gives 27.5 + 0.5, truncated
		// to 28.
		return (int) (value * OZStorage.m_scaledDensity + 0.5f);
	}

	public static boolean isSmallDevice(final Context context) {

		return isSmallDevice(context, 550);

	}

	public static boolean isSmallDevice(final Context context, final float maxDPbySize) {
		boolean retVal = false;

		float metricSize = 0;

		float value = maxDPbySize;
		boolean isLandscape = IsDisplayLandscape(context);

		Point screenSize = getScreenSize(context);
		// The landscape height or the portrait width is the side compared, in dp. In portrait the
		// threshold also grows by the status bar height: 1080 px at density 3 is 360 dp against
		// 550 plus the bar, so the device counts as small.
		metricSize = isLandscape ? screenSize.y : screenSize.x;
		if (!isLandscape) {
			value += PxToDp(context, getStatusBarHeight(context), false);
		}

		metricSize = metricSize / DpPerPx(context, true);

		retVal = metricSize < value;

		return retVal;
	}

	public static boolean isDeviceIncludedInModels(final String[] modelList) {
		if ( modelList != null )
		{
			for( int i = 0 ; i < modelList.length ; i++)
			{
				// The model is uppercased but entries are not, so only uppercase prefixes can
				// match.
				if( android.os.Build.MODEL.toUpperCase().startsWith(modelList[i]) )
					return true;
			}
		}
		return false;
	}

	public static int getCustomID(String id) {
		int retVal = -1;
		String value = _getCustomID(id);
		// A missing property yields -1, and so does a non-numeric value.
		if ("-1".equals(value) == false) {
			try {
				retVal = Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}

		return retVal;
	}

	public static String _getCustomID(String id) {
		return System.getProperty(id, "-1");
	}

	public static HashMap DEVICE_CAMERA_POSITION_PRIORITY = new HashMap();

	public static boolean checkUsingStylusPen(MotionEvent event) {
		return event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
	}

	public static boolean hasPermanentMenuKey(final Context context) {
		try {
			ViewConfiguration config = ViewConfiguration.get(context);
			java.lang.reflect.Method m = config.getClass().getMethod("hasPermanentMenuKey");
			// Any listed failure, or a null result, falls through to true.
			return (boolean) m.invoke(config);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.reflect.InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
		}
		return true;
	}

	public static void setOZButtonOnClickListener(OZButton button, View.OnClickListener listener) {
		if (button == null) {
			return;
		}
		// Clickability is read before the listener is set and restored after, so assigning a
		// listener leaves it unchanged.
		boolean clickable = button.isClickable();

		button.setOnClickListener(listener);
		button.setClickable(clickable);
	}

	public static void setOZButtonOnClickListener(OZButton button, View.OnClickListener listener, boolean clickable) {
		if (button == null) {
			return;
		}
		button.setClickable(clickable);
		// When clickable is false no listener is set, so any earlier listener stays attached.
		if (clickable) {
			button.setOnClickListener(listener);
		}
	}

	public static int CAMERA_POSITION_PORTRAIT_TOP = 1, CAMERA_POSITION_LANDSCAPE_TOP = 2;

	/**
	 * padding_1 is the dp-to-pixel factor set once by initEnv; until then getPadding returns 0.
	 */
	public static float padding_1 = 0;
	public static int padding_3 = 0, padding_5 = 0, padding_10 = 0, padding_20 = 0;

	public static int getPaddingInt(float dpValue) {
		// Truncates, so 3 dp at factor 2.625 gives 7, not 8.
		return (int) getPadding(dpValue);
	}

	public static float getPadding(float dpValue) {
		return padding_1 * dpValue;
	}

	public static Object executeMethod(String className, String methodName, Class<?>[] paramsType,
			Object[] paramsObj, Object target) {
		Object retVal = null;
		try {
			// An unknown class name returns null, like the other lookup failures.
			retVal = executeMethod(Class.forName(className), methodName, paramsType, paramsObj, target);
		} catch (ClassNotFoundException e) {
		}
		return retVal;
	}

	public static Object executeMethod(Class<?> clazz, String methodName, Class<?>[] paramsType, Object[] paramsObj,
			Object target) {
		Object retVal = null;
		try {
			// Only public methods, inherited ones included, are found. A null target works for
			// static methods. A null result can also mean a failure or an exception thrown inside
			// the method.
			Method method = clazz.getMethod(methodName, paramsType);
			retVal = method.invoke(target, paramsObj);
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		return retVal;
	}

	public static Object excuteMethodIfAPILevelAndOver(int minAPIlevel, Class<?> clazz, String methodName,
			Class<?>[] paramsType, Object[] paramsObj, Object target) {
		// Below the given API level nothing is invoked and null is returned.
		if (isAPILevelAndOver(minAPIlevel))
			return executeMethod(clazz, methodName, paramsType, paramsObj, target);
		return null;
	}

	public static boolean isAPILevelAndOver(int minAPIlevel) {
		if (android.os.Build.VERSION.SDK_INT >= minAPIlevel) {
			return true;
		}
		return false;
	}

	public static boolean isViewerLanguageEquals(final Locale locale) {

		Locale viewerLocale = getViewerLocale();
		// Only the bare language locales (no country) take these branches. English also matches
		// whenever the viewer locale is not Chinese, Korean or Japanese. A locale with a country,
		// such as Locale.CHINA, needs exact equality.
		if (Locale.CHINESE.equals(locale)) {
			return viewerLocale.getLanguage().equals(locale.getLanguage()) ? true : false;
		} else if (Locale.KOREAN.equals(locale)) {
			return viewerLocale.getLanguage().equals(locale.getLanguage()) ? true : false;
		} else if (Locale.JAPANESE.equals(locale)) {
			return viewerLocale.getLanguage().equals(locale.getLanguage()) ? true : false;
		} else if (Locale.ENGLISH.equals(locale)) {
			return viewerLocale.getLanguage().equals(locale.getLanguage())
					|| !(viewerLocale.getLanguage().equals(Locale.CHINESE.getLanguage())
					|| viewerLocale.getLanguage().equals(Locale.KOREAN.getLanguage())
					|| viewerLocale.getLanguage().equals(Locale.JAPANESE.getLanguage()));
		} else {
			return viewerLocale.equals(locale);
		}

	}

	/** 로그 출력용 문자열을 생성시켜준다. **/

	    public static String buildLogMsg(String message)
	    {
	        // The frame is taken at fixed depth 4 of the current thread's trace, so file, method
	        // and line come from a frame above this method; a trace shorter than five frames
	        // throws.
	        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];

	        StringBuilder sb = new StringBuilder();

	        sb.append("[");
	        sb.append(ste.getFileName());
	        sb.append(" > ");
	        sb.append(ste.getMethodName());
	        sb.append(" > #");
	        sb.append(ste.getLineNumber());
	        sb.append("] ");

	        sb.append(message);

	        return sb.toString();
	    }

	public static boolean isUIThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * Created lazily and replaced if not bound to the main looper.
	 */
	private static Handler UIThreadHandler = null;

	static class WrapRunnable implements Runnable {

		final Runnable innerRunnalbe;
		/**
		 * Volatile so the polling thread in workUIThread sees the write made on the main thread.
		 */
		volatile boolean isComplete = false;

		WrapRunnable(final Runnable runnable) {
			this.innerRunnalbe = runnable;
		}

		public void run() {
			try {
				this.innerRunnalbe.run();
			} finally {
				// This is set once the inner run ends, normally or by an exception.
				this.isComplete = true;
			}
		}

	}

	public static void workUIThread(final Runnable code, long delay, boolean waitForRun) {
		if (code == null) {
			return;
		}
		// On the main thread the code runs at once, ignoring delay and waitForRun, so waiting can
		// never block the main loop on itself.
		if (isUIThread() == false) {
			final WrapRunnable innerRunnable = new WrapRunnable(code);
			if (UIThreadHandler == null || UIThreadHandler.getLooper() != Looper.getMainLooper()) {
				UIThreadHandler = new Handler(Looper.getMainLooper());
			}

			UIThreadHandler.postDelayed(innerRunnable, delay);

			// The caller polls every 10 ms until the runnable finishes, normally or by exception;
			// an interrupt is printed and polling goes on.
			if (waitForRun) {
				while (innerRunnable.isComplete == false) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			code.run();
		}
	}

	public static void workUIThread(Runnable code) {
		// No delay, and the caller blocks until the code has run.
		workUIThread(code, 0, true);
	}

}
