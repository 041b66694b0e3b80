package app.edit;

import oz.main.OZStorage;

/**
 * Sizes of the editable image and comment editors, in pixels at the screen's density. density and
 * the sizes AEditableUtil.constInit fills stay 0 until it runs; the rest are taken from the
 * density when the class is first used, which is when an editor opens.
 */
public class DrawDimens {
	public static float density;
	public static int padding5;
	public static float size2_5;
	public static float size6;
	public static int padding10;
	public static int size15;
	public static int padding20;
	public static int size25;
	public static int size30;
	public static int size100;

	private static final float DP = OZStorage.getDensityDPI();

	public static int padding = (int) (DP * 10);
	public static int paddingLeft = (int) (DP * 10);
	public static int paddingVertical = (int) (DP * 5);
	public static int sidePadding = (int) (DP * 10);
	public static int bottomPadding = (int) (DP * 10);
	public static float seekBarExtraPadding = DP * 10;
	public static float textPadding = DP * 5;
	public static float lineWidth = DP;
	public static float strokeWidth = DP * 2;
	public static float borderWidth = DP * 2;
	public static float borderStrokeWidth = DP;
	public static float borderGap = DP * 2;
	public static float borderPadding = DP * 10;
	public static float handleGap = DP * 4;
	public static int handleHalfSize = (int) (DP * 10);
	public static float touchMargin = DP * 20;
	public static float trackerInset = DP * 4;
	public static float trackerPadding = DP * 2;
}
