/*
 * Paints one page of an OZPageView as a preview tile. The constructor registers the view with its
 * page view through setPreviewView, and removePreview undoes that with null. onDraw picks a path
 * from the preview and single-mode flags and the page view's graphic type. Type 0 draws directly
 * on the canvas; type 1 has native code render into a cached bitmap that is then blitted at 0,0.
 * When a direct page draw returns false, a PreviewInvalidateRunnable is posted after 100 ms,
 * guarded by requestInvalidate.
 */
package oz.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;

import app.viewer.callbacks.PreviewInvalidateRunnable;

public class OZPreviewView extends View{
	public OZPageView pageView;
	/**
	 * m_position keys the registration in the page view, while m_realPosition comes from the
	 * constructor's top argument and is passed to native draws plus one.
	 */
	public int m_position, m_realPosition;
	public boolean m_singleMode;
	public boolean m_isPreviewMode = true;
	public boolean requestInvalidate = false;
	public Bitmap mbitmap = null;

	public OZPreviewView(Context context, OZPageView pageView, int position, int top, int bottom, boolean singleMode) {
		super(context);
		m_singleMode = singleMode;
		m_position = position;
		m_realPosition = top;
		this.pageView = pageView;
		this.pageView.setVisibility(View.VISIBLE);
		if(!singleMode)
			this.pageView.setPreviewPosition(m_position, m_realPosition);
		this.pageView.setPreviewView(position, this);
		// setLayerType is looked up by reflection, so any failure to find or call it is only
		// printed and construction continues with the default layer.
		if(OZPageView.m_isHardwareAccelerated){
			try{
				java.lang.reflect.Method m = this.getClass().getMethod("setLayerType", new Class[]{int.class, Paint.class});
				m.invoke(this, new Object[]{View.LAYER_TYPE_SOFTWARE, null});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public OZPageView getPageView(){
		return pageView;
	}

	public int getPosition() {
		return m_position;
	}
	public int getRealPosition() {
		return m_realPosition;
	}

	// graphic type 0 draws straight onto the canvas, type 1 renders through Skia into mbitmap
	@Override
	public void onDraw(Canvas canvas) {
		if(pageView != null){
			// The shared page-view path runs unless both preview mode and single mode are on; only
			// that combination draws this view's own m_realPosition.
			if(!m_isPreviewMode || !m_singleMode){
				if(OZPageView.getGraphicType() == 0){
					pageView.draw(canvas, pageView.getOffSet(true), pageView.getOffSet(false), pageView.getScrollPositionX(), pageView.getScrollPositionY(), pageView.getZoomScale(),false);
				}else if(OZPageView.getGraphicType() == 1){
					if(canvas != null){
						if(mbitmap != null){
							// The bitmap is reused across frames and rebuilt only on a size
							// change, for example an 800x600 bitmap on a 1024x768 canvas is
							// recycled and reallocated.
							if(mbitmap.getWidth() != canvas.getWidth() || mbitmap.getHeight() != canvas.getHeight()){
								mbitmap.recycle();
								mbitmap = null;
							}
						}
						if(mbitmap == null){
							mbitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), OZPageView.USE_RGB565?Bitmap.Config.RGB_565:Bitmap.Config.ARGB_8888);
						}
					}

					Region compArea = null;
					Rect rect;
					// Only the first component clip rectangle becomes the region; without one,
					// null is passed.
					if(pageView.hasCompClip() && (rect = pageView.getCompClipFirst()) != null){
						compArea = new Region(rect);
					}
					// The page comes from the page view's m_previewRealPosition, not this view's
					// field, so index 0 renders page 1.
					pageView.nativeOnPreviewDrawSkia(mbitmap, pageView.m_previewRealPosition+1, pageView.getZoomScale(), pageView.getScrollPositionX(), pageView.getScrollPositionY(), pageView.getOffSet(true), pageView.getOffSet(false), pageView.m_color_red, pageView.m_color_green, pageView.m_color_blue, compArea);
					canvas.drawBitmap(mbitmap, 0, 0, null);
				}
			}else{
				if(OZPageView.getGraphicType() == 0){
					draw(canvas, m_realPosition, pageView.getOffSet(true), pageView.getOffSet(false), pageView.getScrollPositionX(), pageView.getScrollPositionY(), pageView.getZoomScale());
				}else if(OZPageView.getGraphicType() == 1){
					if(canvas != null){
						if(mbitmap != null){
							if(mbitmap.getWidth() != canvas.getWidth() || mbitmap.getHeight() != canvas.getHeight()){
								mbitmap.recycle();
								mbitmap = null;
							}
						}
						if(mbitmap == null){
							mbitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), OZPageView.USE_RGB565?Bitmap.Config.RGB_565:Bitmap.Config.ARGB_8888);
						}
					}
					pageView.nativeOnPreviewMoveDrawSkia(mbitmap, m_realPosition+1, pageView.getOffSet(true), pageView.getOffSet(false), pageView.getScrollPositionX(), pageView.getScrollPositionY(), pageView.getZoomScale(), pageView.m_color_red, pageView.m_color_green, pageView.m_color_blue);
					canvas.drawBitmap(mbitmap, 0, 0, null);
				}
			}
		}
	}
	
	private void draw(Canvas canvas, int realPosition, float offsetX, float offsetY, float scrollX, float scrollY, float zoom){
		canvas.save();
		canvas.drawARGB(255, pageView.m_color_red, pageView.m_color_green, pageView.m_color_blue);
		// The inner save scopes the translate and scale to the page body, because the overlay
		// calls below take zoom, scroll and offset themselves.
		canvas.save();
		// A page point x maps to x*zoom - scrollX + offsetX, so with zoom 2, scroll 100 and offset
		// 20, x=50 lands at 20.
		canvas.translate(-scrollX + offsetX , -scrollY + offsetY);
		canvas.scale(zoom, zoom);
		boolean pageresult = pageView.nativeOnDrawPage(canvas, realPosition+1);
		canvas.restore();
		if(pageresult){
			pageView.nativeOnDrawInputComponentSinglePage(canvas, realPosition+1, zoom, scrollX, scrollY, offsetX, offsetY);
			pageView.nativeOnDrawCommentLayer(canvas, true, realPosition+1, zoom, scrollX, scrollY, offsetX, offsetY);
		}else{
			// While the flag stays true, a failed draw posts no further runnable, so repeated
			// frames cannot stack delayed posts.
			if(!requestInvalidate){	
				requestInvalidate = true;
				postDelayed(new PreviewInvalidateRunnable(this), 100);
			}
		}
		
		canvas.restore();
	}
	
	private native void native_drawSkia(Bitmap bitmap, int m_realPosition, float offSet, float offSet2, float scrollPositionX, float scrollPositionY, float zoomScale);
	
	/**
	 * Changing the mode switches which onDraw branch applies on the next draw.
	 */
	public void setPreviewMode(boolean mode){
		m_isPreviewMode = mode;
	}
	
	public void removePreview(){
		pageView.setPreviewView(m_position, null);
	}
}
