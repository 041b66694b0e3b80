/*
 * Builds the button that inserts the stored reusable signature. It is labelled from a string
 * resource and centred. Its Builder collects a click listener, a size and top/left margins in dp,
 * and a gravity. create then picks the layout params class that matches the parent.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.go.cyrolor.android.R;
import oz.viewer.ui.df.DFUtils;

/**
 * The sign pad's button that puts the stored reusable signature in.
 */
public class DFReusableSignButton extends Button {

    public DFReusableSignButton(Context context) {
        super(context);
        setText(R.string.df_reusable_sign);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds the button with layout params that suit its parent, as DFClearButton.Builder does.
     */
    public static class Builder {
        private final ViewGroup parent;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 is FrameLayout's unspecified gravity, so an unset gravity leaves placement to the
         * frame's default.
         */
        private int layoutGravity = -1;
        /**
         * Only left and top have setters; right and bottom stay 0.
         */
        private final Rect layoutMargin = new Rect();
        private View.OnClickListener onClickListener;

        public Builder(ViewGroup parent) {
            this.parent = parent;
        }

        /**
         * Converts with the parent's context, so the parent must be set before any DP setter is
         * called.
         */
        private int toDP(int dp) {
            return DFUtils.toDP(parent.getContext(), dp);
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Both values are converted from dp; without this call the button wraps its content.
         */
        public Builder setSizeDP(int widthDP, int heightDP) {
            width = toDP(widthDP);
            height = toDP(heightDP);
            return this;
        }

        public Builder setLayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
            return this;
        }

        public Builder setLayoutMarginLeftDP(int leftDP) {
            layoutMargin.left = toDP(leftDP);
            return this;
        }

        public Builder setLayoutMarginTopDP(int topDP) {
            layoutMargin.top = toDP(topDP);
            return this;
        }

        public DFReusableSignButton create() {
            DFReusableSignButton button = new DFReusableSignButton(parent.getContext());
            button.setOnClickListener(onClickListener);
            ViewGroup.MarginLayoutParams param;
            // Gravity reaches only a FrameLayout parent; LinearLayout and other parents get width,
            // height and margins only.
            if (parent instanceof FrameLayout)
                param = new FrameLayout.LayoutParams(width, height, layoutGravity);
            else if (parent instanceof LinearLayout)
                param = new LinearLayout.LayoutParams(width, height);
            else
                param = new ViewGroup.MarginLayoutParams(width, height);
            // Margins apply with every params type, since each branch yields MarginLayoutParams.
            param.setMargins(layoutMargin.left, layoutMargin.top, layoutMargin.right, layoutMargin.bottom);
            button.setLayoutParams(param);
            return button;
        }
    }
}
