package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;

import oz.main.OZStorage;

/**
 * The pad's background under the sign view: the component's colour where the pad keeps it, white
 * otherwise. With the effect on, the pad of a group that is being signed is marked by a frame in
 * its border colour; with animations on, the background fades in when it is shown.
 */
public class OZSignPadBackgroundView extends View {
    private final ICSignPadWnd mWnd;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mAnimationEffect;
    private boolean mAnimations;

    public OZSignPadBackgroundView(Context context, ICSignPadWnd wnd) {
        super(context);
        mWnd = wnd;
    }

    public void setAnimationEffect(boolean effect) {
        mAnimationEffect = effect;
    }

    public void setAnimations(boolean animations) {
        mAnimations = animations;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnimations) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWnd == null) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mWnd.isSignPadKeepBackgroundColor() ? mWnd.getComponentBackGroundColor() | 0xFF000000 : Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        if (mAnimationEffect && mWnd.isSetSignPadHighLightColor() && mWnd.isShowThis()) {
            float border = Math.max(OZStorage.padding_5 / 2f, 1f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(border);
            mPaint.setColor(mWnd.getSignPadBorderColor() | 0xFF000000);
            canvas.drawRect(border / 2f, border / 2f, getWidth() - border / 2f, getHeight() - border / 2f, mPaint);
        }
    }
}
