/*
 * KeyframeSource over the first keyframe of the given list, which must be non-empty; later entries
 * are ignored. Progress bounds come from that keyframe, and the keyframe never switches.
 * updateProgress reports a change only when it is not static, and isCachedProgress compares
 * against the last progress seen.
 */
package lottie.keyframe;

import java.util.List;

import oz.lottie.value.Keyframe;

public final class SingleKeyframeSource implements KeyframeSource
{
    public final Keyframe keyframe;
    /**
     * The -1 sentinel makes the first isCachedProgress call with any non-negative progress return
     * false.
     */
    public float previousProgress = -1F;

    public SingleKeyframeSource(List keyframes)
    {
        this.keyframe = (Keyframe)keyframes.get(0);
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public Keyframe getCurrentKeyframe()
    {
        return this.keyframe;
    }

    @Override
    public float getStartProgress2()
    {
        return this.keyframe.getStartProgress();
    }

    @Override
    public float getEndProgress2()
    {
        return this.keyframe.getEndProgress();
    }

    @Override
    public boolean isCachedProgress(float progress)
    {
        if ( this.previousProgress == progress )
        {
            return true;
        }
        else
        {
            this.previousProgress = progress;
            return false;
        }
    }

    @Override
    public boolean updateProgress(float progress)
    {
        // Always the same answer for any progress, because there is no other keyframe to move to.
        return !this.keyframe.isStatic();
    }
}
