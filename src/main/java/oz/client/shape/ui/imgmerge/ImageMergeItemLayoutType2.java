/*
 * Lays out two image slots on white paper, stacked when vertical and side by side otherwise, with
 * a translucent dash guide line between them. addItemLayout first lets the base class rebuild and
 * clear the paper, then adds the dash view and a vertical container of two horizontal rows that
 * receive the slot views. Row placement, which dash line shows and whether the second row is added
 * all come from overridable methods, which the single-slot subclass uses to hide the guides and
 * the second row.
 */
package oz.client.shape.ui.imgmerge;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFUtils;

/*
    compose two image view
 */
public class ImageMergeItemLayoutType2 extends ImageMergeItemLayoutBase {

    private ImageMergeDashLineView mDashLineView;

    public ImageMergeItemLayoutType2(ImageMergeFrameLayout anchor, boolean isV) {
        super(anchor, isV);
        setPaperColor(Color.WHITE);

        // One dash view is kept for the object's lifetime; the base addItemLayout clears the paper
        // each time, so re-adding it does not fail.
        mDashLineView = new ImageMergeDashLineView(getContext(), Color.argb(85,0,0,0),
                getDashLineWidth(), getDashWidth(), getDashGap());

        mMaxSize = 2;
        setDivision(isV ? DIVISION_2V: DIVISION_2H);
    }

    @Override
    public boolean supportSelect() {
        return true;
    }

    public int getDashLineWidth() {
        return DFUtils.toDP(getContext(), DP_GUIDE_DASH_LINE_WIDTH);
    }

    public int getDashWidth() {
        return DFUtils.toDP(getContext(), DP_GUIDE_DASH_WIDTH);
    }

    public int getDashGap() {
        return DFUtils.toDP(getContext(), DP_GUIDE_DASH_GAP);
    }

    /**
     * Only index 1 is asked about; row2 is added just in vertical mode, where it holds the second
     * slot.
     */
    public boolean isShowRow(int index) {
        return mIsVertical;
    }

    /**
     * Stacked slots are split by a horizontal line and side-by-side slots by a vertical one.
     */
    public boolean needShowVerticalDash() {
        return !mIsVertical;
    }

    public boolean needShowHorizontalDash() {
        return mIsVertical;
    }

    public void updateDashView(ImageMergeDashLineView v) {
        boolean showV = needShowVerticalDash();
        boolean showH = needShowHorizontalDash();
        v.setVerticalLine(showV);
        v.setHorizontalLine(showH);
    }

    @Override
    public void updateMyLayout(Rect rect) {
        super.updateMyLayout(rect);
    }

    @Override
    public void addItemLayout(ImageMergeManager model, float w, float h) {
        super.addItemLayout(model, w, h);

        ViewGroup paper;

        paper = getMyPaperView();
        // The dash view is added before the image container, so it is drawn beneath it.
        updateDashView(mDashLineView);
        paper.addView(mDashLineView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout container = new LinearLayout(getContext());
        LinearLayout row1 = new LinearLayout(getContext());
        LinearLayout row2 = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setId(0xC);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row2.setOrientation(LinearLayout.HORIZONTAL);

        ImageMergeItemImageView pView[];

        pView = getItemImageViews(model);

        // vertical: row1 row2 row1 row2, horizontal: row1 row1 row2 row2
        LinearLayout.LayoutParams lpbtn = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1.f);
        for (int i = 0; i < mMaxSize; i++) {
            if (mIsVertical) {
                if (i % 2 == 0) {
                    row1.addView(pView[i], lpbtn);
                }
                else {
                    row2.addView(pView[i], lpbtn);
                }
            }
            else {
                if (i<2) {
                    row1.addView(pView[i], lpbtn);
                }
                else {
                    row2.addView(pView[i], lpbtn);
                }
            }
        }

        // Rows share the container height by weight, so a single added row fills the whole paper.
        LinearLayout.LayoutParams lprow = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1.f);
        container.addView(row1, lprow);
        if (isShowRow(0x1)) {
            container.addView(row2, lprow);
        }

        paper.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
