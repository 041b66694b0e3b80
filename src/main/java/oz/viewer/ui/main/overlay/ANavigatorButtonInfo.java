/*
 * Supplies a navigator button's image path and padding, both chosen from its index.
 * toInternalIndex converts the index constants into positions in the image path array, and
 * initButtonInternal reduces padding on the sides of the four paging buttons.
 */
package oz.viewer.ui.main.overlay;

import android.widget.ImageButton;

public class ANavigatorButtonInfo extends AButtonInfo{
	/**
	 * Index values compared against getIndex() in toInternalIndex and initButtonInternal.
	 */
	public static final int LEFTMOST = 14;
	public static final int LEFT = 15;
	public static final int RIGHT = 16;
	public static final int RIGHTMOST = 17;
	
	public static final int FITTOWIDTH = 48;
	public static final int FITTOFRAME = 49;
	
	public static final int ID_LEFTMOST = 59152;
	public static final int ID_LEFT = 59151;
	public static final int ID_FITTOWIDTH = 37;
	public static final int ID_FITTOFRAME = 36;
	public static final int ID_RIGHT = 59153;
	public static final int ID_RIGHTMOST = 59154;

	/**
	 * The order here must match toInternalIndex: first, prev, fit-to-width, fit-to-frame, next,
	 * end map to positions 0 to 5.
	 */
	private final String NAVIGATOR_BUTTON_PATH[] = new String[] {
			"resource/navigator_first@2x.png",
			"resource/navigator_prev@2x.png",
			"resource/navigator_fittowidth@2x.png",
			"resource/navigator_fittoframe@2x.png",
			"resource/navigator_next@2x.png",
			"resource/navigator_end@2x.png"
			};

	public ANavigatorButtonInfo(OZOverlayView view, int id, int index) {
		super(view, id, index);
	}
	
	// Maps a button index to its position in NAVIGATOR_BUTTON_PATH; other values pass through
	private static int toInternalIndex(int buttonid){
		switch(buttonid){
		case ANavigatorButtonInfo.FITTOWIDTH:
			return 2;
		case ANavigatorButtonInfo.FITTOFRAME:
			return 3;

		case ANavigatorButtonInfo.LEFTMOST:
			return 0;
		case ANavigatorButtonInfo.LEFT:
			return 1;
		case ANavigatorButtonInfo.RIGHT:
			return 4;
		case ANavigatorButtonInfo.RIGHTMOST:
			return 5;
		}
		// An index in 0..5 that is not one of the constants is used directly; any other value
		// makes getImagesPath throw ArrayIndexOutOfBoundsException.
		return buttonid;
	}

	@Override
	public String getImagesPath() {
		// Example: LEFT (15) maps to 1 and yields the prev image.
		return NAVIGATOR_BUTTON_PATH[toInternalIndex(getIndex())];
	}

	@Override
	public void initButtonInternal(ImageButton b) {
		// Every side starts at 10dp; the fit buttons keep this on all sides.
		int left = AOverlayUtil.getDP10();
		int top = AOverlayUtil.getDP10();
		int right = AOverlayUtil.getDP10();
		int bottom = AOverlayUtil.getDP10();
		
		// Example results: LEFTMOST gets left 0 and right 5dp, LEFT gets left 5dp and right 10dp,
		// RIGHT gets left 10dp and right 5dp, RIGHTMOST gets left 5dp and right 0.
		switch(getIndex()){
		case LEFTMOST:
			right = AOverlayUtil.getDP5();
			left = 0;
			break;
		case LEFT:
			left = AOverlayUtil.getDP5();
			break;
		case RIGHT:
			right = AOverlayUtil.getDP5();
			break;
		case RIGHTMOST:
			left = AOverlayUtil.getDP5();
			right = 0;
			break;
		}
		
		b.setPadding(left, top, right, bottom);
	}
}
