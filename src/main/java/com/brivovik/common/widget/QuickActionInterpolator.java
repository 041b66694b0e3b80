package com.brivovik.common.widget;

import android.view.animation.Interpolator;

public final class QuickActionInterpolator
  implements Interpolator
{
  // Parabolic curve that overshoots above 1 before settling near it
  public final float getInterpolation(float input)
  {
    // Starts at -0.01, peaks at 1.2 near 0.71, ends at 0.9975.
    float shifted = 1.55F * input - 1.1F;
    return 1.2F - shifted * shifted;
  }
}
