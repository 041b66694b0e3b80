/*
 * Bubble data that also serves as the default view maker and as the listener for its own removal
 * animation. BubbleHandler stores the bubble's FrameLayout in container and sets removing while
 * the bubble animates out. When that animation ends, the container is detached and cleared.
 */
package belvedex;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;

import oz.viewer.ui.df.view.BubbleTextLayout;
import oz.viewer.ui.df.view.BubbleTextLayout.BubbleInfo;
import oz.viewer.ui.df.view.BubbleTextLayout.BubbleInfoViewMaker;

public final class TextBubbleInfo extends BubbleInfo implements AnimationListener, BubbleInfoViewMaker {
    /**
     * Null before the bubble is shown and after it is removed.
     */
    public FrameLayout container;
    public int id;
    public boolean removing;

    public TextBubbleInfo() {
        super();
    }

    public TextBubbleInfo(BubbleInfo b) {
        super(b);
    }

    @Override
    public final View OnCreate(BubbleTextLayout bubbleTextLayout, BubbleInfo bubbleInfo) {
        return new BubbleTextView(bubbleTextLayout.getContext());
    }

    @Override
    public final View OnUpdate(BubbleTextLayout layout, BubbleInfo info, View view, boolean createNew) {
        // A null view is returned as is; any other view must be a BubbleTextView, and its text
        // becomes the content, or empty when the content is null.
        if(view == null) {
            return view;
        }

        ((BubbleTextView)view).setText((info.content == null ? "" : info.content.toString()));
        return view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if(this.container != null) {
            ViewParent parent = this.container.getParent();
            if(parent != null) {
                ((ViewGroup)parent).removeView(this.container);
            }
        }

        this.container = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
