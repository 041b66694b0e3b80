package oz.client.shape.ui.controller;

import android.graphics.drawable.Drawable;
import android.view.View;

import oz.client.shape.ui.ICSignPadWnd;

/**
 * Shows a sign pad window's content: as a popup, a wrapped dialog or embedded in the bottom
 * layout. Sizes, position and touch handling apply only where the way of showing has them.
 */
public abstract class SignPadWndDialogController {

    public interface OnDismissListener {
        void onDismiss(SignPadWndDialogController controller);
    }

    private final ICSignPadWnd mWnd;
    private OnDismissListener mOnDismissListener;

    public SignPadWndDialogController(ICSignPadWnd wnd) {
        mWnd = wnd;
        init();
    }

    public ICSignPadWnd getWnd() {
        return mWnd;
    }

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public abstract void init();

    public abstract void dismiss();

    public abstract View getContentView();

    public abstract boolean isShowing();

    public abstract void setContentView(View view);

    public abstract void show();

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setX(int x) {
    }

    public void setY(int y) {
    }

    public void setGravity(int gravity) {
    }

    public void setBackgroundDrawable(Drawable background) {
    }

    public void setOutsideTouchable(boolean touchable) {
    }

    public void setTouchInterceptor(View.OnTouchListener l) {
    }
}
