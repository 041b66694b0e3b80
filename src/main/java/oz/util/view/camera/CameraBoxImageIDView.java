/*
 * A camera overlay view in mode 2 that draws a possibly rotated bitmap, then shades everything
 * outside a guide rectangle and outlines that guide. Guide and box coordinates are in bitmap
 * pixels and are scaled by the whole rect's width over the bitmap width, falling back to 1440 when
 * no bitmap size is known. setIDGuideInfo sets the guide rectangle and colour choice, and
 * setIDGuideMosaicInfo adds boxes placed relative to the guide's top-left corner. Each box is
 * drawn as a translucent fill with an outline.
 */
package oz.util.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import oz.main.OZStorage;

public class CameraBoxImageIDView extends CameraBoxViewBase
{
	/**
	ID 검출 기능을 위한 mInRect 외 표시용 가이드
	*/
	public int	gX1, gY1, gX2, gY2, gcolor;
	/**
	 * Each box's offset from (gX1, gY1) and its size, one entry per box, filled by
	 * setIDGuideMosaicInfo.
	 */
	public int[] gmX, gmY, gmW, gmH;
	// gcolor = 3, 2 일 때 가이드 색상이 바뀌고 그 외에는 흰색

	public CameraBoxImageIDView(Context context)
	{
		super(context);
		// Mode 2 makes onDraw use the guide fields instead of mInRect.
		mImageViewCameraMode = 2;
		gcolor = 0;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 이미지 회전은 여기서 실행
		if( this.mBitmap!=null )
		{
			canvas.save();
			if( this.mBitmapRotation!=0 )
				canvas.rotate(this.mBitmapRotation, canvas.getWidth()/2, canvas.getHeight()/2);
			Rect rect = new Rect( 0, 0, this.mBitmap.getWidth(), this.mBitmap.getHeight() );
			canvas.drawBitmap(this.mBitmap, rect, this.mBitmapRect, this.mBitmapPaint);
			canvas.restore();
		}

		// ID 모드에서는 비트맵 너비 기준으로 가이드 좌표의 배율을 계산함
		boolean isIDMode	= mImageViewCameraMode==2;
		float ratio = 1.0f;
		if( isIDMode )
		{
			float dw = mBitmapSize != null ? mBitmapSize.getWidth() : 1440;
			// Example: bitmap width 1440 and whole rect width 720 give a ratio of 0.5, so a guide
			// x of 200 lands 100 px right of the whole rect's left edge.
			ratio = getWholeRect().width() / dw;
		}
		
		// 배경이 켜져있고 전체 영역이 잡혀있으면 범위를 제외한 나머지에 칠해줌
		if( mDrawBackground && !mWholeRect.isEmpty() )
		{
			canvas.save();
			// mViewRect 와 mWholeRect 교집합 영역을 뽑아냄 (화면외 부분에 대한 범위는 제거하기 위해)
			mViewTempRect.setIntersect(mViewRect, mWholeRect);
			if( !mViewTempRect.isEmpty() )
			{
				// 배경을 그리기 위한 클리핑 작업을 수행
				// mWholeRect 와 mInRect 의 차집합영역만 색을 칠하도록 함
				Path backgroundPath = new Path();
				backgroundPath.addRect(mViewTempRect, Path.Direction.CW);
				RectF inRect		= mInRect;
				if( isIDMode )
				{
					// The guide is scaled into view coordinates and moved by the whole rect's
					// origin, and it replaces mInRect as the unshaded hole.
					inRect=  new RectF( (this.gX1*ratio), (this.gY1*ratio), (this.gX2*ratio), (this.gY2*ratio) );
					inRect.offset(getWholeRect().left, getWholeRect().top );
				}
				mViewTempRect.setIntersect(mViewRect, inRect);
				if( !mViewTempRect.isEmpty() )
				{
					Path innerPath		= new Path();
					innerPath.addRect(mViewTempRect, Path.Direction.CW);
					// DIFFERENCE cuts the visible part of the guide out of the shaded area.
					backgroundPath.op(backgroundPath, innerPath, Path.Op.DIFFERENCE);
				}
				// If the whole rect lies fully off-view, no clip is set and drawColor below fills
				// the whole canvas.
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
		{
			if( isIDMode )
			{
				Paint		greenPen			= new Paint(Paint.ANTI_ALIAS_FLAG);
				greenPen.setColor(Color.WHITE );
				greenPen.setStyle(Paint.Style.STROKE);
				// Stroke widths are 1.5 scaled by the stored scaled density.
				greenPen.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);

				Paint		borderPaint			= new Paint(Paint.ANTI_ALIAS_FLAG);
				borderPaint.setColor(Color.rgb(66, 133, 244) );
				borderPaint.setStyle(Paint.Style.STROKE);
				borderPaint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);

				Paint		boxPaint			= new Paint(Paint.ANTI_ALIAS_FLAG);
				boxPaint.setColor( 0x3300FF00 );
				boxPaint.setStyle(Paint.Style.FILL );
				boxPaint.setStrokeWidth(1.5f * OZStorage.m_scaledDensity);

				// The colour choice applies only when gX1 is positive: gcolor 3 and 2 pick their
				// own colours, and anything else stays white.
				if ( this.gX1 > 0 )
				{
					int color = Color.WHITE;
					if ( this.gcolor == 3 )
					{
						color = Color.rgb( 254,100,46 );
					}
					else if ( this.gcolor == 2 )
					{
						color = Color.rgb( 255,178,150 );
					}
					greenPen.setColor( color );
				}
				canvas.save();
				// Translating and then scaling lets the guide and boxes be drawn with raw
				// bitmap-pixel values.
				canvas.translate(getWholeRect().left, getWholeRect().top );
				canvas.scale(ratio, ratio);
				canvas.drawRect(this.gX1, this.gY1, this.gX2, this.gY2, greenPen );
				if ( this.gmX != null && this.gmX.length > 0 )
				{
					for( int i=0; i<this.gmX.length; i++ )
					{				
						// Each box is drawn twice, first as a translucent green fill and then as
						// an outline; gmY, gmW and gmH are indexed by the length of gmX.
						canvas.drawRect( this.gmX[i] + this.gX1, this.gmY[i] + this.gY1,
								this.gmX[i] + this.gmW[i] + this.gX1, this.gmY[i] + this.gmH[i] + this.gY1, boxPaint );
						canvas.drawRect( this.gmX[i] + this.gX1, this.gmY[i] + this.gY1,
								this.gmX[i] + this.gmW[i] + this.gX1, this.gmY[i] + this.gmH[i] + this.gY1, borderPaint );
					}
				}
				canvas.restore();
			}
			else
			{
				drawRect(canvas, mInRect, mInRectPaint);
			}
		}

		// 검출박스 인식영역을 그림
		if( mBoxDraw && mBox!=null && mBox.length>0 )
		{
			if( mBoxRender==null )
				mBoxRender	= new CameraBoxRender();
			mBoxRender.render(canvas, mBox);
		}
	}

	/**
	 * Reads 4*size integers from the comma list in x, y, w, h order; "10,20,30,40" with size 1
	 * gives one box 30x40 at (10,20) from the guide corner. Too few values throw
	 * ArrayIndexOutOfBoundsException, and non-numeric values throw NumberFormatException.
	 */
	public void setIDGuideMosaicInfo( int size, String mosaic_str )
	{
		this.gmX = new int[size];
		this.gmY = new int[size];
		this.gmW = new int[size];
		this.gmH = new int[size];

		String[] m_list = mosaic_str.split(",");
		int pos = 0;
		for( int ii=0; ii<size; ii++ )
		{
			this.gmX[ii] = Integer.parseInt(m_list[pos++]);
			this.gmY[ii] = Integer.parseInt(m_list[pos++]);
			this.gmW[ii] = Integer.parseInt(m_list[pos++]);
			this.gmH[ii] = Integer.parseInt(m_list[pos++]);
		}
	}

	/**
	 * Nothing here invalidates the view, so the new guide appears on the next draw.
	 */
	public void setIDGuideInfo( int x, int y, int x2, int y2, int gcolor )
	{
		this.gX1 = x;
		this.gY1 = y;
		this.gX2 = x2;
		this.gY2 = y2;
		this.gcolor = gcolor;
	}

	/**
	 * Mode 2 hides the whole and outer rects and shows the guide with a shaded background.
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
