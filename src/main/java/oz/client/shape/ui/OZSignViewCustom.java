/*
 * Sign view that can be preloaded with a stored path and its text data. customInitPath records the
 * request and applies it at once if the view already has a size; otherwise OnSizeChangedPostAfter
 * applies it once a size is known. Applying it clears the view, sets the pressure mode, scales,
 * draws the path onto the bitmap, records the path bounds and appends the text to both buffers.
 * The pending fields are then reset, so each request is applied once.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class OZSignViewCustom extends OZSignView {

    private long mSetValueRequestTime;
    private String mSetValueData = null;
    private Path mSetValuePath = null;
    private int mSetValueRenderType;

    public OZSignViewCustom(Context context, ICSignPadWnd parent, float canvasWidth, float canvasHeight, float disWidth, float disHeight) {
        super(context, parent, canvasWidth, canvasHeight, disWidth, disHeight);
    }

    public void customInitBitmap() {
        super.init();
    }

    @Override
    public void OnSizeChangedPostAfter() {
        executeCustomInit();
    }

    public void customInitPath(String signData, Path signPath, int renderType) {
        // A non-zero request time is the flag that a preload is pending.
        mSetValueRequestTime = System.currentTimeMillis();
        mSetValueData = signData;
        mSetValuePath = signPath;
        mSetValueRenderType = renderType;

        if (getWidth() > 0 && getHeight() > 0) {
            executeCustomInit();
        }
    }

    private void executeCustomInit() {
        // With no pending request, size changes do nothing here.
        if (mSetValueRequestTime > 0) {
            clear();

            getICParent().setSignPressureMode(mSetValueRenderType);

            // 缩放
            initPathScale();

            initPaintStyle();

            if (mSetValuePath != null) {
                getBitmapCanvas().drawPath(mSetValuePath, getPathPaint());

                RectF bounds = new RectF();
                mSetValuePath.computeBounds(bounds, true);
                setNativeRealRect(new PointF(bounds.left, bounds.top), true);
                setNativeRealRect(new PointF(bounds.right, bounds.bottom), false);
            }
            invalidate();

            // The text goes into both buffers whatever the parent's isEmptyComponent reports,
            // unlike the appends in the base class.
            if (mSetValueData != null) {
                getICParent().getSignPathData().append(mSetValueData);
                getICParent().getSignPathLastData().append(mSetValueData);
            }

            mSetValuePath = null;
            mSetValueData = null;
            mSetValueRenderType = 0;
            // Resetting the time stops a later size change from clearing and redrawing the view
            // again.
            mSetValueRequestTime = 0;
        }
    }
}
