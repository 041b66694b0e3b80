package oz.util.video;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video player's surface, sized to show the whole video with its aspect ratio in the area it
 * is given.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    /**
     * Fits a videoWidth x videoHeight picture into surfaceWidth x surfaceHeight, e.g. 1280x720 in
     * 1000x1000 gives 1000x562. Without a known video size the whole area is used; a zero area
     * gives a zero surface.
     */
    public void adjustSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight) {
        int width = surfaceWidth;
        int height = surfaceHeight;
        if (videoWidth > 0 && videoHeight > 0 && surfaceWidth > 0 && surfaceHeight > 0) {
            if ((long) videoWidth * surfaceHeight > (long) surfaceWidth * videoHeight) {
                height = (int) ((long) surfaceWidth * videoHeight / videoWidth);
            } else {
                width = (int) ((long) surfaceHeight * videoWidth / videoHeight);
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }
}
