package oz.util.view.camera;

import android.media.Image;

/**
 * Receives camera preview frames while it accepts them. The listener closes each image it takes.
 */
public interface TakePreviewListener {
    boolean acceptPreview();

    void onTakePreview(Image image, int rotation);
}
