/*
 * Contract for finding which keyframe covers an animation progress value and whether a progress
 * update changes anything.
 */
package lottie.keyframe;

import oz.lottie.value.Keyframe;

public interface KeyframeSource
{
    boolean isEmpty();

    Keyframe getCurrentKeyframe();

    float getStartProgress2();

    float getEndProgress2();

    boolean isCachedProgress(float progress);

    boolean updateProgress(float progress);
}
