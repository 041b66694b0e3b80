/*
 * Lays out children at absolute x, y positions taken from its own LayoutParams, and sizes itself
 * to the furthest child edge. A child that is itself a UIViewLayout is drawn through the matrix in
 * its params, using static transformations. Touches are mapped back through the inverse of that
 * matrix before such a child sees them. Clipping is off so transformed children can draw beyond
 * their bounds.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public class UIViewLayout extends ViewGroup implements AEditableChildView {
    private AEditableBaseView mBaseView;

    public UIViewLayout(Context context, AEditableBaseView baseView) {
        super(context);
        mBaseView = baseView;

        setClipChildren(false);
        setClipToPadding(false);

        setChildrenDrawingOrderEnabled(true);
        // Makes the framework call getChildStaticTransformation for each child while drawing,
        // which is where nested layouts get their matrix.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check, so addView converts them through
        // generateLayoutParams(ViewGroup.LayoutParams). That keeps only width and height and
        // leaves x and y at 0 with an identity matrix.
        return p instanceof UIViewLayout.LayoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);

            if (v instanceof UIViewLayout) {
                UIViewLayout.LayoutParams param = (UIViewLayout.LayoutParams) v.getLayoutParams();
                // Only nested layouts with a non-identity matrix get this routing. All other
                // children, and events no nested child handles, go to the normal dispatch below.
                if (!param.matrix.isIdentity()) {
                    MotionEvent eventCopy = MotionEvent.obtain(motionEvent);

                    // First shifts into the child's frame by its x, y offset, then undoes the
                    // child's matrix. If the matrix is singular, invert leaves inverse as identity
                    // and only the shift applies.
                    eventCopy.setLocation(
                            eventCopy.getX() - param.x,
                            eventCopy.getY() - param.y);

                    Matrix inverse = new Matrix();
                    param.matrix.invert(inverse);
                    eventCopy.transform(inverse);

                    boolean handled = v.dispatchTouchEvent(eventCopy);
                    // The copy from obtain is recycled whether or not the child handled it.
                    eventCopy.recycle();
                    if (handled)
                        return true;
                }
            }
        }

        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new UIViewLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new UIViewLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new UIViewLayout.LayoutParams(p);
    }

    @Override
    public AEditableBaseView getBaseView() {
        return mBaseView;
    }

    @Override
    public boolean getChildStaticTransformation(View child,
                                                Transformation transformation) {
        if (child instanceof UIViewLayout) {
            transformation.getMatrix().reset();
            UIViewLayout.LayoutParams params = (UIViewLayout.LayoutParams) child.getLayoutParams();
            transformation.setTransformationType(Transformation.TYPE_MATRIX);
            transformation.getMatrix().set(params.matrix);
        }

        // Returning true for every child tells the framework to apply the transformation on each
        // draw.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The l, t, r, b bounds are not used: each non-GONE child is placed at its params x, y
        // with its measured size.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                UIViewLayout.LayoutParams params = (UIViewLayout.LayoutParams) child.getLayoutParams();
                int childLeft = params.x;
                int childTop = params.y;
                child.layout(childLeft, childTop, childLeft
                                + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;

        // The extent is the furthest right and bottom edge. For example, children at x 10 width
        // 100 and x 50 width 30 give width 110, while a child ending left of 0 adds nothing.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                UIViewLayout.LayoutParams params = (UIViewLayout.LayoutParams) child
                        .getLayoutParams();
                int childRight = params.x + child.getMeasuredWidth();
                int childBottom = params.y + child.getMeasuredHeight();
                maxWidth = Math.max(maxWidth, childRight);
                maxHeight = Math.max(maxHeight, childBottom);
            }
        }

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
                resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returns false because this layout does not scroll, so children show their pressed state
        // at once.
        return false;
    }

    /**
     * A child's place in the layout (x, y) and, for nested layouts, the matrix it is drawn
     * through.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        /**
         * Starts as identity and is read only for children that are UIViewLayout instances, both
         * when drawing and when routing touches.
         */
        public Matrix matrix = new Matrix();

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
