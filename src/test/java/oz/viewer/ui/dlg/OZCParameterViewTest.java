/*
 * Builds the parameter view the way a hosting dialog does: native libraries loaded, one key/value
 * pair filled into row 0, showDialog, then attached to a titleless dialog it can close itself.
 * Tests click title-bar buttons by position and check the stored values, the cancel flag and
 * whether the dialog still shows.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.main.ViewerNatives;

/** Report parameters, shown as MainFrameView.ParameterInputDialog shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZCParameterViewTest {
    private OZCParameterView view;
    private Dialog dialog;

    @Before
    public void setUp() {
        // The view's setup goes through the viewer's native code, so the libraries are loaded
        // before it is built.
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OZCParameterView(activity);
        view.init(2);
        view.UpdateKeyData(0, "year");
        view.UpdateValueData(0, "2024");
        // showDialog builds the layout before the view is attached to its dialog. setDialog gives
        // the view the dialog its buttons close.
        view.showDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setDialog(dialog);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The title bar is the first child of paramterInputLayout. Button 0 cancels and button 2
     * applies, as the tests show.
     */
    private void click(int button) {
        ViewGroup titleBar = (ViewGroup) view.paramterInputLayout.getChildAt(0);
        titleBar.getChildAt(button).performClick();
    }

    @Test
    public void rowsHoldTheParametersAndCancelCloses() {
        assertEquals("year", view.getKeyData(0));
        assertEquals("2024", view.getValueData(0));

        click(0);

        assertTrue(view.m_isCanceled);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void applyKeepsTheDialogOpenUntilTheReportAcceptsThem() {
        // Apply leaves the dialog open and the cancel flag false; closing is left to when the
        // report accepts the values.
        click(2);

        assertFalse(view.m_isCanceled);
        assertTrue(dialog.isShowing());
    }
}
