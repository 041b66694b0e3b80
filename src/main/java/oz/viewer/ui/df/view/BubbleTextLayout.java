package oz.viewer.ui.df.view;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import belvedex.BubbleHandler;
import belvedex.BubbleMeasureLayout;
import belvedex.TextBubbleInfo;

/**
 * Speech bubbles above the microphone button. The newest bubble stands alone in the first
 * container; older ones move up into the main container. Adding, updating and removing go through
 * a BubbleHandler, so they run in order and one add animation at a time.
 */
public class BubbleTextLayout extends FrameLayout {

	/**
	 * What a bubble shows: its id and content, and the time after which it removes itself (0 for
	 * never).
	 */
	public static class BubbleInfo {
		public int id;
		public Object content;
		public long autoRemoveTime;

		public BubbleInfo() {
		}

		public BubbleInfo(BubbleInfo b) {
			this.id = b.id;
			this.content = b.content;
			this.autoRemoveTime = b.autoRemoveTime;
		}
	}

	/**
	 * Builds and refreshes the view of a bubble.
	 */
	public interface BubbleInfoViewMaker {
		View OnCreate(BubbleTextLayout bubbleTextLayout, BubbleInfo bubbleInfo);

		View OnUpdate(BubbleTextLayout bubbleTextLayout, BubbleInfo bubbleInfo, View view, boolean createNew);
	}

	public BubbleInfoViewMaker mMaker;
	/**
	 * Bubbles shown, newest first.
	 */
	public final ArrayList<TextBubbleInfo> mInfo = new ArrayList<TextBubbleInfo>();
	public final LinearLayout mContainer;
	public final LinearLayout mFirstContainer;
	public long mAniDuration = 300;

	private final BubbleMeasureLayout mRoot;
	private final BubbleHandler mHandler;

	public BubbleTextLayout(Context context) {
		super(context);
		mHandler = new BubbleHandler(this);
		mRoot = new BubbleMeasureLayout(this, context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mFirstContainer = new LinearLayout(context);
		mFirstContainer.setOrientation(LinearLayout.VERTICAL);
		mRoot.addView(mContainer);
		mRoot.addView(mFirstContainer);
		addView(mRoot);
	}

	/**
	 * The measure layout sets this layout's size while it measures itself.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mRoot.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMeasuredSize(int width, int height) {
		setMeasuredDimension(width, height);
	}

	public AnimationSet getAddAnimation(int height) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(0.0F, 0.0F, height, 0.0F));
		set.addAnimation(new AlphaAnimation(0.0F, 1.0F));
		set.setDuration(mAniDuration);
		return set;
	}

	public Animation getRemoveAnimation() {
		Animation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(mAniDuration);
		return animation;
	}

	public void insert(BubbleInfo bubbleInfo, boolean animate) {
		TextBubbleInfo info = new TextBubbleInfo(bubbleInfo);
		info.id = bubbleInfo.id;
		mInfo.add(0, info);
		mHandler.sendMessage(mHandler.obtainMessage(1, animate ? 1 : 0, 0, info));
	}

	/**
	 * Shows new content in the bubble with the same id; nothing happens when there is none.
	 */
	public void update(BubbleInfo bubbleInfo) {
		for (TextBubbleInfo info : mInfo) {
			if (info.id == bubbleInfo.id) {
				info.content = bubbleInfo.content;
				mHandler.sendMessage(mHandler.obtainMessage(1, 2, 0, info));
				return;
			}
		}
	}

	public void removeLast(boolean animate) {
		if (mInfo.isEmpty())
			return;
		TextBubbleInfo info = mInfo.remove(mInfo.size() - 1);
		mHandler.sendMessage(mHandler.obtainMessage(2, animate ? 1 : 0, 0, info));
	}

	public void clear(boolean animate) {
		while (!mInfo.isEmpty())
			removeLast(animate);
	}

	public int size() {
		return mInfo.size();
	}

	/**
	 * The id of the newest bubble, or -1 when there is none.
	 */
	public int getFirstItemID() {
		return mInfo.isEmpty() ? -1 : mInfo.get(0).id;
	}
}
