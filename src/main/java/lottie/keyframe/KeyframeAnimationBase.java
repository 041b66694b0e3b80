/*
 * Abstract base that only forwards its keyframe list to the BaseKeyframeAnimation constructor.
 */
package lottie.keyframe;

import java.util.List;

import oz.lottie.animation.keyframe.BaseKeyframeAnimation;

public abstract class KeyframeAnimationBase extends BaseKeyframeAnimation
{
    public KeyframeAnimationBase(List keyframes)
    {
        super(keyframes);
    }
}
