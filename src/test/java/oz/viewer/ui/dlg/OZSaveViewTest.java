/*
 * Drives the save dialog after a report viewer has opened the document. The tests fill in targets,
 * formats and a file name through codes and read back the selected format and its option tab. They
 * check that an existing file triggers a question instead of being overwritten. Two tests call
 * emailToSend and filesToShare directly and inspect the chooser intents started on the activity.
 * The last test checks that a file is renamed before it is mailed.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.listener.SaveOptionTabFactory;
import app.dialog.listener.SaveViewOkListener;

import oz.api.OZReportViewerImpl;
import oz.main.ViewerNatives;

/**
 * Saving the document opened as the host opens it (behind the licence check): the renderer fills
 * the save dialog with its targets, formats and file name; the chosen format gets its option tab,
 * and saving over a file that is there asks first. Saved files go out by e-mail or to another app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZSaveViewTest {

    /**
     * Depth-first search for the first view whose click listener is an instance of the given type.
     * The listener is read through the view's shadow, and null is returned when no view matches.
     */
    private static View findClickable(View view, Class<?> listenerType) {
        if (listenerType.isInstance(shadowOf(view).getOnClickListener())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i), listenerType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theChosenFormatGetsItsOptionTabAndAnExistingFileIsNotOverwrittenUnasked() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        // Opening the document through OZReportViewerImpl comes before the save dialog is built.
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        // Created ahead, so saving as report with the xls format hits a file that is already
        // there.
        File existing = new File(activity.getFilesDir(), "report.xls");
        assertTrue(existing.createNewFile());

        // The renderer's save dialog: four targets, two formats, the file name.
        OZSaveView save = new OZSaveView(activity, new OZSaveViewFlipper(activity));
        save.init();
        // Code 2 adds each target with an empty value; code 1 adds each format as a value with its
        // label.
        for (String target : new String[] {"Disk", "E-mail", "OZ mail", "Share"}) {
            save.addComponentText(2, "", target);
        }
        save.addComponentText(1, "pdf", "Adobe PDF File(*.pdf)");
        save.addComponentText(1, "xls", "Microsoft Excel 97-2003 File(*.xls)");
        save.setShowOverwriteMessageParam(true);
        save.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The format is chosen by its label. xls was added second, so it is at position 1.
        save.setComponentText(1, "Microsoft Excel 97-2003 File(*.xls)");
        // The name has no extension. The existing-file path below shows that the chosen format's
        // ".xls" is added to it.
        save.setComponentText(5, new File(activity.getFilesDir(), "report").getPath());
        assertTrue(save.m_dialog.isShowing());
        assertEquals(1, save.m_ctrlFormat.getSelectedItemPosition());

        // The options' tab (Robolectric's TabHost finds no tab strip in a dialog, so the tab's
        // content is asked for as the TabHost asks).
        assertTrue(new SaveOptionTabFactory(save).createTabContent("") instanceof OZExcelOptionView);
        // Switching the format switches the tab content to the PDF options, and the test switches
        // back before saving.
        save.setComponentText(1, "Adobe PDF File(*.pdf)");
        assertTrue(new SaveOptionTabFactory(save).createTabContent("") instanceof OZPDFOptionView);
        save.setComponentText(1, "Microsoft Excel 97-2003 File(*.xls)");

        save.m_ctrlDirection2.setChecked(true);
        // OK is found by its listener's type rather than by position.
        findClickable(save.m_dialog.getWindow().getDecorView(), SaveViewOkListener.class).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The question names the existing file, and the save dialog stays open while it waits for
        // an answer.
        assertEquals(existing.getPath(), save.existFileClone.getPath());
        assertTrue(save.m_dialog.isShowing());
    }

    @Test
    public void theSavedFilesGoOutByEmailOrToAnotherApp() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        File first = new File(activity.getFilesDir(), "report_1.pdf");
        File second = new File(activity.getFilesDir(), "report_2.pdf");
        OZSaveView save = new OZSaveView(activity, new OZSaveViewFlipper(activity));
        save.init();

        // What the renderer does once it has saved for the e-mail target, then for the share target.
        save.emailToSend("kim@example.com,lee@example.com", "Contract", "Attached.", "", "", first.getPath() + "$OZ$" + second.getPath(), "", "", "");
        // Comma-separated addresses become an array, and paths joined by "$OZ$" become two
        // attachments. The mail intent is wrapped in a chooser as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(Arrays.asList("kim@example.com", "lee@example.com"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Contract", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Shared files also go out as ACTION_SEND_MULTIPLE, wrapped in a chooser.
        save.filesToShare(new String[] {first.getPath()});
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri shared = (Uri) share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // Files are exposed through the provider whose authority is the package name plus
        // ".provider", not as file paths.
        assertEquals(activity.getPackageName() + ".provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("report_1.pdf"));
    }

    @Test
    public void aFileRenamedForTheMailStaysInItsFolderAndIsAttached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(activity.getFilesDir(), "report (1)");
        assertTrue(folder.mkdir());
        File saved = new File(folder, "report (1).pdf");
        assertTrue(saved.createNewFile());
        OZSaveView save = new OZSaveView(activity, new OZSaveViewFlipper(activity));

        // The renderer saved under a prefix and asks for it to be replaced before mailing.
        save.emailToSend("kim@example.com", "Contract", "Attached.", "", "", saved.getPath(), "contract", "report (1)", folder.getPath());

        // The saved file's "report (1)" prefix is replaced by "contract", so "report (1).pdf"
        // becomes "contract.pdf" in the same folder.
        assertTrue(new File(folder, "contract.pdf").exists());
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri attached = (Uri) mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The attachment points at the renamed file inside its original folder.
        assertTrue(attached.getPath().endsWith("/report (1)/contract.pdf"));
    }
}
