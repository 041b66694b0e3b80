/*
 * Runs the show, update and removal of bubbles in a BubbleTextLayout through Handler messages, and
 * supplies their views. Message 1 builds or refreshes a bubble and may animate it in. Messages 2
 * and 3 remove it, animated when arg1 is 1, and message 4 ends the add animation. While one bubble
 * animates in, new bubbles wait until nextAllowedTime, so adds play one at a time. Views come from
 * the layout's mMaker first, or else from the TextBubbleInfo.
 */
package belvedex;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.viewer.ui.df.view.BubbleTextLayout;
import oz.viewer.ui.df.view.BubbleTextLayout.BubbleInfo;
import oz.viewer.ui.df.view.BubbleTextLayout.BubbleInfoViewMaker;

public final class BubbleHandler extends Handler implements AnimationListener, BubbleInfoViewMaker {
    /**
     * True from the start of an add animation until message 4 arrives from onAnimationEnd; while
     * it is set, new-bubble messages are deferred.
     */
    public boolean animating;
    public final BubbleTextLayout layout;
    /**
     * Wall-clock time in milliseconds before which a new bubble should not start animating in; it
     * is set when an add animation begins.
     */
    public long nextAllowedTime;

    public BubbleHandler(BubbleTextLayout l) {
        super();
        this.layout = l;
    }

    @Override
    public final View OnCreate(BubbleTextLayout bubbleTextLayout, BubbleInfo bubbleInfo) {
        BubbleInfo infoCopy;
        View view = null;
        // A custom maker receives a new BubbleInfo built from the original, not the TextBubbleInfo
        // itself.
        if(this.layout.mMaker != null) {
            infoCopy = new BubbleInfo(bubbleInfo);
            view = this.layout.mMaker.OnCreate(bubbleTextLayout, infoCopy);
        }

        BubbleInfoViewMaker maker;

        // With no custom maker, or one that returns null, bubbleInfo must be a TextBubbleInfo or
        // the cast throws ClassCastException; it then creates a BubbleTextView.
        if(view == null) {
            maker = (TextBubbleInfo)bubbleInfo;
            view = maker.OnCreate(bubbleTextLayout, bubbleInfo);
        }

        return view;
    }

    @Override
    public final View OnUpdate(BubbleTextLayout bubbleTextLayout, BubbleInfo bubbleInfo, View view, boolean createNew) {
        View newView = view;
        boolean isBubbleView = view != null && view instanceof BubbleTextView;
        // The custom maker handles views other than BubbleTextView, and the TextBubbleInfo
        // refreshes BubbleTextViews; with no maker, other views come back unchanged.
        if(this.layout.mMaker != null && !isBubbleView) {
            BubbleInfo infoCopy = new BubbleInfo(bubbleInfo);
            newView = this.layout.mMaker.OnUpdate(bubbleTextLayout, infoCopy, view, createNew);
        }
        else if(isBubbleView) {
            TextBubbleInfo textBubbleInfo = (TextBubbleInfo)bubbleInfo;
            newView = textBubbleInfo.OnUpdate(bubbleTextLayout, bubbleInfo, view, createNew);
        }

        return newView;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if(what != 1) {
            if(what != 2 && what != 3) {
                if(what == 4) {
                    this.animating = false;
                }
            }
            else {
                boolean animate = message.arg1 == 1;
                TextBubbleInfo info = (TextBubbleInfo)message.obj;
                // Pending show or auto-remove messages for the same bubble are dropped so they
                // cannot run after it is gone.
                this.removeMessages(1, info);
                this.removeMessages(3, info);
                // Animation is skipped when no container exists or a removal animation is already
                // running; the container is then detached at once.
                boolean animateRemoval = animate && info.container != null && !info.removing;

                if(!animateRemoval) {
                    View container = info.container;
                    if(container != null) {
                        ViewParent contParent = container.getParent();
                        if(contParent != null) {
                            ((ViewGroup)contParent).removeView(info.container);
                        }
                    }

                    info.container = null;
                }
                else {
                    Animation removeAnimation = this.layout.getRemoveAnimation();
                    removeAnimation.setAnimationListener(info);
                    View container = info.container;
                    if(container != null && !info.removing) {
                        info.removing = true;
                        container.startAnimation(removeAnimation);
                    }
                }
            }
        }
        else {
            // arg1: bit 1 animates the bubble in, bit 2 only updates an existing bubble
            int msgArg = message.arg1;
            boolean animateIn = (msgArg & 1) == 1;
            boolean updateOnly = (msgArg & 2) == 2;
            // Only brand-new bubbles wait for a running add animation; update-only messages go
            // straight through.
            if(!updateOnly && this.animating) {
                long delay = Math.max(this.nextAllowedTime - System.currentTimeMillis(), 0L);
                // The fresh copy waits out the time left until nextAllowedTime, floored at 0,
                // because the handled Message itself is recycled after dispatch.
                this.sendMessageDelayed(this.obtainMessage(message.what, message.arg1, message.arg2, message.obj), delay);
            }
            else {
                TextBubbleInfo info = (TextBubbleInfo)message.obj;
                if(this.layout.mInfo.contains(info)) {

                    if(!updateOnly) {
                        // Each bubble gets its own FrameLayout carrying the info's id and, as its
                        // tag, the info itself; the tag is how bubble containers are recognised
                        // below.
                        FrameLayout newContainer = new FrameLayout(this.layout.getContext());
                        View view = this.OnCreate(this.layout, info);
                        newContainer.setId(info.id);
                        if(view.getLayoutParams() != null) {
                            newContainer.addView(view, view.getLayoutParams());
                        }
                        else {
                            newContainer.addView(view);
                        }

                        newContainer.setTag(info);
                        info.container = newContainer;
                        // Bubble containers already in mFirstContainer are moved into mContainer,
                        // and the new bubble is then added to mFirstContainer.
                        for(int j = 0; j < this.layout.mFirstContainer.getChildCount(); ++j) {
                            View child = this.layout.mFirstContainer.getChildAt(j);
                            if(child != null) {
                                Object tag = child.getTag();
                                if(tag != null && tag instanceof TextBubbleInfo) {
                                    this.layout.mFirstContainer.removeView(child);
                                    this.layout.mContainer.addView(child);
                                }
                            }
                        }

                        this.layout.mFirstContainer.addView(info.container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    // A positive autoRemoveTime schedules an animated removal (message 3 with arg1
                    // 1) that many milliseconds later; zero or less keeps the bubble until it is
                    // removed some other way.
                    if(info.autoRemoveTime > 0L) {
                        this.sendMessageDelayed(this.obtainMessage(3, 1, 0, info), info.autoRemoveTime);
                    }

                    ViewGroup container = info.container;
                    if(container != null) {
                        View currentView = container.getChildAt(0);
                        // createNew is true on first show and false for update-only messages; if a
                        // different view comes back, it replaces the container's content.
                        View updatedView = this.OnUpdate(this.layout, info, currentView, !updateOnly);
                        if(updatedView != null && currentView != updatedView) {
                            info.container.removeAllViews();
                            info.container.addView(updatedView);
                        }

                        if(animateIn) {
                            // Measuring with 0 specs (UNSPECIFIED) gives the container's natural
                            // height, which sizes both the add animation and the slide of older
                            // bubbles.
                            info.container.measure(0, 0);
                            int height = info.container.getMeasuredHeight();
                            AnimationSet animation = this.layout.getAddAnimation(height);
                            animation.setAnimationListener(this);
                            long now = System.currentTimeMillis();
                            long duration = animation.getDuration();
                            // Example: a 300 ms animation started at time T sets T+310, so a new
                            // bubble arriving at T+100 is re-posted with a 210 ms delay.
                            this.nextAllowedTime = duration + now + 10L;
                            if(this.layout.mContainer.getChildCount() > 0) {
                                // Older bubbles in mContainer start height pixels lower and slide
                                // back into place over mAniDuration.
                                Animation scrollAnimation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
                                scrollAnimation.setDuration(this.layout.mAniDuration);
                                this.layout.mContainer.startAnimation(scrollAnimation);
                            }

                            View animationView = info.container;
                            if(animationView != null && !info.removing) {
                                info.removing = false;
                                this.animating = true;
                                animationView.startAnimation(animation);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.sendMessage(this.obtainMessage(4));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
