/*
 * A TextureView that, once given an aspect ratio, measures to the largest size of that ratio that
 * fits the space it is offered.
 */
package oz.util.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class Camera2PreviewView extends TextureView 
{
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public Camera2PreviewView(Context context)
    {
        this(context, null);
    }

    public Camera2PreviewView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public Camera2PreviewView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width			= View.MeasureSpec.getSize(widthMeasureSpec);
        int height			= View.MeasureSpec.getSize(heightMeasureSpec);
        // A zero ratio part means no ratio is set, so the view takes the full offered size.
        if( mRatioWidth==0 || mRatioHeight==0 )
        {
            // Example: offered 1080x1920 with ratio 3:4, 1920*3/4=1440 is more than 1080, so the
            // result is 1080 by 1080*4/3=1440; integer division truncates.
            setMeasuredDimension(width, height);
        }
        else
        {
        	// 비율에 맞춘 너비보다 실제 너비가 작으면 width 로 맞춤
            if(width<height*mRatioWidth/mRatioHeight)
                setMeasuredDimension(width, width*mRatioHeight/mRatioWidth);
            else
                setMeasuredDimension(height*mRatioWidth/mRatioHeight, height);
        }
    }

    public void setAspectRatio( int width, int height )
    {
        if( width<0 || height<0 )
            throw new IllegalArgumentException("Size cannot be negative.");
        // Layout is requested only when the ratio actually changes; zero values are accepted and
        // turn ratio fitting off.
        if( !(mRatioWidth==width && mRatioHeight==height) )
        {
        	mRatioWidth		= width;
        	mRatioHeight	= height;
        	requestLayout();
        }
    }
}
