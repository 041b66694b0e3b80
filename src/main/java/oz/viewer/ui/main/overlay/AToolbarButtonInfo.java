/*
 * Toolbar button data with an extra count. The image path comes from TOOLBAR_BUTTON_IMAGES using
 * the base class index. When sorting, toolbar buttons with higher counts come first; comparisons
 * with any other AButtonInfo use the base ordering.
 */
package oz.viewer.ui.main.overlay;

public class AToolbarButtonInfo extends AButtonInfo {
	private int mCount;

	/**
	 * Looked up with getIndex(), so an index must be between 0 and 54. Any other index throws
	 * ArrayIndexOutOfBoundsException in getImagesPath.
	 */
	public static final String[] TOOLBAR_BUTTON_IMAGES = new String[]{
			"resource/bt01@2x.png",  /*0*/
			"resource/bt02@2x.png",  /*1*/
			"resource/bt03@2x.png",  /*2*/
			"resource/bt04@2x.png",  /*3*/
			"resource/bt05@2x.png",  /*4*/
			"resource/bt06@2x.png",  /*5*/
			"resource/bt07@2x.png",  /*6*/
			"resource/bt08@2x.png",  /*7*/
			"resource/bt09@2x.png",  /*8*/
			"resource/bt10@2x.png",  /*9*/
			"resource/bt11@2x.png",  /*10*/
			"resource/bt12@2x.png",  /*11*/
			"resource/bt13@2x.png",  /*12*/
			"resource/bt14@2x.png",  /*13*/
			"resource/bt15@2x.png",  /*14*/
			"resource/bt16@2x.png",  /*15*/
			"resource/bt17@2x.png",  /*16*/
			"resource/bt18@2x.png",  /*17*/
			"resource/bt19@2x.png",  /*18*/
			"resource/bt20@2x.png",  /*19*/
			"resource/bt21@2x.png",  /*20*/
			"resource/bt22@2x.png",  /*21*/
			"resource/bt23@2x.png",  /*22*/
			"resource/bt24@2x.png",  /*23*/
			"resource/bt25@2x.png",  /*24*/
			"resource/bt26@2x.png",  /*25*/
			"resource/bt27@2x.png",  /*26*/
			"resource/bt28@2x.png",  /*27*/
			"resource/bt29@2x.png",  /*28*/
			"resource/bt30@2x.png",  /*29*/
			"resource/bt31@2x.png",  /*30*/
			"resource/bt32@2x.png",  /*31*/
			"resource/bt33@2x.png",  /*32*/
			"resource/bt34@2x.png",  /*33*/
			"resource/bt35@2x.png",  /*34*/
			"resource/bt36@2x.png",  /*35*/
			"resource/bt37@2x.png",  /*36*/
			"resource/bt38@2x.png",  /*37*/
			"resource/bt39@2x.png",  /*38*/
			"resource/bt40@2x.png",  /*39*/
			"resource/bt41@2x.png",  /*40*/
			"resource/bt42@2x.png",  /*41*/
			"resource/bt43@2x.png",  /*42*/
			"resource/bt44@2x.png",  /*43*/
			"resource/bt45@2x.png",  /*44*/
			"resource/bt46@2x.png",  /*45*/
			"resource/bt47@2x.png",  /*46*/
			"resource/bt48@2x.png",  /*47*/
			"resource/bt48@2x.png",  /*48*/
			"resource/bt49@2x.png",  /*49*/
			"resource/bt50@2x.png",  /*50*/
			"resource/bt51@2x.png",  /*51*/
			"resource/bt52@2x.png",  /*52*/
			"resource/bt53@2x.png",  /*53*/
			"resource/bt54@2x.png",  /*54*/};

	public AToolbarButtonInfo(ToolbarManagerBase baseManger, int index, int type, int count) {
		super(baseManger, index, type);
		// The count is stored unchanged. Within this class it only affects ordering in compareTo.
		mCount = count;
	}

	public int getCount() {
		return mCount;
	}

	@Override
	public String getImagesPath() {
		return TOOLBAR_BUTTON_IMAGES[getIndex()];
	}

	@Override
	public int compareTo(AButtonInfo other) {
		if (other instanceof AToolbarButtonInfo) {
			// Subtracts this count from the other one, so higher counts sort first. For example,
			// this = 5 and other = 2 gives 2 - 5 = -3, so this button comes before the other.
			return ((AToolbarButtonInfo) other).getCount() - getCount();
		}
		// Falls back to the base ordering when the other object is not an AToolbarButtonInfo.
		return super.compareTo(other);
	}

}
