/*
 * Decodes bytes with GifDecoder and steps through the frames with a runnable that reposts itself
 * on the view. mFrameIndex tracks the shown frame. gotoFrame shows a frame and notifies the
 * listener, while mAnimating gates whether the runnable continues.
 */
package oz.util.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows an animated GIF given as bytes, frame by frame with the GIF's own delays, and tells its
 * listener each time the frame changes.
 */
public class GifImageView extends ImageView {

    public interface OnFrameChangeListener {
        void OnFrameChange();
    }

    private GifDecoder mDecoder;
    private OnFrameChangeListener mOnFrameChangeListener;
    private int mFrameIndex;
    private boolean mAnimating;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mAnimating && mDecoder != null) {
                // Wraps to frame 0 after the last frame, so 3 frames go 0, 1, 2, 0. The next wait
                // is the delay of the frame just shown.
                gotoFrame((mFrameIndex + 1) % mDecoder.getFrameCount());
                postDelayed(this, mDecoder.getDelay(mFrameIndex));
            }
        }
    };

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Decodes the bytes and shows the first frame; bytes that hold no GIF leave no decoder.
     */
    public void setBytes(byte[] bytes) {
        // A running animation is stopped before the decoder is replaced and is not restarted; the
        // caller must call startAnimation again.
        stopAnimation();
        GifDecoder decoder = new GifDecoder();
        mDecoder = decoder.read(bytes) ? decoder : null;
        mFrameIndex = 0;
        if (mDecoder != null) {
            gotoFrame(0);
        }
    }

    public GifDecoder getDecoder() {
        return mDecoder;
    }

    public int getFrameCount() {
        return mDecoder != null ? mDecoder.getFrameCount() : 0;
    }

    public int getFrameIndex() {
        return mFrameIndex;
    }

    public void setOnFrameChangeListener(OnFrameChangeListener listener) {
        mOnFrameChangeListener = listener;
    }

    public void gotoFrame(int index) {
        // Calls with no decoder or an out-of-range index are ignored.
        if (mDecoder == null || index < 0 || index >= mDecoder.getFrameCount()) {
            return;
        }
        mFrameIndex = index;
        setImageBitmap(mDecoder.getFrame(index));
        if (mOnFrameChangeListener != null) {
            mOnFrameChangeListener.OnFrameChange();
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        // Single-frame GIFs never animate. A repeated call while animating does not post a second
        // runnable.
        if (mDecoder != null && mDecoder.getFrameCount() > 1 && !mAnimating) {
            mAnimating = true;
            postDelayed(mNextFrame, mDecoder.getDelay(mFrameIndex));
        }
    }

    public void stopAnimation() {
        mAnimating = false;
        // Removing the pending callback ensures no step runs after stopping, even one already
        // posted.
        removeCallbacks(mNextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop once the view leaves its window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
