/*
 * Checks the alert view that a dialog hosts. It sets a listener flag, shows the dialog, clicks the
 * first Button found in the view tree, and then checks that the listener ran, the dialog closed
 * and the static alertMsgOpen flag dropped back to false.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alert of MainFrameView.AlertDialog: OK runs the caller's listener and closes the alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZAlertMsgUITest {
    /**
     * Set only by the listener passed to the alert, so it records whether OK reached the caller.
     */
    private boolean heard;

    @Test
    public void okRunsTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        OZAlertMsgUI alert = new OZAlertMsgUI(activity, dialog, "Notice", "Saved.", v -> heard = true);
        dialog.setContentView(alert);
        dialog.show();
        // alertMsgOpen is a static flag; it is true while the alert is shown.
        assertTrue(OZAlertMsgUI.alertMsgOpen);

        findButton(alert).performClick();

        assertTrue(heard);
        assertFalse(dialog.isShowing());
        assertFalse(OZAlertMsgUI.alertMsgOpen);
    }

    /**
     * Depth-first search that returns the first Button under the view, or null when there is none.
     * The alert's first Button is taken as OK.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
