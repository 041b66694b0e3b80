/*
 * Single-slot variant of the two-image layout: transparent paper, no dash guides, no second row
 * and no selection highlight, set after the parent constructor runs.
 */
package oz.client.shape.ui.imgmerge;

import android.graphics.Color;

public class ImageMergeItemLayoutType1 extends ImageMergeItemLayoutType2 {

    public ImageMergeItemLayoutType1(ImageMergeFrameLayout anchor, boolean isV) {
        super(anchor, isV);
        setPaperColor(Color.TRANSPARENT);
        // Overrides the two slots and the vertical or horizontal division the parent constructor
        // just chose.
        mMaxSize = 1;
        setDivision(DIVISION_1);
    }

    @Override
    public boolean supportSelect() {
        return false;
    }

    @Override
    public boolean needShowVerticalDash() {
        return false;
    }

    @Override
    public boolean needShowHorizontalDash() {
        return false;
    }

    @Override
    public boolean isShowRow(int index) {
        return false;
    }
}
