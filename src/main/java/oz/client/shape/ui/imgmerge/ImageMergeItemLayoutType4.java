package oz.client.shape.ui.imgmerge;

/**
 * Four images on a white paper in two rows of two, with a dash guide between them both ways.
 */
public class ImageMergeItemLayoutType4 extends ImageMergeItemLayoutType2 {

    public ImageMergeItemLayoutType4(ImageMergeFrameLayout anchor, boolean isV) {
        super(anchor, isV);
        mMaxSize = 4;
        setDivision(DIVISION_4);
    }

    @Override
    public boolean isShowRow(int index) {
        return true;
    }

    @Override
    public boolean needShowVerticalDash() {
        return true;
    }

    @Override
    public boolean needShowHorizontalDash() {
        return true;
    }
}
