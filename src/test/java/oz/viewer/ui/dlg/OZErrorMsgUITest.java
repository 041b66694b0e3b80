/*
 * Builds the error dialog with its three texts set before init. It then clicks the buttons in the
 * last row of the layout. The first button shows the detail text and then hides it again; the
 * second closes the dialog.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error dialog, built as MainFrameView.ErrorMsg builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZErrorMsgUITest {

    @Test
    public void detailsShowAndHideAndCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        OZErrorMsgUI view = new OZErrorMsgUI(activity, dialog);
        // The texts are set before init, which builds the view around them.
        view.setComponentText(1, "E100");
        view.setComponentText(2, "Report error");
        view.setComponentText(3, "The data could not be read.");
        view.init();
        dialog.setContentView(view);
        dialog.show();
        // The buttons sit in the last child of ll.
        ViewGroup buttons = (ViewGroup) view.ll.getChildAt(view.ll.getChildCount() - 1);

        buttons.getChildAt(0).performClick();
        // Shown details carry the detail text followed by two newlines.
        assertEquals("The data could not be read.\n\n", view.et2.getText().toString());

        buttons.getChildAt(0).performClick();
        // Hiding the details drops et2 entirely, so it reads null rather than empty.
        assertNull(view.et2);

        buttons.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }
}
