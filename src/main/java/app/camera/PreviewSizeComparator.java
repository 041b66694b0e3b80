package app.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Comparator ordering sizes from the largest display area to the smallest
 * 表示サイズが大きい順に並べるコンパレータ
 *
 */

public final class PreviewSizeComparator implements Comparator<Camera.Size> {

    @Override
    public final int compare(Camera.Size size1, Camera.Size size2) {
        // Sorts in descending order of area, and equal areas return 0. For example, 1920x1080
        // gives 2073600.
        int left = size1.height * size1.width;
        int right = size2.height * size2.width;
        if (right < left) {
            return -1;
        }
        if (right > left) {
            return 1;
        }
        return 0;
    }

}
