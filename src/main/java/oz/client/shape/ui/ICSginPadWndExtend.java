/*
 * Abstract sign pad component that restores a sign view supplied by a subclass, either from stored
 * path data, from a Path and bitmap, or by clearing it. setSimpleSignViewValue chooses the
 * operation, and simpleSignViewInit replays the path string and Path onto the view's canvas and
 * its path buffers.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.log.HtmlTags;

public abstract class ICSginPadWndExtend extends ICSignPadWnd {

	public ICSginPadWndExtend(Context context) {
		super(context);
		createEmptyComponent();
	}

	@Override
	public boolean isSignPadKeepBackgroundColor() {
		return true;
	}
	
	/**
	 * The view is cleared and its scale and paint are reset before the old Path is drawn. The
	 * Path's bounds are then passed as two corners, top-left with true and bottom-right with
	 * false. Finally the path string is appended to both the path data buffer and the last data
	 * buffer.
	 */
	private void simpleSignViewInit(String oldContent, Path oldDrawPath, int pressure_mode) {
		getSimplerSignView().clear();
		
		getSimplerSignView().getICParent().setSignPressureMode(pressure_mode);
		getSimplerSignView().initPathScale();
		getSimplerSignView().initPaintStyle();
		
		if(oldDrawPath != null) {
			getSimplerSignView().getBitmapCanvas().drawPath(oldDrawPath, getSimplerSignView().getPathPaint());
			RectF rectf = new RectF();
			oldDrawPath.computeBounds(rectf, true);
			getSimplerSignView().setNativeRealRect(new PointF(rectf.left, rectf.top), true);
			getSimplerSignView().setNativeRealRect(new PointF(rectf.right, rectf.bottom), false);
		}
		
		invalidate();
		
		if(oldContent != null) {
			getSimplerSignView().getICParent().getSignPathData().append(oldContent);
	        getSimplerSignView().getICParent().getSignPathLastData().append(oldContent);
		}
	}
	
	public abstract OZSignView getSimplerSignView();
	
	@Override
	public void setSimpleSignViewValue(String content, int operator_type, int bottom_margin, int pressure_mode, Path oldPath, Bitmap old_bitmap) {
		if(getSimplerSignView() == null) return;
		
		// 0: clear, 1: restore from path data, 2: restore from bitmap
		switch(operator_type) {
		case 0:
			getSimplerSignView().clear();
			break;
		case 1:
			setSignDrawMode(2);
			
			// The data is cut to start at the first "M" and given a trailing space; without an
			// "M", nothing is restored, though draw mode 2 is still set. A null content would
			// throw here.
			int mark_index = content.indexOf("M");
			if(mark_index >= 0) {
				String realData = content.substring(mark_index);
				if(!realData.endsWith(" ")) realData = HtmlTags.append(realData, " ");
				setSignPressureMode(pressure_mode);
				simpleSignViewInit(realData, oldPath, pressure_mode);
			}					
			break;
		case 2:
			getSimplerSignView().clear();
			setSignDrawMode(1);
			
			if(old_bitmap != null) setComponentBitmap(old_bitmap);
			
			getSimplerSignView().init();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes every argument unchanged to the native method.
	 */
	public void setSimpleSingViewPath(String subXml, float paintWidthZoom, float upMoveOffset, int scrollWidth, int pressure_mode, float paint_stroke_width) {
		nativeSetSimpleSingViewPath(subXml, paintWidthZoom, upMoveOffset, scrollWidth, pressure_mode, paint_stroke_width);
	}
	
}
