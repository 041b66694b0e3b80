/*
 * Hosts an editable page: each draw fits a white, bordered rectangle to the composition's aspect
 * ratio inside the view, then applies the current zoom and pan before the child views draw.
 * drawEditableCanvasView fills the page either from saved JSON items or from one bitmap, then
 * makes sure a comment layer exists and starts its draw thread. onTouchEvent feeds the scale and
 * gesture detectors and stores the latest drag delta in mX/mY, which the next onDraw consumes into
 * the translation and clamps. The base view shares the page rectangle, the editable size and the
 * controller list with this view.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.main.OZStorage;

import app.edit.CanvasScaleListener;
import app.edit.DrawDimens;
import app.edit.TapConfirmGestureListener;

public class AEditableCanvasView extends AEditableFrameLayout {

	private static final float DEFAULT_GAP_TOP_BOTTOM = 77.0F;

	public ACanvasCommentView m_commentCanvas;
	
	public final int EDITABLE_MODE_ZOOM = 10003;
	public final int EDITABLE_MODE_DRAG = 10004;

	public float m_scaleFactor = 1.0F;
	private float m_old_scaleFactor = 1.0F;
	public float m_translateX, m_translateY;

	public float m_compWidth = 1.0F;
	public float m_compHeight = 1.0F;

	/**
	 * One and a half times the tracker icon's intrinsic height; stays 0 if the asset cannot be
	 * opened, which removes the tracker margin from the page layout.
	 */
	private float m_trackerIconSize;

	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	
	/**
	 * Pending drag delta written by onTouchEvent and zeroed by onDraw once applied.
	 */
	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;
	
	private float m_oldX;
	private float m_oldY;
	
	/**
	 * Lets onDraw record the view size and bottom bar height once, on the first draw after the
	 * view has a non-zero size.
	 */
	private boolean isFirst = true;
	
	/**
	 * Bottom bar height; onDraw takes twice this from the usable height and then moves the page
	 * down by it.
	 */
	private float gap_top_bottom = 0;
	
	/**
	 * Reused by every onDraw and reset first, so no Paint is allocated per frame.
	 */
	private Paint mTempPaint = new Paint();
	
	public AEditableCanvasView(Context context, final AEditableBaseView editableView, float compWidth, float compHeight) {
		super(context, editableView);

		m_compWidth = compWidth;
		m_compHeight = compHeight;

		try {
			InputStream trackerStream = getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"));
			try {
				m_trackerIconSize = OZStorage.getDrawable(trackerStream).getIntrinsicHeight() * 1.5f;
			} finally {
				trackerStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mGestureDetector = new GestureDetector(context, new TapConfirmGestureListener(0), null, false);
		mScaleDetector = new ScaleGestureDetector(context, new CanvasScaleListener(this, 0));

		setWillNotDraw(false);
	}

	public void addCanvasImageView(final ACanvasImageView canvasImageView) {

		// Walks backwards so removing a child does not shift the indices still to be visited; this
		// keeps at most one tracker in the view.
		for(int i=getChildCount() - 1; i >= 0; i--) {
			if(getChildAt(i) instanceof ACanvasTrackerView) {
				removeViewAt(i);
			}
		}
		
		addView(canvasImageView);
		
		// Keeps the comment layer above the newly added content.
		if(null != m_commentCanvas) {
			m_commentCanvas.bringToFront();
		}
		
		ACanvasTrackerView canvasTrackerView = new ACanvasTrackerView(getContext(), canvasImageView);
		addView(canvasTrackerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		getBaseView().repaint();
	}
	
	public void addCanvasMemoView(ACanvasMemoView memoView) {
		
		for(int i=getChildCount() - 1; i >= 0; i--) {
			if(getChildAt(i) instanceof ACanvasTrackerView) {
				removeViewAt(i);
			}
		}
		
		// An editable size of 0 means onDraw has not yet recorded it, so the memo fills the parent
		// instead.
		int editWidth = (getBaseView().getEditableViewWidth() == 0) ? FrameLayout.LayoutParams.MATCH_PARENT : getBaseView().getEditableViewWidth();
		int editHeight = (getBaseView().getEditableViewHeight() == 0) ? FrameLayout.LayoutParams.MATCH_PARENT : getBaseView().getEditableViewHeight();
		
		addView(memoView, new FrameLayout.LayoutParams(editWidth, editHeight));
		
		if(null != m_commentCanvas) {
			m_commentCanvas.bringToFront();
		}
			
		ACanvasTrackerView canvasTrackerView = new ACanvasTrackerView(getContext(), memoView);
		addView(canvasTrackerView, new FrameLayout.LayoutParams(editWidth, editHeight));
		
		// Raises the tracker above the comment layer so it gets touches first.
		canvasTrackerView.bringToFront();
		
		getBaseView().repaint();
	}

	public void addEditableImageView(Bitmap bitmap) {
		// The new controller becomes the base view's current image and joins its controller list
		// before its view is added here.
		getBaseView().m_ctrlImage = new AControllerImage(getContext(), bitmap, getBaseView());
		getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlImage);
		addCanvasImageView(getBaseView().m_ctrlImage.getImageView());
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		final int keyCode = event.getKeyCode();

		switch (keyCode) {
		// Consumes the back key so it never reaches the parent.
		case KeyEvent.KEYCODE_BACK:
			// back button세팅.
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Renders only the page rectangle computed by the latest onDraw; the translate moves its
	 * top-left corner to the bitmap origin. The int casts drop the fractional part of the size.
	 */
	public Bitmap drawCanvas() {
		Bitmap b = Bitmap.createBitmap( 
    			(int)(getBaseView().getDstRect().width()),
    			(int)(getBaseView().getDstRect().height()), 
    			Bitmap.Config.ARGB_8888 );
    	Canvas canvas = new Canvas(b);
    	canvas.translate(-getBaseView().getDstRect().left, -getBaseView().getDstRect().top);
    	
		draw(canvas);
		
		return b;
	}

	public void drawEditableCanvasView(Bitmap bitmap) {
		
		// Saved JSON is used only when the edit type is 2 and the camera type is 0. With any other
		// combination nothing is loaded, and the bitmap is used only when there is no JSON.
		if(null != getBaseView().getICImagePickerWnd().getEditJSON() && !getBaseView().getICImagePickerWnd().getEditJSON().isEmpty()) {
			
			if (getBaseView().getICImagePickerWnd().getEditType() == 2) {
				
				if(getBaseView().getICImagePickerWnd().getCameraType() == 0) {
					// Draw from JSON
					
					try {
						
						JSONObject jsonObj = new JSONObject(getBaseView().getICImagePickerWnd().getEditJSON().trim());
						
						// JSON으로 부터 Drawing.
						if (jsonObj.get("items") instanceof JSONArray) {
							JSONArray itemsArr = (JSONArray) jsonObj.get("items");
							
							for (int i = 0; i < itemsArr.length(); i++) {
								// Entries that are not objects are skipped, and a type other than
								// image, memo or comment is ignored. A missing "type" throws,
								// which ends the loop while keeping the items already added.
								Object currObj = itemsArr.get(i);
								if (currObj instanceof JSONObject) {
									
									JSONObject currJObj = (JSONObject) currObj;
									
									String type = currJObj.getString("type");
									if (type.equalsIgnoreCase("image")) {
										getBaseView().m_ctrlImage = new AControllerImage(getContext(), currJObj, getBaseView());
										getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlImage);
										// Goes through the base view's middle layout, so tracker
										// and layering follow addCanvasImageView.
										getBaseView().m_imageEditor_middle_Layout.addCanvasImageView(getBaseView().m_ctrlImage.getImageView());
									} else if (type.equalsIgnoreCase("memo")) {
										getBaseView().m_ctrlMemo = new AControllerMemo(getContext(), currJObj, getBaseView());
										getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlMemo);
										getBaseView().m_imageEditor_middle_Layout.addCanvasMemoView(getBaseView().m_ctrlMemo.getMemoView());
									} else if(type.equalsIgnoreCase("comment")) {
										
										// The comment layer is created once; every later comment
										// item adds a path to the same view.
										if (null == m_commentCanvas) {
											m_commentCanvas = getCommantView();
											m_commentCanvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
											addView(m_commentCanvas);
										}
								
										if (null != m_commentCanvas) {
											m_commentCanvas.createCommentPath(currJObj);
										}
									}
								}//if
							}//for
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} 
			}
		} else { //default type
			if (null != bitmap) {
				addEditableImageView(bitmap);
			}
		}
		
		// Runs on both paths, so a comment layer exists before its draw thread is started.
		if (null == m_commentCanvas) {
			m_commentCanvas = getCommantView();
			m_commentCanvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			addView(m_commentCanvas);
		}
		
		m_commentCanvas.initDrawThread();
		m_commentCanvas.startDrawThread();		
	}

	public float getCanvasOldScale() {
		return m_old_scaleFactor;
	}

	public float getCanvasScale() {
		return m_scaleFactor;
	}

	public ACanvasCommentView getCommantView() {
		return new ACanvasCommentView(getContext(), getBaseView());
	}
	
	/**
	 * Maps a view point to unzoomed page coordinates; for example x 200 with translation 500 and
	 * scale 2 gives 350.
	 */
	public Point getScaledTouch(float x, float y) {
		int scaledX = (int)(( x + m_translateX)/getCanvasScale());
		int scaledY = (int)(( y + m_translateY) / getCanvasScale());

		return new Point(scaledX, scaledY);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		if(0 != getWidth() && 0 != getHeight()) {
			// Need to check whether this is the right place to set these.
			if( isFirst ) {
				getBaseView().setEditableViewHeight(getHeight());
				getBaseView().setEditableViewWidth(getWidth());
				isFirst = false;
				
				// Read from the bottom bar only on this first sized draw, so later changes to its
				// height are not picked up.
				gap_top_bottom = getBaseView().getBottomBar().getHeight();
			}
		}

		final float trackerSize = m_trackerIconSize;

		final float editableViewWidth = getBaseView().getEditableViewWidth();
		// The editable height is recorded only on the first sized draw, so a later resize does not
		// change the page layout.
		final float editableViewHeight = getBaseView().getEditableViewHeight() - gap_top_bottom * 2;
		
		final float compWidth = m_compWidth;
		final float compHeight = m_compHeight;
		
		// The page rectangle is rebuilt on every draw, so zoom and pan never change its unscaled
		// coordinates.
		getBaseView().createDstRect();
		getBaseView().getDstRect().set(0, 0, editableViewWidth, editableViewHeight);

		// Compares aspect ratios without dividing. Example: a 1000×800 area with a 500×500
		// composition gives 500000 not below 400000, so the else branch centres an 800-wide square
		// at left 100, right 900.
		if ( (editableViewWidth * compHeight) < (editableViewHeight * compWidth) ) {
			getBaseView().getDstRect().top = (getBaseView().getDstRect().height() - getBaseView().getDstRect().width() * compHeight / compWidth) / 2.0F;
			getBaseView().getDstRect().bottom -= getBaseView().getDstRect().top;
			
			// Shrinks the page on its other axis by the same ratio, leaving room for tracker icons
			// on the fitted axis.
			float scale = (getBaseView().getDstRect().width()-trackerSize*2.0F-DrawDimens.trackerInset)/getBaseView().getDstRect().width();
			float gap = (getBaseView().getDstRect().height() - (getBaseView().getDstRect().height() * scale)) / 2.0F;
			
			getBaseView().getDstRect().top += gap;
			getBaseView().getDstRect().bottom -= gap;

			getBaseView().getDstRect().left += trackerSize + DrawDimens.trackerPadding;
			getBaseView().getDstRect().right -= trackerSize + DrawDimens.trackerPadding;	
		} else {
			getBaseView().getDstRect().left = (getBaseView().getDstRect().width() - getBaseView().getDstRect().height() * compWidth / compHeight) / 2.0F;
			getBaseView().getDstRect().right -= getBaseView().getDstRect().left;
			
			float scale = (getBaseView().getDstRect().height()-trackerSize*2.0F-DrawDimens.trackerInset)/getBaseView().getDstRect().height();
			float gap = (getBaseView().getDstRect().width() - (getBaseView().getDstRect().width() * scale)) / 2.0F;
			
			getBaseView().getDstRect().left += gap;
			getBaseView().getDstRect().right -= gap;
			
			getBaseView().getDstRect().top += trackerSize + DrawDimens.trackerPadding;
			getBaseView().getDstRect().bottom -= trackerSize + DrawDimens.trackerPadding;
		}
		
		getBaseView().getDstRect().top+=gap_top_bottom;
		getBaseView().getDstRect().bottom+=gap_top_bottom;
		
		// Ratio of the base view's canvas width to the drawn page width.
		getBaseView().m_canvasW = getBaseView().getCanvasWidth()/getBaseView().getDstRect().width();
		
		// Shifts the translation by the scale change so zoom stays centred on the page. Example:
		// left 100, right 900, scale 1 to 2 adds 800/2 + 100 = 500.
		m_translateX += ((getBaseView().getDstRect().right-getBaseView().getDstRect().left)*(getCanvasScale()-getCanvasOldScale()))/2+getBaseView().getDstRect().left*(getCanvasScale()-getCanvasOldScale());
		m_translateY += ((getBaseView().getDstRect().bottom-getBaseView().getDstRect().top)*(getCanvasScale()-getCanvasOldScale()))/2+getBaseView().getDstRect().top*(getCanvasScale()-getCanvasOldScale());
		
		// No panning at or below scale 1. Above it, the last drag delta moves the view. The delta
		// is used up by this draw either way.
		if( getCanvasScale() <= 1 ) {
			m_translateX = 0;
			m_translateY = 0;
		}
		else {
			m_translateX -= mX;
			m_translateY -= mY;
		}
		mX = 0;
		mY = 0;
		
		// Keeps the translation between 0 and size×scale − size; at scale 2 and width 1000 the
		// maximum is 1000.
		if( m_translateX <= 0 ) {
			m_translateX = 0;
		}
		else if( m_translateX >= (editableViewWidth*m_scaleFactor)-editableViewWidth ) {
			m_translateX = (editableViewWidth*m_scaleFactor)-editableViewWidth;
		}
		if( m_translateY <= 0 ) {
			m_translateY = 0;
		}
		else if( m_translateY >= (editableViewHeight*m_scaleFactor)-editableViewHeight ) {
			m_translateY = (editableViewHeight*m_scaleFactor)-editableViewHeight;
		}
		
		canvas.translate(-m_translateX, -m_translateY);
		canvas.scale(getCanvasScale(), getCanvasScale());

		// Recording the scale here makes the shift above zero on later draws until the scale
		// changes again.
		setCanvasOldScale(getCanvasScale());
		
		// draw BG
		Paint method_paint = mTempPaint;
		method_paint.reset();
		method_paint.setStyle( Paint.Style.FILL );
		method_paint.setColor(Color.WHITE);
		canvas.drawRect(getBaseView().getDstRect(), method_paint);

		// draw border
		method_paint.setStyle(Paint.Style.STROKE);
		method_paint.setColor(Color.BLACK);
		method_paint.setStrokeWidth(DrawDimens.borderWidth);
		
		// Offsets by half the stroke width so the border is drawn just outside the white fill.
		final float offsetX = DrawDimens.borderWidth / 2.0f;
		final float offsetY = DrawDimens.borderWidth / 2.0f;
		canvas.drawRect( getBaseView().getDstRect().left-offsetX, getBaseView().getDstRect().top-offsetY, getBaseView().getDstRect().right+offsetX, getBaseView().getDstRect().bottom+offsetY, method_paint );
		
		// Children are drawn after the page, under the same translate and scale.
		super.onDraw(canvas);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			result = true;

			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event reaches both detectors before the drag is handled here.
		mScaleDetector.onTouchEvent(ev);
		this.mGestureDetector.onTouchEvent(ev);
		
		float x = ev.getX();
		float y = ev.getY();
		
		switch (ev.getAction()) {
		
		case MotionEvent.ACTION_DOWN: 
			m_oldX = x;
			m_oldY = y;
			break;
		
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(x - m_oldX);
			float dy = Math.abs(y - m_oldY);
			// Smaller moves leave the anchor unchanged, so slow motion builds up until it passes 4
			// pixels on one axis.
			if( dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE ) {
				mX = x - m_oldX;
				m_oldX = x;
				mY = y - m_oldY;
				m_oldY = y;
				
				// Refreshes the comment layer and requests a redraw so onDraw applies the new
				// delta.
				m_commentCanvas.updateSurface();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if( getBaseView().getMode() == 10002 ) {
				m_oldX = x;
				m_oldY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if( ev.getPointerCount() < 2 ) {
				break;
			}
			if( getBaseView().getMode() == 10001 ) {
				m_oldX = x;
				m_oldY = y;
			}
			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Moves the drag anchor to the second pointer's position.
			m_oldX = ev.getX(1);
			m_oldY = ev.getY(1);
			break;
		}
		
		// Returns true so this view keeps getting the rest of each gesture.
		return true;
	}

	public void setCanvasOldScale(float old_scale) {
		m_old_scaleFactor = old_scale;
	}

	public void setCanvasScale(float scale) {
		m_scaleFactor = scale;
	}
}
