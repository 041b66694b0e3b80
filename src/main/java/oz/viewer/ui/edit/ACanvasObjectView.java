/*
 * Holds the shared state of an object drawn on the editing canvas: its controller, two rectangles,
 * position, previous position and size points, and move flags. It also holds a change mode
 * together with the mode that preceded it. The tracker icon bitmaps, their sizes and the gesture
 * detector are public fields that a subclass fills in. The memo subclass does this in its
 * constructor. The getters return the live point and rect objects, and the setters copy values
 * into those same objects, so a reference obtained once keeps reflecting later updates.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;

public class ACanvasObjectView extends UIViewLayout {

	public final float	TOUCH_TOLERANCE 	= 4;

	public final int 	TOP_LEFT_MEMO		= 0;
	public final int 	BOTTOM_LEFT_MEMO	= 1;
	public final int 	BOTTOM_RIGHT_MEMO	= 2;

	public final int 	BOTTOM_LEFT_IMAGE   = 0;
	public final int 	BOTTOM_RIGHT_IMAGE  = 1;
	public final int 	BOTTOM_CENTER_IMAGE = 2;
	public final int	CENTER_RIGHT_IMAGE  = 3;
	public final int 	CONTACT_LEFT 	= 0;
	public final int 	CONTACT_TOP 	= 1;
	public final int 	CONTACT_RIGHT 	= 2;
	public final int 	CONTACT_BOTTOM 	= 3;

	/**
	 * Starts at -1, which means no mode is set. The memo subclass draws with the real rect when
	 * this is 2.
	 */
	private int 		m_changeMode;
	private int 		m_changeOldMode;
	public Point[] mPoints;
	public Bitmap m_bitmapRotate;
	public Bitmap m_bitmapSizeWidth;
	public Bitmap m_bitmapSizeHeight;
	public Bitmap m_bitmapSize;       // 크기
	public Bitmap m_bitmapForeground;
	public Bitmap m_bitmapBackground;
	public Bitmap m_bitmapDeleteImamge;
	public float m_icon_size;
	public float m_icon_size3_4;
	/**
	 * Plain flags set and read through their accessors. isMoveMode also switches the memo to the
	 * real rect.
	 */
	private boolean m_isMove;
	private boolean m_isMoveMode;
	private boolean m_isUp;
	/**
	 * Left null here. A subclass must assign it before it forwards touch events to it.
	 */
	public GestureDetector	mGestureDetector;
	private AControllerObject mController;
	private PointF			mXY;
	private PointF			mOldXY;
	/**
	 * View-space box of the object. mRealRect is the alternative box that the memo uses while
	 * moving or in change mode 2.
	 */
	private RectF	mRect;
	private RectF	mRealRect;
	private PointF			mSize;

	public ACanvasObjectView(Context context, AEditableBaseView baseView, AControllerObject controller) {
		super(context, baseView);
		mController = controller;
		mRect = new RectF();
		mRealRect = new RectF();
		mSize = new PointF();
		mXY = new PointF();
		mOldXY = new PointF();
		m_changeMode = -1;
		m_changeOldMode = -1;
	}

	public int getChangeMode() {
		return m_changeMode;
	}

	public AControllerObject getController() {
		return mController;
	}

	public float getItemOldX() { return getItemOldXY().x; }

	/**
	 * Returns the stored point itself, not a copy, so a caller's changes write straight into this
	 * object.
	 */
	public PointF getItemOldXY() {
		return mOldXY;
	}

	public float getItemOldY() {
		return getItemOldXY().y;
	}

	public PointF getItemSize() {
		return mSize;
	}

	public float getItemSizeHeight() {
		return getItemSize().y;
	}

	public float getItemSizeWidth() {
		return getItemSize().x;
	}

	public float getItemX() { return getItemXY().x; }

	public PointF getItemXY() {
		return mXY;
	}

	public float getItemY() { return getItemXY().y; }

	public int getOldChangeMode() {
		return m_changeOldMode;
	}

	public RectF getRealRect() {
		return mRealRect;
	}

	public RectF getRect() {
		return mRect;
	}

	public boolean isMove() { return m_isMove; }

	public boolean isMoveMode() {
		return m_isMoveMode;
	}

	public boolean isUp() { return m_isUp; }

	public void setChangeMode(int changeMode) {
		m_changeMode = changeMode;
	}

	/**
	 * Saves the current mode as the old one before replacing it. For example, going from 1 to 2
	 * leaves old=1 and mode=2. Calling setChangeMode directly skips this and keeps the old mode
	 * unchanged.
	 */
	public void setChangeModeChanged(int changeMode) {
		setOldChangeMode(getChangeMode());
		setChangeMode(changeMode);
	}

	public void setIsMove(boolean flag) { m_isMove = flag; }

	public void setIsMoveMode(boolean flag) {
		m_isMoveMode = flag;
	}

	public void setIsUp(boolean flag) { m_isUp = flag; }

	public void setItemOldX(float x) { getItemOldXY().x = x; }

	public void setItemOldXY(float x, float y) {
		getItemOldXY().set(x, y);
	}

	public void setItemOldY(float y) {
		getItemOldXY().y = y;
	}

	public void setItemSize(float width, float height) {
		getItemSize().set(width, height);
	}

	public void setItemSizeHeight(float height) {
		getItemSize().y = height;
	}

	public void setItemSizeWidth(float width) {
		getItemSize().x = width;
	}

	public void setItemX(float x) { getItemXY().x = x; }

	public void setItemXY(float x, float y) {
		getItemXY().set(x, y);
	}

	public void setItemY(float y) { getItemXY().y = y; }

	public void setOldChangeMode(int changeMode) {
		m_changeOldMode = changeMode;
	}

	/**
	 * Copies the values into the existing real rect rather than replacing it, so references
	 * returned by getRealRect stay valid.
	 */
	public void setRealRect(float left, float top, float right, float bottom) {
		getRealRect().set(left, top, right, bottom);
	}

	public void setRealRect(Rect rect) {
		getRealRect().set(rect);
	}

	public void setRealRect(RectF rect) {
		getRealRect().set(rect);
	}

	/**
	 * Copies into the existing rect. A call that leaves it empty at the origin makes the memo's
	 * onDraw place the box again.
	 */
	public void setRect(float left, float top, float right, float bottom) {
		getRect().set(left, top, right, bottom);
	}

	public void setRect(Rect rect) {
		getRect().set(rect);
	}

	public void setRect(RectF rect) {
		getRect().set(rect);
	}
}
