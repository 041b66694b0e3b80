/*
 * Renders one sign path into a canvas region. Colour and thickness come from the setting, and the
 * choice of fill or stroke comes from the path's meta. invalidate creates the reusable Path, Paint
 * and Rect on its first call. drawPath then clips and translates the canvas to the target box, has
 * the sign path fill mRenderPath at the box's size, and draws it. The path is held by reference
 * through setPath, and nothing here recycles it.
 */
package oz.util.signpath.view.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.view.model.ISignPathSetting;
import oz.util.signpath.view.model.ISignPathValue;

public class RenderSignPathItem implements RenderItem {
    private OZSignPath mPath;
    private Paint mRenderPaint;
    private Path mRenderPath;
    private Rect mRenderRect;
    /**
     * When above 0 this replaces the setting's thickness and is scaled by the meta thickness
     * scale; 0 falls back to the setting's own thickness and scale.
     */
    private float mRenderThick;

    private void initPaint(int color, float thick, int renderType) {
        mRenderPaint.setColor(color);

        // render type 1: filled (closed) path
        if (renderType == 1) {
            mRenderPaint.setStyle(Paint.Style.FILL);
        } else {
            mRenderPaint.setStyle(Paint.Style.STROKE);
        }
        mRenderPaint.setStrokeWidth(thick);
    }

    private void initRender() {
        if (mRenderPath == null) {
            mRenderPath = new Path();
            mRenderPaint = new Paint();
            mRenderPaint.setAntiAlias(true);
            mRenderPaint.setStrokeJoin(Paint.Join.ROUND);
            mRenderPaint.setStrokeCap(Paint.Cap.ROUND);

            // On API 26 and later the SRC mode makes drawn pixels replace the destination instead
            // of blending with it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setRenderPaintBlendMode(PorterDuff.Mode.SRC);
            }

            mRenderRect = new Rect();
        }
    }

    @Override
    public void draw(RenderData renderData, Canvas canvas) {
        drawPath(renderData.setting, canvas, renderData.rect);
    }

    @Override
    public void drawNewLine(RenderData renderData, ISignPathValue newLinePath) {

    }

    public void drawPath(ISignPathSetting setting, Canvas targetCanvas, Rect drawBox) {
        OZSignPath path = mPath;
        // Draws nothing without a setting or a live path; invalidate must already have created the
        // paint, path and rect.
        if (setting != null && path != null && !path.isRecycled()) {
            final int targetW = targetCanvas.getWidth();
            final int targetH = targetCanvas.getHeight();
            int color = setting.getThicknessColor();
            float thick = mRenderThick;
            float thicknessSize;
            // The final width is thickness times scale; for example, thick 2 with scale 1.5 gives
            // 3.
            if (thick > 0) {
                thicknessSize = setting.getMetaThicknessScale();
            } else {
                thick = setting.getThickness();
                thicknessSize = setting.getThicknessScale();
            }
            final float renderThick = thick * thicknessSize;

            targetCanvas.save();
            // A null or empty box means the whole canvas.
            if (drawBox == null || drawBox.isEmpty()) mRenderRect.set(0, 0, targetW, targetH);

            else mRenderRect.set(drawBox);
            targetCanvas.clipRect(mRenderRect);
            // After the translate the path is rendered from 0,0 at the box's width and height.
            targetCanvas.translate(mRenderRect.left, mRenderRect.top);

            initPaint(color, renderThick, path.getMeta().getRenderType());
            mRenderPath.reset();

            path.renderPath(mRenderPath, 0, 0, mRenderRect.width(), mRenderRect.height(), renderThick);

            targetCanvas.drawPath(mRenderPath, mRenderPaint);
            // The restore undoes the clip and translate, leaving the caller's canvas state as it
            // was.
            targetCanvas.restore();
        }
    }

    /**
     * The given path stays set, so later draw calls render it too.
     */
    public void drawPath(ISignPathSetting setting, Canvas targetCanvas, OZSignPath path, Rect drawBox) {
        setPath(path);
        drawPath(setting, targetCanvas, drawBox);
    }

    @Override
    public void invalidate(RenderData renderData) {
        initRender();
    }


    public void setPath(OZSignPath newPath) {
        if (mPath != newPath) {
            mPath = newPath;
        }
    }

    public void setRenderPaintBlendMode(PorterDuff.Mode mode) {
        // Has no effect before initRender has created the paint.
        if (mRenderPaint != null) {
            mRenderPaint.setXfermode(new PorterDuffXfermode(mode));
        }
    }

    public void setRenderThick(float thick) {
        mRenderThick = thick;
    }
}
