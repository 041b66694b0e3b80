/*
 * Draws and drives the image editor's crop tracker. onDraw fits the bitmap to the middle layout
 * once and frames it. It then rebuilds the tracker from the rect saved at touch-down plus the drag
 * delta, moving or resizing it, clamps it, and draws its shade, border and handles. onTouchEvent
 * picks a mode on ACTION_DOWN, stores the delta on ACTION_MOVE and redraws, and resets on release.
 * All state sits in AEditableImageView fields that the crop and add-image listeners read
 * afterwards.
 */
package app.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import oz.main.OZStorage;
import oz.viewer.ui.edit.AEditableImageView;

public final class ImageEditorOverlayView extends FrameLayout {
	public final AEditableImageView imageView;
	
	public ImageEditorOverlayView(AEditableImageView imageView, Context context) {
		super(context);
		this.imageView = imageView;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		// Nothing is drawn until the middle layout has been measured and a bitmap is set.
		if (imageView.m_imageEditor_middle_Layout.getWidth() != 0 && imageView.m_imageEditor_middle_Layout.getHeight() != 0
				&& imageView.m_editableBitmap != null) {
			// Layout runs only while m_dst_rect is null: it is computed and the tracker is
			// centered once, and later draws reuse both.
			if (imageView.m_dst_rect == null) {
				int view_width = imageView.m_imageEditor_middle_Layout.getWidth();
				int view_height = imageView.m_imageEditor_middle_Layout.getHeight();
				int w = imageView.m_editableBitmap.getWidth();
				int h = imageView.m_editableBitmap.getHeight();

				imageView.m_dst_rect = new RectF(0.0f, 0.0f, view_width, view_height);

				// This cross-multiplied aspect test is true when the bitmap is relatively wider
				// than the layout, so the image fills the width and is centered vertically. E.g. a
				// 2000x1000 bitmap in a 1000x800 layout gives newHeight 500 and padding
				// (800-500)/2 = 150, so the image spans y 150 to 650. The padding uses integer
				// division, so an odd leftover drops half a pixel.
				if (view_width * h < view_height * w) {
					int newHeight = view_width * h / w;
					// 화면이미지 y축 세로 시작
					float padding_height = (view_height - newHeight) / 2;
					imageView.m_dst_rect.top = padding_height;
					imageView.m_dst_rect.bottom = view_height - padding_height;
				} else {
					// Otherwise the image fills the height and is centered horizontally the same
					// way.
					int newWidth = view_height * w / h;
					// 화면이미지 x축 가로 시작
					float padding_width = (view_width - newWidth) / 2;

					imageView.m_dst_rect.left = padding_width;
					imageView.m_dst_rect.right = view_width - padding_width;
				}
				// The initial tracker is a square half as wide as the image's shorter side,
				// centered on the layout. With the 1000x500 image above, rectSize is 500/2/2 =
				// 125, so the square is 250 on a side.
				int rectSize = (int) (Math.min(imageView.m_dst_rect.height(), imageView.m_dst_rect.width()) / 2.0f);
				rectSize/=2;
				imageView.mTrackerRect.set(view_width/2 - rectSize,view_height/2 - rectSize,view_width/2 + rectSize, view_height/2 + rectSize);
			}
			// The shared paint is reset on every draw because the same object is restyled several
			// times below.
			imageView.mDrawPaint.reset();
			imageView.mDrawPaint.setAntiAlias(true);
			imageView.mDrawPaint.setFilterBitmap(true);
			imageView.mDrawPaint.setDither(true);

			// 비트맵 정보값 셋팅
			final Rect src = imageView.mDrawTempRectI;
			src.set(0, 0, imageView.m_editableBitmap.getWidth(), imageView.m_editableBitmap.getHeight());
			// 비트맵 이미지 그리기
			canvas.drawBitmap(imageView.m_editableBitmap, src, imageView.m_dst_rect, imageView.mDrawPaint);
			
			imageView.mDrawPaint.setStyle(Paint.Style.STROKE);
			imageView.mDrawPaint.setColor(Color.BLACK);
			imageView.mDrawPaint.setStrokeWidth(OZStorage.DpToPx(getContext(), 2.0f, true));
			// The frame sits 1 dp outside the image on every side, so the 2 dp stroke centered on
			// it covers 0 to 2 dp outside and never paints over the image.
			canvas.drawRect(imageView.m_dst_rect.left - OZStorage.DpToPx(getContext(), 1.0f, true), imageView.m_dst_rect.top - OZStorage.DpToPx(getContext(), 1.0f, true),
					imageView.m_dst_rect.right + OZStorage.DpToPx(getContext(), 1.0f, true), imageView.m_dst_rect.bottom + OZStorage.DpToPx(getContext(), 1.0f, true), imageView.mDrawPaint);

			float rate = 0;
			boolean isWidth = false;

			// While dragging, the tracker is rebuilt each frame from the rect saved at
			// ACTION_DOWN, so mX and mY are total offsets from the touch start, not per-event
			// steps.
			if(imageView.isMoveMode || imageView.m_changeMode != -1){
				imageView.mTrackerRect.set(imageView.mOriTrackerRect);
			}
			
			if(imageView.isMoveMode){
				imageView.mTrackerRect.offset(imageView.mX, imageView.mY);
			}else if (imageView.m_changeMode != -1) {
				// Corner resizes keep the aspect ratio. The drag along the tracker's longer side
				// drives the change, and the other side follows by rate = shorter / longer. E.g.
				// dragging the top-left corner of a 200x100 tracker 40 px in x moves left by 40
				// and top by 20.
				isWidth = imageView.mOriTrackerRect.width() >= imageView.mOriTrackerRect.height() ? true : false;

				float main = isWidth ? imageView.mX : imageView.mY;
				float sub = isWidth ? imageView.mOriTrackerRect.height() : imageView.mOriTrackerRect.width();
				float sub2 = isWidth ? imageView.mOriTrackerRect.width() : imageView.mOriTrackerRect.height();
				rate = sub / sub2;

				switch (imageView.m_changeMode) {
				case 0:
					imageView.mTrackerRect.top += isWidth ? (main * rate) : main;
					imageView.mTrackerRect.left += isWidth ? main : (main * rate);

					// Corner modes are clamped by these helpers; the generic clamp below skips
					// modes 0, 2, 5 and 7.
					imageView.resizeCheckContactTopLeft(imageView.m_dst_rect, imageView.mTrackerRect, rate, isWidth);
					break;
				// Edge handles move only their own side by the matching delta, so they can change
				// the aspect ratio.
				case 1:
					imageView.mTrackerRect.top += imageView.mY;
					break;
				case 2:
					// For the top-right corner, top moves against the horizontal drag. Dragging
					// right by 40 on a 200x100 tracker raises top by 20, so width and height grow
					// together.
					imageView.mTrackerRect.top += isWidth ? -(main * rate) : main;
					imageView.mTrackerRect.right += isWidth ? main : -(main * rate);

					imageView.resizeCheckContactTopRight(imageView.m_dst_rect, imageView.mTrackerRect, rate, isWidth);
					break;
				case 3:
					imageView.mTrackerRect.left += imageView.mX;
					break;
				case 4:
					imageView.mTrackerRect.right += imageView.mX;
					break;
				case 5:
					imageView.mTrackerRect.bottom += isWidth ? -(main * rate) : main;
					imageView.mTrackerRect.left += isWidth ? main : -(main * rate);

					imageView.resizeCheckContactBottomLeft(imageView.m_dst_rect, imageView.mTrackerRect, rate, isWidth);
					break;
				case 6:
					imageView.mTrackerRect.bottom += imageView.mY;
					break;
				case 7:
					imageView.mTrackerRect.bottom += isWidth ? (main * rate) : main;
					imageView.mTrackerRect.right += isWidth ? main : (main * rate);

					imageView.resizeCheckContactBottomRight(imageView.m_dst_rect, imageView.mTrackerRect, rate, isWidth);
					break;
				default:
					break;
				}
			}
			// Generic clamp for move mode, edge modes and idle draws (mode -1). In move mode the
			// opposite side shifts by the same overshoot, so the tracker keeps its size. E.g. a
			// top of 130 against an image top of 150 gives bottom += 20 and top = 150. In edge
			// mode only the crossing side is pinned.
			if (imageView.m_changeMode != 0 && imageView.m_changeMode != 2 && imageView.m_changeMode != 5 && imageView.m_changeMode != 7) {
				if ((int) imageView.m_dst_rect.top >= imageView.mTrackerRect.top) {
					if(imageView.isMoveMode){
						imageView.mTrackerRect.bottom += Math.abs(imageView.mTrackerRect.top - (int) imageView.m_dst_rect.top);
					}
					imageView.mTrackerRect.top = (int) imageView.m_dst_rect.top;
				}
				if ((int) imageView.m_dst_rect.bottom <= imageView.mTrackerRect.bottom) {
					if(imageView.isMoveMode){
						imageView.mTrackerRect.top -= imageView.mTrackerRect.bottom - (int) imageView.m_dst_rect.bottom;
					}
					imageView.mTrackerRect.bottom = (int) imageView.m_dst_rect.bottom;
				}
				if ((int) imageView.m_dst_rect.left >= imageView.mTrackerRect.left) {
					if(imageView.isMoveMode){
						imageView.mTrackerRect.right += Math.abs(imageView.mTrackerRect.left - (int) imageView.m_dst_rect.left);
					}
					imageView.mTrackerRect.left = (int) imageView.m_dst_rect.left;
				}
				if ((int) imageView.m_dst_rect.right <= imageView.mTrackerRect.right) {
					if(imageView.isMoveMode){
						imageView.mTrackerRect.left -= imageView.mTrackerRect.right - (int) imageView.m_dst_rect.right;
					}
					imageView.mTrackerRect.right = (int) imageView.m_dst_rect.right;
				}

			}
			// The minimum-size check is skipped while moving.
			if (!imageView.isMoveMode) {
				imageView.resizeCheckMinimum(imageView.mTrackerRect,imageView. m_changeMode, rate, isWidth);
			}
			imageView.mDrawTempRect.set(imageView.mTrackerRect);

			imageView.mDrawPaint.setStyle(Paint.Style.FILL);
			imageView.mDrawPaint.setColor(0x55000000);
			canvas.drawRect(imageView.mDrawTempRect, imageView.mDrawPaint);

			// The border is the tracker grown by borderPadding on every side, and the handle
			// points are computed around this border rect.
			imageView.getBaseView().getBorderRect().set(imageView.mTrackerRect);
			imageView.getBaseView().getBorderRect().inset(-(DrawDimens.borderPadding), -(DrawDimens.borderPadding));

			imageView.mDrawTempRect.set(imageView.getBaseView().getBorderRect());
			imageView.mDrawPaint.setStyle(Paint.Style.STROKE);
			imageView.mDrawPaint.setColor(Color.GREEN);
			imageView.mDrawPaint.setStrokeWidth(DrawDimens.borderStrokeWidth);
			canvas.drawRect(imageView.mDrawTempRect, imageView.mDrawPaint);

			imageView.calcResizeRectPoint(imageView.mDrawTempRect);
			final int s = DrawDimens.handleHalfSize;
			// This turns src, which is mDrawTempRectI, into a square of side 2*handleHalfSize
			// centered on the origin, so translating the canvas to a handle point draws the square
			// centered there.
			src.set(-s, -s, s, s);

			imageView.mDrawPaint.setStyle(Paint.Style.FILL);
			imageView.mDrawPaint.setColor(Color.GREEN);

			for (int i = 0; i < imageView.m_point.length; i++) {
				// save and restore undo each translate, so every handle is placed from the
				// untranslated canvas.
				canvas.save();
				canvas.translate(imageView.m_point[i].x, imageView.m_point[i].y);
				canvas.drawRect(imageView.mDrawTempRectI, imageView.mDrawPaint);
				canvas.restore();
			}
		}
		super.onDraw(canvas);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The touch start is the origin for the mX and mY deltas computed on ACTION_MOVE.
			imageView.m_touchPoint.set(x, y);

			// mOriTrackerRect is scratch space here. First, the tracker grown by touchMargin
			// decides whether the touch hits at all. A point strictly inside the tracker starts a
			// move. A point outside the tracker shrunk by touchMargin+1 is then tested against
			// each handle.
			imageView.mOriTrackerRect.set(imageView.mTrackerRect.left - DrawDimens.touchMargin, imageView.mTrackerRect.top - DrawDimens.touchMargin,
					imageView.mTrackerRect.right + DrawDimens.touchMargin, imageView.mTrackerRect.bottom + DrawDimens.touchMargin);
			if (imageView.mOriTrackerRect.contains(x, y)) {
				if (imageView.mTrackerRect.contains(x, y))
					imageView.isMoveMode = true;

				imageView.mOriTrackerRect.set(imageView.mTrackerRect.left + DrawDimens.touchMargin + 1,
						imageView.mTrackerRect.top + DrawDimens.touchMargin + 1, imageView.mTrackerRect.right - DrawDimens.touchMargin - 1,
						imageView.mTrackerRect.bottom - DrawDimens.touchMargin - 1);
				if (!imageView.mOriTrackerRect.contains(x, y)) {
					for (int i = 0; i < imageView.m_point.length; i++) {
						imageView.mOriTrackerRect.set(imageView.m_point[i].x - DrawDimens.touchMargin, imageView.m_point[i].y - DrawDimens.touchMargin,
								imageView.m_point[i].x + DrawDimens.touchMargin, imageView.m_point[i].y + DrawDimens.touchMargin);
						if (imageView.mOriTrackerRect.contains(x, y)) {
							// The handle index becomes the change mode that onDraw's switch maps
							// to a corner or edge; the first matching handle wins and cancels any
							// move mode set above.
							imageView.m_changeMode = i;
							imageView.isMoveMode = false;
							break;
						}
					}
				}
			}
			// After hit testing, the scratch rect is set to the plain tracker, which onDraw
			// rebuilds from for the rest of this drag.
			imageView.mOriTrackerRect.set(imageView.mTrackerRect);

			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that started away from the tracker and its handles is ignored but still
			// consumed.
			if (!imageView.isMoveMode && imageView.m_changeMode == -1)
				return true;
			
			float dx = Math.abs(x - imageView.m_touchPoint.x);
			float dy = Math.abs(y - imageView.m_touchPoint.y);
			// Movement under 4 px on both axes from the touch start counts as jitter and leaves mX
			// and mY unchanged.
			if (dx >= 4 || dy >= 4) {
                imageView.mX = x - imageView.m_touchPoint.x;
				imageView.mY = y - imageView.m_touchPoint.y;

				invalidate();
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel ends both modes, so later draws leave the tracker where it is and
			// only clamp it.
			imageView.isMoveMode = false;
			imageView.m_changeMode = -1;
		}
		// Every event, ACTION_DOWN included, is consumed so the overlay keeps receiving the rest
		// of the gesture.
		return true;
	}
}
