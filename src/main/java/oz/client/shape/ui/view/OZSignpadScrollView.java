/*
 * Stacks a scrollable content layer under an overlay that holds two OZSignpadScrollBarView bars.
 * The content layer is a horizontal scroll container holding a vertical one, which holds
 * mContentView. Each axis scrolls through a ScrollCommand: the built-in container by default, or a
 * custom command when one is set. The bars, resetScroll and onScrollChanged all resolve it through
 * getHorizontalCommand and getVerticalCommand. nextScroll queues message 1 on a ScrollHandler
 * built with this view, and cancelScroll removes it.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.InputStream;

import oz.main.OZStorage;

import app.keyboard.view.HorizontalSignpadScroll;
import app.keyboard.view.VerticalSignpadScroll;
import app.keyboard.view.ScrollHandler;

/**
 * 可以带滚动条显示的View
 * 滚动可以通过nextScroll延时执行,调用cancelScroll取消延后的滚动.
 */
public class OZSignpadScrollView extends FrameLayout {

    /**
     * The bar view reads content size, visible size and current offset from this, and scrolls only
     * through scrollTo.
     */
    public interface ScrollCommand {
        int getContentSize();
        int getCurrentScroll();
        int getScrollSize();
        void scrollTo(int value);
        void scrollBy(int value);
        void invalidateScroll();
    }

    /**
     * A non-null custom command replaces the built-in scroll container for that axis; null falls
     * back to it.
     */
    private OZSignpadScrollView.ScrollCommand mCustomScrollHorizontal;
    private OZSignpadScrollView.ScrollCommand mCustomScrollVertical;

    /** 处理延时滚动的消息. */
    private ScrollHandler mScrollHandler = new ScrollHandler(this, 0);

    /** 滚动条层。 */
    private FrameLayout mBarLayout;

    /** 右侧滚动条. */
    private OZSignpadScrollBarView mVerticalBarView;
    /** 底部滚动条. */
    private OZSignpadScrollBarView mHorizontalBarView;

    /** 内容层，用户添加的部分。 */
    public LinearLayout mContentView;

    /** 上下滚动时的ScrollView. */
    private VerticalSignpadScroll mVerticalScrollView;
    private HorizontalSignpadScroll mHorizontalScrollView;
    

    public OZSignpadScrollView(Context context) {
        super(context);
        
        mHorizontalScrollView = new HorizontalSignpadScroll(this, getContext());
        mVerticalScrollView = new VerticalSignpadScroll(this, getContext());
        
        // The horizontal container wraps the vertical one, so one gesture tree serves both axes.
        mHorizontalScrollView.addView(mVerticalScrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        mContentView = new LinearLayout(getContext());
        // The content wraps its children and is centered, so content smaller than the viewport
        // sits in the middle.
        mVerticalScrollView.addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        addView(mHorizontalScrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        mBarLayout = new FrameLayout(getContext());

        mVerticalBarView = new OZSignpadScrollBarView(getContext());
        mVerticalBarView.setTargetView(this);
        mVerticalBarView.setVertical(true);
        // The vertical bar starts GONE, taking no space and drawing nothing; the horizontal bar
        // keeps the default visibility.
        mVerticalBarView.setVisibility(View.GONE);
        
        mHorizontalBarView = new OZSignpadScrollBarView(getContext());
        mHorizontalBarView.setTargetView(this);

        // If either asset fails to load, the error is printed and that bar keeps no drawable, so
        // it draws rounded rectangles instead; a failure on the first asset also skips the second.
        try {
            InputStream in = getContext().getAssets().open("resource/btn_view_scroll_v@2x.png");
            try {
                mVerticalBarView.setBarDrawable(new BitmapDrawable(getContext().getResources(), in));
            } finally {
                in.close();
            }
            in = getContext().getAssets().open("resource/btn_view_scroll_h@2x.png");
            try {
                mHorizontalBarView.setBarDrawable(new BitmapDrawable(getContext().getResources(), in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bars are 30 * padding_1 thick with 2 * padding_1 margins; the vertical bar has no
        // gravity, so FrameLayout puts it at the default top-start corner.
        int padding = (int) (OZStorage.padding_1 * 2);
        int w = (int) (OZStorage.padding_1 * 30);
        LayoutParams vp = new LayoutParams(w, LayoutParams.MATCH_PARENT);
        vp.setMargins(padding, padding, 0, padding);
        mBarLayout.addView(mVerticalBarView, vp);

        vp = new LayoutParams(LayoutParams.MATCH_PARENT, w, Gravity.BOTTOM);
        vp.setMargins(padding, 0, padding, padding);
        mBarLayout.addView(mHorizontalBarView, vp);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Added after the content, the bar layer draws on top and receives touches first; bars
        // return false for touches off the bar, so those fall through to the scroll containers.
        addView(mBarLayout, lp);
    }

    public void addContent(View contentView) {
        mContentView.addView(contentView);
    }

    /**
     * 取消延时的滚动消息。
     */
    public void cancelScroll() {
        if (mScrollHandler.hasMessages(1)) {
            mScrollHandler.removeMessages(1);
        }
    }

    public OZSignpadScrollView.ScrollCommand getHorizontalCommand() {
        return mCustomScrollHorizontal != null ? mCustomScrollHorizontal : mHorizontalScrollView;
    }

    public OZSignpadScrollView.ScrollCommand getVerticalCommand() {
        return mCustomScrollVertical != null ? mCustomScrollVertical : mVerticalScrollView;
    }

    /**
     * 经过{@code delayMillis}毫秒的延时进行滚动,小于0时立即发送.
     * @param scrollPx 滚动量
     * @param delayMillis 延时毫秒数
     * @param isVertical 作为消息的arg1传递
     */
    public void nextScroll(float scrollPx, int delayMillis, boolean isVertical) {
    	// scrollPx is boxed into msg.obj as a Float; what = 1 is the code that cancelScroll
    	// removes.
    	Message msg = new Message();

    	msg.arg1 = isVertical ? 1 : 0;
        msg.what = 1;
        msg.obj = scrollPx;

        // A negative delay uses sendMessage, which still queues the message instead of scrolling
        // inline.
        if (delayMillis < 0) {
        	mScrollHandler.sendMessage(msg);
        }
        else {
        	mScrollHandler.sendMessageDelayed(msg, delayMillis);
		}
    }

    /**
     * 滚动发生变化时刷新对应的滚动条。
     */
    public void onScrollChanged(OZSignpadScrollView.ScrollCommand scroll) {
        // Matching is by identity against the current commands, so a custom command must pass
        // itself here for its bar to refresh; postInvalidate lets this run off the UI thread.
        if (scroll == getHorizontalCommand()) {
            mHorizontalBarView.requestUpdateScroll();
            mHorizontalBarView.postInvalidate();
        }
        else if (scroll == getVerticalCommand()) {
            mVerticalBarView.requestUpdateScroll();
            mVerticalBarView.postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// The container never consumes touches itself; they are handled by the bars and scroll
    	// containers.
    	return false;
    }

    /**
     * 重置滚动位置。
     */
    public void resetScroll() {
        // Goes through the current commands, so custom commands are reset too.
        getVerticalCommand().scrollTo(0);
        getHorizontalCommand().scrollTo(0);
    }

    /**
     * Bars pick up the new command at their next draw or touch; no refresh is requested here.
     */
    public void setCustomScrollCommandHorizontal(OZSignpadScrollView.ScrollCommand scrollHorizontal) {
        mCustomScrollHorizontal = scrollHorizontal;
    }

    public void setCustomScrollCommandVertical(OZSignpadScrollView.ScrollCommand scrollVertical) {
        mCustomScrollVertical = scrollVertical;
    }
}
