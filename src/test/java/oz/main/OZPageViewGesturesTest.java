/*
 * Drives an OZPageView inside the renderer's frame with synthetic touch streams, then checks the
 * zoom, the scroll and the dragging of an edit object. Each test sets downTime first and builds
 * every event through touch(), which stamps that down time on it. The test then reads the zoom
 * scale, scroll size and scroll position the view reports. Tests that need work posted by a
 * gesture to finish idle the main looper before they assert.
 */
package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.client.shape.ui.ICEditObjectWnd;

/**
 * Zoom and scroll on a page of a document opened as the host opens it (behind the licence check).
 * The renderer lays the page view out at the page's size (1000 x 1400 at zoom 1 in a 500 x 700
 * frame); the touches go to the page view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZPageViewGesturesTest {
    /**
     * The page view under touch; setUp builds a fresh one for each test.
     */
    private OZPageView page;
    /**
     * Down time stamped on every event touch() builds; each gesture sets it before its first event
     * so all its events share it.
     */
    private long downTime;

    @Before
    public void setUp() {
        // The natives are loaded before the viewer is constructed below, as the host does.
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // Constructing the viewer adds its frame as the container's first child, which the next
        // line casts to MainFrameView.
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        MainFrameView frame = (MainFrameView) container.getChildAt(0);
        page = new OZPageView(activity, frame);
        // Index 0 places the page view first among the frame's children, drawn beneath any others.
        frame.addView(page, 0, new FrameLayout.LayoutParams(500, 700));
        // Measuring and laying out at exactly 500 x 700 sizes the view at once, without waiting
        // for a layout pass, so the scroll limits are fixed before any touch.
        page.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 500, 700);
        // Content of 1000 x 1400 in a 500 x 700 view leaves a scroll range of 500 across and 700
        // down.
        page.setScrollSize(false, 1000, 1400);
    }

    /**
     * Builds one event with a finger pointer for each x, y pair, with ids from 0 in order. For
     * example, 200, 300, 300, 300 gives pointer 0 at (200, 300) and pointer 1 at (300, 300); an
     * odd trailing value is dropped by the halving. Pressure, size and both precisions are 1; meta
     * state, buttons, device, edge flags, source and flags are 0.
     */
    private MotionEvent touch(int action, long time, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchingApartZoomsInAroundTheFingers() {
        downTime = SystemClock.uptimeMillis();
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, downTime, 200, 300));
        // Pointer index 1 shifted into the action marks the second finger as the one going down,
        // 100 to the right of the first.
        page.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), downTime + 10, 200, 300, 300, 300));
        for (int step = 1; step <= 5; step++) {
            // Each step moves each finger 20 further out, so after step 5 they sit at 100 and 400,
            // still centred on x 250.
            page.onTouchEvent(touch(MotionEvent.ACTION_MOVE, downTime + 10 + 20 * step, 200 - 20 * step, 300, 300 + 20 * step, 300));
        }
        page.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), downTime + 130, 100, 300, 400, 300));
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, downTime + 140, 100, 300));

        // The fingers went from 100 to 300 apart; the zoom follows from where the pinch was seen.
        assertTrue(page.getZoomScale() > 1.5f);
        // The scroll width tracks the zoom: 1000 times the zoom scale, within 1.
        assertEquals(1000 * page.getZoomScale(), page.getScrollSizeX(), 1);
        // Zooming about the fingers' middle rather than the left edge shifts the page, so the
        // horizontal position leaves 0.
        assertTrue(page.getScrollPositionX() > 0);
    }

    @Test
    public void aDoubleTapZoomsInTwiceUpToTheLargestZoomAndThenBackOut() {
        downTime = SystemClock.uptimeMillis();
        doubleTap();
        // The first double tap at the centre zooms to 2, so the 1000 wide content becomes 2000.
        assertEquals(2.0f, page.getZoomScale(), 0.001f);
        assertEquals(2000, page.getScrollSizeX(), 1);

        doubleTap();
        // The second double tap reaches the largest zoom; a third, made from there, returns to the
        // smallest.
        assertEquals(page.getMaxZoomScale(), page.getZoomScale(), 0.001f);
        doubleTap();
        assertEquals(page.getMinZoomSacle(), page.getZoomScale(), 0.001f);
    }

    /**
     * Two taps at (250, 350), the centre of the view, with the second down 150 ms after the first
     * and each up 50 ms after its down. The second tap's events carry its own down time. A second
     * of main looper time then runs, so work posted after the taps completes before the zoom is
     * read.
     */
    private void doubleTap() {
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, downTime, 250, 350));
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, downTime + 50, 250, 350));
        long second = downTime + 150;
        downTime = second;
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, second, 250, 350));
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, second + 50, 250, 350));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Resets the down time so the next double tap starts from the current clock.
        downTime = SystemClock.uptimeMillis();
    }

    @Test
    public void movesWithoutBatchedSamplesScrollAsFarAsTheFinger() {
        downTime = SystemClock.uptimeMillis();
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, downTime, 300, 400));
        // Each move is one sample: 50 left and 75 up, then the same again, for 100 and 150 in all.
        page.onTouchEvent(touch(MotionEvent.ACTION_MOVE, downTime + 20, 250, 325));
        page.onTouchEvent(touch(MotionEvent.ACTION_MOVE, downTime + 40, 200, 250));
        // At zoom 1 the scroll follows the finger one for one, within the 500 and 700 ranges.
        assertEquals(100, page.getScrollPositionX(), 0.01f);
        assertEquals(150, page.getScrollPositionY(), 0.01f);
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, downTime + 60, 200, 250));
    }

    @Test
    public void aDragInsideAnEditObjectMovesIt() {
        ICEditObjectWnd object = new ICEditObjectWnd(page.getContext());
        object.setComponentBounds(100, 100, 200, 200, 1f);
        page.addView(object);
        downTime = SystemClock.uptimeMillis();
        // The down at (120, 120) falls inside the object placed from 100, 100 just above.
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, downTime, 120, 120));
        // The move goes straight to onTouchUpInside, which returns true when it handled it; the
        // finger is 30 right and 20 down from the down point.
        assertTrue(page.onTouchUpInside(touch(MotionEvent.ACTION_MOVE, downTime + 20, 150, 140), false, false, false));
        // The object moved by the same amounts: 100 + 30 and 100 + 20.
        assertEquals(130, object.m_left, 0.01f);
        assertEquals(120, object.m_top, 0.01f);
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, downTime + 40, 150, 140));
    }

    @Test
    public void draggingScrollsWithinThePageAndAFlingKeepsMovingUntilItStops() throws InterruptedException {
        downTime = SystemClock.uptimeMillis();
        page.onTouchEvent(touch(MotionEvent.ACTION_DOWN, downTime, 300, 400));
        // One move carries two samples, one at the down point and a batched one 20 ms later at
        // (200, 250), the same total travel as the unbatched test.
        MotionEvent move = touch(MotionEvent.ACTION_MOVE, downTime + 20, 300, 400);
        move.addBatch(downTime + 40, 200, 250, 1, 1, 0);
        page.onTouchEvent(move);
        // isScroll() reports the drag while it lasts; after the up, the isScrolled field is false.
        assertTrue(page.isScroll());
        assertEquals(100, page.getScrollPositionX(), 0.01f);
        assertEquals(150, page.getScrollPositionY(), 0.01f);
        page.onTouchEvent(touch(MotionEvent.ACTION_UP, downTime + 60, 200, 250));
        assertFalse(page.isScrolled);

        // A fling of -3000 on y, finger moving up, carries the content on downward, so the
        // vertical position grows past 150.
        page.onFling(0, -3000);
        // Up to 200 rounds of 15 ms, about 3 s of real time. Each round runs the main looper so
        // the fling's posted steps advance, and the loop stops as soon as isFling clears.
        for (int i = 0; i < 200 && page.isFling; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFling);
        assertTrue(page.getScrollPositionY() > 150);
        // The page ends 700 below the frame's bottom at most.
        assertTrue(page.getScrollPositionY() <= 700);
    }
}
