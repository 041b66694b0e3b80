/*
 * Shows an image through a matrix that the user can drag with one finger and pinch-zoom with two.
 * constrainMatrix keeps the scaled image covering the view, or centred on an axis where it is
 * smaller. On each layout, initImageView computes a starting scale when a set-image overload or a
 * changed layout has marked it pending. That scale comes either from the view-to-image size ratio
 * or from the matrix the current scale type produced; it becomes the minimum, and the view then
 * switches to MATRIX scaling. onTouch rebuilds matrix from savedMatrix during a gesture, zoomTo
 * sets a multiple of the minimum scale, and baseMatrix keeps the last constrained state.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ViewTouchImage extends ImageView implements View.OnTouchListener {
	
    // These matrices will be used to move and zoom image
    public final Matrix matrix           = new Matrix();
    /**
     * Snapshot of matrix at the start of a drag or pinch; each move rebuilds from it, so motion is
     * measured from the gesture start, not from the previous event.
     */
    public final Matrix savedMatrix      = new Matrix();
    /**
     * Copy of the last constrained matrix, rewritten by every constrainMatrix call and read as a
     * fallback and by zoomTo.
     */
    public final Matrix baseMatrix       = new Matrix();

    // We can be in one of these 3 states
    private static final int NONE  = 0;
    private static final int DRAG  = 1;
    private static final int ZOOM  = 2;
    /**
     * DRAG after an accepted down, ZOOM after a two-finger down spaced over 10 pixels, NONE after
     * any finger lifts.
     */
    public int touchMode         = NONE;

    // Remember some things for zooming
    public final PointF lastPoint  = new PointF();
    public final PointF midPoint   = new PointF();
    /**
     * Finger spacing when the second finger went down; the pinch scale is the current spacing
     * divided by this.
     */
    public float startSpacing      = 1f;
    
    // Remember the scaling parameters for safety
    public float minScaleX		    = 0.0f;
    /**
     * Set by initImageView; constrainMatrix never lets the scale go below these, and zoomTo
     * multiplies them.
     */
    public float minScaleY		    = 0.0f;
    
    // Custom scale options
    public float userScale		    = 1.0f;
    
    // To handle touch event properly
    public long  lastDownTime	    = 0;
    
    /**
     * The fit flags and userScale persist between calls: only the fit overloads change the flags,
     * and only the five-argument bitmap overload changes userScale.
     */
    public boolean fitHorizontal	= true;
    public boolean fitVertical		= true;
    /**
     * When true, the next initImageView that gets past its drawable checks recomputes the starting
     * scale, and then clears this flag.
     */
    public boolean initPending		= true;
    
    // touch setting when initializing
    public boolean translateEnabled = true;	
    /**
     * With both switches off, a down never starts a gesture, and touches are not consumed.
     */
    public boolean scaleEnabled	 = true;
    
    /**
     * Chooses the fit-ratio calculation in initImageView; the fit overloads set it true and the
     * other overloads set it false.
     */
    public boolean customScale      = false;
    
    public ViewTouchImage(Context context) {
        this(context, null);
    }

    public ViewTouchImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewTouchImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The view is its own touch listener, so gestures reach onTouch without extra wiring.
        setOnTouchListener(this);
    }

    /**
     * Clamps the matrix in place, saves the result in baseMatrix and shows it; value indices 0 and
     * 4 hold the x and y scale, and 2 and 5 the x and y translation.
     */
    public final void constrainMatrix(Matrix matrix) {
    	
    	float[] matrixValues = new float[9];
    	float[] defaultMatrixValues = new float[9];
    	
    	// the current matrix values
    	matrix.getValues(matrixValues);
    	baseMatrix.getValues(defaultMatrixValues);
    	
    	int viewWidth = getWidth();
    	int viewHeight = getHeight();
    	
    	int bitmapWidth = 0;
    	int bitmapHeight = 0;
    	
    	int fitWidth = 0;
    	int fitHeight = 0;
   
    	Drawable drawable = getDrawable();
    	
    	if(drawable == null)
    		return;
    	
    	bitmapWidth = drawable.getIntrinsicWidth();
    	bitmapHeight = drawable.getIntrinsicHeight();
    	
    	// Example: in a view 400 wide, an image drawn 600 wide keeps its x translation between
    	// -200 and 0, so no gap opens at either edge.
    	fitWidth = (int) (bitmapWidth * matrixValues[0]);
    	fitHeight = (int) (bitmapHeight * matrixValues[4]);
    	
    	// Inside bounds where width fits
    	if (matrixValues[2] < viewWidth - fitWidth) {
            matrixValues[2] = viewWidth - fitWidth;
    	}

    	if (matrixValues[5] < viewHeight - fitHeight) {
            matrixValues[5] = viewHeight - fitHeight;
    	}
    	
    	// border between top and left border
    	if (matrixValues[2] > 0) {
    	    matrixValues[2] = 0;
    	}

    	if (matrixValues[5] > 0) {
    	    matrixValues[5] = 0;
    	}
    	
    	// prevent scaling by exceptional x,y values
    	if(matrixValues[0] > 20 || matrixValues[4] > 20) {
    		matrixValues[0] = defaultMatrixValues[0];
    		matrixValues[4] = defaultMatrixValues[4];
    		matrixValues[2] = defaultMatrixValues[2];
    		matrixValues[5] = defaultMatrixValues[5]; 
    	}
    	
    	// for safety
    	if(matrixValues[0] < minScaleX) {
    		matrixValues[0] = minScaleX;
    	}
    	
    	if(matrixValues[4] < minScaleY) {
    		matrixValues[4] = minScaleY;
    	}
    	
    	// calculate the current height and width
    	fitWidth = (int) (bitmapWidth * matrixValues[0]);
    	fitHeight = (int) (bitmapHeight * matrixValues[4]);
    	
    	// Example: a view 400 wide and an image drawn 300 wide give x translation 200 - 150 = 50,
    	// overriding the edge clamp above.
    	if(fitWidth < viewWidth) {
    		matrixValues[2] = (float)viewWidth/2 - (float)fitWidth/2;
    	}
    	
    	if(fitHeight < viewHeight) {
    		matrixValues[5] = (float)viewHeight/2 - (float)fitHeight/2;
    	}
    	
    	matrix.setValues(matrixValues);
    	
    	baseMatrix.set(matrix);
    	
    	setImageMatrix(matrix);

    }

    /**
     * Returns without changes when there is no drawable, or when it reports -1 (no intrinsic size)
     * on either axis.
     */
    public void initImageView() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        //Get the width/height of the drawable
        Drawable drawable = getDrawable();
        
        if(drawable == null)
        	return;
        
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        if ((drawableWidth == -1) || (drawableHeight == -1)){
            return;
        }

        // Starts from the matrix ImageView currently applies, so the non-fit path inherits
        // whatever the current scale type computed.
        Matrix matrix = getImageMatrix();
        float[] matrixValues = {0,0,0,0,0,0,0,0,0};
        matrix.getValues(matrixValues);
        
        if(initPending) {
        
	        if(customScale) { // custom calculation
	        	
	        	// Example: a 1080 by 1920 view with a 540 by 960 image gives 2 on both axes;
	        	// fitting only horizontally uses 2 on both axes, keeping the aspect ratio.
	        	float horizontalScale = (float)viewWidth / (float) drawableWidth;
		        float verticalScale = (float)viewHeight / (float) drawableHeight;
		        
	        	//Initialize Scaling
		        if(this.fitHorizontal && this.fitVertical) {
		        	minScaleX = horizontalScale;
		        	minScaleY = verticalScale;
		        	matrixValues[0] = horizontalScale * userScale;
		            matrixValues[4] = verticalScale  * userScale;
		        }
		        else if(this.fitHorizontal && !this.fitVertical) {
		        	minScaleX = minScaleY = horizontalScale;
		        	matrixValues[0] = horizontalScale * userScale;
		        	matrixValues[4] = horizontalScale * userScale;
		        }
		        else if(!this.fitHorizontal && this.fitVertical) {
		        	minScaleY = minScaleX = verticalScale;
		        	matrixValues[0] = verticalScale * userScale;
		            matrixValues[4] = verticalScale * userScale;
		        }
		        else {
		        	// With neither fit, the image starts at its own size times userScale.
		        	minScaleX = minScaleY = 1.0f;
		        	matrixValues[0] = 1.0f * userScale;
		        	matrixValues[4] = 1.0f * userScale;
		        }
		        
		        //Initialize Transformation
		        if(matrixValues[0] <= 1.0f)
		        	matrixValues[2] = 0;
		        else
		        	matrixValues[2] = -((matrixValues[0] - 1.0f) * drawableWidth / 2);
		        
		        // On each axis a scale above 1 shifts the image back by half its growth to centre
		        // it: scale 2 on a 540-wide image gives -((2-1)*540/2) = -270, while a scale of 1
		        // or less starts at 0.
		        if(matrixValues[4] <= 1.0f)
		        	matrixValues[5] = 0;
		        else
		        	matrixValues[5] = -((matrixValues[4] - 1.0f) * drawableHeight / 2);
	        }
	        else {  // default calculation
	        	// The scale the current scale type produced becomes the minimum, and the
	        	// translation is left as it is.
	        	minScaleX = matrixValues[0];
	        	minScaleY = matrixValues[4];
	        }

	        matrix.setValues(matrixValues);
        }
        
        // Cleared even when nothing was recomputed, so a later layout without a change only
        // re-constrains the current matrix.
        initPending = false; // set flag to false again
        
        this.matrix.reset();
        this.matrix.set(matrix);
        
        // MATRIX makes ImageView draw with the matrix given to setImageMatrix instead of computing
        // its own.
        setScaleType(ScaleType.MATRIX);
        constrainMatrix(this.matrix);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // An unchanged layout never clears a pending flag that a set-image overload has set.
        if(changed) {
        	initPending = changed;
        }
        
        initImageView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	
    	// The down time of this gesture, compared with the previous gesture's down time.
    	final long currDownTime = event.getDownTime();
    	
    	int compareAction = event.getAction() & MotionEvent.ACTION_MASK;
    	boolean checkConstraint = false;
        switch (compareAction) {
			case MotionEvent.ACTION_DOWN:
				
				// A down within 300 ms of the previous one starts no gesture, so a quick second
				// tap neither drags nor is consumed.
				if(currDownTime - lastDownTime < 300) {
					touchMode = NONE;
				}
				else if(translateEnabled || scaleEnabled) {
					savedMatrix.set(matrix);
					lastPoint.set(event.getX(), event.getY());
					touchMode = DRAG;
				}
				
				lastDownTime = currDownTime;
				
				break;
				
			case MotionEvent.ACTION_MOVE:

				// The translation is the total finger travel since the down, applied on top of the
				// saved matrix.
				if (translateEnabled && touchMode == DRAG) { //drag
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
				}
				else if (scaleEnabled && touchMode == ZOOM) {	//pinch zoom
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float newDist = (float) Math.sqrt(x * x + y * y);
					
					// Spacing of 10 pixels or less is ignored; fingers that started 200 apart and
					// are now 300 apart scale the saved matrix by 1.5 about the starting midpoint.
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float zoomScale = newDist / startSpacing;
						matrix.postScale(zoomScale, zoomScale, midPoint.x, midPoint.y);
					}
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				
				touchMode = NONE;
				break;
				
			// Lifting either finger of a pinch ends the gesture; the remaining finger does nothing
			// until a new down.
			case MotionEvent.ACTION_POINTER_UP:
				
				touchMode = NONE;
				break;
				
			case MotionEvent.ACTION_POINTER_DOWN:
				
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				startSpacing = (float) Math.sqrt(x * x + y * y);
				// The spacing is stored even when it is too small, but ZOOM starts only above 10
				// pixels and with scaling enabled.
				if (startSpacing > 10f && scaleEnabled) {
					savedMatrix.set(matrix);
					midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					touchMode = ZOOM;
				}
				break;
        }
        
        // The event is consumed only while a drag or pinch is active, and then the matrix is
        // constrained after every event, including the first down.
        if(((translateEnabled || scaleEnabled) && touchMode == DRAG) ||
        	(scaleEnabled && touchMode == ZOOM))
        	checkConstraint = true;
        
        if (checkConstraint == true) {
        	// keep the image inside the view bounds
	        constrainMatrix(matrix);
        }
		return checkConstraint;
    }
    
    /**
     * The overloads store the starting-scale options and then call the plain ImageView setter;
     * those options take effect at the next initImageView, which runs from onLayout.
     */
    public void setImageBitmap(Bitmap bitmap, boolean initPending){
    	this.initPending = initPending;
    	this.customScale = false;
    	setImageBitmap(bitmap);
    }
    
    public void setImageBitmap(Bitmap bitmap, boolean initPending, ScaleType scaleType){
    	this.initPending = initPending;
    	this.customScale = false;
    	setScaleType(scaleType);
    	setImageBitmap(bitmap);
    }
    
    /**
     * The fit overloads switch initImageView to the view-to-image ratio calculation.
     */
    public void setImageBitmap(Bitmap bitmap, boolean initPending, boolean fitHorizontal, boolean fitVertical){
    	this.initPending = initPending;
    	this.customScale = true;
    	this.fitHorizontal = fitHorizontal;
    	this.fitVertical = fitVertical;
    	setImageBitmap(bitmap);
    }
    
    /**
     * userScale multiplies the fitted scale: 1.5 with a fitted 2 starts at 3, while the minimum
     * stays 2.
     */
    public void setImageBitmap(Bitmap bitmap, boolean initPending, boolean fitHorizontal, boolean fitVertical, float userScale){
    	this.initPending = initPending;
    	this.customScale = true;
    	this.fitHorizontal = fitHorizontal;
    	this.fitVertical = fitVertical;
    	this.userScale = userScale;
    	setImageBitmap(bitmap);
    }
    
    public void setImageDrawable(Drawable drawable, boolean initPending){
    	this.initPending = initPending;
    	this.customScale = false;
    	setImageDrawable(drawable);
    }
    
    public void setImageDrawable(Drawable drawable, boolean initPending, ScaleType scaleType){
    	this.initPending = initPending;
    	this.customScale = false;
    	setScaleType(scaleType);
    	setImageDrawable(drawable);
    }
    
    public void setImageDrawable(Drawable drawable, boolean initPending, boolean fitHorizontal, boolean fitVertical){
    	this.initPending = initPending;
    	this.customScale = true;
    	this.fitHorizontal = fitHorizontal;
    	this.fitVertical = fitVertical;
    	setImageDrawable(drawable);
    }
    
    public void setImageResource(int resId, boolean initPending){
    	this.initPending = initPending;
    	this.customScale = false;
    	setImageResource(resId);
    }
    
    public void setImageResource(int resId, boolean initPending, ScaleType scaleType){
    	this.initPending = initPending;
    	this.customScale = false;
    	setScaleType(scaleType);
    	setImageResource(resId);
    }
    
    public void setImageResource(int resId, boolean initPending, boolean fitHorizontal, boolean fitVertical){
    	this.initPending = initPending;
    	this.customScale = true;
    	this.fitHorizontal = fitHorizontal;
    	this.fitVertical = fitVertical;
    	setImageResource(resId);
    }
    
    /**
     * Both switches are checked on every event, so turning translation off halts a drag that is
     * already under way.
     */
    public void setTouchSetting(boolean translateEnabled, boolean scaleEnabled) {
    	this.translateEnabled = translateEnabled;
    	this.scaleEnabled = scaleEnabled;
    }
    
    /**
     * Sets the scale to zoomScale times the minimum, so 1 returns to the starting fit, then
     * constrains the result; it first syncs matrix with the one currently shown.
     */
    public void zoomTo(float zoomScale) {
    	Matrix matrix = getImageMatrix();
    	this.matrix.set(matrix);
    	
    	float[] matrixValues = new float[9];
    	float[] defaultMatrixValues = new float[9];
    	
    	// the current matrix values
    	this.matrix.getValues(matrixValues);
    	baseMatrix.getValues(defaultMatrixValues);
    	
    	float curXZoom = defaultMatrixValues[0];
    	float curYZoom = defaultMatrixValues[4];
    	
    	float curXOff = defaultMatrixValues[2];
    	float curYOff = defaultMatrixValues[5];
    	
    	float newXZoom = minScaleX * zoomScale;
    	float newYZoom = minScaleY * zoomScale;
    	
    	int bitmapWidth = 0;
    	int bitmapHeight = 0;
    	
    	Drawable drawable = getDrawable();
    	
    	if(drawable == null)
    		return;
    	
    	bitmapWidth = drawable.getIntrinsicWidth();
    	bitmapHeight = drawable.getIntrinsicHeight();
    	
    	// The pivot defaults to half the image size; when the last constrained state is above the
    	// minimum and has a nonzero offset, the pivot comes from inverting offset = -(scale - min)
    	// * pivot, so base scale 3, minimum 1 and offset -540 give a pivot of 270, and zoomTo(2)
    	// then sets an offset of -(2-1)*270 = -270.
    	float defXZoom = bitmapWidth / 2;
    	float defYZoom = bitmapHeight / 2;
    	
    	// find the center point of the current zoom state
    	if(curXZoom != minScaleX && curXOff != 0) 
    		 defXZoom = Math.abs(curXOff) / (float) (curXZoom - minScaleX);
    	
    	if(curYZoom != minScaleY && curYOff != 0) 
    		 defYZoom = Math.abs(curYOff) / (float) (curYZoom - minScaleY);
    	
    	matrixValues[0] = newXZoom;
    	matrixValues[4] = newYZoom;
    	
    	float newXOffset = 0;
    	float newYOffset = 0;
    	
    	// At or below the minimum scale the offset is 0, and constrainMatrix then centres or
    	// clamps it.
    	if(newXZoom <= minScaleX)
    		newXOffset = 0;
		else
			newXOffset = -((newXZoom - minScaleX) * defXZoom);
    	
    	matrixValues[2] = newXOffset;
    	
    	if(newYZoom <= minScaleY)
    		newYOffset = 0;
		else
			newYOffset = -((newYZoom - minScaleY) * defYZoom);
    	
    	matrixValues[5] = newYOffset;
    	
    	this.matrix.setValues(matrixValues);
    	
    	constrainMatrix(this.matrix);
    }
}
