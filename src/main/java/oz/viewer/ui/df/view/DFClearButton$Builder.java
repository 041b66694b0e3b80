package oz.viewer.ui.df.view;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFUtils;

/**
 * Fluent builder for a DFClearButton. It chooses layout params that match the parent's type, so
 * margins and gravity take effect.
 */
public class DFClearButton$Builder {
    private ViewGroup parent;
    private Point size;
    private int layoutGravity;

    private Rect layoutMargin;

    private View.OnClickListener onClickListener;

    public DFClearButton$Builder(ViewGroup parent)
    {
        this.parent = parent;
        size = new Point(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is FrameLayout.LayoutParams' value for unspecified gravity.
        layoutGravity = -1;

        layoutMargin = new Rect();
    }

    private ViewGroup.LayoutParams createLayoutParam()
    {
        ViewGroup.MarginLayoutParams param;

        // Gravity is applied only when the parent is a FrameLayout. With any other parent,
        // setLayoutGravity has no effect.
        if(parent instanceof FrameLayout)
        {
            param = new FrameLayout.LayoutParams(size.x, size.y, layoutGravity);
        }
        else if(parent instanceof LinearLayout)
        {
            param = new LinearLayout.LayoutParams(size.x, size.y);
        }
        else
        {
            param = new ViewGroup.MarginLayoutParams(size.x, size.y);
        }

        param.setMargins(layoutMargin.left , layoutMargin.top, layoutMargin.right , layoutMargin.bottom );
        return param;
    }

    /**
     * Converts using the parent's context, so every DP setter depends on the parent.
     */
    private int toDP(int dp)
    {
        return DFUtils.toDP(parent.getContext(), dp);
    }

    public DFClearButton create()
    {
        // Each call builds a new button from the current settings, so one builder can produce
        // several buttons.
        DFClearButton button = new DFClearButton(parent.getContext());
        button.setOnClickListener(onClickListener);

        button.setLayoutParams(createLayoutParam());

        return button;
    }

    public DFClearButton$Builder setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
        return this;
    }

    /**
     * Values are in pixels. Use setLayoutMarginDP for density-independent values.
     */
    public DFClearButton$Builder setLayoutMargin(int left , int top , int right , int bottom )
    {
        layoutMargin.set(left, top, right, bottom);
        return this;
    }


    public DFClearButton$Builder setLayoutMarginDP(int left , int top , int right , int bottom )
    {
        return setLayoutMargin(toDP(left), toDP(top), toDP(right), toDP(bottom));
    }


    public DFClearButton$Builder setLayoutMarginTop(int layoutTopMargin)
    {
        layoutMargin.top = layoutTopMargin;
        return this;
    }

    public DFClearButton$Builder setLayoutMarginBottomDP(int layoutBottomMarginDP)
    {
        return setLayoutMarginBottom(toDP(layoutBottomMarginDP));
    }

    public DFClearButton$Builder setLayoutMarginBottom(int layoutBottomMargin)
    {
        layoutMargin.bottom = layoutBottomMargin;
        return this;
    }

    public DFClearButton$Builder setLayoutMarginTopDP(int layoutTopMarginDP)
    {
        return setLayoutMarginTop(toDP(layoutTopMarginDP));
    }
    public DFClearButton$Builder setLayoutMarginLeftDP(int layoutLeftMarginDP)
    {
        return setLayoutMarginLeft(toDP(layoutLeftMarginDP));
    }

    public DFClearButton$Builder setLayoutMarginLeft(int layoutLeftMargin)
    {
        layoutMargin.left = layoutLeftMargin;
        return this;
    }

    public DFClearButton$Builder setLayoutMarginRightDP(int layoutRightMarginDP)
    {
        return setLayoutMarginRight(toDP(layoutRightMarginDP));
    }

    public DFClearButton$Builder setLayoutMarginRight(int layoutRightMargin)
    {
        layoutMargin.right = layoutRightMargin;
        return this;
    }

    /**
     * Sets a square size. Until a size is set, both dimensions stay WRAP_CONTENT.
     */
    public DFClearButton$Builder setSize(int size)
    {
        return setSize(size, size);
    }

    public DFClearButton$Builder setSize(int x, int y) {
        this.size.x = x;
        this.size.y = y;
        return this;
    }

    public DFClearButton$Builder setSizeDP(int sizeDP)
    {
        return setSize(toDP(sizeDP));
    }

    public DFClearButton$Builder setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
