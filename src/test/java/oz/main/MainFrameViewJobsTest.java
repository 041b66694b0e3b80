/*
 * Builds a MainFrameView through OZReportViewerImpl on a document of three page files and drives
 * its dialogs directly. The tests cover the open-file browser, the history dialog fed through
 * private HistoryNavigatorAdd methods by reflection, the about box and the extra menu with its
 * tabs. setUp loads the natives and builds a new activity, viewer and frame for every test, so no
 * dialog state carries over between tests.
 */
package oz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.viewer.callbacks.EtcMenuClickListener;
import app.viewer.callbacks.EtcMenuItem;

import oz.api.OZReportViewerImpl;
import oz.viewer.ui.dlg.OZFileInfo;
import oz.util.NListView;

/**
 * The frame's windows on a document of three page files, opened as the host opens it (behind the
 * licence check): the open-file dialog, the document history and the extra menu. What the
 * renderer hands the frame goes through the frame's own methods, as libozrv calls them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainFrameViewJobsTest {
    private Activity activity;
    private OZReportViewerImpl viewer;
    private MainFrameView frame;

    @Before
    public void setUp() {
        // The natives are loaded before the viewer is built.
        ViewerNatives.load();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        viewer = new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz;/sdcard/tmp_2.opz;/sdcard/tmp_3.opz", ";OZ;");
        // The viewer constructor adds the frame as the container's first child.
        frame = (MainFrameView) container.getChildAt(0);
    }

    /**
     * Depth-first search returning the first view of the type, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The listing fills in off the main thread, so this polls up to 100 times at 10 ms (about 1 s)
     * until the list shows _dataAdapter, idling the main looper each time. If the adapter never
     * appears it returns quietly and the assertions that follow fail instead.
     */
    private static void showList(OZFileBrowserListView list) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter() != list._dataAdapter; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theOpenFileDialogBrowsesToAReportDocumentAndOpensIt() throws Exception {
        // A folder under the app's external files directory with one .ozd file and one .txt file,
        // so that filtering can be seen.
        File folder = new File(activity.getExternalFilesDir(null), "reports");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "contract.ozd").createNewFile());
        assertTrue(new File(folder, "notes.txt").createNewFile());

        frame.OnOpenDialog();
        OZFileBrowser browser = find(frame.openDialog.getWindow().getDecorView(), OZFileBrowser.class);
        showList(browser.m_listView);
        // Keeps the last index named reports; it stays -1 if there is none.
        int reports = -1;
        for (int i = 0; i < browser.m_listView.getAdapter().getCount(); i++) {
            if ("reports".equals(((OZFileInfo) browser.m_listView.getAdapter().getItem(i)).getName())) {
                reports = i;
            }
        }
        // Clicks with a null view, using the index as both position and id.
        browser.m_listView.performItemClick(null, reports, reports);
        showList(browser.m_listView);

        assertEquals(folder.getAbsolutePath(), browser.m_pathText.getText().toString());
        // Only one entry after entering the folder: the .txt file is not listed.
        assertEquals(1, browser.m_listView.getAdapter().getCount());
        assertEquals("contract.ozd", ((OZFileInfo) browser.m_listView.getAdapter().getItem(0)).getName());

        // Choosing the report closes the dialog and opens it, and the status then reads "1 / 1".
        browser.m_listView.performItemClick(null, 0, 0);
        assertFalse(frame.openDialog.isShowing());
        TextView status = (TextView) frame.getOverlayLayout().getStatus().getView();
        assertEquals("1 / 1", status.getText().toString());
    }

    @Test
    public void theHistoryListsTheDocumentsRevisionsAndClosesWithoutThem() throws Exception {
        // The renderer hands the saved revisions and the changed inputs of the document.
        Method revision = MainFrameView.class.getDeclaredMethod("HistoryNavigatorAddRevision", String.class, String.class, long.class, long.class, String.class);
        Method comp = MainFrameView.class.getDeclaredMethod("HistoryNavigatorAddComp", int.class, int.class, int.class, int.class, int.class, int.class, String.class, String.class, String.class, boolean.class);
        revision.setAccessible(true);
        comp.setAccessible(true);
        revision.invoke(frame, "kim", "Kim", 1700000000000L, 1700000000000L, "Seoul");
        revision.invoke(frame, "lee", "Lee", 1700000600000L, 1700000600000L, "Busan");
        comp.invoke(frame, 1, 51, 0, 1, 1, 0, "name", "Kim", "", true);
        comp.invoke(frame, 2, 51, 0, 1, 2, 0, "name", "Lee", "Kim", true);

        frame.openOZDHistoryDialog();
        assertTrue(frame.mHistoryDialog.isShowing());
        NListView lists = find(frame.mHistoryDialog.getWindow().getDecorView(), NListView.class);
        // The first list holds one row per revision, so two.
        assertEquals(2, lists.getListView(0).getAdapter().getCount());

        // Dismissing and idling must clear mHistoryDialog and the history manager.
        frame.mHistoryDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(frame.mHistoryDialog);
        // Each revision list is handed out once.
        assertNull(frame.getHistoryManager());
    }

    @Test
    public void theAboutBoxOpensAgainAfterItsDialogIsClosedByBack() {
        // The first box is dismissed as Back would dismiss it; the second call must show again
        // with m_aboutView hosted in the new dialog's window.
        frame.AboutDialog("OZ Viewer", "1.0", "0001", null);
        ShadowDialog.getLatestDialog().dismiss();

        frame.AboutDialog("OZ Viewer", "1.0", "0001", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(ShadowDialog.getLatestDialog().getWindow().getDecorView(), frame.m_aboutView.getRootView());
    }

    /**
     * Index of the menu item with the given action, or -1 if there is none.
     */
    private static int positionOf(ListView items, int action) {
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((EtcMenuItem) items.getAdapter().getItem(i)).action == action) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the tab whose EtcMenuClickListener carries the given image path.
     */
    private static View tab(View view, String image) {
        if (shadowOf(view).getOnClickListener() instanceof EtcMenuClickListener
                && image.equals(((EtcMenuClickListener) shadowOf(view).getOnClickListener()).resourcePath)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), image);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theExtraMenuOpensAFileTheSearchToolbarAndHelp() {
        frame.EtcMenuInit();
        frame.EtcMenuShowDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Action 0 must close the menu and open the open-file dialog.
        int open = positionOf(frame.m_listView, 0);
        frame.m_listView.performItemClick(null, open, open);
        assertFalse(frame.etc_dialog.isShowing());
        assertTrue(frame.openDialog.isShowing());
        frame.openDialog.dismiss();

        frame.EtcMenuInit();
        frame.EtcMenuShowDialog();
        // Switching to the search tab rebuilds the list; action 8 then shows the search bar and
        // hides the icon toolbar.
        tab(frame.etc_dialog.getWindow().getDecorView(), "resource/etc_search@2x.png").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int find = positionOf(frame.m_listView, 8);
        frame.m_listView.performItemClick(null, find, find);
        assertTrue(frame.getOverlayLayout().getSearch().isShowing());
        assertFalse(frame.getOverlayLayout().getIconToolbar().isShowing());

        // Help, on the info tab the menu was left on, opens the help page of the viewer's language.
        viewer.setHelpURL("http://127.0.0.1/help");
        // Setting the index before EtcMenuInit makes the menu open on that tab; action 22 must
        // start an ACTION_VIEW intent for the help URL followed by the lower-cased language and
        // help.html.
        frame.m_selectedMenuIndex = 3;
        frame.EtcMenuInit();
        frame.EtcMenuShowDialog();
        shadowOf(Looper.getMainLooper()).idle();
        int help = positionOf(frame.m_listView, 22);
        frame.m_listView.performItemClick(null, help, help);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/help/" + OZStorage.Language.toLowerCase() + "/help.html", page.getDataString());
    }
}
