/*
 * Holds the keyframes of an animatable value. The list comes either from the caller or, for a
 * single static value, is a one-element list wrapping it, and the class reports whether the value
 * can change over time.
 */
package app.animation;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oz.lottie.model.animatable.AnimatableValue;
import oz.lottie.value.Keyframe;

/** Lottie호환 AnimatableValue */
public abstract class BaseAnimatableValue implements AnimatableValue
{
    public final List            keyframes;

    public BaseAnimatableValue(Object staticValue)
    {
        this(Collections.singletonList(new Keyframe(staticValue)));
    }

    public BaseAnimatableValue(List keyframes)
    {
        this.keyframes = keyframes;
    }

    @Override
    public List getKeyframes()
    {
        return keyframes;
    }

    @Override
    public boolean isStatic()
    {
        // The value is static when there are no keyframes, or when the only keyframe reports
        // itself static. Two or more keyframes always count as animated.
        return keyframes.isEmpty() || (keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isStatic());
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if (!keyframes.isEmpty())
        {
            sb.append("values=").append(Arrays.toString(keyframes.toArray()));
        }
        return sb.toString();
    }
}
