/*
 * Static helpers for the edit UI. They clamp indices, swap and format colour channels, load
 * drawables and bitmaps from app assets, and build small padded views, spacers and buttons. Each
 * asset loader catches its exceptions and returns null on failure. constInit fills the shared
 * DrawDimens sizes from the display density only while density is still 0, so later calls keep the
 * first values.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

import app.edit.DrawDimens;

public class AEditableUtil {
	/******************* Util Method **********************/
	/** index를 배열 범위 안의 값으로 보정하여 Return */
	public static int checkArrayIndex(int value, Object[] objArray) {
		// Example: with length 5, the value 7 gives 4 and -2 gives 0. An empty array gives -1,
		// because min(-1, x) wins for any x of 0 or more.
		return Math.min(objArray.length - 1, Math.max(0, value));
	}
	
	/**
	 * Color 값을 Convert 한다.
	 * 대상에 맞게 사용할 것.
	 * */
	public static int RGBToBGR(int color) {
		// Swaps the lowest and third bytes, so 0x112233 becomes rgb(0x33, 0x22, 0x11). Color.rgb
		// always sets alpha to 0xFF, so any input alpha is dropped.
		return Color.rgb(color &0xFF, (color&0xFF00) >> 8, (color&0xFF0000) >> 16);
	}

	/** Drawable을 가지고 오는 부분 */
	public static Drawable getOZDrawableFromAssetPath(Context context, String assetPath) {
		// A null path skips the storage call and returns null. When the call throws, the trace is
		// printed and null is returned, because drawable is assigned only on success.
		Drawable drawable = null;
		try {
			if (assetPath != null)
				drawable = OZStorage.getDrawableFromAssetsPath(context, assetPath);
		} catch (Exception e) {
			e.printStackTrace();
			return drawable;
		}
		
		return drawable;
	}
	
	/** Bitmap을 가지고 오는 부분 */
	public static Bitmap getBitmapFromAssetPath(Context context, String assetPath) {
		Bitmap resultBitmap = null;
		try{
			// The path goes through OZStorage.getImagePath before the asset manager opens it. Any
			// exception prints its trace and leaves null as the result.
			InputStream in = context.getAssets().open(OZStorage.getImagePath(assetPath));
			
			resultBitmap = BitmapFactory.decodeStream(in);

			in.close();

		} catch (IOException ex){
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBitmap;
	}
	
	public static Drawable getDrawableFromAssetPath(Context context, String assetPath) {
		Drawable drawable = null;	
		try{
			// Same lookup as getBitmapFromAssetPath, but yields a Drawable built from the stream,
			// or null on any exception.
			InputStream in = context.getAssets().open(OZStorage.getImagePath(assetPath));
	
			drawable = Drawable.createFromStream(in, null);	

			in.close();
	
		} catch (IOException ex){
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static LinearLayout createColorLayout(Context context, AEditableBaseView baseView, int width, int color, int id) {
		// Wraps one preset colour swatch in a layout padded by padding5 on every side.
		return createColorLayout(new APopupColorButton(context, width, color, id, baseView));
	}
	
	public static LinearLayout createCustomColorLayout(Context context, AEditableBaseView baseView, int width) {
		// Id 100000 marks the custom-colour swatch, which APopupColorButton.onClick sends to the
		// colour picker instead of applying a preset.
		return createColorLayout(new APopupColorButton(context, "resource/popup_icon_color@2x.png", width, 100000, baseView));
	}
	
	private static LinearLayout createColorLayout(APopupColorButton colorButton) {
		LinearLayout colorLayout = new LinearLayout(colorButton.getContext());
			setViewPadding(colorLayout, DrawDimens.padding5);
			colorLayout.addView(colorButton);
		return colorLayout;
	}
	
	/**
	 * The three spacer helpers give an empty TextView a fixed width of padding10, or a height of
	 * padding20 or padding10.
	 */
	public static View createPopupColorDummy(Context context) {
		TextView dummy = new TextView(context);
		dummy.setWidth(DrawDimens.padding10);
		return dummy;
	}

	public static View createPopupVerticalDummy(Context context) {
		TextView dummy = new TextView(context);
		dummy.setHeight(DrawDimens.padding20);
		return dummy;
	}
	
	public static View createPopupVerticalHalfDummy(Context context) {
		TextView dummy = new TextView(context);
		dummy.setHeight(DrawDimens.padding10);
		return dummy;
	}
	
	public static View createPopupImageButtonDummy(Context context) {
		return createPopupImageButtonDummy(context, Color.BLACK);
	}
	
	public static View createPopupImageButtonDummy(Context context, int color) {
		View dummy = new TextView(context);
		// A full-height divider whose width is DrawDimens.density truncated to whole pixels; a
		// density of 3.0 gives 3 pixels.
		dummy.setLayoutParams(new FrameLayout.LayoutParams((int)DrawDimens.density, FrameLayout.LayoutParams.MATCH_PARENT));
		dummy.setBackgroundColor(color);
		return dummy;
	}
	
	public static APopupImageButton createPopupImagebutton(Context context, AEditableBaseView baseView, int imagebuttonIndex) {
		APopupImageButton popupImageButton;
		// Index 5 builds the placeholder button with no base view. Every other index builds a mode
		// button that is bound to baseView.
		if (imagebuttonIndex == 5) {
			popupImageButton = new APopupImageButton(context);
		} else {
			popupImageButton = new APopupImageButton(context, imagebuttonIndex, ViewGroup.LayoutParams.WRAP_CONTENT, baseView);
		}
		return popupImageButton;
	}
	
	public static void setViewPadding(View view, float padding) {
		// The float is truncated toward zero, so 12.7 pads 12 pixels on each side.
		setViewPadding(view, (int)padding);
	}
	
	public static void setViewPadding(View view, int padding) {
		setViewPadding(view, padding, padding, padding, padding);
	}

	public static void setViewPadding(View view, int vPadding, int hPadding) {
		// Example: (view, 10, 0) sets left 10, top 0, right 10, bottom 0.
		setViewPadding(view, vPadding, hPadding, vPadding, hPadding);
	}
	
	public static void setViewPadding(View view, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
		// A null view is ignored, so callers need no check of their own.
		if (view != null) {
			view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		}
	}
	
	
	public static AEditableImageButton createImageButton(Context context, String assetPath, int id, View.OnClickListener l) {
		AEditableImageButton imageButton = new AEditableImageButton(context, assetPath, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The id is applied only when positive, and a null listener is skipped, so 0 and null
		// leave the button's defaults.
		if (id > 0)
			imageButton.setId(id);
		if (l != null) 
			imageButton.setOnClickListener(l);
		return imageButton;
	}
	
	public static AEditableBorderLinearLayout createBorderLayout(Context context, 
			AEditableBorderLinearLayout.OnFirstDrawListener drawListener) {
		AEditableBorderLinearLayout baseLayout = new AEditableBorderLinearLayout(context, drawListener);
		baseLayout.setBackgroundColor(Color.TRANSPARENT);
		return baseLayout;
	}
	
	public static String getConvert10to16(int red, int green, int blue) {
		// Each channel becomes two lowercase hex digits, padded with a leading zero, so (255, 8,
		// 0) gives "ff0800". There is no range check: 256 would give three digits.
		return new StringBuilder()
									.append((Integer.toString(red, 16).length() == 1 ? "0" + Integer.toString(red, 16) : Integer.toString(red, 16)))
									.append((Integer.toString(green, 16).length() == 1 ? "0" + Integer.toString(green, 16) : Integer.toString(green, 16)))
									.append((Integer.toString(blue, 16).length() == 1 ? "0" + Integer.toString(blue, 16) : Integer.toString(blue, 16)))
									.toString();
	}
	
	public static void constInit() {
		// A density of 0 means the sizes are not yet set, and this guard makes the initialisation
		// run only once.
		if (DrawDimens.density == 0) {
			DrawDimens.density = OZStorage.getDensityDPI();
			DrawDimens.padding5 = OZStorage.padding_5;
			DrawDimens.size2_5 = OZStorage.getDensityDPI()*2.5f;
			DrawDimens.size6 = OZStorage.getDensityDPI()*6f;
			DrawDimens.padding10 = OZStorage.padding_10;
			DrawDimens.size15 = (int)(OZStorage.getDensityDPI()*15f);
			DrawDimens.padding20 = OZStorage.padding_20;
			DrawDimens.size25 = (int)(OZStorage.getDensityDPI()*25f);
			DrawDimens.size30 = (int)(OZStorage.getDensityDPI()*30f);
			OZStorage.getDensityDPI();
			// size100 is 100 times the density, truncated, and resizeCheckMinimum uses it as the
			// minimum crop side.
			DrawDimens.size100 = (int)(OZStorage.getDensityDPI()*100f);
		}
	}
}
