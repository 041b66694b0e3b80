/*
 * Draws a blue selection frame and handle icons around the selected image or memo on the editing
 * canvas, and turns touches on it into moves, scales, rotations, layer reordering, deletion or
 * deselection. onTouchEvent and onDraw both dispatch on the static
 * AEditableBaseView.m_selectedObject. Images go to onTouchImage and realDrawImage, and memos go to
 * onTouchMemo and realDrawMemo. The draw methods assign m_imageView or m_memoView and rebuild the
 * handle positions in the object's mPoints, and the next ACTION_DOWN hit-tests those positions, so
 * a draw has to run before a touch can pick a handle. Touch handlers write geometry into shared
 * fields, and the next draw clamps that geometry to the base view's destination rect and paints
 * it. On release, image edits are finished by runnables posted to this view, and memo edits are
 * handed to the memo controller.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oz.main.OZStorage;

import app.edit.ChangeModeResetTask;
import app.edit.DrawDimens;
import app.edit.TapDeleteGestureListener;
import app.edit.TrackerApplyRunnable;
import app.edit.TrackerLayoutRunnable;
import app.edit.TrackerScaleRunnable;

/*
 * This is an actual editing layer.
 * */
public class ACanvasTrackerView extends AEditableFrameLayout {
    /**
     * The object this tracker edits, fixed at construction; touch and draw logic act on it only
     * while it is the static AEditableBaseView.m_selectedObject.
     */
    public ACanvasObjectView m_objectView;
    /**
     * m_objectView cast to an image. It is assigned only in realDrawImage, so it stays null until
     * this tracker has drawn once with an image selected, and onTouchImage depends on that.
     */
    public ACanvasImageView m_imageView;
    /**
     * m_objectView cast to a memo; assigned only in realDrawMemo, so onTouchMemo needs a prior
     * memo draw.
     */
    public ACanvasMemoView m_memoView;

    /**
     * Reference point of a gesture in canvas coordinates. For an image it is the rotate-handle
     * touch-down, truncated to whole units, that the rotation angle is measured from; for a memo
     * it is the touch-down that every move offset is measured from.
     */
    public PointF m_touchPoint;

    /**
     * Last rotation in degrees that ACTION_MOVE accepted, meaning the rotated tracker still fitted
     * inside the destination rect; realDrawImage uses it to tilt the frame and to recheck
     * containment.
     */
    public float m_lastAngle;
    /**
     * Edited image bounds in canvas coordinates. They are copied from the object rect on the first
     * image draw and moved in place by ACTION_MOVE in move mode. The scale modes grow them by
     * setting right or bottom, ACTION_UP in rotate mode rebuilds them from the rotated drawable
     * bounds, and realDrawImage clamps them to the destination rect.
     */
    public RectF _trackerRect;
    /**
     * Image matrix captured at rotate touch-down. Each ACTION_MOVE rotates a fresh copy of it, so
     * the applied angle is the total since touch-down and never adds up across moves.
     */
    public Matrix m_startMatrix;
    /**
     * Non-null only from touch-down on a scale handle until ACTION_UP or ACTION_CANCEL.
     */
    public RectF mBackupTracker;

    /**
     * Memo rect at touch-down; while moving or resizing, realDrawMemo rebuilds the memo rect from
     * this snapshot plus the current offset on every frame.
     */
    private RectF mOriObjRect;
    /**
     * Memo position at touch-down, shifted by the same offset as mOriObjRect while the memo moves.
     */
    private PointF mOriPos;

    /**
     * Offset from the grabbed point to the top-left of the tracker or memo, set on touch-down so a
     * drag keeps the same grab point. A down at (120, 80) on a rect whose top-left is (100, 50)
     * gives 20 and 30, and a later touch at (150, 90) puts the top-left at (130, 60).
     */
    public float dx__;
    public float dy__;

    /**
     * Receives every event before the memo or image handler runs, whatever that handler returns.
     */
    public GestureDetector mGestureDetector;

    /**
     * When false, realDrawImage returns before drawing the frame or any handle.
     */
    public boolean _isDraw = true;
    /**
     * True when the tracker touches or crosses an edge of the destination rect, or, in rotate
     * mode, when the rotated tracker no longer fits; while true, the frame and the rotate handle
     * are drawn unrotated.
     */
    public boolean m_isContacted = false;
    /**
     * Result of the latest isContains check at the current angle.
     */
    public boolean m_isContain = true;
    /**
     * True until the first complete image draw; on that first draw the rotate handle is drawn
     * unrotated.
     */
    public boolean m_isFirst = true;

    public ACanvasTrackerView(Context context, ACanvasObjectView objectView) {
        super(context, objectView.getBaseView());
        m_objectView = objectView;
        m_touchPoint = new PointF();
        mGestureDetector = new GestureDetector(context, new TapDeleteGestureListener(this), null,
                false);
        mOriObjRect = new RectF();
        mOriPos = new PointF();

        // ViewGroups skip onDraw by default; clearing the will-not-draw flag makes onDraw run so
        // the frame and handles get painted.
        setWillNotDraw(false);
        invalidate();
    }

    /**
     * Rotates a copy of _trackerRect by the given degrees about its centre, and mapRect turns the
     * rotated corners into their axis-aligned bounding box. The result is whether that box lies
     * inside the destination rect. A 100 by 50 tracker rotated 90 degrees becomes a 50 by 100 box
     * with the same centre. It reads m_imageView, so it works only after realDrawImage has set it.
     */
    private boolean isContains(float degrees) {
        RectF copy = new RectF(_trackerRect.left, _trackerRect.top, _trackerRect.right,
                _trackerRect.bottom);
        Matrix m = new Matrix();
        m.postRotate(degrees, copy.centerX(), copy.centerY());
        m.mapRect(copy);
        return m_imageView.getBaseView().getDstRect().contains(copy);
    }

    /**
     * Handles touches on a selected image in canvas coordinates. It returns true while the image
     * is in move mode or has a change mode other than -1, which keeps the rest of the gesture
     * coming to this view.
     */
    private boolean onTouchImage(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // getScaledTouch maps raw view coordinates into canvas coordinates; the Point holds ints,
        // so positions are whole canvas units from here on.
        Point p = m_imageView.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);
        float canvas_scale = m_imageView.getBaseView().m_imageEditor_middle_Layout.getCanvasScale();

        float posX = p.x;
        float posY = p.y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                m_imageView.setItemOldXY(posX, posY);
                m_imageView.setIsUp(false);
                m_imageView.setIsMove(false);

                // Both offsets are taken against _trackerRect, the same rect the scale snapshot is
                // copied from, so moveX and moveY in ACTION_MOVE equal the snapshot's left and top
                // plus the finger's travel.
                dx__ = posX - _trackerRect.left;
                dy__ = posY - _trackerRect.top;

                // A touch outside the image is tested against each handle position from the last
                // draw, within half the icon size in canvas units on each axis. The bounds are
                // strict and the loop does not stop at a hit, so where boxes overlap the last
                // index wins. An icon size of 48 at canvas scale 2 gives a range of 12, so a
                // handle at (300, 200) catches x strictly between 288 and 312 and y between 188
                // and 212. If nothing is hit, the current change mode stays as it is and drives
                // the switch below.
                if (!m_imageView.getRect().contains(posX, posY)) {
                    final float range = m_imageView.m_icon_size / 2.0F / canvas_scale;
                    for (int i = 0; i < m_imageView.mPoints.length; i++) {
                        if (m_imageView.mPoints[i].x - range < posX
                                &&
                                posX < m_imageView.mPoints[i].x + range
                                ) {
                            if (m_imageView.mPoints[i].y - range < posY
                                    &&
                                    posY < m_imageView.mPoints[i].y + range
                                    ) {
                                m_imageView.setChangeMode(i);
                            }
                        }
                    }

                    switch (m_imageView.getChangeMode()) {
                        // Rotate: the touch-down point and the current image matrix become the
                        // references for every ACTION_MOVE of this gesture.
                        case 0:// 회전
                            // The image is dimmed while it rotates. ACTION_UP or ACTION_CANCEL
                            // restores it to 255.
                            m_imageView.getView().setAlpha(150);
                            m_touchPoint.x = (int) posX;
                            m_touchPoint.y = (int) posY;
                            m_startMatrix = new Matrix(m_imageView.getImageMatrix());
                            break;
                        case 1:// 비율 유지 스케일
                        case 2:// 위아래로스케일
                        case 3:// 좌우로스케일
                            // The scale modes start the real rect's right and bottom from the
                            // image rect.
                            m_imageView.getRealRect().right = m_imageView.getRect().right;
                            m_imageView.getRealRect().bottom = m_imageView.getRect().bottom;
                            // The snapshot is taken at touch-down. ACTION_MOVE sizes the tracker
                            // from it and ACTION_UP or ACTION_CANCEL clears it.
                            mBackupTracker = new RectF(_trackerRect);
                            m_imageView.getOldChangeMode();
                            break;
                        case 4:
                            // 현재 메뉴보다 한단계 위에뷰.
                            ViewGroup parents = (ViewGroup) m_imageView.getParent();
                            // Removing first and searching afterwards makes last_idx the index,
                            // among the remaining children, of the last ACanvasCommentView.
                            // Inserting there puts the image directly beneath it, or at the very
                            // back when there is none. The controller is moved to the same index
                            // in m_ctrlArrayList, and setDirty marks the change.
                            parents.removeView(m_imageView);
                            m_imageView.getBaseView().m_ctrlArrayList
                                    .remove(m_imageView.getController());
                            int last_idx = 0;
                            for (int i = 0; i < parents.getChildCount(); i++) {
                                if (parents.getChildAt(i) instanceof ACanvasCommentView) {
                                    last_idx = i;
                                }
                            }
                            parents.addView(m_imageView, last_idx);
                            m_imageView.getBaseView().m_ctrlArrayList
                                    .add(last_idx, m_imageView.getController());
                            m_imageView.getBaseView().setDirty();
                            break;
                        case 5:
                            //메뉴 뒤에 뷰.
                            parents = (ViewGroup) m_imageView.getParent();
                            // Send to back: index 0 is drawn first, so the image ends up under all
                            // its siblings, and its controller goes to the front of
                            // m_ctrlArrayList.
                            parents.removeView(m_imageView);
                            parents.addView(m_imageView, 0);
                            m_imageView.getBaseView().m_ctrlArrayList.remove(m_imageView.getController());
                            m_imageView.getBaseView().m_ctrlArrayList.add(0, m_imageView.getController());
                            m_imageView.getBaseView().setDirty();
                            break;
                        case 6:// 삭제
                            // Delete removes the image and this tracker from the image's parent,
                            // and removes the image's controller from m_ctrlArrayList.
                            parents = (ViewGroup) m_imageView.getParent();
                            parents.removeView(m_imageView);
                            parents.removeView(ACanvasTrackerView.this);
                            m_imageView.getBaseView().m_ctrlArrayList.remove(m_imageView.getController());
                            m_imageView.getBaseView().setDirty();
                            break;
                        default:
                            // Any other mode, such as -1 after a touch that hits neither the image
                            // nor a handle, deselects. Every tracker in the parent, this one
                            // included, is removed, walking from the last child down so a removal
                            // never shifts an index still to be visited.
                            AEditableBaseView.m_selectedObject = null;
                            ViewGroup viewGroup = (ViewGroup) getParent();
                            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                                if (viewGroup.getChildAt(i) instanceof ACanvasTrackerView) {
                                    viewGroup.removeViewAt(i);
                                }
                            }
                            invalidate();
                            break;
                    }
                } else {
                    // A touch inside the image starts a move, and the real rect records where the
                    // image was.
                    m_imageView.setIsMoveMode(true);
                    m_imageView.setRealRect(m_imageView.getRect());
                }
                m_imageView.invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Marking the image as not released keeps realDrawImage tilting the frame and
                // rotate handle while the gesture lasts.
                m_imageView.setIsUp(false);
                // Moves act only while this tracker's object is still selected and a move or
                // handle gesture is active; otherwise ACTION_MOVE does nothing.
                if (AEditableBaseView.m_selectedObject == m_objectView
                        && (m_imageView.isMoveMode() || m_imageView.getChangeMode() != -1)) {
                    // Scale modes read the touch-down snapshot. Other modes fall back to
                    // _trackerRect itself, so in move mode mRect is the live tracker, and the set
                    // call below moves it in place.
                    RectF mRect = mBackupTracker;
                    if (mRect == null) {
                        mRect = _trackerRect;
                    }
                    // This is the last accepted point, updated at the end of each accepted step,
                    // so the 4-unit threshold applies per step. From (100, 100), a touch at (102,
                    // 103) is ignored and one at (104, 100) is taken.
                    float startX = m_imageView.getItemOldX();
                    float startY = m_imageView.getItemOldY();

                    float moveX = posX - dx__;
                    float moveY = posY - dy__;
                    float posX2;
                    float posY2;
                    // 스케일을해도 화면밖으로 나가지지 않도록 충돌처리
                    {// x 스케일
                        {
                            // Keeps the moved rect's left inside dst.left to dst.right minus its
                            // width. With a destination 0 to 1000 wide and a 200 wide rect, moveX
                            // 900 becomes 800 and -10 becomes 0. posX2 and posY2 are read only by
                            // the plain move.
                            posX2 = Math.max(moveX, m_imageView.getBaseView().getDstRect().left);
                            posX2 = Math.min(posX2, (m_imageView.getBaseView().getDstRect().right)
                                    - (mRect.width()));
                        }
                    }
                    {// y 스케일
                        {
                            // The same clamp vertically, between dst.top and dst.bottom minus the
                            // rect's height.
                            posY2 = Math.max(moveY, m_imageView.getBaseView().getDstRect().top);
                            posY2 = Math.min(posY2, (m_imageView.getBaseView().getDstRect().bottom)
                                    - (mRect.height()));
                        }
                    }
                    // 객체 이동 중. (4px 이상 움직였을 때만)
                    if (Math.abs(posX - startX) >= 4.0F || Math.abs(posY - startY) >= 4.0F) {
                        m_imageView.getBaseView().setDirty();

                        m_imageView.setIsMove(true);
                        if (m_imageView.getChangeMode() == 0) {
                            final ImageView mView = m_imageView.getView();
                            Point m_centerPoint = new Point(0, 0);
                            // The rotation angle is measured at the ImageView's centre in parent
                            // coordinates, between the touch-down point and the current touch, and
                            // converted to degrees. With the centre at (100, 100), a down at (200,
                            // 100) and a touch at (100, 200), angleOld is -π/2 and angleNew is π.
                            // That gives -270 degrees, which Matrix.postRotate treats the same as
                            // a 90 degree turn.
                            m_centerPoint.x = (int) (mView.getX() + mView.getWidth() / 2);
                            m_centerPoint.y = (int) (mView.getY() + mView.getHeight() / 2);
                            double angleOld = Math.atan2(m_centerPoint.y - posY,
                                    m_centerPoint.x - posX);
                            double angleNew = Math.atan2(m_centerPoint.y - m_touchPoint.y,
                                    m_centerPoint.x - m_touchPoint.x);
                            float angle = (float) ((angleOld - angleNew) * (180 / Math.PI));
                            {
                                // The matrix and m_lastAngle change only while the tracker rotated
                                // by this angle still fits inside the destination rect; past that
                                // point the image keeps its last accepted rotation. Each rotation
                                // turns the touch-down matrix about the ImageView's own centre.
                                m_isContain = isContains(angle);

                                if (m_isContain) {
                                    Matrix m = new Matrix(m_startMatrix);
                                    m_lastAngle = angle;
                                    m.postRotate(m_isContain ? angle : m_imageView.m_borderRect_last_degree,
                                            mView.getWidth() / 2, mView.getHeight() / 2);

                                    m_imageView.setImageMatrix(m);
                                }
                            }
                        }
                        // 절대 비율 유지 스케일
                        else if (m_imageView.getChangeMode() == 1) {
                            // Proportional scale keeps the snapshot's side ratio. For a wide rect,
                            // width plus moveX equals the snapshot's right plus the finger's x
                            // travel, capped at dst.right, and bottom grows by that travel times
                            // height over width. A 0,0,200,100 snapshot dragged 40 to the right
                            // gives right 240 and bottom 120. Tall rects do the same, driven by y.
                            if (mRect.width() >= mRect.height()) {
                                float mClick_x = 0;

                                {//충돌체크..
                                    mClick_x = Math.min(mRect.width() + (moveX), (m_imageView.getBaseView()
                                            .getDstRect().right));
                                }

                                float scale = mRect.height() / mRect.width();

                                _trackerRect.right = mClick_x;
                                _trackerRect.bottom = mRect.bottom + (mClick_x - mRect.right) * scale;
                            } else {
                                float mClick_y = 0;
                                {//충돌체크..
                                    mClick_y = Math.min(mRect.height() + (moveY), (m_imageView.getBaseView()
                                            .getDstRect().bottom));
                                }
                                float scale = mRect.width() / mRect.height();
                                _trackerRect.bottom = mClick_y;
                                _trackerRect.right = mRect.right + (mClick_y - mRect.bottom) * scale;
                            }
                        }
                        // 좌우 스케일
                        else if (m_imageView.getChangeMode() == 3) {
                            // Width scale keeps at least one icon size between left and the
                            // finger. Otherwise right follows the finger's x travel from the
                            // snapshot, capped at dst.right; the top-left never changes here.
                            if (posX - mRect.left < m_imageView.m_icon_size) {
                                _trackerRect.right = (mRect.left) + m_imageView.m_icon_size;
                            } else {
                                _trackerRect.right = Math.min(mRect.width() + (moveX), (m_imageView.getBaseView()
                                        .getDstRect().right));
                            }
                        }
                        // 위아래 스케일
                        else if (m_imageView.getChangeMode() == 2) {
                            // Height scale applies the same rule to the bottom edge, driven by y.
                            if (posY - mRect.top < m_imageView.m_icon_size) {
                                _trackerRect.bottom = (mRect.top) + m_imageView.m_icon_size;
                            } else {
                                _trackerRect.bottom = Math.min(mRect.height() + (moveY), (m_imageView.getBaseView()
                                        .getDstRect().bottom));
                            }
                        } else {// 이동
                            // Plain move: the clamped top-left with the size unchanged, written
                            // into _trackerRect through the mRect alias.
                            mRect.set(posX2, posY2, posX2 + (mRect.width()),
                                    posY2 + (mRect.height()));
                        }
                        {
                            // Only an accepted step updates the reference point and requests a
                            // redraw, where the new rect is clamped and painted.
                            m_imageView.setItemOldXY(posX, posY);
                            invalidate();
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                mBackupTracker = null;

                m_imageView.setIsUp(true);
                m_imageView.setIsMove(false);

                // After a rotation, the tracker becomes the image's drawable bounds mapped through
                // the final matrix and shifted by the ImageView's position into canvas
                // coordinates. That is the axis-aligned box around the rotated image, and the
                // image rect takes those values truncated to ints.
                if (m_imageView.getChangeMode() == 0) {
                    RectF rect = new RectF(m_imageView.getView().getDrawable().getBounds());
                    Matrix m = new Matrix(m_imageView.getImageMatrix());
                    m.mapRect(rect);

                    _trackerRect = new RectF(m_imageView.getView().getX() + rect.left,
                            m_imageView.getView().getY() + rect.top,
                            m_imageView.getView().getX() + rect.right,
                            m_imageView.getView().getY() + rect.bottom
                    );

                    m_imageView.setRectWithSize(new Rect((int) _trackerRect.left, (int) _trackerRect.top,
                            (int) _trackerRect.right, (int) _trackerRect.bottom));
                    // Restores the full opacity that rotate touch-down lowered to 150.
                    m_imageView.getView().setAlpha(255);
                    m_imageView.clearView();
                } else if (m_imageView.getChangeMode() == 3 ||
                        m_imageView.getChangeMode() == 2 ||
                        m_imageView.getChangeMode() == 1) {
                    // Scale modes finish in a TrackerScaleRunnable and other modes in a
                    // TrackerLayoutRunnable. Each is queued behind the current event, and
                    // TrackerApplyRunnable is queued after it, so it runs second.
                    post(new TrackerScaleRunnable(ACanvasTrackerView.this));
                } else {
                    post(new TrackerLayoutRunnable(ACanvasTrackerView.this));
                }

                invalidate();
                post(new TrackerApplyRunnable(this));
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture clears the scale snapshot, the dimming, the handle and move
                // state and hands the image's current rect, angle and bitmap to its controller.
                mBackupTracker = null;
                m_imageView.getView().setAlpha(255);
                m_imageView.setChangeModeChanged(-1);
                m_imageView.setIsMoveMode(false);
                m_imageView.setIsMove(false);
                m_imageView.setIsUp(true);
                AControllerImage imageController = ((ACanvasImageView) m_objectView).getImageController();
                imageController.setProperties(m_imageView.getRect(), m_imageView.m_degrees, m_imageView.m_bitmap);
            }
            break;
        }

        // A false return on ACTION_DOWN means Android delivers no further events of that gesture
        // to this view.
        return (m_imageView.isMoveMode() || m_imageView.getChangeMode() != -1);
    }

    /**
     * Handles touches on a memo, gating on selection first. While the memo is not selected, a
     * touch inside its rect is consumed with no effect and a touch outside is passed on; once it
     * is selected, every touch goes through the switch.
     */
    private boolean onTouchMemo(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        Point p = m_memoView.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(x, y);

        float posX = p.x;
        float posY = p.y;

        if (m_memoView.getRect().contains(posX, posY)) {
            if (AEditableBaseView.m_selectedObject != m_objectView) {
                return true;
            }
        } else {
            if (AEditableBaseView.m_selectedObject != m_objectView) {
                return false;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mOriObjRect.set(m_memoView.getRect());
                mOriPos.set(m_memoView.getItemMemoXYPos());
                m_touchPoint.set(posX, posY);

                m_memoView.setItemOldXY(posX, posY);

                dx__ = posX - m_memoView.getRect().left;
                dy__ = posY - m_memoView.getRect().top;

                m_memoView.setIsMove(false);

                if (!m_memoView.getRect().contains(posX, posY)) {
                    // Hit-testing starts at index 1, so point 0 is never a handle. The range is
                    // half the icon size, not divided by canvas scale. The bounds are strict, and
                    // where boxes overlap the last index wins.
                    final float range = m_memoView.m_icon_size / 2.0F;
                    for (
                            int i = 1;
                            i < m_memoView.mPoints.length;
                            i++
                            ) {
                        if (
                                m_memoView.mPoints[i].x - range < posX
                                        &&
                                        posX < m_memoView.mPoints[i].x + range
                                ) {
                            if (
                                    m_memoView.mPoints[i].y - range < posY
                                            &&
                                            posY < m_memoView.mPoints[i].y + range
                                    ) {
                                m_memoView.setChangeMode(i);
                            }
                        }
                    }


                    switch (m_memoView.getChangeMode()) {
                        case 0:
                            break;
                        case 1:// 설정
                            // Parses the stored fill and font colour strings with a leading hash
                            // and splits each into its three low bytes. These bytes are written
                            // back through AEditableUtil.getConvert10to16 before a new
                            // AEditableMemoView on the same memo info opens the menu dialog.
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot read.
                            int color = Color.parseColor("#" + m_memoView.getMemoInfo().getFillColor());
                            int defaultR = (color) & 0xff;
                            int defaultG = (color >> 8) & 0xff;
                            int defaultB = (color >> 16) & 0xff;

                            m_memoView.getMemoInfo().setFillColor(AEditableUtil.getConvert10to16(defaultR, defaultG, defaultB));

                            color = Color.parseColor("#" + m_memoView.getMemoInfo().getFontColor());
                            defaultR = (color) & 0xff;
                            defaultG = (color >> 8) & 0xff;
                            defaultB = (color >> 16) & 0xff;

                            m_memoView.getMemoInfo().setFontColor(AEditableUtil.getConvert10to16(defaultR, defaultG, defaultB));

                            AEditableMemoView canvas = new AEditableMemoView(getContext(), m_memoView.getBaseView(), m_memoView.getMemoInfo());
                            canvas.openMenuDialog();
                            break;
                        case 2:// 크기 조절
                            // Resize records the memo's current rect and position as its real
                            // values before the drag starts.
                            setRealPosition();
                            break;
                        case 3:
                            //현재 메뉴보다 한단계 위에뷰.
                            ViewGroup parents = (ViewGroup) m_memoView.getParent();
                            // The same reordering as for images: after removal, last_idx is the
                            // last ACanvasCommentView's index, so the memo lands directly beneath
                            // it, or at the back when there is none. The controller is inserted at
                            // that same index.
                            parents.removeView(m_memoView);
                            m_memoView.getBaseView().m_ctrlArrayList
                                    .remove(m_memoView.getMemoController());
                            int last_idx = 0;
                            for (int i = 0; i < parents.getChildCount(); i++) {
                                if (parents.getChildAt(i) instanceof ACanvasCommentView) {
                                    last_idx = i;
                                }
                            }
                            parents.addView(m_memoView, last_idx);
                            m_memoView.getBaseView().m_ctrlArrayList.add(last_idx, m_memoView.getController());
                            m_memoView.getBaseView().setDirty();
                            break;
                        case 4:
                            //메뉴 뒤에 뷰.
                            parents = (ViewGroup) m_memoView.getParent();
                            parents.removeView(m_memoView);
                            // Back to index 0 in both the parent and m_ctrlArrayList.
                            parents.addView(m_memoView, 0);
                            m_memoView.getBaseView().m_ctrlArrayList.remove(m_memoView.getController());
                            m_memoView.getBaseView().m_ctrlArrayList.add(0, m_memoView.getController());
                            m_memoView.getBaseView().setDirty();
                            break;
                        case 5:// 삭제
                            parents = (ViewGroup) m_memoView.getParent();
                            // Delete takes out the memo, this tracker and the memo's controller.
                            parents.removeView(m_memoView);
                            parents.removeView(ACanvasTrackerView.this);
                            m_memoView.getBaseView().m_ctrlArrayList.remove(m_memoView.getController());
                            m_memoView.getBaseView().setDirty();
                            break;
                        default:
                            // Deselects as on the image path, removing every tracker from the last
                            // child down; the memo and this view are then redrawn.
                            AEditableBaseView.m_selectedObject = null;
                            ViewGroup trackerView = (ViewGroup) getParent();
                            for (int i = trackerView.getChildCount() - 1; i >= 0; i--) {
                                if (trackerView.getChildAt(i) instanceof ACanvasTrackerView) {
                                    trackerView.removeViewAt(i);
                                }
                            }
                            m_memoView.invalidate();
                            invalidate();
                            break;
                    }

                } else {
                    // A touch inside the memo starts a move from the rect and position recorded by
                    // setRealPosition.
                    m_memoView.setIsMoveMode(true);
                    setRealPosition();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (AEditableBaseView.m_selectedObject == m_objectView
                        && (m_memoView.isMoveMode() || m_memoView.getChangeMode() != -1)) {
                    // 4px 이상 움직였을 때만 이동
                    if (
                            Math.abs(posX - m_touchPoint.x) >= 4.0F
                                    ||
                                    Math.abs(posY - m_touchPoint.y) >= 4.0F
                            ) {
                        // Unlike the image path, the threshold is measured from the touch-down
                        // point, and the item offset is the total travel since then, which
                        // realDrawMemo adds to the snapshot. A down at (50, 50) and a touch at
                        // (53, 60) give an offset of (3, 10). Once the finger comes back within 4
                        // units of the down point on both axes, the offset keeps its last value.
                        m_memoView.getBaseView().setDirty();
                        m_memoView.setIsMove(true);
                        m_memoView.setItemXY(posX - m_touchPoint.x, posY - m_touchPoint.y);
                        m_memoView.setItemOldXY(posX, posY);
                        m_memoView.invalidate();
                        invalidate();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Release ends move mode and queues ChangeModeResetTask. The controller receives
                // the final rect and memo info during this event, before that task runs.
                m_memoView.setIsMoveMode(false);
                m_memoView.setIsMove(false);
                invalidate();
                post(new ChangeModeResetTask(this));
                ((ACanvasMemoView) m_objectView).getMemoController().setProperties(m_memoView.getRect(), m_memoView.getMemoInfo());
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                // Cancel resets the modes but sends nothing to the controller.
                m_memoView.setIsMoveMode(false);
                m_memoView.setIsMove(false);
                m_memoView.setChangeMode(-1);
            }
            break;
        }

        return (m_memoView.isMoveMode() || m_memoView.getChangeMode() != -1);
    }

    /*******************************
     * 기준이되는 줌비율설정 액션에따른 0,0부터시작하는사각형객체들을 쉽게이동 x,y 매트릭스설정. 회전각도 설정.
     ************************************************/
    private void realDrawImage(Canvas canvas) {
        // Draws the image frame and handles after clamping _trackerRect. It does nothing unless
        // the view has a size and this tracker's object is the selected one, and it reassigns
        // m_imageView on every such draw. A missing bitmap or a false _isDraw skips the rest,
        // including the m_isFirst update.
        if (getWidth() != 0 && getHeight() != 0) {
            if (AEditableBaseView.m_selectedObject == m_objectView) {
                m_imageView = (ACanvasImageView) m_objectView;
                if (m_imageView.m_bitmap == null)
                    return;
                if (!_isDraw) {
                    return;
                }
                float canvas_scale = m_imageView.getBaseView().m_imageEditor_middle_Layout.getCanvasScale();

                // The first draw seeds the tracker from the object's rect.
                if (getWidth() != 0 && getHeight() != 0 && _trackerRect == null) {
                    _trackerRect = new RectF(m_objectView.getRect());
                }

                canvas.save();
                // scale is the short side over the long side, so at most 1: 200 by 100 gives 0.5.
                // It is taken before any clamping below.
                float scale;
                if (_trackerRect.width() >= _trackerRect.height()) {
                    scale = (_trackerRect.height()) / (_trackerRect.width());
                } else {
                    scale = (_trackerRect.width()) / (_trackerRect.height());
                }


                //전체사이즈와 관절생략된 선택된 영역의 최종사이즈 체크.
                if (m_imageView.isMoveMode()) {

                    // A moving tracker that reaches the top or bottom of the destination is
                    // shifted back inside with its height kept. Only one of the two edges is
                    // handled per frame, and likewise left or right. A tracker from -10 to 90
                    // against a top of 0 becomes 0 to 100.
                    if (m_imageView.getBaseView().getDstRect().top >= _trackerRect.top) {
                        _trackerRect.bottom -= (_trackerRect.top - m_imageView.getBaseView().getDstRect().top);
                        _trackerRect.top = (m_imageView.getBaseView().getDstRect().top);

                    } else if (m_imageView.getBaseView().getDstRect().bottom <= _trackerRect.bottom) {
                        _trackerRect.top -= (_trackerRect.bottom - m_imageView.getBaseView().getDstRect().bottom);
                        _trackerRect.bottom = m_imageView.getBaseView().getDstRect().bottom;
                    }

                    if (m_imageView.getBaseView().getDstRect().left >= _trackerRect.left) {
                        _trackerRect.right -= (_trackerRect.left - m_imageView.getBaseView().getDstRect().left);
                        _trackerRect.left = (m_imageView.getBaseView().getDstRect().left);
                    } else if (m_imageView.getBaseView().getDstRect().right <= _trackerRect.right) {
                        _trackerRect.left -= (_trackerRect.right - m_imageView.getBaseView().getDstRect().right);
                        _trackerRect.right = m_imageView.getBaseView().getDstRect().right;
                    }
                } else if (m_imageView.getChangeMode() == 1) {
                    // Proportional scale: past the bottom, bottom is pinned and the width is
                    // recomputed from the height by the ratio. Past the right, bottom is pulled up
                    // by the overflow times the ratio and right is pinned. A wide 0,0,300,150
                    // tracker against a right edge of 250 ends as 0,0,250,125.
                    if (m_imageView.getBaseView().getDstRect().bottom <= _trackerRect.bottom) {
                        _trackerRect.bottom = (m_imageView.getBaseView().getDstRect().bottom);

                        float trackLeft = _trackerRect.left;
                        float trackWidth = 0;
                        if (_trackerRect.width() >= _trackerRect.height()) {
                            trackWidth = (_trackerRect.bottom - _trackerRect.top) / scale;
                        } else {
                            trackWidth = (_trackerRect.bottom - _trackerRect.top) * scale;
                        }

                        _trackerRect.right = (trackLeft + trackWidth);
                    }
                    if (m_imageView.getBaseView().getDstRect().right <= _trackerRect.right) {
                        _trackerRect.bottom -= (_trackerRect.width() >= _trackerRect.height()) ?
                                ((_trackerRect.right - m_imageView.getBaseView().getDstRect().right) * scale) :
                                ((_trackerRect.right - m_imageView.getBaseView().getDstRect().right) / scale);

                        _trackerRect.right = (m_imageView.getBaseView().getDstRect().right);
                    }
                } else if (m_imageView.getChangeMode() == 2) {
                    // Height and width scale pin only the edge they move.
                    if (m_imageView.getBaseView().getDstRect().bottom <= _trackerRect.bottom) {
                        _trackerRect.bottom = (m_imageView.getBaseView().getDstRect().bottom);
                    }
                } else if (m_imageView.getChangeMode() == 3) {
                    if (m_imageView.getBaseView().getDstRect().right <= _trackerRect.right) {
                        _trackerRect.right = (m_imageView.getBaseView().getDstRect().right);
                    }
                } else if (m_imageView.getChangeMode() == 0) {
                    // In rotate mode, contact means the tracker rotated by the last accepted angle
                    // no longer fits.
                    m_isContacted = !isContains(m_lastAngle);
                }

                if (m_imageView.getChangeMode() != 0) {
                    // In the other modes, an edge that reaches or passes the destination counts as
                    // contact, equality included, so a tracker flush with a border is contacted.
                    if (m_imageView.getBaseView().getDstRect().left >= _trackerRect.left ||// 왼쪽
                            m_imageView.getBaseView().getDstRect().right <= _trackerRect.right ||// 오른쪽
                            m_imageView.getBaseView().getDstRect().top >= _trackerRect.top ||// 위
                            m_imageView.getBaseView().getDstRect().bottom <= _trackerRect.bottom// 아래
                            ) {
                        m_isContacted = true;
                    } else {
                        m_isContacted = false;
                    }
                }

                if (m_imageView.getChangeMode() == 1) {// 절대 비율 유지한 스케일
                    // 아래, 폭
                    {
                        float width = 0;
                        float height = 0;

                        // Minimum size for proportional scale, applied only when neither bottom
                        // nor right sits at the destination limit. A side at or below the icon
                        // size is raised to it, and the other side is scaled by the same factor,
                        // so with an icon size of 40 a 60 by 30 tracker becomes 80 by 40. When
                        // neither side is that small, both stay 0 and nothing changes.
                        if (!(m_imageView.getBaseView().getDstRect().bottom <= _trackerRect.bottom) &&
                                !(m_imageView.getBaseView().getDstRect().right <= _trackerRect.right)) {
                            if (_trackerRect.height() <= m_imageView.m_icon_size) {
                                height = m_imageView.m_icon_size;
                                width = _trackerRect.width() * (height / _trackerRect.height());
                            } else if (_trackerRect.width() <= m_imageView.m_icon_size) {
                                width = m_imageView.m_icon_size;
                                height = _trackerRect.height() * (width / _trackerRect.width());
                            }

                            if (width != 0 && height != 0) {// 둘중에 하나가 0이면 안됨.
                                _trackerRect.set(_trackerRect.left, _trackerRect.top,
                                        _trackerRect.left + width, _trackerRect.top + height);
                            }
                        }
                    }
                } else if (m_imageView.getChangeMode() == 2) {// 아래.
                    // Height scale never leaves the tracker shorter than one icon size.
                    if (_trackerRect.bottom - _trackerRect.top <= m_imageView.m_icon_size) {
                        _trackerRect.bottom = (_trackerRect.top + m_imageView.m_icon_size);
                    }

                } else if (m_imageView.getChangeMode() == 3) {// 오른쪽.
                    // Width scale never leaves the tracker narrower than one icon size.
                    if (_trackerRect.right - _trackerRect.left <= m_imageView.m_icon_size) {
                        _trackerRect.right = (_trackerRect.left + m_imageView.m_icon_size);
                    }
                }

                {// Tracker area.
                    // Frame and handle dimensions are divided by canvas_scale, so a border gap of
                    // 12 at scale 2 is 6 canvas units. The frame is the tracker widened by that
                    // gap on every side.
                    float borderGap = DrawDimens.borderGap / canvas_scale;
                    float left = _trackerRect.left;
                    float top = _trackerRect.top;
                    float right = _trackerRect.right;
                    float bottom = _trackerRect.bottom;
                    top -= borderGap;

                    Paint border_paint = new Paint();
                    RectF temp = new RectF(left - borderGap, top, right + borderGap, bottom + borderGap);

                    // The frame is tilted only during a rotate gesture. It turns by m_lastAngle
                    // while the tracker fits and has no contact, and that angle is stored as the
                    // last border degree. Otherwise it turns by the last border degree, or by 0 on
                    // contact.
                    if (!m_imageView.isUp()) {
                        if (m_imageView.getChangeMode() == 0) {
                            m_isContain = isContains(m_lastAngle);

                            if (m_isContain && !m_isContacted) {
                                canvas.rotate(m_lastAngle, temp.centerX(), temp.centerY());
                                m_imageView.m_borderRect_last_degree = m_lastAngle;
                            } else {
                                float degrees = (m_imageView.isUp() || m_isContacted) ?
                                        0 : m_imageView.m_borderRect_last_degree;
                                canvas.rotate(degrees, temp.centerX(), temp.centerY());
                            }
                        }
                    }

                    border_paint.setStyle(Paint.Style.STROKE);
                    border_paint.setColor(Color.BLUE);
                    border_paint.setStrokeWidth(DrawDimens.strokeWidth / canvas_scale);

                    canvas.drawRect(temp, border_paint);
                    // The restore undoes the save made before the clamping, including any
                    // rotation, so the handles start from an untilted canvas.
                    canvas.restore();
                }

                // 포인트표시.
                {// Control icon area.
                    // Handle centres in canvas coordinates are rebuilt on every draw for
                    // ACTION_DOWN to hit-test. Point 0 (rotate) sits outside the bottom-left
                    // corner, 1 (proportional scale) outside the bottom-right, 2 (height scale)
                    // under the bottom centre and 3 (width scale) right of the middle. Points 4 to
                    // 6 form a menu row above the top edge, each two gaps and two half-icons to
                    // the right of the previous one.
                    float range = (m_imageView.m_icon_size / 2.0F) / canvas_scale;
                    float gap = DrawDimens.handleGap / canvas_scale;
                    float range2 = (m_imageView.m_icon_size3_4 / 2.0F) / canvas_scale;

                    m_imageView.mPoints = new Point[7];
                    m_imageView.mPoints[0] = new Point((int) (_trackerRect.left - gap - range),
                            (int) (_trackerRect.bottom + gap + range));//rotate
                    m_imageView.mPoints[1] = new Point((int) (_trackerRect.right + gap + range),
                            (int) (_trackerRect.bottom + gap + range));//trackerScale
                    m_imageView.mPoints[2] = new Point((int) (_trackerRect.left + (_trackerRect.width() / 2)),
                            (int) (_trackerRect.bottom + gap + range));//heightScale
                    m_imageView.mPoints[3] = new Point((int) (_trackerRect.right + gap + range),
                            (int) (_trackerRect.top + (_trackerRect.height() / 2)));//widthScale
                    m_imageView.mPoints[4] = new Point((int) (_trackerRect.left + gap + range2),
                            (int) (_trackerRect.top - gap - range2));
                    m_imageView.mPoints[5] = new Point((int) (_trackerRect.left + gap * 3 + range2 * 3),
                            (int) (_trackerRect.top - DrawDimens.borderGap / canvas_scale - range2));
                    m_imageView.mPoints[6] = new Point((int) (_trackerRect.left + gap * 5 + range2 * 5),
                            (int) (_trackerRect.top - DrawDimens.borderGap / canvas_scale - range2));

                    // Each icon is drawn with the origin moved to the tracker's centre. Only the
                    // rotate handle is turned, by the last border degree, and only during a
                    // gesture after the first draw and without contact.
                    for (int i = 0; i < m_imageView.mPoints.length; i++) {
                        canvas.save();
                        canvas.translate((_trackerRect.left + (_trackerRect.width() / 2)),
                                (_trackerRect.top + (_trackerRect.height() / 2)));

                        float degrees = (m_imageView.isUp() || m_isFirst || i != 0 || m_isContacted) ?
                                0 : m_imageView.m_borderRect_last_degree;
                        canvas.rotate(degrees);

                        // A black strip behind the three menu icons, drawn only while the image is
                        // not being moved.
                        if (i == 4) {// 아이콘 메뉴 배경
                            if (!m_imageView.isMove()) {

                                Paint border_paint = new Paint();
                                float rangeSize = (m_imageView.m_icon_size3_4 / canvas_scale);
                                float menuLeft = -((_trackerRect.width()) / 2);
                                float menuTop = -((_trackerRect.height()) / 2) - rangeSize - gap * 3;
                                RectF temp = new RectF(menuLeft,
                                        menuTop,
                                        menuLeft + m_imageView.m_icon_size3_4 * 3 / canvas_scale + gap * 6,
                                        menuTop + rangeSize + gap * 2);

                                border_paint.setStyle(Paint.Style.FILL);
                                border_paint.setColor(Color.BLACK);

                                canvas.drawRect(temp, border_paint);
                            }
                        }

                        // While the image moves, each scale or rotate handle is hidden unless its
                        // mode is the active one, and the menu icons are hidden.
                        switch (i) {
                            case 0://ICON_ROTATE
                            {
                                if (!m_imageView.isMove() ||
                                        (m_imageView.isMove() && m_imageView.getChangeMode() == 0)) {
                                    Bitmap image = m_imageView.m_bitmapRotate;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapRotate.getWidth(),
                                            m_imageView.m_bitmapRotate.getHeight());
                                    // Icons are drawn into squares whose side is the bitmap width
                                    // divided by canvas_scale. The rotate icon sits one gap left
                                    // of and below the tracker's bottom-left corner.
                                    RectF rectDst = new RectF(-((_trackerRect.width()) / 2) -
                                            (m_imageView.m_bitmapRotate.getWidth() / canvas_scale) - gap,
                                            ((_trackerRect.height()) / 2) + gap,
                                            -((_trackerRect.width()) / 2) - gap,
                                            -((_trackerRect.height()) / 2) + gap + _trackerRect.height() +
                                                    (m_imageView.m_bitmapRotate.getWidth() / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                            }
                            break;
                            case 1://ICON_LTOS
                                if (!m_imageView.isMove() ||
                                        (m_imageView.isMove() && m_imageView.getChangeMode() == 1)) {
                                    Bitmap image = m_imageView.m_bitmapSize;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapSize.getWidth(),
                                            m_imageView.m_bitmapSize.getHeight());
                                    // The proportional scale icon sits one gap right of and below
                                    // the bottom-right corner.
                                    RectF rectDst = new RectF(-((_trackerRect.width()) / 2) + gap + _trackerRect.width(),
                                            -((_trackerRect.height()) / 2) + gap + _trackerRect.height(),
                                            -((_trackerRect.width()) / 2) + (m_imageView.m_bitmapSize.getWidth() / canvas_scale) + gap + _trackerRect.width(),
                                            -((_trackerRect.height()) / 2) + (m_imageView.m_bitmapSize.getWidth() / canvas_scale) + gap + _trackerRect.height()
                                    );
                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 2://ICON_TTOS
                                if (!m_imageView.isMove() ||
                                        (m_imageView.isMove() && m_imageView.getChangeMode() == 2)) {
                                    Bitmap image = m_imageView.m_bitmapSizeHeight;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapSizeHeight.getWidth(),
                                            m_imageView.m_bitmapSizeHeight.getHeight());
                                    // The height icon is centred under the bottom edge, one gap
                                    // below it.
                                    RectF rectDst = new RectF(
                                            -(m_imageView.m_bitmapSizeHeight.getWidth() / 2) / canvas_scale,
                                            -((_trackerRect.height()) / 2) + gap + _trackerRect.height(),
                                            (m_imageView.m_bitmapSizeHeight.getWidth() / 2) / canvas_scale,
                                            -((_trackerRect.height()) / 2) + (m_imageView.m_bitmapSizeHeight.getWidth() / canvas_scale) + gap + _trackerRect.height()
                                    );
                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 3://ICON_RTOS
                                if (!m_imageView.isMove() ||
                                        (m_imageView.isMove() && m_imageView.getChangeMode() == 3)) {
                                    Bitmap image = m_imageView.m_bitmapSizeWidth;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapSizeWidth.getWidth(),
                                            m_imageView.m_bitmapSizeWidth.getHeight());
                                    // The width icon sits one gap right of the right edge, centred
                                    // vertically and sized by the proportional icon's width.
                                    RectF rectDst = new RectF(
                                            -(_trackerRect.width() / 2) + gap + _trackerRect.width(),
                                            -(m_imageView.m_bitmapSize.getWidth() / 2 / canvas_scale),
                                            -(_trackerRect.width() / 2) + (m_imageView.m_bitmapSize.getWidth() / canvas_scale) + gap + _trackerRect.width(),
                                            (m_imageView.m_bitmapSize.getWidth() / 2 / canvas_scale)
                                    );
                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;

                            case 4://ICON_SENDBACK1
                                if (!m_imageView.isMove()) {

                                    Bitmap image = m_imageView.m_bitmapForeground;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapForeground.getWidth(),
                                            m_imageView.m_bitmapForeground.getHeight());
                                    // Menu icons sit two gaps above the top edge, starting one gap
                                    // in from the left, each one two gaps and one icon width right
                                    // of the previous one.
                                    RectF rectDst = new RectF(-((_trackerRect.width()) / 2) + gap,
                                            -((_trackerRect.height()) / 2) - (m_imageView.m_bitmapForeground.getWidth() / canvas_scale) - gap * 2,
                                            -((_trackerRect.width()) / 2) + (m_imageView.m_bitmapForeground.getWidth() / canvas_scale) + gap,
                                            -((_trackerRect.height()) / 2) - gap * 2);

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 5://ICON_SENDBACK2
                                if (!m_imageView.isMove()) {

                                    Bitmap image = m_imageView.m_bitmapBackground;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapBackground.getWidth(),
                                            m_imageView.m_bitmapBackground.getHeight());
                                    RectF rectDst = new RectF(gap * 2 + -((_trackerRect.width()) / 2) + gap + (m_imageView.m_bitmapBackground.getWidth() / canvas_scale),
                                            -((_trackerRect.height()) / 2) - (m_imageView.m_bitmapBackground.getWidth() / canvas_scale) - gap * 2,
                                            (m_imageView.m_bitmapBackground.getWidth() * 2 / canvas_scale) + gap * 2 + -((_trackerRect.width()) / 2) + gap,
                                            -((_trackerRect.height()) / 2) - gap * 2);

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 6://ICON_DELETE
                                if (!m_imageView.isMove()) {
                                    Bitmap image = m_imageView.m_bitmapDeleteImamge;
                                    Rect rectSrc = new Rect(0, 0,
                                            m_imageView.m_bitmapDeleteImamge.getWidth(),
                                            m_imageView.m_bitmapDeleteImamge.getHeight());

                                    RectF rectDst
                                            = new RectF((m_imageView.m_bitmapDeleteImamge.getWidth() *
                                                    2 / canvas_scale) + gap * 4 +
                                                    -((_trackerRect.width()) / 2) + gap,
                                            -((_trackerRect.height()) / 2) - (m_imageView.m_bitmapDeleteImamge.getWidth() / canvas_scale) - gap * 2,
                                            (m_imageView.m_bitmapDeleteImamge.getWidth() *
                                                    3 / canvas_scale) + gap * 4 +
                                                    -((_trackerRect.width()) / 2) + gap,
                                            -((_trackerRect.height()) / 2) - gap * 2
                                    );
                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                        }

                        canvas.restore();
                    }
                }
                // Set only after a full draw, so the rotate handle can tilt from the second draw
                // on.
                m_isFirst = false;
            }
        }
    }

    /**
     * Draws the memo frame and handles after applying any pending move or resize to the memo rect.
     * It reassigns m_memoView and needs the view to have a size, this tracker's object selected
     * and memo info present.
     */
    private void realDrawMemo(Canvas canvas) {
        if (getWidth() != 0 && getHeight() != 0) {
            if (AEditableBaseView.m_selectedObject == m_objectView) {
                m_memoView = (ACanvasMemoView) m_objectView;

                if (m_memoView.getMemoInfo() == null)
                    return;

                // A memo whose rect is empty at the origin gets a 250 by 80 box, scaled by
                // OZStorage.getDensityDPI and centred in the editable view. With a factor of 2 and
                // a 1000 by 800 view it becomes 500 by 160 at (250, 320).
                if (m_memoView.getRect().left == 0 &&
                        m_memoView.getRect().top == 0 &&
                        m_memoView.getRect().isEmpty()
                        ) {
                    // 최초에 반만큼 width height size보다 빈렉트이고 스크린크기/2빼서위치는 중앙으로해줘야함.
                    float x = (m_memoView.getBaseView().getEditableViewWidth() / 2) - (int) ((250.0F * OZStorage.getDensityDPI()) / 2f);
                    float y = (m_memoView.getBaseView().getEditableViewHeight() / 2) - (int) ((80.0F * OZStorage.getDensityDPI()) / 2f);

                    RectF memoRect = new RectF(x, y,
                            x + (int) (250.0F * OZStorage.getDensityDPI()),
                            y + (int) (80.0F * OZStorage.getDensityDPI()));
                    m_memoView.setRect(memoRect.left, memoRect.top, memoRect.right, memoRect.bottom);
                }

                // Each frame rebuilds the rect from the touch-down snapshot plus the total offset,
                // so offsets never add up between frames. A resize moves only right and bottom
                // away from the snapshot.
                if (m_memoView.isMoveMode()) {
                    m_memoView.setRect(mOriObjRect);
                    m_memoView.getRect().offset(m_memoView.getItemX(), m_memoView.getItemY());

                    m_memoView.setItemMemoXYPos((int) (mOriPos.x + m_memoView.getItemX()),
                            (int) (mOriPos.y + m_memoView.getItemY()));
                } else if (m_memoView.getChangeMode() == 2) {
                    m_memoView.getRect().right = mOriObjRect.right + m_memoView.getItemX();
                    m_memoView.getRect().bottom = mOriObjRect.bottom + m_memoView.getItemY();
                }

                if (m_memoView.isMoveMode()) {
                    // A moved memo is pushed back inside the destination with its size kept,
                    // checking top or bottom and left or right as for images; a resize pins only
                    // right and bottom.
                    if (m_memoView.getBaseView().getDstRect().top >= m_memoView.getRect().top) {
                        m_memoView.getRect().bottom -= (m_memoView.getRect().top - m_memoView.getBaseView().getDstRect().top);
                        m_memoView.getRect().top = (m_memoView.getBaseView().getDstRect().top);

                    } else if (m_memoView.getBaseView().getDstRect().bottom <= m_memoView.getRect().bottom) {
                        m_memoView.getRect().top -= (m_memoView.getRect().bottom - m_memoView.getBaseView().getDstRect().bottom);
                        m_memoView.getRect().bottom = m_memoView.getBaseView().getDstRect().bottom;
                    }

                    if (m_memoView.getBaseView().getDstRect().left >= m_memoView.getRect().left) {
                        m_memoView.getRect().right -= (m_memoView.getRect().left - m_memoView.getBaseView().getDstRect().left);
                        m_memoView.getRect().left = (m_memoView.getBaseView().getDstRect().left);
                    } else if (m_memoView.getBaseView().getDstRect().right <= m_memoView.getRect().right) {
                        m_memoView.getRect().left -= (m_memoView.getRect().right - m_memoView.getBaseView().getDstRect().right);
                        m_memoView.getRect().right = m_memoView.getBaseView().getDstRect().right;
                    }
                } else {
                    if (m_memoView.getBaseView().getDstRect().bottom <= m_memoView.getRect().bottom) {
                        m_memoView.getRect().bottom = m_memoView.getBaseView().getDstRect().bottom;
                    }
                    if (m_memoView.getBaseView().getDstRect().right <= m_memoView.getRect().right) {
                        m_memoView.getRect().right = m_memoView.getBaseView().getDstRect().right;
                    }
                }

                // A resize never leaves the memo smaller than one icon size in either direction.
                if (m_memoView.getChangeMode() == 2) {
                    if (m_memoView.getRect().right - m_memoView.getRect().left < m_memoView.m_icon_size) {
                        m_memoView.getRect().right = m_memoView.getRect().left + m_memoView.m_icon_size;
                    }

                    if (m_memoView.getRect().bottom - m_memoView.getRect().top < m_memoView.m_icon_size) {
                        m_memoView.getRect().bottom = m_memoView.getRect().top + m_memoView.m_icon_size;
                    }
                }

                {// Tracker area.
                    float canvas_scale = m_memoView.getBaseView().m_imageEditor_middle_Layout.getCanvasScale();
                    float borderGap = DrawDimens.borderGap / canvas_scale;
                    // The frame is the memo rect grown by the border gap, in canvas units, on
                    // every side.
                    RectF temp = new RectF(m_memoView.getRect().left - borderGap, m_memoView.getRect().top - borderGap, m_memoView.getRect().right + borderGap, m_memoView.getRect().bottom + borderGap);

                    Paint border_paint = new Paint();
                    border_paint.setStyle(Paint.Style.STROKE);
                    border_paint.setColor(Color.BLUE);
                    border_paint.setStrokeWidth(DrawDimens.strokeWidth / canvas_scale);

                    canvas.drawRect(temp, border_paint);
                }


                // 포인트표시.
                {// Control icon area.
                    float canvas_scale = m_memoView.getBaseView().m_imageEditor_middle_Layout.getCanvasScale();
                    float range = (m_memoView.m_icon_size / 2.0F) / canvas_scale;
                    float gap = DrawDimens.handleGap / canvas_scale;

                    // Handle centres: point 0 is outside the top-left corner, 1 (settings) outside
                    // the bottom-left and 2 (size) outside the bottom-right, with 3 to 5 in a menu
                    // row above the top edge. Both hit-testing and drawing start at 1, so point 0
                    // is neither drawn nor touchable.
                    m_memoView.mPoints = new Point[6];

                    m_memoView.mPoints[0] = new Point((int) (m_memoView.getRect().left - gap - range), (int) (m_memoView.getRect().top - gap - range));
                    m_memoView.mPoints[1] = new Point((int) (m_memoView.getRect().left - gap - range), (int) (m_memoView.getRect().bottom + gap + range));
                    m_memoView.mPoints[2] = new Point((int) (m_memoView.getRect().right + gap + range), (int) (m_memoView.getRect().bottom + gap + range));
                    m_memoView.mPoints[3] = new Point((int) (m_memoView.getRect().left + gap + (m_memoView.m_icon_size3_4 / 2.0F) / canvas_scale), (int) (m_memoView.getRect().top - gap * 2 - (m_memoView.m_icon_size3_4 / 2.0F) / canvas_scale));
                    m_memoView.mPoints[4] = new Point((int) (m_memoView.mPoints[3].x + gap * 2 + (m_memoView.m_icon_size3_4) / canvas_scale), (int) (m_memoView.getRect().top - gap * 2 - (m_memoView.m_icon_size3_4 / 2.0F) / canvas_scale));
                    m_memoView.mPoints[5] = new Point((int) (m_memoView.mPoints[4].x + gap * 2 + (m_memoView.m_icon_size3_4) / canvas_scale), (int) (m_memoView.getRect().top - gap * 2 - (m_memoView.m_icon_size3_4 / 2.0F) / canvas_scale));

                    for (int i = 1; i < m_memoView.mPoints.length; i++) {
                        canvas.save();
                        // Each memo icon is drawn centred on its own point, while image icons are
                        // placed relative to the tracker's centre.
                        canvas.translate(m_memoView.mPoints[i].x, m_memoView.mPoints[i].y);

                        if (i == 3) {// 아이콘 메뉴 배경
                            if (!m_memoView.isMove()) {

                                Paint border_paint = new Paint();
                                float rangeSize = (m_memoView.m_icon_size3_4 / canvas_scale);
                                // The black strip starts half an icon plus a gap up and left of
                                // point 3 and spans three icons plus six gaps. That covers the
                                // step of two gaps plus one icon between points 3, 4 and 5, with a
                                // gap to spare at the right.
                                float menuStart = -(m_memoView.m_icon_size3_4 / 2.0F / canvas_scale) - gap;
                                RectF temp = new RectF(menuStart,
                                        menuStart,
                                        menuStart + gap * 6 + 3.0F * m_memoView.m_icon_size3_4 / canvas_scale,
                                        menuStart + gap * 2 + rangeSize);

                                border_paint.setStyle(Paint.Style.FILL);
                                border_paint.setColor(Color.BLACK);

                                canvas.drawRect(temp, border_paint);
                            }
                        }

                        switch (i) {
                            case 1://ICON_SETTING
                            {
                                if (!m_memoView.isMove()) {
                                    Bitmap image = m_memoView.m_bitmapSetting;
                                    Rect rectSrc = new Rect(0, 0, m_memoView.m_bitmapSetting.getWidth(), m_memoView.m_bitmapSetting.getHeight());
                                    RectF rectDst = new RectF(-(m_memoView.m_bitmapSetting.getWidth() / 2 / canvas_scale),
                                            -(m_memoView.m_bitmapSetting.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapSetting.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapSetting.getWidth() / 2 / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                            }
                            break;
                            case 2://ICON_SIZE
                            {
                                // The size icon stays visible during a resize, while the other
                                // icons hide whenever the memo moves.
                                if (!m_memoView.isMove() ||
                                        (m_memoView.isMove() && m_memoView.getChangeMode() == 2)) {
                                    Bitmap image = m_memoView.m_bitmapSize;
                                    Rect rectSrc = new Rect(0, 0, m_memoView.m_bitmapSize.getWidth(), m_memoView.m_bitmapSize.getHeight());
                                    RectF rectDst = new RectF(-(m_memoView.m_bitmapSize.getWidth() / 2 / canvas_scale),
                                            -(m_memoView.m_bitmapSize.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapSize.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapSize.getWidth() / 2 / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                            }
                            break;
                            case 3:
                                if (!m_memoView.isMove()) {
                                    Bitmap image = m_memoView.m_bitmapForeground;
                                    Rect rectSrc = new Rect(0, 0, m_memoView.m_bitmapForeground.getWidth(), m_memoView.m_bitmapForeground.getHeight());
                                    RectF rectDst = new RectF(-(m_memoView.m_bitmapForeground.getWidth() / 2 / canvas_scale),
                                            -(m_memoView.m_bitmapForeground.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapForeground.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapForeground.getWidth() / 2 / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 4:
                                if (!m_memoView.isMove()) {
                                    Bitmap image = m_memoView.m_bitmapBackground;
                                    Rect rectSrc = new Rect(0, 0, m_memoView.m_bitmapBackground.getWidth(), m_memoView.m_bitmapBackground.getHeight());
                                    RectF rectDst = new RectF(-(m_memoView.m_bitmapBackground.getWidth() / 2 / canvas_scale),
                                            -(m_memoView.m_bitmapBackground.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapBackground.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapBackground.getWidth() / 2 / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                            case 5:
                                if (!m_memoView.isMove()) {
                                    Bitmap image = m_memoView.m_bitmapDeleteImamge;
                                    Rect rectSrc = new Rect(0, 0, m_memoView.m_bitmapDeleteImamge.getWidth(), m_memoView.m_bitmapDeleteImamge.getHeight());
                                    RectF rectDst = new RectF(-(m_memoView.m_bitmapDeleteImamge.getWidth() / 2 / canvas_scale),
                                            -(m_memoView.m_bitmapDeleteImamge.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapDeleteImamge.getWidth() / 2 / canvas_scale),
                                            (m_memoView.m_bitmapDeleteImamge.getWidth() / 2 / canvas_scale));

                                    canvas.drawBitmap(image, rectSrc, rectDst, null);
                                }
                                break;
                        }

                        canvas.restore();
                    }
                }

            }
        }
    }

    /**
     * Copies the memo's current rect and position into its real values; it is called when a move
     * or resize starts.
     */
    private void setRealPosition() {
        m_memoView.setRealRect(m_memoView.getRect());
        m_memoView.setItemMemoRealXYPos(m_memoView.getItemMemoXYPos());
    }

    /**
     * Passes the event to object views stacked above tempObjectView, from the topmost child down.
     * The first one whose onTouchEvent returns true gets a new full-size tracker in its base
     * view's middle layout and becomes the selected object, and the method returns true; false
     * means none took the event. tempObjectView's index is its last position among the children,
     * or -1 when it is not a child, which makes every object view a candidate.
     */
    public boolean findFrontComponent(MotionEvent event, ACanvasObjectView tempObjectView) {
        ViewGroup viewGroup = (ViewGroup) this.getParent();
        int index = -1;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ACanvasObjectView) {
                if (tempObjectView == viewGroup.getChildAt(i)) {
                    index = i;
                }
            }
        }

        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            if (viewGroup.getChildAt(i) instanceof ACanvasObjectView) {
                ACanvasObjectView comp = (ACanvasObjectView) viewGroup.getChildAt(i);
                {
                    if (index < i) {
                        if (comp.onTouchEvent(event)) {
                            ACanvasTrackerView canvasTrackerView = new ACanvasTrackerView(getContext(), comp);
                            comp.getBaseView().m_imageEditor_middle_Layout.addView(
                                    canvasTrackerView,
                                    new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT
                                    ));
                            AEditableBaseView.m_selectedObject = comp;
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Drawing is chosen by the selected object's type; any other selection, or none, draws
        // nothing from this tracker.
        if ((getWidth() != 0 && getHeight() != 0)) {
            if (AEditableBaseView.m_selectedObject instanceof ACanvasMemoView) {
                realDrawMemo(canvas);
            } else if (AEditableBaseView.m_selectedObject instanceof ACanvasImageView) {
                realDrawImage(canvas);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, including when no image or memo is selected.
        mGestureDetector.onTouchEvent(event);

        if (AEditableBaseView.m_selectedObject instanceof ACanvasMemoView) {
            return onTouchMemo(event);
        } else if (AEditableBaseView.m_selectedObject instanceof ACanvasImageView) {
            return onTouchImage(event);
        }

        // With no image or memo selected, the event is left unconsumed.
        return false;
    }
}
