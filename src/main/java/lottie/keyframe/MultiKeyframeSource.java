/*
 * KeyframeSource over a list of keyframes that tracks which one covers the current progress.
 * updateProgress keeps the current keyframe while it contains the progress and otherwise looks up
 * another with findKeyframe. isCachedProgress reports a repeat of the same keyframe and progress
 * as the previous call. Start and end progress come from the first and last keyframes, so the list
 * must be non-empty.
 */
package lottie.keyframe;

import java.util.List;

import oz.lottie.value.Keyframe;

public final class MultiKeyframeSource implements KeyframeSource
{
    public final List keyframes;
    public Keyframe previousKeyframe = null;
    /**
     * The -1 sentinel makes the first isCachedProgress call with any non-negative progress return
     * false.
     */
    public float previousProgress = -1F;
    public Keyframe currentKeyframe;

    public MultiKeyframeSource(List keyframes)
    {
        this.keyframes = keyframes;
        // findKeyframe runs while currentKeyframe is still null, so its skip test excludes nothing
        // here.
        this.currentKeyframe = this.findKeyframe(0F);
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public Keyframe getCurrentKeyframe()
    {
        return this.currentKeyframe;
    }

    @Override
    public float getStartProgress2()
    {
        return ((Keyframe)this.keyframes.get(0)).getStartProgress();
    }

    @Override
    public float getEndProgress2()
    {
        return ((Keyframe)this.keyframes.get(this.keyframes.size() - 1)).getEndProgress();
    }

    @Override
    public boolean isCachedProgress(float progress)
    {
        // A miss records the current keyframe and progress, so an immediate repeat returns true.
        if ( this.previousKeyframe == this.currentKeyframe && this.previousProgress == progress )
        {
            return true;
        }
        else
        {
            this.previousKeyframe = this.currentKeyframe;
            this.previousProgress = progress;
            return false;
        }
    }

    @Override
    public boolean updateProgress(float progress)
    {
        if ( this.currentKeyframe.containsProgress(progress) )
        {
            // Staying inside a static keyframe returns false, since the value cannot change.
            return !this.currentKeyframe.isStatic();
        }
        else
        {
            this.currentKeyframe = this.findKeyframe(progress);
            // Moving to another keyframe always reports a change.
            return true;
        }
    }

    public Keyframe findKeyframe(float progress)
    {
        // Example: if the last keyframe starts at 0.6, progress 0.7 returns it without scanning.
        if ( progress >= ((Keyframe)this.keyframes.get(this.keyframes.size() - 1)).getStartProgress() )
            return (Keyframe)this.keyframes.get(this.keyframes.size() - 1);

        // Scans the middle entries from the end toward index 1 and skips the current keyframe.
        // With three keyframes only index 1 is checked.
        for ( int i = this.keyframes.size() - 2; i >= 1; --i )
        {
            Keyframe keyframe = (Keyframe)this.keyframes.get(i);
            if ( this.currentKeyframe != keyframe && keyframe.containsProgress(progress) )
                return keyframe;
        }

        // The first keyframe is the fallback when no middle one contains the progress.
        return (Keyframe)this.keyframes.get(0);
    }
}
