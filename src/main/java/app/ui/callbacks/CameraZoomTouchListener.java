/*
 * Handles touches on the image picker's camera preview. A two-finger gesture inside the preview
 * bounds drives pinch zoom, and a lift inside the relevant bounds can trigger autofocus. The state
 * lives in the image picker window: the zooming flag, the finger spacing in mDist and a count of
 * failed parameter reads. Every path returns false, so this listener never consumes a touch.
 */
package app.ui.callbacks;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import app.log.LogUtil;
import oz.client.shape.ui.ICImagePickerWnd;

public final class CameraZoomTouchListener implements View.OnTouchListener
{
	public CameraZoomTouchListener(ICImagePickerWnd wnd) {this.imagePickerWnd = wnd;}
	public final ICImagePickerWnd imagePickerWnd;

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (this.imagePickerWnd.mCamera == null) return false;
		int action = event.getAction();
		Camera.Parameters currentParameter = null;
		try
		{
			currentParameter = this.imagePickerWnd.mCamera.getParameters();
		}
		catch (Exception e)
		{
			LogUtil.logError(e, new StringBuilder("Failed Camera.getParameters : "), "OZViewer");
			// The count is not reset on success. On the third failure it goes back to 0 and the
			// shutter flag is cleared: for example, counts 1 and 2 do nothing, and 3 resets.
			this.imagePickerWnd.mTouchErrorCount++;
			if (this.imagePickerWnd.mTouchErrorCount >= 3)
			{
				this.imagePickerWnd.mTouchErrorCount = 0;
				this.imagePickerWnd.onShutter = false;
			}
		}
		if (currentParameter == null) return false;
		// Zoom handling needs exactly two pointers, camera type 0, zoom allowed and the picker's
		// isNullBitmap(false) check passing. Any other event falls through to the lift check
		// below.
		if (event.getPointerCount() == 2 && this.imagePickerWnd.getCameraType() == 0 && this.imagePickerWnd.m_isCameraAllowZoom && this.imagePickerWnd.isNullBitmap(false))
		{
			if ((action & 255) == MotionEvent.ACTION_POINTER_DOWN)
			{
				float nx1 = 0.0F;
				float nx2 = 0.0F;
				float ny1 = 0.0F;
				float ny2 = 0.0F;
				nx1 = event.getX(0);
				ny1 = event.getY(0);
				nx2 = event.getX(1);
				ny2 = event.getY(1);
				// Zooming starts only if both fingers land strictly inside the preview bounds. The
				// starting spacing is stored either way.
				if (nx1 > this.imagePickerWnd.m_left && ny1 > this.imagePickerWnd.m_top && nx1 < this.imagePickerWnd.m_right && ny1 < this.imagePickerWnd.m_bottom && nx2 > this.imagePickerWnd.m_left && ny2 > this.imagePickerWnd.m_top && nx2 < this.imagePickerWnd.m_right && ny2 < this.imagePickerWnd.m_bottom) this.imagePickerWnd._isZooming = true;
				this.imagePickerWnd.mDist = (int)this.imagePickerWnd.getFingerSpacing(event);
			}
			else if (action == MotionEvent.ACTION_MOVE && currentParameter.isZoomSupported())
			{
				// Autofocus is cancelled on every two-finger move when zoom is supported, even if
				// zooming never started.
				this.imagePickerWnd.mCamera.cancelAutoFocus();
				if (this.imagePickerWnd._isZooming)
				{
					this.imagePickerWnd.handleZoom(event, currentParameter);
					this.imagePickerWnd.m_flZoom.setVisibility(View.VISIBLE);
					this.imagePickerWnd.m_flZoom.bringToFront();
				}
			}
			else
			{
				// Any other two-finger action, or a move without zoom support, hides the zoom
				// overlay and ends zooming.
				this.imagePickerWnd.m_flZoom.setVisibility(View.GONE);
				this.imagePickerWnd._isZooming = false;
			}
			return false;
		}
		if((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP)
		{
			this.imagePickerWnd._isZooming=false;

			float x=event.getX();
			float y=event.getY();

			float left,top,right,bottom;
			// camera types 4 and 7 use the camera area bounds
			if (this.imagePickerWnd.getCameraType()==4 || this.imagePickerWnd.getCameraType()==7) 
			{
				left=this.imagePickerWnd.m_cLeft;
				top=this.imagePickerWnd.m_cTop;
				right=this.imagePickerWnd.m_cRight;
				bottom=this.imagePickerWnd.m_cBottom;
			}
			else
			{
				left=this.imagePickerWnd.m_left;
				top=this.imagePickerWnd.m_top;
				right=this.imagePickerWnd.m_right;
				bottom=this.imagePickerWnd.m_bottom;
			}
			if(x>left && y>top && x<right && y<bottom)
			{
				// Autofocus needs both buttons, a camera and no shutter click in progress. A lift
				// outside the bounds only clears the zoom flag.
				if (this.imagePickerWnd.OZButton1 == null || this.imagePickerWnd.OZButton2 == null)
				{
					
				}
				else if (this.imagePickerWnd.mCamera!=null) 
				{
					if(!this.imagePickerWnd.isShutterClicking) this.imagePickerWnd.autoFocus();
				}
			}
		}
		return false;
	}//onTouch()
}//class CameraZoomTouchListener
