/*
 * Builds an image-merge preview inside an anchor frame. A root frame holds a white-or-transparent
 * paper frame that keeps the target aspect ratio, a black stroked border just around the paper,
 * and a full-size overlay that draws the selection rectangle. addItemLayout must run first: it
 * rebuilds that view tree and records the target size. When the root area later gets a non-zero
 * size it posts a RootAreaResizer, and updateSize fits the paper into the root minus margins
 * through calcValidRect and updateMyLayout. Subclasses fill the paper with image views from
 * getItemImageViews and set the slot count, the division and whether select draws a highlight.
 */
package oz.client.shape.ui.imgmerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import oz.viewer.ui.df.DFUtils;

import ui.imgmerge.listeners.RootAreaResizer;
import ui.imgmerge.listeners.SelectItemClickListener;

public abstract class ImageMergeItemLayoutBase {
    public static final int DIVISION_1 = 0; // 1
    public static final int DIVISION_2V = 1; // vertical
    public static final int DIVISION_2H = 2; // horizontal
    public static final int DIVISION_4 = 3; // 4

    /**
     * Sizes in dp; each is passed through DFUtils.toDP with the current context before it is used
     * as a pixel width.
     */
    public static final int DP_GUIDE_LINE_WIDTH = 2;
    public static final int DP_GUIDE_DASH_LINE_WIDTH = 2;
    public static final int DP_GUIDE_DASH_WIDTH = 4;
    public static final int DP_GUIDE_DASH_GAP = 2;

    /**
     * Anchor that receives the root area; every view here is created with its context.
     */
    public ImageMergeFrameLayout mParent;
    private ImageMergeRootArea mRoot;
    private ViewGroup mPaperView;
    private View mPaperBorder;
    private ImageMergeFrameLayout mSelectedBorder;

    /**
     * Last computed paper size; emptied whenever the target or view size is not positive.
     */
    private Rect mValidRect;

    public boolean mIsVertical;
    /**
     * Number of image slots getItemImageViews builds; subclass constructors overwrite it after
     * this constructor sets 2.
     */
    public int mMaxSize;
    private int mDivision;

    private int mPaperColor;

    /**
     * Only the ratio of these two matters, since calcValidRect scales them to fit.
     */
    private float mTargetWidth;
    private float mTargetHeight;

    public ImageMergeItemLayoutBase(ImageMergeFrameLayout anchor, boolean isV) {
        mParent = anchor;
        mRoot = new ImageMergeRootArea(getContext(), this);
        mPaperView = new FrameLayout(getContext());
        mPaperBorder = new View(getContext());
        mSelectedBorder = new ImageMergeFrameLayout(getContext());
        mValidRect = new Rect();

        mIsVertical = isV;
        mMaxSize = 2;
        mPaperColor = Color.TRANSPARENT;
    }

    public void addItemLayout(ImageMergeManager model, float w, float h) {
        mTargetWidth = w;
        mTargetHeight = h;

        ViewGroup root;
        View paper;

        // The root, paper, border and selected-border views are reused across calls, so each
        // container is cleared before re-adding; a view that still had a parent would make addView
        // throw.
        mParent.removeAllViewsInLayout();
        root = getMyRootView();
        root.removeAllViewsInLayout();
        getMyPaperView().removeAllViewsInLayout();
        mParent.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        paper = getMyPaperView();
        paper.setBackgroundColor(getPaperColor());
        // Paper and border stay hidden until updateMyLayout receives a real size.
        paper.setVisibility(View.GONE);
        root.addView(paper);

        // add border view of paper
        updateBorderView(mPaperBorder);
        mPaperBorder.setVisibility(View.GONE);
        root.addView(mPaperBorder);

        // add selected border view
        mSelectedBorder.drawSelectedRect(null);
        mSelectedBorder.setWillNotDraw(false);
        root.addView(mSelectedBorder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void removeItemLayout(ImageMergeManager model) {
    }

    public boolean supportSelect() {
        return false;
    }

    /**
     * Offsets the view's own bounds by its position summed up through each ancestor below the
     * root, giving root coordinates for the highlight; a null rectangle is passed when selection
     * is unsupported, the view is null or the root is not an ancestor.
     */
    public void select(View view) {
        Rect rc = null;
        if (supportSelect() && null != view) {
            float x = view.getX();
            float y = view.getY();
            rc = new Rect(0,0,view.getWidth(),view.getHeight());

            ViewGroup root = getMyRootView();
            View vg = view;
            boolean found = false;
            // The loop stops either on reaching the root or at the top of the hierarchy, where
            // getParent returns null and found stays false.
            while(null != (vg = (View)vg.getParent())) {
                found = vg == root;
                if (found) break;
                x += vg.getX();
                y += vg.getY();
            }
            if (found) {
                rc.offset(Math.round(x), Math.round(y));
            }
            else {
                rc = null;
            }
        }
        getMySelectedBorder().drawSelectedRect(rc);
    }

    public void updateSize(int width, int height) {
        // Rejects a missing target size or an unlaid-out view, leaving the valid rectangle empty
        // so no layout update happens.
        if (!(mTargetWidth > 0 && mTargetHeight > 0 && width > 0 && height > 0)) {
            mValidRect.setEmpty();
            return;
        }
        int pLR = getRootTopBottomMargin();
        int pTB = getRootLeftRightMargin();

        mValidRect.set(0, 0, width, height);
        // Horizontal inset takes the left-right margin and vertical inset the top-bottom margin,
        // both 20 dp here.
        mValidRect.inset(pTB, pLR);
        if (mValidRect.isEmpty()) return ;

        calcValidRect(mValidRect, mTargetWidth, mTargetHeight);

        if (!mValidRect.isEmpty()) {
            updateMyLayout(mValidRect);
        }
    }

    /**
     * Scales the target size by the smaller of the two fit ratios and centres it in the
     * rectangle's size, e.g. a 400x300 area and a 200x100 target give rates 2 and 3, so 400x200
     * offset by 50 down, yielding (0,50,400,250).
     */
    public void calcValidRect(Rect rc, float w, float h) {
        int v_w = rc.width();
        int v_h = rc.height();

        // A zero target dimension becomes 1 so the ratio divisions below stay finite.
        w = (0==w) ? 1 : w;
        h = (0==h) ? 1 : h;
        /*
            the paper keeps the aspect ratio of the target size
         */
        float minRate = Math.min((float) v_w / w, (float) v_h / h);

        RectF f = new RectF(0, 0, w, h);

        f.right *= minRate;
        f.bottom *= minRate;

        float dx = (v_w - f.width()) / 2.f;
        float dy = (v_h - f.height()) / 2.f;
        f.offset(dx, dy);
        // The result is placed relative to the origin, not the incoming left and top;
        // updateMyLayout reads only its width and height and centres by gravity.
        f.round(rc);
    }

    public void updateMyLayout(Rect rect) {
        ViewGroup root = getMyRootView();

        // Layout is only applied while the root is attached to the anchor.
        if (null != root.getParent()) {
            View paper = getMyPaperView();
            paper.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.CENTER));
            if (!paper.isShown()) {
                paper.setVisibility(View.VISIBLE);
                mPaperBorder.setVisibility(View.VISIBLE);
            }

            Rect rc = new Rect(rect);
            // A negative inset grows the rectangle by the line width on every side, so the stroke
            // set in updateBorderView surrounds the paper instead of covering its edge.
            rc.inset(-getLineWidth(),-getLineWidth());
            mPaperBorder.setLayoutParams(new FrameLayout.LayoutParams(rc.width(), rc.height(), Gravity.CENTER));
        }
    }

    public int getDivision() {
        return mDivision;
    }

    public void updateBorderView(View v) {
        GradientDrawable gdb = new GradientDrawable();
        gdb.setColor(Color.TRANSPARENT);
        gdb.setStroke(getLineWidth(), Color.BLACK);
        v.setBackground(gdb);
    }

    /**
     * Returns exactly mMaxSize new views, each clickable through a listener tied to the model;
     * slots past the end of the model's item list show a default attachment image instead of item
     * data.
     */
    public ImageMergeItemImageView[] getItemImageViews(ImageMergeManager model) {
        ImageMergeItemImageView pView[] = new ImageMergeItemImageView[mMaxSize];
        List<ImageMergeItemBitmap> list = model.getItems();
        ImageMergeItemBitmap data;
        for (int i = 0; i < mMaxSize; i++) {
            ImageMergeItemImageView view;
            if (list.size() > i) {
                data = list.get(i);
            }
            else
            {
                data = null; // set default image
            }

            view = new ImageMergeItemImageView(getContext());
            pView[i] = view;
            view.setOnClickListener(new SelectItemClickListener(model));

            if (null != data) {
                view.updateWithItem(data);
            }
            else {
                Drawable drawable = ImageMergeView.getImageDrawable(getContext(),"btn_history_attachment.png");
                // The cast requires the default image to load as a bitmap drawable.
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                view.setBitmap(bitmap);
            }
        }
        return pView;
    }

    public int getLineWidth() {
        return DFUtils.toDP(getContext(), DP_GUIDE_LINE_WIDTH);
    }

    public int getRootLeftRightMargin() {
        return DFUtils.toDP(getContext(), 20);
    }

    public int getRootTopBottomMargin() {
        return DFUtils.toDP(getContext(), 20);
    }

    public int getPaperColor() {
        return mPaperColor;
    }

    public Context getContext() {
        return mParent.getContext();
    }

    public ImageMergeFrameLayout getMySelectedBorder() {
        return mSelectedBorder;
    }

    public ViewGroup getMyRootView() {
        return mRoot;
    }

    public ViewGroup getMyPaperView() {
        return mPaperView;
    }

    public void setPaperColor(int c) {
        mPaperColor = c;
    }

    public void setDivision(int d) {
        mDivision = d;
    }

    public class ImageMergeRootArea extends FrameLayout {
        public ImageMergeItemLayoutBase parent;

        public ImageMergeRootArea(Context context, ImageMergeItemLayoutBase layout) {
            super(context);
            parent = layout;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
            // Zero sizes come from views not yet measured and are ignored.
            if (w==0 || h==0) {
                return ;
            }
            // post queues the resize on the view's message queue, so it runs after the current
            // size change and layout pass rather than inside it.
            post(new RootAreaResizer(this, w, h));
        }
    }
}
