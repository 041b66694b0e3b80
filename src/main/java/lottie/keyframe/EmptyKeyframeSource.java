/*
 * KeyframeSource with no keyframes. isEmpty is true, the progress range is 0 to 1 and
 * updateProgress never reports a change. getCurrentKeyframe and isCachedProgress throw
 * IllegalStateException, so they must not be called while isEmpty is true.
 */
package lottie.keyframe;

import oz.lottie.value.Keyframe;

public final class EmptyKeyframeSource implements KeyframeSource
{

    public EmptyKeyframeSource()
    {
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public Keyframe getCurrentKeyframe()
    {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public float getStartProgress2()
    {
        return 0F;
    }

    @Override
    public float getEndProgress2()
    {
        return 1F;
    }

    @Override
    public boolean isCachedProgress(float progress)
    {
        throw new IllegalStateException("not implemented");
    }

    @Override
    public boolean updateProgress(float progress)
    {
        return false;
    }
}
