package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.ViewerNatives;

/**
 * Page navigation through the overlay on a document of three page files, opened as the host opens
 * it (behind the licence check): the renderer reports the page and the navigator buttons it
 * allows, and the first, previous, next and last buttons turn the pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ANavigatorManagerTest {

    @Test
    public void theNavigatorTurnsThePagesAndThePageStatusFollows() {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz;/sdcard/tmp_2.opz;/sdcard/tmp_3.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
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
}
