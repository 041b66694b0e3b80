package oz.util.signpath.view.touch;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.OZSignPathMeta;
import oz.util.signpath.view.model.ISignPathEditableValue;
import oz.util.signpath.view.model.ISignPathSetting;
import oz.util.signpath.view.model.ISignPathValue;
import oz.util.signpath.view.model.SignPathValue;

/**
 * 터치 이벤트를 처리하는 프로세스 클래스
 * 
 */
public class SignTouchProcess implements ISignTouchProcess {
	
	/** 싸인이 그려지는 영역(뷰의 좌표이므로 스크롤 처리에 따라서 계산해야 한다) */
	private final Rect mSignArea = new Rect();
	/** 싸인 경로를 그리기 위한 Touch 원자 작업 (멀티 터치의 경우 여러개) */
	private SparseArray mTouchWorks;
	
	/** 싸인 영역의 비율 (너비 / 높이) */
	private float mSignAreaRatio;
	
	/** 현재 이벤트의 시간 */
	private long mTime;
	/** 마지막으로 실행된 액션 */
	private int mAction;
	/** 현재 변경된 인덱스 (멀티터치) */
	private int mActionIndex;
	/** 포인터 카운트 */
	private int mPointerCount;
	/** 취소된 상태 */
	private boolean mIsCancel;
	/** 다운 처리 상태 */
	private boolean mIsDown;
	/** 이동 처리 상태 */
	private boolean mIsMove;
	/** 업 처리 상태 */
	private boolean mIsUp;
	/** 손 입력 허용 여부 */
	private boolean mCanHandInput;
	/** 스타일러스 사용 허용 여부 */
	private boolean mCanStylusInput;
	/** 압력 사용 허용 여부 */
	private boolean mUsePressure;
	
	/** 지우기 모드 여부 */
	private boolean mEraseMode;
	/** 지우기 Path */
	private OZSignPath mErasePath;
	/** 전체 지우기 카운트 */
	private int mTotalEraseCount;
	
	/** 처음 터치를 시작한 작업 */
	private ISignTouchWork mFirstTouchWork;
	/** 처음 터치의 압력값 사용 여부 */
	private boolean mFirstTouchWorkUsePressure;
	
	/** 빈 path 값 여부 */
	private boolean mEmptyPathValue;
	/** 터치 값을 무시할지 여부 */
	private boolean mIgnoreTouch;
	
	/**
	 * 터치의 동시 처리 개수를 반환한다 - 기본적으로 1개만 동작하고
	 * 2부터는 멀티터치 처리이다
	 */
	public int getMaximumTouchWorkCount() {
		return 1; // 기본적으로 1개만 처리함
	}
	
	/**
	 * 터치 워크를 추가한다
	 */
	private void addTouchWork(int id, ISignTouchWork work) {
		if (mTouchWorks == null) {
			mTouchWorks = new SparseArray();
		}
		synchronized (mTouchWorks) {
			mTouchWorks.put(id, work);
		}
	}
	
	/**
	 * 터치를 더 추가할수 있는 상태인지 검사한다. 가능한 터치 개수에 따라서 기본 터치 워크는 1개만 있다<br>
	 * 멀티 터치를 사용하려면 getMaximumTouchWorkCount() 를 오버라이드해야 한다
	 */
	private boolean canAddTouchWork() {
		int workCount = mTouchWorks != null ? mTouchWorks.size() : 0;
		// With the default maximum of 1, a second pointer gets no work while the first one is
		// held.
		return getMaximumTouchWorkCount() > workCount;
	}
	
	/**
	 * 현재 처리할 터치 이벤트에 대한 정보를 초기화한다
	 */
	@Override
	public boolean handleTouchEvent(ISignTouchViewProvider provider, MotionEvent event) {
		mAction = event.getActionMasked();
		mIsDown = mAction == MotionEvent.ACTION_DOWN || mAction == MotionEvent.ACTION_POINTER_DOWN;
		mIsMove = mAction == MotionEvent.ACTION_MOVE;
		mIsUp = mAction == MotionEvent.ACTION_UP || mAction == MotionEvent.ACTION_POINTER_UP;
		mIsCancel = mAction == MotionEvent.ACTION_CANCEL;
		
		// down, move, up, cancel 에대한 처리만 진행한다
		boolean start = mIsDown || mIsMove || mIsUp || mIsCancel;
		if (start) {
			Rect signArea = provider.getSignArea();
			if (signArea != null) {
				mSignArea.set(signArea);
			} else {
				mSignArea.setEmpty();
			}
			// A missing or empty sign area leaves the event unhandled, which also keeps the
			// divisions by width and height from dividing by zero.
			start = mSignArea.width() > 0 && mSignArea.height() > 0;
		}
		// 사각형의 비율을 계산한다
		if (start) {
			// Width over height, e.g. a 600 by 200 area gives 3.0; it is stored in new metas and
			// editable paths.
			mSignAreaRatio = mSignArea.width() / (float) mSignArea.height();
			
			mActionIndex = event.getActionIndex();
			mPointerCount = event.getPointerCount();
			mTime = event.getEventTime();
			// 지우기 횟수 초기화
			mTotalEraseCount = 0; // 항상 초기화 해주어야 한다
			
			// 터치 세팅 정보 갱신
			ISignPathSetting setting = provider.getView().getSetting();
			mCanHandInput = setting.allowHandInput();
			mCanStylusInput = setting.allowStylusInput();
			mUsePressure = setting.allowTouchPressure();
			
			// 지우기 모드 여부
			mEraseMode = provider.getView().isEraseMode();
			
			// 터치 무시 여부
			mIgnoreTouch = false;
			
			// Path 개체 또는 Bitmap 의 경우 경로 그리기 및 지우기를 수행할 수 없다
			mEmptyPathValue = false;
			ISignPathValue currentValue = provider.getView().getSignValue();
			if (currentValue != null) {
				OZSignPath path = currentValue.getValueAsSignPath();
				// A live path keeps pressure only when its render type is 1. A missing or recycled
				// path counts as an empty value, and a bitmap value makes every touch ignored.
				if (path != null && !path.isRecycled()) {
					mUsePressure = mUsePressure && path.getMeta().getRenderType() == 1;
				} else {
					mEmptyPathValue = true;
					mIgnoreTouch = currentValue.getValueAsBitmap() != null; // 이미지를 수정할수는 없다.
				}
			} else {
				mEmptyPathValue = true;
			}
			
			// 경로 지우기를 하는 경우는 현재 사용하고 있는
			// 값을 계산해서 저장한다
			OZSignPath erasePath = null;
			// Erasing needs an existing editable path; the path created here is what erase works
			// change and what onErase later commits.
			if (mEraseMode && !mEmptyPathValue && !mIgnoreTouch) {
				ISignPathEditableValue editable = currentValue.toEditable();
				if (editable != null) {
					erasePath = editable.createEditableSignPath(mSignAreaRatio);
				}
			}
			// Assigned on every handled event, so an erase path never carries over; null keeps
			// pointers inactive in erase mode.
			mErasePath = erasePath;
		}
		return start;
	}
	
	/** 현재 Path 지우기 정보를 리셋한다 */
	private void completeTouchEvent() {
		// 현재 사용중인 Path 정보 리셋
		mErasePath = null;
	}
	
	/**
	 * 터치 이벤트로 모든 데이터를 무효화 한다.
	 */
	@Override
	public void invalidateTouches() {
		if (mTouchWorks != null) {
			synchronized (mTouchWorks) {
				// 모든 터치 항목 리셋
				final int total = mTouchWorks.size();
				// Each work gets onRemoved before the map is cleared.
				for (int i = 0; i < total; i++) {
					ISignTouchWork work = (ISignTouchWork) mTouchWorks.valueAt(i);
					if (work != null) {
						work.onRemoved();
					}
				}
				mFirstTouchWork = null;
				mErasePath = null;
				mTouchWorks.clear();
			}
		}
	}
	
	/**
	 * 현재 터치의 작업 목록에서 값을 생성한다
	 */
	@Override
	public ISignPathValue[] createCurrentLineValuesArray() {
		if (mTouchWorks != null) {
			synchronized (mTouchWorks) {
				final int total = mTouchWorks.size();
				boolean childValue = false;
				ISignPathValue[] values = new ISignPathValue[total];
				for (int i = 0; i < total; i++) {
					ISignTouchWork work = (ISignTouchWork) mTouchWorks.valueAt(i);
					if (work != null) {
						ISignPathValue value = work.getValue();
						values[i] = value;
						childValue |= value != null;
					}
				}
				// Returns null unless at least one work has a value; entries for works without a
				// value stay null.
				return childValue ? values : null;
			}
		}
		return null;
	}
	
	/** 처음 터치 작업을 확인해서 설정한다 */
	private void checkFirstPathWork(ISignTouchWork touchWork) {
		// Only while the view has no usable path, and only for the first work whose value holds a
		// live path. Its render type sets the render type of the value made in createEmptySign and
		// limits pressure for later pointers.
		boolean set = mEmptyPathValue && mFirstTouchWork == null && touchWork != null;
		if (set) {
			ISignPathValue value = touchWork.getValue();
			if (value != null) {
				OZSignPath path = value.getValueAsSignPath();
				if (path != null && !path.isRecycled()) {
					mFirstTouchWork = touchWork;
					mFirstTouchWorkUsePressure = path.getMeta().getRenderType() == 1;
				}
			}
		}
	}
	
	/** 각 포인터의 터치 이벤트를 처리한다 */
	@Override
	public boolean processTouchEvent(ISignTouchViewProvider provider, MotionEvent event) {
		boolean down = false;
		boolean invalidate = false;
		boolean touch = false;
		ISignTouchWork lastWork = null;
		// Every pointer is visited, so pointers other than the action index still get move or
		// cancel.
		for (int i = 0; i < mPointerCount; i++) {
			ISignTouchWork work = processTouchEventPointer(provider, event, i);
			if (work != null) {
				if (i == mActionIndex) {
					if (mIsDown) {
						checkFirstPathWork(work);
					}
					lastWork = work;
				}
				touch = true;
			}
		}
		
		if (touch && !mEraseMode) {
			// 터치를 했고 쓰기 모드일 경우에는 화면을 갱신한다
			invalidate = true;
		}
		
		// lastWork is set only for the pointer at the action index, so a line ends only when that
		// pointer lifts or the gesture is cancelled.
		if ((mIsUp || mIsCancel) && lastWork != null) {
			// 화면에서 뗀경우, 즉 현재 선을 새로 신규 값으로 추가해야 하는 경우
			// 메시지를 전달한다
			down = true;
		}
		
		// 지우기가 한번이라도 수행되었다면 계산한다
		if (mEraseMode) {
			if (mTotalEraseCount > 0) {
				// 지우기 전용 이벤트 일 경우
				onErase(provider);
			}
		}
		
		if (down) {
			// Cancel drops all works without appending. Up appends the line in draw mode, then
			// removes only the lifted pointer's work.
			if (mIsCancel) {
				invalidateTouches();
			} else {
				if (!mEraseMode) {
					onAppendLine(provider, lastWork); // 선을 추가해야 하는 경우
				}
				// 터치 해제를 해준다
				removeTouchWork(event.getPointerId(mActionIndex));
			}
		}
		if (invalidate) {
			provider.getView().postInvalidate();
		}
		// 모든 작업을 완료한다
		completeTouchEvent();
		return touch;
	}
	
	/**
	 * 새로운 선 값을 추가한다. 이값은 현재 Touch 작업에서 온것이며 Provider 쓰기 / 지우기 모드에
	 * 따라서 처리한다
	 */
	private void onAppendLine(ISignTouchViewProvider provider, ISignTouchWork work) {
		if (work.canApplyValue()) {
			ISignPathValue currentValue = provider.getView().getSignValue();
			// 초기 패스를 만들어 주는 별도의 조작이 있으므로
			// 처음 터치 값에 대해서 초기화 해주어야 한다
			boolean newValue = false;
			// With no value yet, a new empty path value is built and set as a whole; otherwise
			// only the new line is drawn.
			if (currentValue == null) {
				currentValue = createEmptySign(provider);
				newValue = true;
			}
			// 값을 처리한다
			ISignPathEditableValue editableValue = currentValue.toEditable();
			if (editableValue != null) {
				editableValue.createEditableSignPath(mSignAreaRatio);
				work.onApplyValue(editableValue);
				if (newValue) {
					// 현재 들어온 값으로 값을 전체 업데이트 한다
					provider.setSignValue(currentValue);
				} else {
					provider.drawNewLine(work.getValue());
				}
				provider.setChanged();
				provider.callValueAppend();
			}
		}
	}
	
	/**
	 * 모든 경로를 지웠을 때 호출된다
	 */
	private void onEraseAll(ISignTouchViewProvider provider) {
		mErasePath = null;
		provider.setSignValue(null);
		provider.setChanged();
		provider.callValueDeleted();
		provider.getView().needFullInvalidate(); // 새로운 선을 계산해야 한다.
	}
	
	/**
	 * Path 지우기 결과를 반영한다. 지우기 정보는
	 * mErasePath 에 저장되어 있다
	 */
	private void onErase(ISignTouchViewProvider provider) {
		ISignPathValue value = provider.getView().getSignValue();
		if (value != null) {
			ISignPathEditableValue editableValue = value.toEditable();
			if (editableValue != null) {
				// Commits only when the view still holds the same editable path this event erased
				// from. If onEraseAll already set the value to null, nothing is committed.
				if (editableValue.getEditableSignPath() == mErasePath) {
					editableValue.commit();
					provider.setChanged();
					provider.callValueDeleted();
					provider.getView().needFullInvalidate(); // 새로운 선을 계산해야 한다.
				}
			}
		}
	}
	
	/**
	 * Path 가 null 일경우 초기 path 값을 생성한다
	 */
	private ISignPathValue createEmptySign(ISignTouchViewProvider provider) {
		OZSignPathMeta meta = new OZSignPathMeta();
		meta.setRatio(mSignAreaRatio);
		meta.setRenderType(mFirstTouchWorkUsePressure ? 1 : 0);
		// 선의 굵기를 설정한다 - 0보다 커야 한다
		float penThickness = provider.getView().getSetting().getMetaThickness();
		// A thickness of 0 or less keeps the meta's default.
		if (penThickness > 0) {
			meta.setPenThick(penThickness);
		}
		// 값 생성
		return new SignPathValue(new OZSignPath(meta));
	}
	
	/** Touch 작업을 제거한다 */
	private void removeTouchWork(int id) {
		if (mTouchWorks != null) {
			synchronized (mTouchWorks) {
				// Fetched before removal so that onRemoved can still run and the first-touch
				// reference can be cleared.
				final ISignTouchWork work = (ISignTouchWork) mTouchWorks.get(id);
				mTouchWorks.remove(id);
				if (work != null) {
					// 시작 작업이면 해제한다
					if (work == mFirstTouchWork) {
						mFirstTouchWork = null;
					}
					// 제거 해준다
					work.onRemoved();
				}
			}
		}
	}
	
	/** 하나의 터치에 대한 이벤트를 처리한다 */
	public ISignTouchWork processTouchEventPointer(ISignTouchViewProvider provider, MotionEvent event, int pointerIndex) {
		final int pointerId = event.getPointerId(pointerIndex); // multi-touch id
		final int type = event.getToolType(pointerIndex);
		boolean active = true;
		if (mEraseMode) {
			active = mErasePath != null;
		}
		active = active && isAllowTool(type);
		
		// 현재의 다운 영역이 전체 영역에서 벗어났는지 검사한다
		float x = event.getX(pointerIndex);
		float y = event.getY(pointerIndex);
		float scrollX = provider.getView().getScrollX();
		float scrollY = provider.getView().getScrollY();
		// Converts the pointer to a 0..1 fraction of the sign area, adding the view scroll because
		// mSignArea is in view coordinates. Example: left 100, width 400, x 250, scrollX 50 gives
		// (250 + 50 - 100) / 400 = 0.5.
		float areaX = (x + scrollX - mSignArea.left) / (float) mSignArea.width();
		float areaY = (y + scrollY - mSignArea.top) / (float) mSignArea.height();
		if (active) {
			// A point outside 0..1 cannot start a new work. An existing work for the pointer still
			// gets the event, with out-of-range coordinates.
			if (areaX < 0 || areaY < 0 || areaX > 1f || areaY > 1f) {
				active = false;
				// 영역에 너무 벗어남
			}
		}
		
		ISignTouchWork work;
		if (active) {
			work = tryGetTouchWork(pointerIndex, pointerId, mEraseMode);
		} else {
			work = getTouchWork(pointerId);
		}
		if (work != null) {
			final boolean use = type == MotionEvent.TOOL_TYPE_STYLUS && mUsePressure;
			// Pressure is used only for a stylus, only when allowed, and only if the first work
			// also used pressure. Otherwise a fixed 0.5 is sent.
			final boolean usePressure = use && (mFirstTouchWork == null || mFirstTouchWorkUsePressure);
			SignTouchData data = new SignTouchData();
			data.id = pointerId;
			data.event = event;
			data.active = pointerIndex == mActionIndex;
			data.action = mAction;
			data.x = areaX;
			data.y = areaY;
			data.p = usePressure ? event.getPressure(pointerIndex) : 0.5f;
			data.t = mTime;
			data.renderType = usePressure ? 1 : 0;
			data.erase = provider.getView().isEraseMode();
			data.eraseCount = 0;
			data.erasePath = mErasePath;
			
			if (data.active) {
				// 현재 이벤트가 넘어와서 활동하고 있는 포인터이다. 나머지 다른 포인터는 UP, Cancel 만 전달한다.
				if (mIsDown) {
					// 화면을 맨처음 만졌을 경우
					// 좌표가 정상 영역안에 있어야 한다
					if (data.x > 0 && data.y > 0) {
						provider.callTouchDown(data.x, data.y);
						work.onDown(data); // 시작
					} else {
						removeTouchWork(pointerId); // 지운다
					}
				} else if (mIsMove) {
					work.onMove(data);
				} else if (mIsUp) {
					provider.callTouchUp(data.x, data.y);
					work.onUp(data);
				} else if (mIsCancel) {
					work.onCancel(data);
				}
			} else {
				// 비활성 이벤트 (Non action index of multi-touch), 취소된 경우가 아니면 이동한다.
				if (!mIsCancel) {
					work.onMove(data);
				} else {
					work.onCancel(data);
				}
			}
			
			// If the erase path became empty, the whole value is cleared at once.
			if (data.eraseCount > 0) {
				mTotalEraseCount += data.eraseCount;
				if (data.erasePath != null) {
					if (data.erasePath.isEmptyPath()) {
						// 모든 경로를 지웠을 경우 처리
						onEraseAll(provider);
					}
				}
			}
		}
		return work;
	}
	
	/** 포인터 id 에 해당하는 터치 작업을 가져온다 */
	private ISignTouchWork getTouchWork(int pointerId) {
		ISignTouchWork work = null;
		if (mTouchWorks != null) {
			work = (ISignTouchWork) mTouchWorks.get(pointerId);
		}
		return work;
	}
	
	/** 터치를 처리할 작업이 존재하지 않을 경우 작업을 생성한다 */
	private ISignTouchWork tryGetTouchWork(int actionIndex, int pointerId, boolean mode) {
		ISignTouchWork work = getTouchWork(pointerId);
		if (work == null) {
			boolean condition = mIsDown && mActionIndex == actionIndex && canAddTouchWork();
			if (condition) {
				// 값을 그릴 수 있는 상태(조건)이 맞는지 검사한다
				// 값을 그릴 수 없는 상태라면 처리하지 않는다.
				boolean cantDraw = mIgnoreTouch || (mEraseMode && mErasePath == null);
				if (!cantDraw) {
					if (mode) {
						// 지우기 전담 모드
						work = new SignTouchEraseWork();
					} else {
						// 그리기 전담 모드
						work = new SignTouchDrawWork();
					}
					addTouchWork(pointerId, work);
				}
			}
		}
		return work;
	}
	
	/** 터치 상태가 현재 허용 가능한 조작 일 경우 */
	private boolean isAllowTool(int type) {
		boolean able = false;
		switch (type) {
		case MotionEvent.TOOL_TYPE_STYLUS:
			able = mCanStylusInput;
			break;
		case MotionEvent.TOOL_TYPE_ERASER:
			// The eraser tool end is never accepted; erasing depends only on the view's erase
			// mode.
			able = false;
			break;
		case MotionEvent.TOOL_TYPE_FINGER:
		case MotionEvent.TOOL_TYPE_MOUSE:
		default:
			able = mCanHandInput;
			break;
		}
		return able;
	}
	
}
