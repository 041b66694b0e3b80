package oz.client.shape.ui.imgmerge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

import oz.viewer.ui.df.DFUtils;

/**
 * 합성 관련 UI LAYOUT
 *
 */
public class ImageMergeFrameLayout extends FrameLayout {

    /**
     * 현재 선택된 RECT
     */
    private Rect mSelectedRect = null;

    /**
     * 현재 선택된 RECT를 그릴 Paint
     */
    private Paint mSelectedRectPaint = null;

    /**
     * 생성자
     *
     * @param context 컨텍스트
     */
    public ImageMergeFrameLayout(Context context) {
        super(context);
    }

    private Paint getSelectedRectPaint() {
        // Created once on first use; the stroke is 7 dp converted to pixels.
        if (mSelectedRectPaint == null) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(41, 148, 255));
            paint.setStrokeWidth(DFUtils.toDP_F(getContext(), 7));
            mSelectedRectPaint = paint;
        }
        return mSelectedRectPaint;
    }

    /**
     * RECT 그리기<br>
     * <p>
     * 이 메소드는 적용된 렉트 정보를 저장하는 변수가 바뀌었을때만 다시그린다.
     *
     * @param selectedRect 선택된 RECT
     */
    public void drawSelectedRect(Rect selectedRect) {
        // This compares references: changing the fields of the same Rect and passing it again does
        // not redraw.
        if (selectedRect != mSelectedRect) {
            mSelectedRect = selectedRect;
            postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty rect draws no selection frame at all.
        if (mSelectedRect == null || mSelectedRect.isEmpty())
            return;
        canvas.drawRect(mSelectedRect, getSelectedRectPaint());
    }
}
