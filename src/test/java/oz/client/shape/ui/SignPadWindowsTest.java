package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static oz.client.shape.ui.ViewerPage.clickIn;
import static oz.client.shape.ui.ViewerPage.first;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.callbacks.ConfirmButtonListener;

/** The sign pad windows on the page: sign, keep the signature, clear, erase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignPadWindowsTest {
    private final ViewerPage viewer = new ViewerPage();

    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        ViewerPage.idle();
    }

    @Test
    public void aSignatureOnTheDialogPadIsKept() {
        ICSignPadWnd pad = new ICSignPadWnd(viewer.activity);
        pad.setIsEform(true);
        pad.setSignPadType(4, 1);
        pad.setComponentGroupName("", 0);
        pad.setComponentSize(300, 100);
        pad.setGroupPadRect(0, 0, 300, 100);
        viewer.place(pad, 100, 100, 400, 200);

        viewer.tap(200, 150);
        View content = pad.getDialogController().getContentView();
        ViewerPage.layout(content.getRootView());
        OZSignView signView = first(content, OZSignView.class);
        stroke(signView, 20, 20, 200, 80);
        clickIn(content, ConfirmButtonListener.class);

        String value = handed(ICSignPadWnd.class, "nativeOnImageData");
        // One stroke: a move and a line, in parts of the pad.
        assertTrue(value.startsWith("data:image/ozvp;"));
        assertEquals(2, value.split(" M").length);
        assertTrue(value.contains(" L"));
    }
}
