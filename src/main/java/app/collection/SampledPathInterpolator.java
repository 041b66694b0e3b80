/*
 * Turns a Path into an easing curve by sampling its points at equal steps along its length. Each
 * input x is then mapped to a y by binary search over the samples and linear interpolation between
 * the two neighbours. The static helpers build quadratic and cubic paths from (0,0) to (1,1) for
 * this use. Inputs at or beyond 0 and 1 are clamped.
 */
package app.collection;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public final class SampledPathInterpolator implements Interpolator {
    public final float[] xs;
    public final float[] ys;

    public SampledPathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // About one sample per 0.002 of path length, plus one so both ends are sampled.
        int count = ((int) (length / 0.002f)) + 1;
        this.xs = new float[count];
        this.ys = new float[count];
        float[] position = new float[2];
        for (int i = 0; i < count; i++) {
            // Distances run from 0 up to the full length in count - 1 equal steps, so the first
            // and last samples are the path's end points.
            pathMeasure.getPosTan((((float) i) * length) / ((float) (count - 1)), position, null);
            this.xs[i] = position[0];
            this.ys[i] = position[1];
        }
    }

    public static Path createQuadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.quadTo(controlX, controlY, 1.0f, 1.0f);
        return path;
    }

    @Override
    public final float getInterpolation(float input) {
        if (input <= 0.0f) {
            return 0.0f;
        }
        if (input >= 1.0f) {
            return 1.0f;
        }
        // Binary search for the sampled segment containing input
        int end = this.xs.length - 1;
        int start = 0;
        // The search assumes xs increases along the path. It stops with start and end adjacent and
        // input between their x values.
        while (end - start > 1) {
            int mid = (start + end) / 2;
            if (input < this.xs[mid]) {
                end = mid;
            } else {
                start = mid;
            }
        }
        float[] xValues = this.xs;
        float endX = xValues[end];
        float startX = xValues[start];
        float range = endX - startX;
        // When both sample x values are equal, the start y is returned instead of dividing by
        // zero.
        if (range == 0.0f) {
            return this.ys[start];
        }
        float[] yValues = this.ys;
        // For example, xs 0.4 and 0.6 with ys 0.2 and 0.8 and input 0.5 give 0.2 + 0.5 * 0.6 =
        // 0.5.
        return yValues[start] + (((input - startX) / range) * (yValues[end] - yValues[start]));
    }

    public static Path createCubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1.0f, 1.0f);
        return path;
    }
}
