/*
 * Draws an optional guide shape inside the sign area: a bottom line for shape type 2, or a
 * rectangle for shape type 3, either solid or dashed. invalidate must run before draw can show
 * anything. It creates the rectangle and dp scale once, rebuilds the paint from the setting's
 * guide-line data, computes the rectangle from the area's width and height, and then moves it to
 * the area's position. draw only reads that cached rectangle and paint. Data with a shape type of
 * 1 or less, or data that is not valid, turns drawing off.
 */
package oz.util.signpath.view.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import oz.client.shape.ui.data.OZSignPadGuideLineData;
import oz.util.signpath.view.model.ISignPathValue;

public class RenderGuideLineItem implements RenderItem {
    /**
     * Pixel size of one dp, set once in invalidate; dp thicknesses and dash lengths are multiplied
     * by it.
     */
    private float DpPerPx;
    private OZSignPadGuideLineData mGuideLineData;
    private Paint mGuideLinePaint;
    private RectF mGuideLineRect;

    private float getGuideLineBlankWidth() {
        return getGuideLineDashWidth() * 0.5f;
    }

    /**
     * A dash is at least 12 dp long and never shorter than the stroke. For example, density 2 and
     * thickness 3 dp give a 6 px stroke, a 24 px dash and a 12 px gap. The paint must exist before
     * this is called.
     */
    private float getGuideLineDashWidth() {
        return Math.max(DpPerPx * 12f, mGuideLinePaint.getStrokeWidth());
    }

    private void initGuideLineOptions(OZSignPadGuideLineData data) {
        mGuideLineData = data;
        if (mGuideLineData != null) {
            // Shape types of 1 or less, or invalid data, clear mGuideLineData and so turn drawing
            // off.
            if (!(mGuideLineData.getShapeType() > 1 && mGuideLineData.isValid())) {
                //disable
                mGuideLineData = null;
            } else {
                // The paint is rebuilt on every invalidate, so changes to colour, thickness or
                // line type take effect.
                mGuideLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mGuideLinePaint.setColor(mGuideLineData.getColor());
                mGuideLinePaint.setStyle(Paint.Style.STROKE);
                mGuideLinePaint.setStrokeWidth(mGuideLineData.getThickness() * DpPerPx);
                final int lineType = mGuideLineData.getLineType();
                // line type 1: dashed
                if (lineType == 1) {
                    mGuideLinePaint.setPathEffect(new DashPathEffect(new float[]{getGuideLineDashWidth(), getGuideLineBlankWidth()}, 0));
                }
            }
        }
    }


    /**
     * Margins are 5% of the width on each side, with the top edge at a quarter of the height and
     * the bottom edge at three quarters. For example, 400x200 gives left 20, top 50, right 380 and
     * bottom 150 before the offset.
     */
    private void updateGuideLineRect(int width, int height) {
        if (mGuideLineData != null) {
            //guideline rect percent from the sign box
            final float GUIDE_LINE_W_PER = 0.05f;

            final int GUIDE_LINE_MARGIN_LEFT = (int) (width * GUIDE_LINE_W_PER);
            final int GUIDE_LINE_MARGIN_TOP = height / 4;
            final int GUIDE_LINE_MARGIN_RIGHT = GUIDE_LINE_MARGIN_LEFT;
            final int GUIDE_LINE_MARGIN_BOTTOM = GUIDE_LINE_MARGIN_TOP * 3;

            final int lineType = mGuideLineData.getLineType();
            if (lineType == 1) {
                // shrink the rect so the dash pattern ends evenly on each side
                final float guideLineDashWidth = getGuideLineDashWidth();
                final float guideLineBlankWidth = getGuideLineBlankWidth();
                float guideLineRectThickEmptyWidth = guideLineDashWidth;
                final float dashSize = guideLineDashWidth + guideLineBlankWidth;
                float guideLineRectRealHeight = GUIDE_LINE_MARGIN_BOTTOM - GUIDE_LINE_MARGIN_TOP - guideLineDashWidth + mGuideLinePaint.getStrokeWidth();
                // The remainders left after whole dash periods are trimmed evenly from both ends.
                // With 400x200, a 24 px dash and a 36 px period: w = 336 % 36 = 12, and h = (100 -
                // 24 + 6) % 36 = 10, which gives the rect 26, 55, 374, 145.
                float w = (width - (GUIDE_LINE_MARGIN_LEFT * 2f) - guideLineRectThickEmptyWidth) % (dashSize);
                float h = guideLineRectRealHeight % (dashSize);
                // A remainder over half a period changes by one whole period. With margins under
                // two periods the rect shrinks further (remainder 20 and margin 20 give w 56, an
                // inset of 28 per side). Otherwise w turns negative and the rect widens into the
                // margin. The vertical step uses the same sign, which the left margin decides.
                final float moffW = GUIDE_LINE_MARGIN_LEFT < dashSize * 2 ? -dashSize : dashSize;
                float moffH = moffW;
                if(w > (dashSize / 2f)){
                    w -= moffW;
                }
                if(h > (dashSize / 2f)){
                    h -= moffH;
                }
                float l = GUIDE_LINE_MARGIN_LEFT + (w / 2f);
                float t = GUIDE_LINE_MARGIN_TOP + (h / 2f);
                float r = width - GUIDE_LINE_MARGIN_RIGHT - (w / 2f);
                float b = GUIDE_LINE_MARGIN_BOTTOM - (h / 2f);
                mGuideLineRect.set(l, t, r, b);
            } else {
                // Solid lines use the margin rectangle directly.
                mGuideLineRect.set(GUIDE_LINE_MARGIN_LEFT, GUIDE_LINE_MARGIN_TOP, width - GUIDE_LINE_MARGIN_RIGHT, GUIDE_LINE_MARGIN_BOTTOM);
            }
        }
    }

    @Override
    public void draw(RenderData renderData, Canvas canvas) {
        // The rect is already in view coordinates because invalidate offsets it.
        if (mGuideLineData != null && !mGuideLineRect.isEmpty()) {
            final int type = mGuideLineData.getShapeType();
            switch (type) {
                case 2:
                    //draw bottom line
                    canvas.drawLine(mGuideLineRect.left, mGuideLineRect.bottom, mGuideLineRect.right, mGuideLineRect.bottom, mGuideLinePaint);
                    break;
                case 3:
                    final int lineType = mGuideLineData.getLineType();
                    // Top and bottom dashed lines span the full rect. The sides are drawn
                    // separately, inset by half a stroke so they sit inside the rect.
                    if (lineType == 1) {
                        //draw bottom line
                        canvas.drawLine(mGuideLineRect.left, mGuideLineRect.bottom, mGuideLineRect.right, mGuideLineRect.bottom, mGuideLinePaint);
                        //draw top line
                        canvas.drawLine(mGuideLineRect.left, mGuideLineRect.top, mGuideLineRect.right, mGuideLineRect.top, mGuideLinePaint);
                        final float dashWidth = getGuideLineDashWidth();
                        final float blankWidth = getGuideLineBlankWidth();
                        final float dashHeight = mGuideLineRect.height();
                        final float totalWidth = dashWidth + blankWidth;
                        // When the rect is no taller than one dash period, only the top and bottom
                        // lines are drawn.
                        if (dashHeight <= totalWidth) {
                            break;
                        }

                        final float strokeWidth = mGuideLinePaint.getStrokeWidth();
                        final float strokeHalfWidth = strokeWidth / 2f;
                        // The part of a dash that the horizontal stroke does not cover; a 6 px
                        // stroke with a 24 px dash and 36 px period gives 18. The side dashes
                        // start that far plus one gap from each corner.
                        final float dashSurplus = dashWidth - (strokeWidth % totalWidth);
                        //draw left, right dash line
                        canvas.drawLine(mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth + dashSurplus + blankWidth, mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth - dashSurplus - blankWidth, mGuideLinePaint);
                        canvas.drawLine(mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth + dashSurplus + blankWidth, mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth - dashSurplus - blankWidth, mGuideLinePaint);
                        // Each corner segment is dashSurplus long, so the horizontal line at every
                        // corner joins a solid vertical piece.
                        if(dashSurplus != 0) {
                            //draw corner line
                            //top-left
                            canvas.drawLine(mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth, mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth + dashSurplus, mGuideLinePaint);
                            //bottom-left
                            canvas.drawLine(mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth - dashSurplus, mGuideLineRect.left + strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth, mGuideLinePaint);
                            //top-right
                            canvas.drawLine(mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth, mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.top + strokeHalfWidth + dashSurplus, mGuideLinePaint);
                            //bottom-right
                            canvas.drawLine(mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth - dashSurplus, mGuideLineRect.right - strokeHalfWidth, mGuideLineRect.bottom - strokeHalfWidth, mGuideLinePaint);
                        }
                    } else {
                        canvas.drawRect(mGuideLineRect, mGuideLinePaint);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void drawNewLine(RenderData renderData, ISignPathValue newLinePath) {

    }

    @Override
    public void invalidate(RenderData renderData) {
        // Runs once; the dp scale comes from the view's display metrics.
        if (mGuideLineRect == null) {
            mGuideLineRect = new RectF();
            DpPerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, renderData.view.getContext().getResources().getDisplayMetrics());
        }
        initGuideLineOptions(renderData.setting.getGuideLineData());
        updateGuideLineRect(renderData.rect.width(), renderData.rect.height());
        // The rect is computed relative to the area's origin and then moved to the area's
        // position.
        mGuideLineRect.offset(renderData.rect.left, renderData.rect.top);
    }
}
