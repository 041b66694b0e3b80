/*
 * Adds to an overlay view one optional close-button listener, which performOnCloseButtonClick
 * notifies with this view as the argument.
 */
package oz.viewer.ui.main.overlay;

public class UserCloseAbleOZOverlayView extends OZOverlayView {
    public UserCloseAbleOZOverlayView(OverlayLayout overlayLayout, int i) {
        super(overlayLayout, i);
    }

    private OnCloseButtonClickListener mOnCloseButtonClickListener;

    public OnCloseButtonClickListener getOnCloseButtonClickListener() {
        return mOnCloseButtonClickListener;
    }

    public void performOnCloseButtonClick() {
        // With no listener set, this does nothing, so it can be called before any listener is
        // registered.
        if (mOnCloseButtonClickListener != null) mOnCloseButtonClickListener.onCloseButtonClick(this);
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null clears it.
     */
    public void setOnCloseButtonClickListener(OnCloseButtonClickListener mOnCloseButtonClickListener) {
        this.mOnCloseButtonClickListener = mOnCloseButtonClickListener;
    }

    public interface OnCloseButtonClickListener {
        void onCloseButtonClick(OverlayView overlayView);
    }
}
