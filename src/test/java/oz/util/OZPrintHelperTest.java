/*
 * Opens the document through the viewer and asks OZPrintHelper to print it as a handout, then
 * works the dialog through its fields and buttons. The first test also builds the
 * OZPrintDocumentAdapter the print service receives and runs its layout on A4 to count the sheets.
 * The second test calls printDocument twice to see that an open dialog keeps the first call's
 * options.
 */
package oz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.CancellationSignal;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.ViewerNatives;

/**
 * Printing the document opened as the host opens it (behind the licence check): the renderer asks
 * for a handout of four pages to a sheet; the print dialog offers it, and printing lays the seven
 * pages out on two sheets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZPrintHelperTest {

    /**
     * Collects views in tree order whose class is exactly Button; the exact check leaves out
     * Button subclasses such as check boxes, so list positions count plain buttons only.
     */
    private static void buttons(View view, List<Button> found) {
        if (view.getClass() == Button.class) {
            found.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void aHandoutOfFourPagesToASheetPrintsSevenPagesOnTwoSheets() {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // The viewer's frame becomes the container's first child, and the page view below is built
        // against it.
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZPageView page = new OZPageView(activity, (MainFrameView) container.getChildAt(0));

        OZPrintHelper print = new OZPrintHelper(activity);
        // Seven pages, handout on, four to a sheet; the dialog opens with the handout choice
        // already checked.
        print.printDocument(page, "Report", 7, true, 4, 0, 0, false, true);
        assertTrue(print.m_printType.isChecked());
        List<Button> titleButtons = new ArrayList<Button>();
        buttons(print.m_dialog.getWindow().getDecorView(), titleButtons);
        // Clicking the second plain button in the dialog's window closes the dialog.
        titleButtons.get(1).performClick();
        assertFalse(print.m_dialog.isShowing());

        // The job the print service gets.
        PrintDocumentAdapter job = new OZPrintDocumentAdapter(activity, page, "Report", 7, 4, true);
        // A one-slot array lets the anonymous callback hand the layout result back to the test.
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // No previous attributes and no extras; the result is read straight after, so the callback
        // has run before onLayout returns.
        job.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        laidOut[0] = info;
                    }
                }, null);
        // Seven pages at four to a sheet fill one sheet with 4 and a second with 3, giving 2; the
        // name is the title with .pdf added.
        assertEquals(2, laidOut[0].getPageCount());
        assertEquals("Report.pdf", laidOut[0].getName());
    }

    @Test
    public void aSecondPrintWhileTheDialogIsOpenLeavesTheDialogsOptions() {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZPageView page = new OZPageView(activity, (MainFrameView) container.getChildAt(0));

        OZPrintHelper print = new OZPrintHelper(activity);
        print.printDocument(page, "Report", 7, true, 4, 0, 0, false, true);
        // The second call asks for two to a sheet with the handout flag off, while the first
        // dialog is still showing.
        print.printDocument(page, "Report", 7, false, 2, 0, 0, false, true);

        // what the open dialog's confirm sends
        assertTrue(print.m_dialog.isShowing());
        assertTrue(print.m_printType.isChecked());
        // The dialog still holds the first call's four pages to a sheet.
        assertEquals(4, print.m_pagesInOne);
    }
}
