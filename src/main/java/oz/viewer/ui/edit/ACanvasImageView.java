/*
 * Places one bitmap as an editable object on the canvas and draws it through a matrix.
 * Construction loads the tracker icon bitmaps. The first onDraw pass, while the object's rect is
 * still empty at the origin, gets a placement from getBounds, scales the bitmap to it, and adds a
 * matrix-scaled ImageView child, applying any saved matrix around the bitmap centre. Later passes
 * paint m_bitmap through that child's matrix at the child's position. m_iv exists only after that
 * setup pass, so getImageMatrix, setImageMatrix and setScale depend on a prior draw.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

import app.edit.ImageTapListener;
import app.edit.DrawDimens;

public class ACanvasImageView extends ACanvasObjectView {
	
	public float m_degrees;
	public float m_oldDegrees;
	public float m_preDegrees;
	public float m_realDegrees;
	public float m_borderDegrees;
	public boolean m_isRotated;
	public float m_start_height, m_start_width;
	/**
	 * Gates painting in onDraw: false until one onDraw has run, and clearView sets it back so the
	 * next draw paints nothing.
	 */
	public boolean _isDraw=false;
	/**
	 * Saved matrix copied by the second constructor; setup applies it once around the bitmap
	 * centre.
	 */
	public Matrix _matrix;
	/**
	 * Saved rect in controller coordinates; setup converts it in place to view coordinates and
	 * uses it for the scale and the child's size.
	 */
	public RectF _realRect;
	public final int TOP_1 = 4;
	public final int TOP_2 = 5;
	public final int TOP_3 = 6;
	public float m_rotated_bitmap_degree;
	public Bitmap m_rotated_bitmap;
	/**
	 * Source bitmap; setup replaces it with the scaled copy, so later draws and setScale see the
	 * scaled size.
	 */
	public Bitmap m_bitmap;
	
	public float m_borderRect_last_degree;
	public float m_borderRect_last_real_degree;
	public RectF m_borderRect;
	public RectF m_old_rect_forRotate;
	public RectF m_zeroRotate_rect;

	public ImageView m_iv = null;
	
	/**
	 * Size of the placed image, from getBounds or setRectWithSize; used as the source rect when
	 * painting.
	 */
	public int _sizeWidth = 0, _sizeHeight = 0;
	
	public ACanvasImageView(Context context, Bitmap bitmap, 
							AEditableBaseView baseView, AControllerImage controller) {
		super(context, baseView, controller);

		m_bitmap = bitmap;
		_matrix = null;
		_realRect = null;

		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.f);
		
		mGestureDetector = new GestureDetector(context, new ImageTapListener(this, 0), null, false);
		// Makes the new object the selected one; onTouchEvent forwards to the parent only when
		// nothing is selected.
		AEditableBaseView.m_selectedObject = this;
		
		m_old_rect_forRotate = new RectF(0, 0, 0, 0);
		m_zeroRotate_rect = new RectF(0, 0, 0, 0);
		
		initBitmap();
		// A ViewGroup skips onDraw by default, and the placement setup runs inside onDraw, so
		// drawing must be enabled.
		this.setWillNotDraw(false);
		this.invalidate();
	}
	
	public ACanvasImageView(Context context, Bitmap bitmap,
							AEditableBaseView baseView, AControllerImage controller,
							Matrix matrix, RectF realRect) {
		super(context, baseView, controller);

		m_bitmap = bitmap;
		// Both arguments are copied because setup rewrites _realRect in place, which would
		// otherwise alter the caller's objects.
		_matrix = new Matrix(matrix);
		_realRect = new RectF(realRect);

		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.f);

		mGestureDetector = new GestureDetector(context, new ImageTapListener(this, 0), null, false);
		AEditableBaseView.m_selectedObject = this;

		m_old_rect_forRotate = new RectF(0, 0, 0, 0);
		m_zeroRotate_rect = new RectF(0, 0, 0, 0);

		initBitmap();
		this.setWillNotDraw(false);
		this.invalidate();
	}
	
	/**
	 * For example 90 gives π/2.
	 */
	private double deg2rad(double degree) {
	    return degree * Math.PI / 180.0;
	}

	/**
	 * The stream is closed in finally even when decoding throws.
	 */
	private Bitmap decodeAsset(String path) throws IOException {
		InputStream in = getContext().getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Sizes every tracker icon from the intrinsic height of the rotate drawable: rotate and size
	 * trackers become square at that size, the others at three quarters in integer math, e.g. 50
	 * gives 150/4 = 37. On IOException the stack trace is printed and fields not yet assigned keep
	 * their previous values.
	 */
	private void initBitmap() {

		try {
			
			InputStream trackerStream = getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"));
			Drawable dr_tracker;
			try {
				dr_tracker = OZStorage.getDrawable(trackerStream);
			} finally {
				trackerStream.close();
			}
			
			int icon_size = dr_tracker.getIntrinsicHeight();
			
			m_bitmapRotate = decodeAsset("resource/tracker_rotate@2x.png");
			m_bitmapRotate = Bitmap.createScaledBitmap(m_bitmapRotate, icon_size, icon_size, true);
			
			m_bitmapSize = decodeAsset("resource/tracker_size@2x.png");
			m_bitmapSize = Bitmap.createScaledBitmap(m_bitmapSize, icon_size, icon_size, true);
			
			m_bitmapSizeWidth = decodeAsset("resource/tracker_size_width@2x.png");
			m_bitmapSizeWidth = Bitmap.createScaledBitmap(m_bitmapSizeWidth, icon_size, icon_size, true);
			
			m_bitmapSizeHeight = decodeAsset("resource/tracker_size_height@2x.png");
			m_bitmapSizeHeight = Bitmap.createScaledBitmap(m_bitmapSizeHeight, icon_size, icon_size, true);
			
			m_bitmapForeground = decodeAsset("resource/tracker_foreground@2x.png");
			m_bitmapForeground = Bitmap.createScaledBitmap(m_bitmapForeground, icon_size * 3/4, icon_size * 3/4, true);

			m_bitmapBackground = decodeAsset("resource/tracker_background@2x.png");
			m_bitmapBackground = Bitmap.createScaledBitmap(m_bitmapBackground, icon_size * 3/4, icon_size * 3/4, true);
			
			 m_bitmapDeleteImamge = decodeAsset("resource/tracker_garbage@2x.png");
			 m_bitmapDeleteImamge = Bitmap.createScaledBitmap(m_bitmapDeleteImamge, icon_size * 3/4, icon_size * 3/4, true);

			 // Icon sizes are read back from the scaled bitmaps.
			 m_icon_size = m_bitmapSize.getHeight();
			 m_icon_size3_4 = m_bitmapForeground.getHeight();
			 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void clearView(){
		_isDraw=false;
		this.invalidate();
	}

	/**
	 * Returns half-extents {left, top, right, bottom}, centred on the origin, of the axis-aligned
	 * box around a width by height box rotated by base_degree. Example 100x50 at 90 degrees: ttop
	 * = 100, tleft = 50, giving {-25, -50, 25, 50}; integer halving drops odd remainders.
	 */
	public int[] getBoundingBox(double base_degree, int width, int height) {

		int[] _boundingBox = new int[4];
		double radians = (float) deg2rad(base_degree);
		double sin = Math.abs(Math.sin(radians));
		double cos = Math.abs(Math.cos(radians));

		int ttop = (int) (cos * (double) height + sin * (double) width);
		int tleft = (int) (sin * (double) height + cos * (double) width);

		_boundingBox[0] = -(tleft / 2);
		_boundingBox[1] = -(ttop / 2);
		_boundingBox[2] = tleft / 2;
		_boundingBox[3] = ttop / 2;

		return _boundingBox;
	}
	
	/**
	 * Computes a placement only while the rect is unset (left and top 0 and empty); otherwise
	 * returns the current rect truncated to ints, and a zero rect when there is no bitmap.
	 */
	public Rect getBounds() {
		Rect bounds = new Rect (0, 0, 0, 0);
		
		if (m_bitmap != null) {
			if (getRect().left == 0 && getRect().top == 0 && getRect().isEmpty()) {
				
				float imageContentWidth = getBaseView().getDstRect().width();
				float imageContentHeight = getBaseView().getDstRect().height();
				float editDiagonalWidth = getBaseView().getBorderRect().width();
				float editDiagonalHeight = getBaseView().getBorderRect().height();
				
				// A border rect with a zero side falls back to the content size plus padding.
				if (editDiagonalWidth == 0 || editDiagonalHeight == 0) {
					editDiagonalWidth = imageContentWidth + DrawDimens.borderPadding;
					editDiagonalHeight = imageContentHeight + DrawDimens.borderPadding;
				}
				
				float canvasScale = getBaseView().m_canvasW;
				RectF rt = new RectF(0.f, 0.f, imageContentWidth, imageContentHeight);
				
				// Content smaller than the border in either dimension: trims the content to the
				// border's aspect. Example content 200x100, border 100x100: 20000 is not below
				// 10000, so extraSize = (200 - 10000/100)/2 = 50, leaving 50..150 by 0..100.
				if (imageContentWidth < editDiagonalWidth || imageContentHeight < editDiagonalHeight) {
					float widthByBorderHeight = imageContentWidth * editDiagonalHeight;
					float heightByBorderWidth = imageContentHeight * editDiagonalWidth;
					float extraSize;
					if (widthByBorderHeight < heightByBorderWidth) {
						extraSize = (imageContentHeight - (widthByBorderHeight / editDiagonalWidth)) / 2.0f;
						rt.top = extraSize;
						rt.bottom -= extraSize;
					} else {
						extraSize = (imageContentWidth - (heightByBorderWidth / editDiagonalHeight)) / 2.0f;
						rt.left = extraSize;
						rt.right -= extraSize;
					}
					// With no controller rect the trimmed rect is centred in the middle layout;
					// otherwise the controller rect is mapped by dividing by m_canvasW and
					// offsetting by the dst rect, e.g. left 40, m_canvasW 2, dst left 10 gives 30,
					// and the stored rotation is taken.
					if (getController().getRect().width() == 0 || getController().getRect().height() == 0) {
						float x = getBaseView().m_imageEditor_middle_Layout.getWidth() / 2.f - (rt.right - rt.left) / 2.0f;
						float y = getBaseView().m_imageEditor_middle_Layout.getHeight() / 2.f - (rt.bottom - rt.top) / 2.0f;
						setRect(x, y, x + rt.width(), y + rt.height());
					} else {
						setRect(getController().getRect().left / canvasScale + getBaseView().getDstRect().left, getController().getRect().top / canvasScale + getBaseView().getDstRect().top, getController().getRect().right / canvasScale + getBaseView().getDstRect().left, getController().getRect().bottom / canvasScale + getBaseView().getDstRect().top);
						m_degrees = (float) getController().getItemRotation();
					}

				} else {
					if (getController().getRect().width() == 0 || getController().getRect().height() == 0) {
						// Content covers the border: centres a border-sized rect in the editable
						// view, or maps the controller rect as above.
						float x = getBaseView().getEditableViewWidth() / 2.f - getBaseView().getBorderRect().width() / 2.0f;
						float y = getBaseView().getEditableViewHeight() / 2.f - getBaseView().getBorderRect().height() / 2.0f;
						setRect(x, y, x + editDiagonalWidth, y + editDiagonalHeight);
					} else {
						setRect(getController().getRect().left / canvasScale + getBaseView().getDstRect().left, getController().getRect().top / canvasScale + getBaseView().getDstRect().top, getController().getRect().right / canvasScale + getBaseView().getDstRect().left, getController().getRect().bottom / canvasScale + getBaseView().getDstRect().top);
						m_degrees = (float) getController().getItemRotation();
					}
				}

        // Pushes the computed rect, rotation and bitmap back to the controller.
        getImageController().setProperties(getRect(), m_degrees, m_bitmap);
			}
			
			bounds = new Rect ((int) getRect().left, (int) getRect().top, (int) getRect().right, (int) getRect().bottom);
		}

		return bounds;
	}

	public AControllerImage getImageController() {
		return (AControllerImage)getController();
	}

	public Matrix getImageMatrix() {
		return m_iv.getImageMatrix();
	}

	public ImageView getView() {
		return m_iv;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		if (getWidth() != 0 
			&& getHeight() != 0
			&& getBaseView().getDstRect().width() != 0 
			&& getBaseView().getDstRect().height() != 0
			&& getRect().left == 0 
			&& getRect().top == 0 
			&& getRect().isEmpty()) {

			Rect bounds = getBounds();
			
			_sizeWidth = bounds.width();
			_sizeHeight = bounds.height();
			
			Matrix matrix_init = new Matrix();
			
			if (_realRect != null) {
				float scale = getBaseView().m_canvasW;
				
				// Same mapping as getBounds, truncated to ints: left 40, scale 2, dst left 10
				// gives 30.
				_realRect.left = (int)(_realRect.left / scale + getBaseView().getDstRect().left);;
				_realRect.top = (int)(_realRect.top / scale + getBaseView().getDstRect().top);
				_realRect.right = (int)(_realRect.right / scale + getBaseView().getDstRect().left);;
				_realRect.bottom = (int)(_realRect.bottom / scale + getBaseView().getDstRect().top);
			}
			
			// Scale factor is target size over bitmap size, e.g. a 300 wide target and a 600 wide
			// bitmap give 0.5.
			float width = _realRect == null ? (float)_sizeWidth / (float)m_bitmap.getWidth() : _realRect.width()/(float)m_bitmap.getWidth();
			float height = _realRect == null ? (float)_sizeHeight / (float)m_bitmap.getHeight() : _realRect.height()/(float)m_bitmap.getHeight();
			
			matrix_init.postScale(width, height);
			
			// create a new bitmap from the original using the matrix to transform the result
			Bitmap scaledBmp = Bitmap.createBitmap(m_bitmap, 0, 0, m_bitmap.getWidth(), m_bitmap.getHeight(), matrix_init, true);
			m_bitmap = scaledBmp;
			
			m_iv = new ImageView(getContext());
			m_iv.setBackgroundColor(Color.TRANSPARENT);
			m_iv.setImageBitmap(scaledBmp);
			// MATRIX scale type makes the image matrix control placement, and that matrix is what
			// the paint phase reads back.
			m_iv.setScaleType(ImageView.ScaleType.MATRIX);
			m_iv.setAlpha(255);
			
			// Without a saved rect the child fills the bounds; with one it takes that rect's size
			// centred in the bounds, e.g. bounds left 0 width 300 and rect width 200 give left 50.
			UIViewLayout.LayoutParams params = _realRect == null ?
														new UIViewLayout.LayoutParams(_sizeWidth, _sizeHeight,
																						bounds.left, bounds.top) :
														new UIViewLayout.LayoutParams((int)_realRect.width(), (int)_realRect.height(),
																						(int)(bounds.left + bounds.width() / 2.0f - _realRect.width() / 2), (int)(bounds.top + bounds.height() / 2.0f - _realRect.height() / 2));

			m_iv.setLayoutParams(params);

			this.addView(m_iv);
			
			// Moves the bitmap centre to the origin, applies the saved matrix, then moves to the
			// child's centre. _realRect is non-null here because the second constructor sets both
			// fields together.
			if (_matrix != null) {
				
				float[] _matrix_init = new float[9];
				
		 		_matrix.getValues(_matrix_init);
				
				Matrix final_matrix = new Matrix();
				
				final_matrix.setTranslate(-(float)m_bitmap.getWidth()/2.f, -(float)m_bitmap.getHeight()/2.f);
				final_matrix.postConcat(_matrix);
				final_matrix.postTranslate(_realRect.width()/2.f, _realRect.height()/2.f);
				
				m_iv.setImageMatrix(final_matrix);
			}
			
			// Filling the rect makes the setup condition false on later draws.
			setRect(bounds.left, bounds.top, bounds.left + _sizeWidth, bounds.top + _sizeHeight);
		}
		
		// Draw the bitmap through the image view's matrix
		if (_isDraw && m_iv != null) {
			Paint p = new Paint();
	        p.setAntiAlias(true);
	        p.setFilterBitmap(true);
	        p.setDither(true);
	        
			canvas.save();
				
			int cyclePointSize = (int)this.getRect().width()/2;
			int cyclePointSizeHeight = (int)this.getRect().height()/2;
			
			canvas.rotate(0, this.getRect().left+cyclePointSize, this.getRect().top+cyclePointSizeHeight);
			
			// Source and destination have equal size, so CENTER mapping is a pure translation to
			// the child's top-left; preConcat applies the image matrix first, in bitmap space.
			RectF src = new RectF(0, 0, _sizeWidth, _sizeHeight);
			RectF dst = new RectF(m_iv.getLeft(), m_iv.getTop(), m_iv.getLeft() + _sizeWidth, m_iv.getTop() + _sizeHeight);
			
		    Matrix m = new Matrix();
		    m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

			m.preConcat(getImageMatrix());
			
			canvas.drawBitmap(m_bitmap, m, p);	
			
			canvas.restore();
		}
		_isDraw = true;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		RectF test = new RectF(getRect());

		float pure_x = event.getX();
		float pure_y = event.getY();

		// Converts the raw touch to layout coordinates before hit-testing against the rect copy.
		Point touch = this.getBaseView().m_imageEditor_middle_Layout.getScaledTouch(pure_x, pure_y);
		float x = touch.x;
		float y = touch.y;

		// Two or more pointers go to the middle layout and are not consumed here.
		if (event.getPointerCount() >= 2) {
			this.getBaseView().m_imageEditor_middle_Layout.onTouchEvent(event);

			return false;
		}
		if (AEditableBaseView.m_selectedObject == null) {
			((ViewGroup) getParent()).onTouchEvent(event);
		}
		// Single touches inside the rect feed the gesture detector and are consumed; touches
		// outside return false.
		if (test.contains(x, y)) {
			mGestureDetector.onTouchEvent(event);

			return true;
		}

		return false;
	}

	public void setImageMatrix(Matrix matrix) {
		m_iv.setImageMatrix(matrix);
	}
	
	/**
	 * Keeps _sizeWidth and _sizeHeight in step with the rect so painting uses the new size.
	 */
	public void setRectWithSize(Rect r) {
		super.setRect(r);
		_sizeWidth = r.width();
		_sizeHeight = r.height();
	}
	
	/**
	 * The current matrix runs first, then the bitmap centre moves to the origin, scales by x and
	 * y, and moves to the child's centre, so repeated calls multiply the scale.
	 */
	public void setScale(float x, float y) {
		Matrix scaleImageMatrix = new Matrix();
		scaleImageMatrix.setTranslate(-(float)m_bitmap.getWidth()/2.f, -(float)m_bitmap.getHeight()/2.f);
		scaleImageMatrix.postScale(x, y);
		scaleImageMatrix.preConcat(getImageMatrix());
		scaleImageMatrix.postTranslate(m_iv.getWidth()/2.f, m_iv.getHeight()/2.f);

		setImageMatrix(scaleImageMatrix);
	}
}
