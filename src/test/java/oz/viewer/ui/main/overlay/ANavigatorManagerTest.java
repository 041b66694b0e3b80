package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZPreviewView;
import oz.viewer.ui.main.AViewPager;
import oz.viewer.ui.main.ViewPagerAdapter;
import oz.main.ViewerNatives;

/**
 * Page navigation through the overlay on a document of three page files, opened as the host opens
 * it (behind the licence check): the renderer reports the page and the navigator buttons it
 * allows; the first, previous, next and last buttons and a swipe of the renderer's page pager turn
 * the pages, and the fit buttons zoom the page to the frame's width or into the frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ANavigatorManagerTest {

    private MainFrameView open() {
        return open("/sdcard/tmp_1.opz;/sdcard/tmp_2.opz;/sdcard/tmp_3.opz");
    }

    private MainFrameView open(String pageFiles) {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=" + pageFiles, ";OZ;");
        return (MainFrameView) container.getChildAt(0);
    }

    @Test
    public void aBundleShowsOnePageForEachOfItsFiles() {
        // ReportPagesLoader ends each page file of a bundle with ';'
        OZOverlayLayout overlay = open("/sdcard/tmp_1.opz;/sdcard/tmp_2.opz;").getOverlayLayout();
        ViewGroup buttons = (ViewGroup) overlay.getNavigator().getView();
        TextView status = (TextView) overlay.getStatus().getView();

        assertEquals("1 / 2", status.getText().toString());
        assertTrue(buttons.getChildAt(5).performClick());
        assertEquals("2 / 2", status.getText().toString());
    }

    @Test
    public void theNavigatorTurnsThePagesAndThePageStatusFollows() {
        OZOverlayLayout overlay = open().getOverlayLayout();
        ViewGroup buttons = (ViewGroup) overlay.getNavigator().getView();
        TextView status = (TextView) overlay.getStatus().getView();

        // first, previous, fit to width, fit to frame, next, last
        assertEquals("1 / 3", status.getText().toString());
        assertFalse(buttons.getChildAt(0).isEnabled());
        assertFalse(buttons.getChildAt(1).isEnabled());
        assertTrue(buttons.getChildAt(4).isEnabled());

        assertTrue(buttons.getChildAt(4).performClick());
        assertEquals("2 / 3", status.getText().toString());
        assertTrue(buttons.getChildAt(1).isEnabled());

        assertTrue(buttons.getChildAt(5).performClick());
        assertEquals("3 / 3", status.getText().toString());
        assertFalse(buttons.getChildAt(4).isEnabled());
        assertFalse(buttons.getChildAt(5).isEnabled());

        assertTrue(buttons.getChildAt(1).performClick());
        assertEquals("2 / 3", status.getText().toString());

        assertTrue(buttons.getChildAt(0).performClick());
        assertEquals("1 / 3", status.getText().toString());
    }

    /** The renderer lays its pages out in a pager under the overlay, one per page file. */
    private ViewPagerAdapter pages(MainFrameView frame, AViewPager pager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(frame.getContext());
        for (int i = 0; i < 3; i++) {
            adapter.addCount(false, false, i);
        }
        pager.setAdapter(adapter);
        frame.addView(pager, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void swipingToAPageShowsIt() {
        MainFrameView frame = open();
        AViewPager pager = new AViewPager(frame.getContext());
        ViewPagerAdapter adapter = pages(frame, pager);
        TextView status = (TextView) frame.getOverlayLayout().getStatus().getView();

        pager.changePosition(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.selectedPos);
        assertEquals("3 / 3", status.getText().toString());
        assertTrue(adapter.previews.get(2) instanceof OZPreviewView);
    }

    @Test
    public void fitToWidthAndFitToFrameZoomThePage() {
        MainFrameView frame = open();
        ViewPagerAdapter adapter = pages(frame, new AViewPager(frame.getContext()));
        OZPageView page = ((OZPreviewView) adapter.previews.get(0)).getPageView();
        page.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 500, 700);
        // A tall page, 1000 x 2800 at zoom 1.
        page.setScrollSize(false, 1000, 2800);
        ViewGroup buttons = (ViewGroup) frame.getOverlayLayout().getNavigator().getView();

        assertTrue(buttons.getChildAt(2).performClick());
        assertEquals(0.5f, page.getZoomScale(), 0.001f);
        assertEquals(1400, page.getScrollSizeY(), 0.5f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(buttons.getChildAt(3).performClick());
        assertEquals(0.25f, page.getZoomScale(), 0.001f);
        assertEquals(250, page.getScrollSizeX(), 0.5f);
    }
}
