/*
 * Shows or hides a layer whenever a float keyframe animation changes value.
 */
package app.layer.visibility;

import oz.lottie.animation.keyframe.BaseKeyframeAnimation;
import oz.lottie.animation.keyframe.FloatKeyframeAnimation;
import oz.lottie.model.layer.BaseLayer;

public final class LayerVisibilityListener implements
        BaseKeyframeAnimation.AnimationListener
{
    public final BaseLayer layer;
    public final FloatKeyframeAnimation animation;

    public LayerVisibilityListener(BaseLayer layer, FloatKeyframeAnimation animation) {
        this.layer = layer;
        this.animation = animation;
    }

    @Override
    public void onValueChanged() {
        // The layer is visible only when the value is exactly 1f; any other value, such as 0.5f or
        // 0.99f, hides it.
        layer.setVisible(animation.getFloatValue() == 1f);
    }
}
