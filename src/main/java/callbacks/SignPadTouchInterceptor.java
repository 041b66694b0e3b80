package callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * The sign pad popup's touch interceptor: a touch outside the pad is taken here, so it neither
 * closes the pad nor reaches the page; touches on the pad go through.
 */
public final class SignPadTouchInterceptor implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
