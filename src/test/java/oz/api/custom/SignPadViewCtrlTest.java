/*
 * Drives SignPadViewCtrl inside an activity. show lays the control out at 600×200 and returns its
 * first child as the drawing pad. Strokes are sent as touch events, and the control's value is a
 * sign path string. The tests read the stroke count as the number of '|'-separated parts minus
 * one, so two strokes give three parts. They cover drawing, erasing, clearing, loading a stored
 * value and a stylus-only pad.
 */
package oz.api.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.OZSignPathMeta;

/** The host's custom sign pad: sign on it, keep the path, erase a stroke, clear, load a value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignPadViewCtrlTest {
    private Activity activity;
    /**
     * Bumped by the change listener; two drawn strokes give 2.
     */
    private int changes;

    /**
     * The component is 300 by 100 (ratio 3) in KeepRatio mode; value is a field so a test can
     * preload a stored path.
     */
    private static class Info implements IOZSignPadInfo {
        String value = "";
        public String getText() { return "sign here"; }
        public int getBackgroundColor() { return Color.WHITE; }
        public int getTextColor() { return Color.BLACK; }
        public float getTextSize() { return 12f; }
        public String getValue() { return value; }
        public String getSignPadViewType() { return "KeepRatio"; }
        public float getCompWidth() { return 300f; }
        public float getCompHeight() { return 100f; }
    }

    /**
     * Accepts only stylus input and gives two pen thicknesses, 3 and 1; the test expects 3 to be
     * saved.
     */
    private static class StylusOnlyInfo extends Info implements IOZSignPadInfoWithOZSignView {
        public String getCustomUI() { return null; }
        public String getGuideLineJSON() { return null; }
        public int getGuideLineShapeType() { return 0; }
        public int getSignPenColor() { return Color.BLUE; }
        public float getSignPenParamThickness() { return 3f; }
        public float getSignPenThickness() { return 1f; }
        public boolean isKeepBackgroundColor() { return false; }
        public boolean isOnlyDrawWithStylusPen() { return true; }
        public boolean isTracingOutline() { return false; }
        public boolean isUsePenPressure() { return true; }
    }

    /**
     * Builds a single-pointer event marked as a stylus with pressure 0.8; the shorter obtain
     * overload used in stroke sets no stylus tool type.
     */
    private static MotionEvent stylusEvent(long t, int action, float x, float y) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.id = 0;
        properties.toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.pressure = 0.8f;
        return MotionEvent.obtain(t, t, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Measured and laid out explicitly so the pad has its 600×200 size before any touch arrives.
     */
    private View show(SignPadViewCtrl ctrl) {
        ViewGroup root = (ViewGroup) ctrl.getView(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(600, 200));
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 200);
        return root.getChildAt(0);
    }

    /**
     * Three events sharing one down time, 10 ms apart, with a single move at the midpoint:
     * (100,50) to (500,60) moves through (300,55).
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void signEraseAndClear() {
        SignPadViewCtrl ctrl = new SignPadViewCtrl(new Info());
        ctrl.setSignPadViewListener(() -> changes++);
        View pad = show(ctrl);
        assertEquals("", ctrl.getValue());

        stroke(pad, 100, 50, 500, 60);
        stroke(pad, 100, 150, 500, 160);
        String value = ctrl.getValue();
        assertTrue(OZSignPath.isPathString(value));
        assertEquals(2, value.split("\\|").length - 1);
        assertEquals(2, changes);

        ctrl.setEraseMode();
        assertTrue(ctrl.isEraseMode());
        // A vertical erase at x 300 from y 10 to 100 crosses the first stroke near (300,55) but
        // not the second near y 155, leaving one stroke.
        stroke(pad, 300, 10, 300, 100);
        assertEquals(1, ctrl.getValue().split("\\|").length - 1);

        ctrl.setDrawMode();
        ctrl.clear();
        assertEquals("", ctrl.getValue());
    }

    @Test
    public void erasingFollowsTheFingerAndSparesAStrokeItGoesAround() {
        SignPadViewCtrl ctrl = new SignPadViewCtrl(new Info());
        View pad = show(ctrl);
        stroke(pad, 100, 50, 500, 60);

        ctrl.setEraseMode();
        // above the stroke, past its right end, then below it: the finger never crosses it
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 560, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 560, 150, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 560, 150, 0));
        assertEquals(1, ctrl.getValue().split("\\|").length - 1);
    }

    @Test
    public void storedValueLoadsUnchangedAndKeepsItsRatio() {
        // A stored path with ratio 1 and one segment; it must load back byte for byte, and drawing
        // on it saves ratio 3, matching both 300/100 and the 600/200 pad.
        OZSignPath path = new OZSignPath(new OZSignPathMeta());
        path.getMeta().setRatio(1f);
        path.moveTo(0f, 0f, 0.5f, 0);
        path.lineTo(1f, 1f, 0.5f, 1);
        Info info = new Info();
        info.value = path.getPathString();
        SignPadViewCtrl ctrl = new SignPadViewCtrl(info);
        View pad = show(ctrl);
        assertEquals(info.value, ctrl.getValue());

        stroke(pad, 250, 50, 350, 150);
        OZSignPath saved = new OZSignPath(ctrl.getValue());
        assertEquals(3f, saved.getMeta().getRatio(), 0.001f);
        assertFalse(saved.isEmptyPath());
    }

    @Test
    public void aValueSetWhenNoneWasStoredIsKept() {
        Info info = new Info();
        // No value stored; setting an empty string afterwards must be kept and read back.
        info.value = null;
        SignPadViewCtrl ctrl = new SignPadViewCtrl(info);

        ctrl.setValue("");

        assertEquals("", ctrl.getValue());
    }

    @Test
    public void stylusOnlyPadTakesNoFingerAndKeepsThePenThickness() {
        SignPadViewCtrl ctrl = new SignPadViewCtrl(new StylusOnlyInfo());
        View pad = show(ctrl);
        stroke(pad, 100, 50, 500, 60);
        // A stroke without the stylus tool type is ignored, so the value stays empty.
        assertEquals("", ctrl.getValue());

        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(stylusEvent(t, MotionEvent.ACTION_DOWN, 100, 50));
        pad.dispatchTouchEvent(stylusEvent(t + 10, MotionEvent.ACTION_MOVE, 300, 100));
        pad.dispatchTouchEvent(stylusEvent(t + 20, MotionEvent.ACTION_UP, 500, 150));
        OZSignPath signed = new OZSignPath(ctrl.getValue());
        assertFalse(signed.isEmptyPath());
        // The saved pen thickness is 3, the value from getSignPenParamThickness, not the 1 from
        // getSignPenThickness.
        assertEquals(3f, signed.getMeta().getPenThick(), 0f);
        assertEquals(1, signed.getMeta().getRenderType());
    }
}
