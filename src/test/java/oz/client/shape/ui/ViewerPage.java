package oz.client.shape.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;


import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.ViewerNatives;

/**
 * A viewer opened behind the licence check (as OZReportAPI.createViewer does once the licence is
 * good) with one page, on which a test places an input window as the renderer places it, and taps.
 */
public final class ViewerPage {
    public final Activity activity;
    public final OZReportViewerImpl reportViewer;
    public final MainFrameView mainFrame;
    public final OZPageView page;

    public ViewerPage() {
        this(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The viewer in the given activity, as its host opens it. */
    public ViewerPage(Activity host) {
        ViewerNatives.load();
        // The renderer's document starts empty: no value kept from an earlier test's windows.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("ozrv.")) {
                System.clearProperty(key);
            }
        }
        // No input of an earlier test's viewer is left open (the open dialog's component is static).
        try {
            java.lang.reflect.Field open = OZInputComponent.class.getDeclaredField("s_openDialogComponent");
            open.setAccessible(true);
            open.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity = host;
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        reportViewer = new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        mainFrame = (MainFrameView) container.getChildAt(0);
        page = new OZPageView(activity, mainFrame);
        mainFrame.addView(page);
        layout(container);
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Places the window on the page at (left, top, right, bottom), zoom 1. */
    public <T extends OZInputComponent> T place(T window, float left, float top, float right, float bottom) {
        window.setComponentBounds(left, top, right, bottom, 1f);
        page.addView(window);
        layout(page.getRootView());
        return window;
    }

    /** A single tap on the page at (x, y), confirmed once the double-tap time has passed. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 10, TimeUnit.MILLISECONDS);
        idle();
    }

    /** The value the renderer was last handed by a window of the class through the named native method. */
    public static String handed(Class<?> window, String nativeMethod) {
        return System.getProperty("ozrv." + window.getSimpleName() + "." + nativeMethod);
    }

    /** Clicks the view of the latest dialog whose click listener is of the given class. */
    public static void clickButton(Class<? extends View.OnClickListener> listener) {
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), listener);
    }

    /** Clicks the view under root whose click listener is of the given class. */
    public static void clickIn(View root, Class<? extends View.OnClickListener> listener) {
        find(root, listener).performClick();
        idle();
    }

    /** Clicks the positive button of the latest alert dialog. */
    public static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View find(View view, Class<?> listener) {
        if (listener.isInstance(shadowOf(view).getOnClickListener())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), listener);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the class in the latest dialog. */
    public static <T extends View> T inDialog(Class<T> type) {
        return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
    }

    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
