package oz.util.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Picker mode view (mode 0). The background cutout is mInRect as given, with no scaling and no ID
 * guide.
 */
public class CameraBoxImagePickerView extends CameraBoxViewBase
{

	public CameraBoxImagePickerView(Context context)
	{
		super(context);
		mImageViewCameraMode = 0;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 이미지 회전은 여기서 실행
		if( this.mBitmap!=null )
		{
			canvas.save();
			// Rotates about the canvas centre. save/restore keeps the rotation to the bitmap only.
			if( this.mBitmapRotation!=0 )
				canvas.rotate(this.mBitmapRotation, canvas.getWidth()/2, canvas.getHeight()/2);
			Rect rect = new Rect( 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight() );
			canvas.drawBitmap(this.mBitmap, rect, this.mBitmapRect, this.mBitmapPaint);
			canvas.restore();
		}
		
		// 배경이 켜져있고 전체 영역이 잡혀있으면 범위를 제외한 나머지에 칠해줌
		if( mDrawBackground && !mWholeRect.isEmpty() )
		{
			canvas.save();
			// mViewRect 와 mWholeRect 교집합 영역을 뽑아냄 (화면외 부분에 대한 범위는 제거하기 위해)
			mViewTempRect.setIntersect(mViewRect, mWholeRect);
			// If the view and the whole rect do not overlap, no clip is set and the whole canvas
			// gets the background colour.
			if( !mViewTempRect.isEmpty() )
			{
				// 배경을 그리기 위한 클리핑 작업을 수행
				// mWholeRect 와 mInRect 의 차집합영역만 색을 칠하도록 함
				Path backgroundPath = new Path();
				backgroundPath.addRect(mViewTempRect, Path.Direction.CW);
				RectF inRect		= mInRect;
				mViewTempRect.setIntersect(mViewRect, inRect);
				if( !mViewTempRect.isEmpty() )
				{
					Path innerPath		= new Path();
					innerPath.addRect(mViewTempRect, Path.Direction.CW);
					// Keeps only the area outside mInRect, so the inner guide is left uncovered.
					backgroundPath.op(backgroundPath, innerPath, Path.Op.DIFFERENCE);
				}
				canvas.clipPath(backgroundPath);
			}
			// 배경색 채움
			canvas.drawColor(mBackgroundColor);
			canvas.restore();
		}

		// 전체 영역을 그림
		if( mDrawWholeRect )
			drawRect(canvas, mWholeRect, mWholeRectPaint);
		// 외부 가이드를 그림
		if( mDrawOutRect )
			drawRect(canvas, mOutRect, mOutRectPaint);
		// 내부 가이드를 그림
		if( mDrawInRect )
			drawRect(canvas, mInRect, mInRectPaint);

		// 검출박스 인식영역을 그림
		if( mBoxDraw && mBox!=null && mBox.length>0 )
		{
			if( mBoxRender==null )
				mBoxRender	= new CameraBoxRender();
			mBoxRender.render(canvas, mBox);
		}
	}
	
	/**
	 * Only the inner guide and the background are drawn. The whole and outer rects stay hidden.
	 */
	@Override
	public void			updateDrawRectFlag()
	{
		// 전체 영역은 제외
		mDrawWholeRect	= false;
		mDrawOutRect	= false;
		// 내부 영역은 보여줌
		mDrawInRect		= true;
		// 배경은 켬
		mDrawBackground	= true;
	}
}
