/*
 * Checks the rules among the Excel save options after init and showDialog. The tests set a check
 * box or radio control and read back which other controls become checked, unchecked, enabled or
 * disabled.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Excel save option tab and the rules between its choices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZExcelOptionViewTest {
    private OZExcelOptionView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OZExcelOptionView(activity);
        view.init();
        view.showDialog();
    }

    @Test
    public void crossTabSaveModeTakesTheListAndDropsTheFormOptions() {
        // Cross-tab mode enables the list choice and disables the form-only options, such as
        // removing blanks and the minimum cell width.
        view.m_ctrlSaveModeCrossTab.setChecked(true);

        assertTrue(view.m_ctrlSaveModeList.isEnabled());
        assertFalse(view.m_ctrlRemoveBlank.isEnabled());
        assertFalse(view.m_spinCellMinWidth.isEnabled());

        // Picking form mode clears cross-tab, disables the list choice again and re-enables
        // removing blanks.
        view.m_ctrlSaveModeForm.setChecked(true);

        assertFalse(view.m_ctrlSaveModeCrossTab.isChecked());
        assertFalse(view.m_ctrlSaveModeList.isEnabled());
        assertTrue(view.m_ctrlRemoveBlank.isEnabled());
    }

    @Test
    public void numberFormatsExcludeEachOther() {
        // Saving as integers enables the number-format box and the format field.
        view.m_ctrlSaveToInt.setChecked(true);

        assertTrue(view.m_ctrlSaveNumberFormat.isEnabled());
        assertTrue(view.m_ctrlFormat.isEnabled());

        // General clears the integer choice and disables both number-format controls.
        view.m_ctrlSaveToGeneral.setChecked(true);

        assertFalse(view.m_ctrlSaveToInt.isChecked());
        assertFalse(view.m_ctrlSaveNumberFormat.isEnabled());
        assertFalse(view.m_ctrlFormat.isEnabled());
    }

    @Test
    public void fixedSizeEnablesWidthAndHeight() {
        // The fixed-size box enables width and height, and clearing it disables both.
        view.m_ctrlFixSize.setChecked(true);
        assertTrue(view.m_ctrlWidth.isEnabled());

        view.m_ctrlFixSize.setChecked(false);
        assertFalse(view.m_ctrlWidth.isEnabled());
        assertFalse(view.m_ctrlHeight.isEnabled());
    }
}
