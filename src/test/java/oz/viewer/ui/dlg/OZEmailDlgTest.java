/*
 * Builds the e-mail dialog as the save dialog does: native libraries loaded, init, showDialog, and
 * then attached to a dialog it can close. One test opens the SMTP options and checks that the ID
 * and password fields follow the authentication box. The other sends from the title bar and checks
 * that the dialog closes.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.main.ViewerNatives;

/** The e-mail dialog of the save dialog: its SMTP options and sending. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZEmailDlgTest {
    private OZEmailDlg dlg;
    private Dialog dialog;

    @Before
    public void setUp() {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dlg = new OZEmailDlg(activity);
        dlg.init();
        dlg.showDialog();
        dialog = new Dialog(activity);
        dlg.setDialog(dialog);
        dialog.setContentView(dlg);
        dialog.show();
    }

    @Test
    public void optionsLetTheUserGiveAnIdAndPasswordOnlyWithAuthentication() {
        ((View) dlg.m_ctlMailOption.getParent()).performClick();

        // Clicking the option control's parent opens optionDialog, with the ID field disabled
        // until authentication is checked.
        assertTrue(dlg.optionDialog.isShowing());
        assertFalse(dlg.m_strID.isEnabled());

        // Checking authentication enables both the ID and the password field.
        dlg.m_bAuth.setChecked(true);

        assertTrue(dlg.m_strID.isEnabled());
        assertTrue(dlg.m_strPass.isEnabled());
    }

    @Test
    public void sendClosesTheDialog() {
        // The title bar is the first child of emailLayout, and its child at position 2 sends.
        ViewGroup titleBar = (ViewGroup) dlg.emailLayout.getChildAt(0);

        titleBar.getChildAt(2).performClick();

        assertFalse(dialog.isShowing());
    }
}
