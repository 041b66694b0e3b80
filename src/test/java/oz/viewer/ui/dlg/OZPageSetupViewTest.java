/*
 * Shows the page setup view as a hosting dialog does. Margin, unit and auto adjust are set between
 * init and showDialog, and the view is then attached to a titleless dialog. Tests read the values
 * back through the same codes, click OK in the title bar, or check how a negative margin and the
 * auto adjust box affect each other.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

/** Page setup (margins, unit, auto adjust), shown as MainFrameView.PageSetupDialog shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZPageSetupViewTest {
    /** The renderer's codes of the left margin, the unit and the auto adjust box. */
    private static final int LEFT_MARGIN = 1;
    private static final int UNIT = 5;
    private static final int AUTO_ADJUST = 7;

    /**
     * Built fresh before each test, after the native libraries are loaded.
     */
    private Activity activity;

    @Before
    public void setUp() {
        ViewerNatives.load();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Values are set after init and before showDialog, and showDialog applies them. Setting them
     * after showDialog would skip the margin and auto-adjust rules that the last two tests check.
     */
    private OZPageSetupView show(String leftMargin, boolean autoAdjust) {
        OZPageSetupView view = new OZPageSetupView(activity);
        view.init();
        view.setComponentText(LEFT_MARGIN, leftMargin);
        view.setComponentText(UNIT, "cm");
        view.setComponentChecked(AUTO_ADJUST, autoAdjust);
        view.showDialog();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setDialog(dialog);
        dialog.setContentView(view);
        dialog.show();
        return view;
    }

    @Test
    public void okConfirmsTheMarginsAndCloses() {
        OZPageSetupView view = show("10", false);
        // Kept before OK is clicked, because OK sets m_dialog to null.
        Dialog dialog = view.m_dialog;
        ViewGroup titleBar = (ViewGroup) view.pageSetupLayout.getChildAt(0);

        // Child 2 of the title bar is OK. It confirms the values, closes the dialog and clears
        // m_dialog, with the margin and unit unchanged.
        titleBar.getChildAt(2).performClick();

        assertFalse(view.m_isCanceled);
        assertFalse(dialog.isShowing());
        assertNull(view.m_dialog);
        assertEquals("10", view.getComponentText(LEFT_MARGIN));
        assertEquals("cm", view.getComponentText(UNIT));
    }

    @Test
    public void autoAdjustZeroesANegativeMargin() {
        // With auto adjust on, a margin of "-5" comes back as "0", and the box stays checked and
        // enabled.
        OZPageSetupView view = show("-5", true);

        assertEquals("0", view.getComponentText(LEFT_MARGIN));
        assertTrue(view.getComponentChecked(AUTO_ADJUST));
        assertTrue(view.getComponentEnable(AUTO_ADJUST));
    }

    @Test
    public void aNegativeMarginWithoutAutoAdjustIsKeptAndAutoAdjustIsDisabled() {
        // With auto adjust off, "-5" is kept as it is, and the box is left unchecked and disabled.
        OZPageSetupView view = show("-5", false);

        assertEquals("-5", view.getComponentText(LEFT_MARGIN));
        assertFalse(view.getComponentChecked(AUTO_ADJUST));
        assertFalse(view.getComponentEnable(AUTO_ADJUST));
    }
}
