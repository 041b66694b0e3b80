/*
 * Checks the report viewer's lifecycle inside a plain activity. setUp loads the viewer's native
 * parts and makes an empty RelativeLayout the activity's content. The public createViewer call
 * returns null and adds nothing for these arguments. Constructing OZReportViewerImpl directly adds
 * one MainFrameView, and dispose removes it again.
 */
package oz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.main.MainFrameView;
import oz.main.ViewerNatives;

/**
 * Opening a document as the host does (ReportViewerLoader: createViewer with
 * ";OZ;connection.openpagefiles=<files>").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZReportViewerTest {
    /**
     * The same parameter string is used in both tests, so only the way the viewer is created
     * differs between them.
     */
    private static final String PARAM = ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz;/sdcard/tmp_2.opz";

    private RelativeLayout container;

    @Before
    public void setUp() {
        // Loaded before any viewer is created in either test.
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new RelativeLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void withoutALicenceNoViewerOpens() {
        assertNull(OZReportAPI.createViewer(container, PARAM, ";OZ;"));
        // A null result also leaves the container untouched.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void theViewerFillsTheContainerAndDisposeTakesItOut() {
        // Constructed directly instead of through createViewer, so no licence check is involved.
        OZReportViewer viewer = new OZReportViewerImpl(container, PARAM, ";OZ;");

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof MainFrameView);

        viewer.dispose();

        assertEquals(0, container.getChildCount());
    }
}
