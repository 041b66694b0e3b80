/*
 * Produces a per-frame animation value by passing the animation's overall progress through an
 * interpolator, then handing the start value, end value and eased progress to a subclass's
 * interpolateValue, which does the actual blending.
 */
package animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import oz.lottie.value.LottieFrameInfo;
import oz.lottie.value.LottieValueCallback;

public abstract class InterpolatingValueCallback extends LottieValueCallback {
    private final Object startValue;
    private final Object endValue;
    private final Interpolator interpolator;

    public InterpolatingValueCallback(Object startValue, Object endValue) {
        // A linear interpolator returns its input unchanged, so progress reaches interpolateValue
        // as-is.
        this(startValue, endValue, new LinearInterpolator());
    }

    public InterpolatingValueCallback(Object startValue, Object endValue, Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
    }

    @Override
    public Object getValue(LottieFrameInfo frameInfo) {
        float progress = interpolator.getInterpolation(frameInfo.getOverallProgress());
        return interpolateValue(startValue, endValue, progress);
    }

    public abstract Object interpolateValue(Object startValue, Object endValue, float progress);
}
