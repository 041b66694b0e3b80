/*
 * A vertical ScrollView that owns one AnimatableFrameLayout as its content and listens to that
 * layout's move events. Children are added through addChildInContentView, and the first child
 * added to empty content becomes the old view automatically. doMoveNextView posts a
 * NextViewSwitcher after a delay. OnStartMove disables touch, scrolls to the top, hides the
 * scrollbar and starts alpha fades. OnAfterMove undoes these steps and makes the new view the old
 * view for the next switch. All three callbacks are passed on to this class's own listener with
 * the scroll view added as the first argument.
 */
package oz.util.view.animatable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ScrollView;

import animation2.MinHeightUpdater;
import animation2.NextViewSwitcher;

public class AnimatableScrollView extends ScrollView implements AnimatableFrameLayout.OnMoveListener
{
	/**
	 * Read by OnStartMove to time the fades; when it is zero or negative, no fade animation is
	 * set.
	 */
	public	int								mCurrentDuration;
	public	AnimatableFrameLayout			mView;
	private boolean							mScrollToZeroInMove;
	private boolean							mTouchDisableInMove;
	private boolean							mUseAutoAlpha;
	private boolean							mScrollBarRemoveInMove;
	private boolean							mAutoSetOldView;
	private MinHeightUpdater				mMinHeightRunnable;
	private OnMoveListener					mListener;
	/**
	 * Scrollbar state saved in OnStartMove and restored in OnAfterMove when mScrollBarRemoveInMove
	 * is on.
	 */
	private boolean							mScrollBarBackup;
	
	private	void			autoSetOldView(View oldView)
	{
		if( mAutoSetOldView )
			mView.setOldView(oldView);
	}
	
	// addView 직전 호출해야함
	private	void			autoSetOldView_Add(View v)
	{
		// The check runs before addView, because the child count is already 1 once the first child
		// has been added; later children never become the old view here.
		if( mAutoSetOldView && v!=null )
			if( mView.getChildCount() == 0 )
				autoSetOldView(v);
	}
	
	public AnimatableScrollView(Context context)
	{
		super(context);
		init();
	}
	
	private void	init()
	{
		mMinHeightRunnable					= new MinHeightUpdater(this);
		mScrollToZeroInMove					= true;
		mScrollBarRemoveInMove				= true;
		mTouchDisableInMove					= true;
		mAutoSetOldView						= true;
		mUseAutoAlpha						= true;
		mView								= new AnimatableFrameLayout(this.getContext());
		mView.setMoveListener(this);
		addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// 현재 페이지의 이동이 완료되었음
	@Override
	public void OnAfterMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse)
	{
		// Restores what OnStartMove changed: touch is enabled again and the scrollbar returns to
		// its saved state.
		if(mTouchDisableInMove)
			mView.setTouchDisable(false);
		if( mScrollBarRemoveInMove )
			setVerticalScrollBarEnabled( mScrollBarBackup );
		// The fade's fill-after can leave the view at its last alpha, so the animation is cleared
		// and the alpha forced to 1.
		if( mUseAutoAlpha && newView!=null )
		{
			newView.clearAnimation();
			newView.setAlpha(1.0f);
		}
		// The view just shown becomes the old view for the next switch when auto tracking is on.
		autoSetOldView(newView);
		if(mListener!=null)
			mListener.OnAfterMove(this, v, newView, oldView, reverse);
	}

	// 현재 페이지의 이동이 완료되었음
	@Override
	public void OnFinishMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse)
	{
		if(mListener!=null)
			mListener.OnFinishMove(this, v, newView, oldView, reverse);
	}

	// 다음 페이지로의 이동이 시작됨
	@Override
	public void OnStartMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse)
	{
		if(mTouchDisableInMove)
			mView.setTouchDisable(true);
		if( mScrollToZeroInMove )
			smoothScrollTo(0, 0);
		if( mScrollBarRemoveInMove )
		{
			mScrollBarBackup	= isVerticalScrollBarEnabled();
			setVerticalScrollBarEnabled(false);
		}
		// Example with duration 1000: the old view fades from 1 to 0 over 200 ms; the new view
		// fades from 0 to 1 over 800 ms, started after a 300 ms offset when reverse is true, so it
		// ends at 1100 ms.
		if( mUseAutoAlpha && mCurrentDuration>0 )
		{
			if( oldView!=null )
			{
				AlphaAnimation an		= new AlphaAnimation(1f, 0f);
				an.setDuration( (int)(mCurrentDuration*0.2f) );
				// Fill before and fill after hold the starting alpha during any offset and the
				// ending alpha after the animation ends.
				an.setFillEnabled(true);
				an.setFillBefore(true);
				an.setFillAfter(true);
				oldView.setAnimation(an);
			}
			if( newView!=null )
			{
				AlphaAnimation an	= new AlphaAnimation(0f, 1f);
				if(reverse)
					an.setStartOffset( (int)(mCurrentDuration * 0.3f) );
				an.setDuration( (int)(mCurrentDuration * 0.8f) );
				an.setFillEnabled(true);
				an.setFillBefore(true);
				an.setFillAfter(true);
				newView.setAnimation(an);
			}
		}
		// The external listener runs last, after touch, scroll and fade setup has been applied.
		if(mListener!=null)
			mListener.OnStartMove(this, v, newView, oldView, reverse);
	}
	
	public void addChildInContentView(View child)
	{
		autoSetOldView_Add(child);
		mView.addView(child);
	}
	
	public void addChildInContentView(View child, ViewGroup.LayoutParams params)
	{
		autoSetOldView_Add(child);
		mView.addView(child, params);
	}
	
	public void	clearOldView()
	{
		mView.setOldView(null);
	}
	
	/**
	 * After this, mView is null, so getContentView returns null and calls that go through mView,
	 * such as isTouchDisable, throw NullPointerException.
	 */
	public void dispose()
	{
		clearOldView();
		removeAllViews();
		mView.removeAllViews();
		mView.setMoveListener(null);
		mView			= null;
	}
	
	/**
	 * The switch parameters travel in the posted runnable, so each call carries its own view,
	 * duration and direction; delay is in milliseconds.
	 */
	public void doMoveNextView(long delay, View v, int duration, boolean reverse)
	{
		NextViewSwitcher	nvs	= new NextViewSwitcher(this);
		nvs.nextView			= v;
		nvs.moveDuration		= duration;
		nvs.nextViewReverse		= reverse;
		postDelayed(nvs, delay);
	}
	
	public void doMoveNextView(View v, int moveDuration, boolean nextViewReverse)
	{
		doMoveNextView(0, v, moveDuration, nextViewReverse);
	}
	
	public AnimatableFrameLayout getContentView()
	{
		return mView;
	}
	
	public boolean isTouchDisable()
	{
		return mView.isTouchDisable();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// When touch is enabled it returns false without consulting ScrollView, so this view never
		// takes a gesture away from its children.
		if(isTouchDisable())
			return true;
		return false;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// 레이아웃 잡힌 후 호출되는 이벤트
		super.onSizeChanged(w, h, oldw, oldh);
		// Posting defers the min-height update until after the current layout pass, using the new
		// height h.
		mMinHeightRunnable.minHeight		= h;
		post( mMinHeightRunnable );
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(isTouchDisable())
			return true;
		return super.onTouchEvent(ev);
	}
	
	public void setMoveListener(OnMoveListener l)
	{
		mListener	= l;
	}
	
	/**
	 * OnStartMove and OnAfterMove also toggle this same flag when mTouchDisableInMove is on, so a
	 * forced value can be overwritten by a move.
	 */
	public void setTouchDisable(boolean force)
	{
		mView.setTouchDisable(force);
	}

	/**
	 * Matches AnimatableFrameLayout.OnMoveListener, with the scroll view passed first and the
	 * content layout second.
	 */
	public interface OnMoveListener
	{
		// 이동이 완료되었을 때 호출되는 함수
		public void OnFinishMove(AnimatableScrollView v, AnimatableFrameLayout l, View newView, View oldView, boolean reverse);

		// 이동이 시작될 때 호출되는 함수
		public void OnStartMove(AnimatableScrollView v, AnimatableFrameLayout l, View newView, View oldView, boolean reverse);

		// 이동 이벤트가 완료된 후 호출되는 함수
		public void OnAfterMove(AnimatableScrollView v, AnimatableFrameLayout l, View newView, View oldView, boolean reverse);
	}
}
