package oz.client.shape.ui.imgmerge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 합성 UI 관련 클래스 입니다.<br>
 * 점선을 그립니다.<br>
 * 가로 or 세로 점선을 추가할수 있습니다.
 *
 */
public class ImageMergeDashLineView extends View {
    /**
     * 점선 PATH
     */
    private Path mPath;
    /**
     * 점선 PAINT
     */
    private Paint mPaint;
    /**
     * 점선 색상
     */
    private int mColor;
    /**
     * 점선의 두께
     */
    private int mDashLineWidth;
    /**
     * 점선의 가로 길이
     */
    private int mDashWidth;
    /**
     * 점선 사이 간격
     */
    private int mDashGap;
    /**
     * 세로 점선 출력 여부
     */
    private boolean mIsVertical = false;
    /**
     * 가로 점선 출력 여부
     */
    private boolean mIsHorizontal = false;

    /**
     * 생성자
     *
     * @param context       컨텍스트
     * @param dashLineColor 점선 색상
     * @param dashLineWidth 점선 두께
     * @param dashWidth     점선의 가로 길이
     * @param dashGap       점선 사이 간격
     */
    public ImageMergeDashLineView(Context context, int dashLineColor, int dashLineWidth, int dashWidth, int dashGap) {
        super(context);
        mColor = dashLineColor;
        mDashLineWidth = dashLineWidth;
        mDashWidth = dashWidth;
        mDashGap = dashGap;
        initPaint();
    }

    /**
     * 점선 PATH를 만드는 메소드
     */
    private void createPath() {
        int width = getWidth();
        int height = getHeight();
        // The float division is truncated back to int; a width of 101 gives 50.
        int halfWidth = (int) ((float) width / 2);
        int halfHeight = (int) ((float) height / 2);

        // Both lines may be set at once; with neither, the path is empty and nothing is drawn.
        mPath = new Path();
        if (mIsHorizontal) {
            mPath.moveTo(0, halfHeight);
            mPath.lineTo(width, halfHeight);
            mPath.moveTo(width, halfHeight);
        }
        if (mIsVertical) {
            mPath.moveTo(halfWidth, 0);
            mPath.lineTo(halfWidth, height);
            mPath.moveTo(halfWidth, height);
        }
        mPath.close();
    }

    /**
     * PAINT 기본 세팅
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(mDashLineWidth);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        // The interval pair is {on length, off length} with phase 0, so every line starts with a
        // full dash at its origin.
        mPaint.setPathEffect(new DashPathEffect(new float[]{mDashWidth, mDashGap}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is built lazily from the current size, so it must be dropped whenever the size
        // or orientation flags change.
        if (mPath == null)
            createPath();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path holds the old width and height; clearing it here makes the next draw rebuild it
        // at the new size.
        requestRedraw();
    }

    /**
     * 점선을 다시 그리는 메소드
     */
    public void requestRedraw() {
        if (mPath != null)
            mPath = null;

        postInvalidate();
    }

    /**
     * 가로 점선 출력 여부 설정
     *
     * @param isHorizontal true 가로 점선 출력
     */
    public void setHorizontalLine(boolean isHorizontal) {
        // Redraws only on an actual change, so repeated calls with the same value cost nothing.
        if (mIsHorizontal != isHorizontal) {
            mIsHorizontal = isHorizontal;
            requestRedraw();
        }
    }

    /**
     * 세로 점선 출력 여부 설정
     *
     * @param isVertical true 세로 점선 출력
     */
    public void setVerticalLine(boolean isVertical) {
        if (mIsVertical != isVertical) {
            mIsVertical = isVertical;
            requestRedraw();
        }
    }
}
