/*
 * Exercises the overlay's table, search, parameter, refresh, link and icon toolbars on a viewer
 * that setUp rebuilds before every test. Each test feeds the overlay the calls the renderer would
 * make through the native controller's execute, then clicks its views as a user would. The
 * renderer helper reaches execute by reflection with a target, a method number and the arguments.
 * pageStatus reads the page text that the navigation checks compare against. Buttons the renderer
 * declares on the icon toolbar are looked up only after the toolbar's update has run, so those
 * tests send the declarations first, call update and then fetch the button by type and key.
 */
package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.listener.ParameterItem;
import app.listener.TableItem;
import app.listener.ThumbnailHolder;
import app.listener.ThumbnailLoadTask;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.ViewerNatives;

/**
 * The overlay's tables and toolbars on a document of three page files, opened as the host opens it
 * (behind the licence check). What the renderer sends the overlay goes through the native
 * controller's execute, as libozrv calls it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OverlayToolbarsTest {
    /**
     * These fields hold the current test's activity, frame and overlay; setUp replaces them before
     * every test, so no test sees another test's views.
     */
    private Activity activity;
    private MainFrameView frame;
    private OZOverlayLayout overlay;

    @Before
    public void setUp() {
        ViewerNatives.load();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz;/sdcard/tmp_2.opz;/sdcard/tmp_3.opz", ";OZ;");
        frame = (MainFrameView) container.getChildAt(0);
        overlay = frame.getOverlayLayout();
    }

    /**
     * The varargs become the Object[] that execute receives; a call with no arguments passes an
     * empty array, not null.
     */
    private void renderer(int target, int method, Object... args) throws Exception {
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        execute.setAccessible(true);
        execute.invoke(overlay.getNativeController(), target, method, args);
    }

    /**
     * Status text in the form "current / total", for example "3 / 3" on the last of the three
     * pages.
     */
    private String pageStatus() {
        return ((TextView) overlay.getStatus().getView()).getText().toString();
    }

    @Test
    public void aThumbnailTurnsToItsPage() throws Exception {
        ATableManager table = overlay.getTable();
        // The toolbar's thumbnails icon.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1001, 53, 153);
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1005, true);
        // update runs after the declarations, so the icon with key 53 exists before it is looked
        // up.
        overlay.getIconToolbar().update();
        overlay.getIconToolbar().getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 53).getButton().performClick();
        ListView list = table.mView.mTableListView;

        assertTrue(table.isThumbnailMode());
        assertTrue(table.IsTableVisible());
        // There is one thumbnail for each page file, three in all.
        assertEquals(3, list.getCount());

        // List positions count from 0, so position 2 is the third page.
        list.performItemClick(null, 2, 2);
        assertEquals("3 / 3", pageStatus());
    }

    @Test
    public void aThumbnailThatCannotBeDrawnStopsShowingLoading() throws Exception {
        // A page whose size the renderer has not given yet: the task draws nothing.
        ATableView$ThumbnailView thumbnail = overlay.getTable().createThumbnailView(0);
        ThumbnailHolder holder = new ThumbnailHolder();
        holder.thumbnail = thumbnail;
        // get() blocks until the task's background work ends; the main looper is then idled, so
        // whatever the task posts back to the main thread runs before the loading state is read.
        new ThumbnailLoadTask(overlay.getTable().mView, 0, holder).execute("").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thumbnail.isLoading());
    }

    @Test
    public void anEntryOfTheTableOfContentsTurnsToItsPage() throws Exception {
        ATableManager table = overlay.getTable();
        // The toolbar's table of contents icon; the page files' contents are their names.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1001, 3, 103);
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1005, true);
        overlay.getIconToolbar().update();
        overlay.getIconToolbar().getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 3).getButton().performClick();
        ListView list = table.mView.mTableListView;

        // Tree mode is the table of contents; after the title row at position 0, the page entries
        // sit at positions 1 to 3.
        assertTrue(table.isTreeMode());
        assertTrue(table.IsTableVisible());
        // The title row, then an entry a page.
        assertEquals(4, list.getCount());
        // Position 2 is the second entry, named after the second page file.
        assertEquals("tmp_2.opz", ((TableItem) list.getItemAtPosition(2)).data);

        // Clicking the last entry and then the first checks the jump in both directions.
        list.performItemClick(null, 3, 3);
        assertEquals("3 / 3", pageStatus());
        list.performItemClick(null, 1, 1);
        assertEquals("1 / 3", pageStatus());
    }

    @Test
    public void searchSendsTheWordWithTheChosenOptionsAndCloseBringsTheToolbarsBack() throws Exception {
        ASearchManager search = overlay.getSearch();
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1009, true);
        // While the search toolbar shows, the navigator is hidden; the close button below brings
        // it back.
        overlay.getScreenToolController().showToolbarArea(OZOverlayLayout.OVERLAY_VIEW_SEARCH_TOOLBAR);
        ViewGroup bar = (ViewGroup) search.getView();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(overlay.getNavigator().isShowing());

        ((EditText) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).setText("contract");
        // Child 4 creates the settings dialog, whose checkbox with id 5 is ticked here; child 3
        // then runs the search with those options.
        bar.getChildAt(4).performClick();
        ((CheckBox) search.mSettingDialog.findViewById(5)).setChecked(true);
        bar.getChildAt(3).performClick();
        // After the search the status holds FLAG_DOWN and FLAG_FINDNEXT, plus FLAG_WHOLEWORD from
        // the ticked box.
        assertEquals(ASearchManager.FLAG_DOWN | ASearchManager.FLAG_FINDNEXT | ASearchManager.FLAG_WHOLEWORD, search.getStatus());

        // The renderer turns match case on for the document.
        renderer(OZOverlayLayout.OVERLAY_VIEW_SEARCH_TOOLBAR, 1, true);
        // A renderer call sets a status bit directly, with no click on the bar.
        assertTrue(search.isStatus(ASearchManager.FLAG_MATCHCASE));

        // Closing the bar through child 0 clears every status bit, including the match case bit
        // the renderer set, and shows the navigator again.
        bar.getChildAt(0).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, search.getStatus());
        assertEquals(View.VISIBLE, overlay.getNavigator().getView().getVisibility());
    }

    @Test
    public void theParameterToolbarShowsTheReportsParametersAndFindIsAllowedByTheRenderer() throws Exception {
        AParameterManager parameter = overlay.getParameter();
        // Method 1 adds one parameter row from its four values; method 3 with false disables the
        // view with id 2.
        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 1, "Name", "name", "Kim", 50);
        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 3, false);
        // The toolbar is checked only after the main looper has run the work those calls posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, parameter.getView().getVisibility());
        assertEquals(1, parameter.mDatas.size());
        assertFalse(parameter.getView().findViewById(2).isEnabled());

        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 3, true);
        // update carries the renderer's new true value through to the view's enabled state.
        parameter.update();
        assertTrue(parameter.getView().findViewById(2).isEnabled());

        // Method 4 with no arguments empties the rows and hides the toolbar.
        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 4);
        assertEquals(0, parameter.mDatas.size());
        assertEquals(View.GONE, parameter.getView().getVisibility());
    }

    @Test
    public void clearingTheParametersClosesTheKeyboardOfTheirTextBox() throws Exception {
        AParameterManager parameter = overlay.getParameter();
        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 1, "Name", "name", "Kim", 50);
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is opened on the only row's input, so the check below can see that clearing
        // the rows closes it.
        keyboard.showSoftInput(((ParameterItem) parameter.mDatas.get(0)).getInputView(), 0);

        renderer(OZOverlayLayout.OVERLAY_VIEW_PARAMETER_TOOLBAR, 4);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void refreshStartsAndStopsAndShowsTheTimeTheRendererCounts() throws Exception {
        ARefreshManager refresh = overlay.getRefresh();
        // Children 2 and 3 are the start and stop buttons, which swap visibility as the refresh
        // starts and stops.
        refresh.show();
        ViewGroup bar = (ViewGroup) refresh.getView();
        View start = bar.getChildAt(2);
        View stop = bar.getChildAt(3);

        start.performClick();
        assertTrue(refresh.isStart());
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());

        renderer(OZOverlayLayout.OVERLAY_VIEW_REFRESH_TOOLBAR, 2, 1);
        renderer(OZOverlayLayout.OVERLAY_VIEW_REFRESH_TOOLBAR, 3, 30);
        refresh.update();
        // Methods 2 and 3 sent 1 and 30, and after update the time text reads "00:01:30".
        assertEquals("00:01:30", ((TextView) bar.getChildAt(1)).getText().toString());

        stop.performClick();
        assertFalse(refresh.isStart());
        assertEquals(View.VISIBLE, start.getVisibility());

        // A document that may not be refreshed.
        renderer(OZOverlayLayout.OVERLAY_VIEW_REFRESH_TOOLBAR, 8, false);
        // After method 8 with false and an update, both the start button and child 4 are disabled.
        refresh.update();
        assertFalse(start.isEnabled());
        assertFalse(bar.getChildAt(4).isEnabled());
    }

    @Test
    public void aLinkIsMarkedWhereTheRendererFindsItAndOpensInTheBrowser() throws Exception {
        // The fifth value scales the other four: 10, 20, 100 and 30 at a scale of 2 give a mark at
        // 20, 40, sized 200 by 60.
        renderer(OZOverlayLayout.OVERLAY_VIEW_LINK, 1, 10f, 20f, 100f, 30f, 2f);
        View mark = overlay.getLink().getView();
        FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) mark.getLayoutParams();

        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(20, bounds.leftMargin);
        assertEquals(40, bounds.topMargin);
        assertEquals(200, bounds.width);
        assertEquals(60, bounds.height);

        // With the "_blank" target, the URL goes out as an ACTION_VIEW intent whose data is that
        // URI.
        frame.openWebviewURL("http://127.0.0.1/terms.html", "_blank");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/terms.html"), browser.getData());

        // A rectangle of zero size hides the mark.
        renderer(OZOverlayLayout.OVERLAY_VIEW_LINK, 1, 0f, 0f, 0f, 0f, 1f);
        assertFalse(mark.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theToolbarsCommentButtonSwitchesToCommentModeAndBack() throws Exception {
        AToolbarManager toolbar = overlay.getIconToolbar();
        // Method 1003 with true, followed by update, gives the toolbar its comment on and off
        // buttons.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1003, true);
        toolbar.update();
        View on = toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.COMMENT_ON).getButton();
        View off = toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_COMMENT, ACommentButtonInfo.COMMENT_OFF).getButton();

        // Turning comment mode on swaps the two buttons and shows the comment manager's view;
        // turning it off puts the screen tool back in hand mode.
        on.performClick();
        assertTrue(overlay.getScreenToolController().isCommentMode());
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.VISIBLE, overlay.getCommentManager().getView().getVisibility());

        off.performClick();
        assertTrue(overlay.getScreenToolController().isHandMode());
        assertEquals(View.VISIBLE, on.getVisibility());
    }

    @Test
    public void theToolbarsIconsAndParameterButtonRunTheirCommands() throws Exception {
        AToolbarManager toolbar = overlay.getIconToolbar();
        // The renderer's icons (menu id, menu number): save, disabled, and find.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1001, 1, 101);
        // The second declared icon has key 8 and number 108.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1001, 8, 108);
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1005, true);
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1004, true);
        // Method 1006 with 1 and false disables the icon with key 1, which is the save button
        // checked below.
        renderer(OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, 1006, 1, false);
        toolbar.update();
        View save = toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 1).getButton();
        View find = toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_ICON, 8).getButton();
        assertTrue(save.getParent() != null && find.getParent() != null);
        assertFalse(save.isEnabled());

        // The parameter button with key 0 swaps the icon toolbar for the parameter toolbar, and
        // that toolbar's view with id 1 brings the icon toolbar back.
        toolbar.getButtonFromKey(AToolbarManager.BUTTON_TYPE_PARAMETER, 0).getButton().performClick();
        assertEquals(View.VISIBLE, overlay.getParameter().getView().getVisibility());
        assertFalse(toolbar.isShowing());
        overlay.getParameter().getView().findViewById(1).performClick();
        assertTrue(toolbar.isShowing());

        // performClick returns true only when the find icon has a click listener; the click opens
        // search and hides the icon toolbar.
        assertTrue(find.performClick());
        assertTrue(overlay.getSearch().isShowing());
        assertFalse(toolbar.isShowing());
    }
}
