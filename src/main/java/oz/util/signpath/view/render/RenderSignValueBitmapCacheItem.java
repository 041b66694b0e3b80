/*
 * Renders a sign value through an offscreen ARGB bitmap cache that is drawn scaled into the target
 * rect, with strokes still in progress drawn live on top. The cache is rebuilt only when the rect
 * size changes. It is repainted in full after invalidate or a rebuild. Finished lines are painted
 * into it incrementally by drawNewLine. getBitmapScale picks a downscale factor so the cache stays
 * within the byte and side limits, and drawCacheBitmap applies that factor when painting full-size
 * coordinates.
 */
package oz.util.signpath.view.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.OZSignPathMeta;
import oz.util.signpath.view.model.ISignPathSetting;
import oz.util.signpath.view.model.ISignPathValue;

public class RenderSignValueBitmapCacheItem extends RenderSignPathItem
{
    // private interface

    private static final long BITMAP_MAX_SIZE   = 1024 * 1024 * 20;
    private static final int  BITMAP_MAX_WIDTH  = 15000;
    private static final int  BITMAP_MAX_HEIGHT = 15000;

    /**
     * The scale starts as the ratio of ARGB bytes (4 per pixel) to the 20 MiB limit, then grows by
     * 5% steps until both scaled sides fit 15000. Example: 20000x100 is only 8,000,000 bytes, so
     * the scale starts at 1. It then needs six steps (1.05^6 ≈ 1.340, 20000/1.340 ≈ 14924) to fit.
     */
    private static float getBitmapScale(int width , int height)
    {
        float scale = 1.0f;

        int memory = width * height * 4;
        if (memory > BITMAP_MAX_SIZE)
        {
            scale = (float)((double)memory / BITMAP_MAX_SIZE);
        }

        if (scale <= 0) return scale;

        while (true)
        {
            if ((int)((float)width  / scale) > BITMAP_MAX_WIDTH ||
                (int)((float)height / scale) > BITMAP_MAX_HEIGHT)
            {
                scale *= 1.05f;
            }
            else
            {
                return scale;
            }
        }
    }

    // member variables

    private Bitmap mCacheBitmap;
    /**
     * Unscaled rect size the cache was built for; compared against each draw's rect to decide on a
     * rebuild.
     */
    private int    mCacheWidth;
    private int    mCacheHeight;
    private Rect   mCacheRect;
    /**
     * Divisor from getBitmapScale; the bitmap holds rect size divided by this, and drawCacheBitmap
     * scales by its inverse.
     */
    private float  mCacheScale;
    /**
     * Set on rebuild and invalidate, cleared by draw just before the full repaint.
     */
    private boolean mRedrawCacheBitmap;

    public RenderSignValueBitmapCacheItem()
    {
        mCacheRect = new Rect();
    }

    private void updateBitmapCache(int width , int height , ISignPathValue sign)
    {
        // A missing value or a zero-width or zero-height rect drops the cache, so draw only
        // renders the live lines.
        boolean valid = (sign != null && width != 0 && height != 0);
        if (valid == false)
        {
            mCacheBitmap = null;
            mCacheWidth  = 0;
            mCacheHeight = 0;
            mRedrawCacheBitmap = false;
            return;
        }

        if (mCacheBitmap == null || mCacheWidth != width || mCacheHeight != height)
        {
            if (mCacheBitmap != null)
            {
                mCacheBitmap.recycle();
            }

            mCacheScale  = getBitmapScale(width , height);
            // Each side is clamped to at least 1 because Bitmap.createBitmap rejects zero
            // dimensions, which a large scale could produce after truncation.
            mCacheBitmap = Bitmap.createBitmap(Math.max(1 , (int)(width  / mCacheScale)) ,
                                               Math.max(1 , (int)(height / mCacheScale)) ,
                                               Bitmap.Config.ARGB_8888);

            mCacheWidth  = width;
            mCacheHeight = height;
            mRedrawCacheBitmap = true;
        }
    }

    @Override
    public void draw(RenderData param , Canvas canvas)
    {
        updateBitmapCache(param.rect.width() , param.rect.height() , param.value);

        Bitmap bitmap = mCacheBitmap;

        // With a translucent stroke colour and live lines present, the cached bitmap and live
        // strokes go into one layer bounded by the rect. That layer is composited as a unit on
        // restore.
        final int alphaThick = Color.alpha(param.setting.getThicknessColor());
        boolean saveLayer = (alphaThick < 255 && param.currentLineValue != null);
        if (saveLayer)
        {
            canvas.saveLayer(param.rect.left , param.rect.top , param.rect.right , param.rect.bottom, null);
        }

        if (bitmap != null)
        {
            if (mRedrawCacheBitmap == true)
            {
                // The flag is cleared first; the repaint uses fullRedraw true so the bitmap is
                // wiped before the whole value is drawn again.
                mRedrawCacheBitmap = false;

                drawCacheBitmap(param.setting, param.value, param.rect, mCacheBitmap, true);
            }

            // The source is the whole (possibly downscaled) bitmap, stretched back to the full
            // rect.
            mCacheRect.set(0 ,0 , bitmap.getWidth() , bitmap.getHeight());
            canvas.drawBitmap(bitmap , mCacheRect , param.rect , null);
        }

        if (param.currentLineValue != null)
        {
            for (ISignPathValue line : param.currentLineValue)
            {
                if (line == null) continue;
                // Live lines are not cached here; they reach the cache only through drawNewLine.
                drawPath(param.setting , canvas , line.getValueAsSignPath() , param.rect);
            }
        }

        if (saveLayer)
        {
            canvas.restore();
        }
    }

    /**
     * Fits the bitmap inside rect keeping its aspect ratio, centring it on the other axis.
     */
    public void drawBitmap(Canvas canvas , Bitmap bitmap , Rect rect)
    {
        if (canvas == null || bitmap == null || bitmap.isRecycled()) return;

        RectF trgRect = new RectF(rect);

        int bitmapWidth  = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Rect srcRect = new Rect(0 , 0 , bitmapWidth , bitmapHeight);

        // draw scaling
        {
            // Example: rect 200x100, bitmap 100x100 gives rx 2, ry 1. Height limits, so the else
            // branch insets left and right by (200 - 100)/2 = 50.
            float rx = trgRect.width() / (float) bitmap.getWidth();
            float ry = trgRect.height() / (float) bitmap.getHeight();
            boolean width = (rx > ry) ? false : true;
            if (width == true)
            {
                // Uses bottom and right as the rect's height and width, which holds because
                // drawCacheBitmap passes a rect moved to 0,0.
                float h = trgRect.bottom - (rx * srcRect.bottom);
                h = h / 2.0f;
                trgRect.top += h;
                trgRect.bottom -= h;
            }
            else
            {
                float w = trgRect.right - (ry * srcRect.right);
                w = w / 2.0f;
                trgRect.left += w;
                trgRect.right -= w;
            }
        }

        canvas.drawBitmap(bitmap , srcRect , trgRect , null); // 비트맵 그리기
    }

    public void drawCacheBitmap(ISignPathSetting setting , ISignPathValue sign , Rect dstRect , Bitmap bitmap, boolean fullRedraw)
    {
        if (sign == null || bitmap == null) return;

        Canvas canvas = new Canvas(bitmap);

        Rect rect = new Rect(dstRect);
        // Moved to the origin because the bitmap's own coordinates start at 0,0, whatever the
        // rect's position on screen.
        rect.offset(-rect.left , -rect.top);

        if (fullRedraw == true)
        {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        if (mCacheScale != 1.0f)
        {
            // Lets the path and bitmap be drawn in full-size coordinates while landing in the
            // smaller cache bitmap.
            canvas.scale(1.0f / mCacheScale , 1.0f / mCacheScale);
        }

        // 32: bitmap value
        if (sign.getType() == 32)
        {
            drawBitmap(canvas , sign.getValueAsBitmap() , rect);
        }
        else
        {
            drawPath(setting , canvas , sign.getValueAsSignPath() , rect);
        }
    }

    @Override
    public void drawNewLine(RenderData param , ISignPathValue line)
    {
        // Paints the finished line onto the existing cache without clearing, using the scale from
        // the last rebuild.
        drawCacheBitmap(param.setting, line, param.rect, mCacheBitmap, false);
    }

    @Override
    public void invalidate(RenderData param)
    {
        super.invalidate(param);

        // The flag is set before the recycled-path early return, so a repaint still happens even
        // when the thickness is not updated.
        mRedrawCacheBitmap = true;

        float thick;
        ISignPathValue sign = param.value;
        if (sign != null && sign.getValueAsSignPath() != null)
        {
            OZSignPath signPath = param.value.getValueAsSignPath();
            if (signPath.isRecycled())
            {
                return;
            }

            OZSignPathMeta meta = signPath.getMeta();
            // The thickness comes from the stored path's metadata when one exists, otherwise from
            // the setting's default.
            thick = meta.getPenThick();
        }
        else
        {
            thick = param.setting.getMetaThickness();
        }

        setRenderThick(thick);
    }
}
