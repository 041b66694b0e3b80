package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.ViewerNatives;

/**
 * Page navigation through the overlay: the renderer reports the page and the navigator buttons it
 * allows through the native controller (as libozrv calls it), the navigator and the page status
 * follow, and a click on "next" goes back to the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ANavigatorManagerTest {

    @Test
    public void theNavigatorAndPageStatusFollowTheRenderer() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
        ANativeController controller = (ANativeController) overlay.findOverlayObject(OZOverlayLayout.OVERLAY_CONTROLLER_NATIVE);
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        execute.setAccessible(true);

        // First page of three: "first" and "previous" are off.
        execute.invoke(controller, 1, 1008, new Object[] {ANavigatorButtonInfo.LEFTMOST, false});
        execute.invoke(controller, 1, 1008, new Object[] {ANavigatorButtonInfo.LEFT, false});
        execute.invoke(controller, OZOverlayLayout.OVERLAY_VIEW_PAGE_STATUS, 1, new Object[] {"1 / 3"});
        execute.invoke(controller, OZOverlayLayout.OVERLAY_VIEW_PAGE_STATUS, 100007, null);

        ViewGroup buttons = (ViewGroup) overlay.getNavigator().getView();
        TextView status = (TextView) overlay.findOverlayView(OZOverlayLayout.OVERLAY_VIEW_PAGE_STATUS).getView();
        assertFalse(buttons.getChildAt(0).isEnabled());
        assertFalse(buttons.getChildAt(1).isEnabled());
        assertTrue(buttons.getChildAt(4).isEnabled());
        assertEquals("1 / 3", status.getText().toString());

        assertTrue(buttons.getChildAt(4).performClick());

        // The renderer turned to page two.
        execute.invoke(controller, 1, 1008, new Object[] {ANavigatorButtonInfo.LEFT, true});
        execute.invoke(controller, OZOverlayLayout.OVERLAY_VIEW_PAGE_STATUS, 1, new Object[] {"2 / 3"});
        execute.invoke(controller, OZOverlayLayout.OVERLAY_VIEW_PAGE_STATUS, 100007, null);
        assertTrue(buttons.getChildAt(1).isEnabled());
        assertEquals("2 / 3", status.getText().toString());
    }
}
