/*
 * A FrameLayout that slides between an old and a new child by animating its own scroll offset with
 * an OverScroller and then running a move job. Callers store the old view, next view, duration and
 * direction through setters, and createNewJob copies them into a fresh MoveAnimationJob that
 * becomes mCurrentJob. doMoveNextView runs the job starter on the main thread. While mIsMoving is
 * set, computeScroll applies the scroller's positions frame by frame and posts the current job
 * once the scroller has no more offsets. clearMove cancels a running job under mMoveJobLock and
 * reports it to the OnMoveListener.
 */
package oz.util.view.animatable;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import animation2.MoveAnimationJob;
import animation2.MoveJobStarter;

public class AnimatableFrameLayout extends FrameLayout
{
	/**
	 * Changed only through setMoving; computeScroll reads it to decide whether scroller positions
	 * are applied and whether the current job is posted.
	 */
	private boolean					mIsMoving;
	private OverScroller 			mScroller;
	private boolean					mIsReverseMove;
	private boolean 					mTouchDisable;
	private int						mMoveDuration;
	private Runnable				mDoJob;
	/**
	 * Guards mCurrentJob in clearMove; the same object is handed out by getMoveJobLock.
	 */
	public Object 					mMoveJobLock;
	public MoveAnimationJob 			mCurrentJob;
	private View 						mOldView;
	private View 						mNextView;
	private OnMoveListener			mListener;
	
	public	final void			_postInvalidateOnAnimation()
	{
		postInvalidateOnAnimation();
	}
	
	/**
	 * Copies the setter values into a new job, so later setter calls change the layout's fields
	 * but not this job's; the previous job is replaced without taking mMoveJobLock.
	 */
	public	final void			createNewJob()
	{
		mCurrentJob								= new MoveAnimationJob(this);
		mCurrentJob.oldView						= mOldView;
		mCurrentJob.newView						= mNextView;
		mCurrentJob.duration					= mMoveDuration;
		mCurrentJob.reverse						= mIsReverseMove;
	}
	
	public	final Object			getMoveJobLock()
	{
		return mMoveJobLock;
	}
	
	public	final OverScroller	getScroller()
	{
		return mScroller;
	}
	
	public AnimatableFrameLayout(Context context) 
	{
		super(context);
		init();
	}
	
	private void init()
	{
		// ViewGroups skip their own drawing by default; clearing the flag makes this layout draw
		// itself.
		this.setWillNotDraw(false);
		mDoJob				= new MoveJobStarter(this);
		mScroller			= new OverScroller(this.getContext());
		mIsMoving			= false;
		mIsReverseMove		= false;
		mMoveDuration		= 0;
		mTouchDisable 		= false;
		mMoveJobLock		= new Object();
	}
	
	public	final void	moveToZero()
	{
		setScrollX(0);
		setScrollY(0);
		_postInvalidateOnAnimation();
	}
	
	public	final void	setMoving(boolean moving)
	{
		mIsMoving	= moving;
	}
	
	public	void	clearMove()
	{
		synchronized(mMoveJobLock)
		{
			// The job is detached under the lock, so a later computeScroll finds mCurrentJob null
			// and posts nothing.
			MoveAnimationJob	job	= mCurrentJob;
			mCurrentJob				= null;
			// Null or already finished jobs skip cleanup and go straight to resetting the moving
			// flag and the scroller.
			if( job!=null && !job.finished )
			{
				if(!job.finished)
				{
					job.finished	= true;
					// Java monitors are reentrant, so if job.layout is this layout, locking its
					// move lock again here does not block.
					synchronized(job.layout.getMoveJobLock())
					{
						// 상태가 1 또는 2 인 작업만 정리함
						int	state	= job.state;
						if( state==1 || state==2 )
						{
							// The old view is removed and the new view's saved layout params are
							// restored only on the main thread; from another thread both are
							// skipped, but the listener calls below still run.
							if( job.oldView!=null && Looper.getMainLooper()==Looper.myLooper() )
								job.layout.removeView(job.oldView);
							if( job.newView!=null && job.savedLayoutParams!=null && Looper.getMainLooper()==Looper.myLooper() )
							{
								job.newView.setLayoutParams(job.savedLayoutParams);
								job.newView.postInvalidate();
							}
							// OnFinishMove is sent only for state 1, while OnAfterMove is sent for
							// both state 1 and state 2.
							if( job.state==1 && job.layout.getMoveListener()!=null )
								job.layout.getMoveListener().OnFinishMove(job.layout, job.newView, job.oldView, job.reverse);
							if( job.layout.getMoveListener()!=null )
								job.layout.getMoveListener().OnAfterMove(job.layout, job.newView, job.oldView, job.reverse);
						}
					}
				}
			}
		}
		// Runs even when no job was pending, so the scroll animation is always stopped here.
		setMoving(false);
		if(!mScroller.isFinished())
			mScroller.forceFinished(true);
	}
	
	@Override
	public	void	computeScroll()
	{
		// computeScrollOffset returns false once the scroller is done, which sends control to the
		// else branch.
		if( mIsMoving && mScroller.computeScrollOffset() )
		{
			// 현재위치를 잡으면서 애니메이션
			setScrollX(mScroller.getCurrX());
			setScrollY(mScroller.getCurrY());
			_postInvalidateOnAnimation();
        }
		else
		{
			// When the scroll animation ends while still moving, the job is posted, so it runs on
			// the UI thread after this draw pass.
			super.computeScroll();
			// 현재 위치로 화면이동이 완료되었으면 현재 작업을 post 호출
			if( mIsMoving )
			{
				MoveAnimationJob	job	= mCurrentJob;
				if( job!=null )
					post(job);
			}
		}
	}
	
	/**
	 * On the main thread the starter runs at once; on any other thread it is queued on the view's
	 * handler.
	 */
	public void	doMoveNextView()
	{
		if( Looper.getMainLooper()==Looper.myLooper() )
			mDoJob.run();		// 메인 쓰레드에서 작업을 진행함
		else
			post(mDoJob);
	}
	
	public OnMoveListener getMoveListener()
	{
		return mListener;
	}
	
	public boolean isTouchDisable()
	{
		return mTouchDisable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Returning true keeps children from receiving touches, and onTouchEvent below consumes
		// them, so the layout ignores input during a move.
		if( mTouchDisable ) return true;
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if(mTouchDisable ) return true;
		return super.onTouchEvent(event);
	}
	
	public void setIsNextViewReverse(boolean isNextViewReverse)
	{
		mIsReverseMove	= isNextViewReverse;
	}
	
	public void setMoveDuration(int moveDuration)
	{
		mMoveDuration	= moveDuration;
	}
	
	public void setMoveListener(OnMoveListener moveListener)
	{
		mListener	= moveListener;
	}
	
	public void setNextView(View nextView)
	{
		mNextView		= nextView;
	}
	
	public void setOldView(View oldView)
	{
		mOldView		= oldView;
	}
	
	public void setTouchDisable(boolean v)
	{
		mTouchDisable	= v;
	}
	
	/**
	 * clearMove sends OnFinishMove and OnAfterMove, and AnimatableScrollView forwards all three
	 * callbacks.
	 */
	public interface OnMoveListener
	{
		// 이동이 시작될 때 호출되는 함수
		public void OnStartMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse);
		
		// 이동이 완료되었을 때 호출되는 함수
		public void OnFinishMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse);
		
		// 이동 이벤트가 완료된 후 호출되는 함수
		public void OnAfterMove(AnimatableFrameLayout v, View newView, View oldView, boolean reverse);
	}
}
