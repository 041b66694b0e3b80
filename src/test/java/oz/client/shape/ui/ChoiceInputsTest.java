/*
 * Drives each choice-style input window through a ViewerPage. A window is built and configured,
 * placed at a page rectangle, and tapped at a point inside it. The test then works whatever dialog
 * the tap opens and reads back, with handed, the string recorded for the named native callback.
 * The toggle and button tests read their counting callbacks both before and after the tap, because
 * handed may give null or a count left from earlier calls.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static oz.client.shape.ui.ViewerPage.clickButton;
import static oz.client.shape.ui.ViewerPage.clickPositive;
import static oz.client.shape.ui.ViewerPage.handed;
import static oz.client.shape.ui.ViewerPage.inDialog;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.callbacks.ComboConfirmClickListener;
import app.ui.callbacks.PlusButtonListener;

/**
 * Check box, radio, combo, toggle, button, date/time picker and numeric up/down: each window is
 * placed on a page as the renderer places it, tapped, and hands its value back to the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceInputsTest {
    /**
     * JUnit builds a new test object for each test, so each test gets its own page and activity,
     * and windows placed in one test do not carry over.
     */
    private final ViewerPage viewer = new ViewerPage();

    @Test
    public void aTapOnTheCheckBoxChecksItAndATapMoreUnchecksIt() {
        // The window spans 100 to 140 on both axes, so the tap at 120,120 lands in its middle.
        // place returns the window, which lets the test read m_isChecked afterwards.
        ICCheckWnd check = viewer.place(new ICCheckWnd(viewer.activity), 100, 100, 140, 140);

        viewer.tap(120, 120);
        assertTrue(check.m_isChecked);
        // The checked state goes out as "1" and the second tap expects "0", so this one callback
        // carries both states.
        assertEquals("1", handed(ICCheckWnd.class, "nativeOnCheck"));

        viewer.tap(120, 120);
        assertEquals("0", handed(ICCheckWnd.class, "nativeOnCheck"));
    }

    @Test
    public void theComboHandsTheChosenItemsIndex() {
        ICComboWnd combo = new ICComboWnd(viewer.activity);
        combo.addComponentText("Seoul");
        combo.addComponentText("Busan");
        combo.addComponentText("Daegu");
        // Flushed after the three adds. The test then picks list position 2, the third text added,
        // and expects the index "2" back.
        combo.addComponentTextFlush();
        viewer.place(combo, 100, 100, 300, 140);

        viewer.tap(200, 120);
        ListView list = inDialog(ListView.class);
        // performItemClick needs a view, a position and an id. The adapter's own view for position
        // 2 is passed, with 2 as both position and id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // clickButton finds the dialog button by the class of its listener. Here that is the
        // confirm button, pressed after the item is picked.
        clickButton(ComboConfirmClickListener.class);

        assertEquals("2", handed(ICComboWnd.class, "nativeOnSelchange"));
    }

    @Test
    public void theRadioGroupsDialogHandsTheChosenItem() {
        ICRadioWnd radio = new ICRadioWnd(viewer.activity);
        radio.setIsEform(true);
        radio.setRadioButtonType(1);
        // Three labels, with three flag arrays of matching length: the first all false and the
        // other two all true.
        radio.setRadioGroupTextData(new String[] {"A", "B", "C"}, new boolean[3], new boolean[] {true, true, true}, new boolean[] {true, true, true}, false, false);
        viewer.place(radio, 100, 100, 300, 140);

        viewer.tap(200, 120);
        ListView list = inDialog(ListView.class);
        // Unlike the combo, no confirm button is clicked here; the item click alone is expected to
        // hand "1".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals("1", handed(ICRadioWnd.class, "nativeOnSelchange"));
    }

    @Test
    public void theToggleTellsTheRendererOfEachTap() {
        // Read before the window is placed; null means no click has been counted yet, so the
        // expected count is 1.
        String toggles = handed(ICToggleButtonWnd.class, "nativeOnClickToNext");
        viewer.place(new ICToggleButtonWnd(viewer.activity), 100, 100, 140, 140);

        viewer.tap(120, 120);

        // Example: if handed gave "3" before the tap, it must give "4" after it.
        assertEquals(toggles == null ? 1 : Integer.parseInt(toggles) + 1, Integer.parseInt(handed(ICToggleButtonWnd.class, "nativeOnClickToNext")));
    }

    @Test
    public void theButtonTellsTheRendererOfItsTap() {
        // The same before-and-after count as the toggle test, here for nativeOnClick.
        String clicks = handed(ICButtonWnd.class, "nativeOnClick");
        viewer.place(new ICButtonWnd(viewer.activity), 100, 100, 200, 140);

        viewer.tap(150, 120);

        assertEquals(clicks == null ? 1 : Integer.parseInt(clicks) + 1, Integer.parseInt(handed(ICButtonWnd.class, "nativeOnClick")));
    }

    @Test
    public void theDateTimePickerHandsTheChosenTime() throws Exception {
        ICDateTimePickerWnd picker = new ICDateTimePickerWnd(viewer.activity);
        picker.setIsEform(true);
        // The start value is 2024-03-01 09:30 as epoch milliseconds, parsed in the default time
        // zone with the same pattern the window is given.
        picker.setComponentText("yyyy-MM-dd HH:mm", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-01 09:30").getTime(), false);
        viewer.place(picker, 100, 100, 300, 140);

        viewer.tap(200, 120);
        // DatePicker months are zero-based, so 11 is December and the date becomes 2024-12-25.
        inDialog(DatePicker.class).updateDate(2024, 11, 25);
        // Only the hour changes, so the minutes stay at 30 from the start value, giving 18:30.
        inDialog(TimePicker.class).setHour(18);
        clickPositive();

        // The expected value is the epoch milliseconds of 2024-12-25 18:30, parsed in the same
        // default zone as the start, written as a decimal string.
        assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-12-25 18:30").getTime()), handed(ICDateTimePickerWnd.class, "nativeOnClick"));
    }

    @Test
    public void theNumericUpDownStepsAndHandsTheNumber() {
        ICNumericUpDownWnd numeric = new ICNumericUpDownWnd(viewer.activity);
        numeric.setIsEform(true);
        numeric.setMinValue(0);
        numeric.setMaxValue(10);
        // A step of 0.5, starting from the shown text 2, within the range 0 to 10.
        numeric.setUpDownValue(0.5);
        numeric.setComponentText("2");
        viewer.place(numeric, 100, 100, 300, 140);

        viewer.tap(200, 120);
        clickButton(PlusButtonListener.class);
        // One plus click gives 2 + 0.5 = 2.5, which is within the maximum of 10, and the dialog's
        // text field shows it before the positive button is pressed.
        assertEquals("2.5", inDialog(EditText.class).getText().toString());
        clickPositive();

        assertEquals("2.5", handed(ICNumericUpDownWnd.class, "nativeOnClick"));
    }

    @Test
    public void theNumericUpDownStepsFromZeroWhenTheShownZeroIsCleared() {
        ICNumericUpDownWnd numeric = new ICNumericUpDownWnd(viewer.activity);
        numeric.setIsEform(true);
        numeric.setMinValue(0);
        numeric.setMaxValue(10);
        numeric.setUpDownValue(1);
        // The window starts with no text at all.
        numeric.setComponentText("");
        viewer.place(numeric, 100, 100, 300, 140);

        viewer.tap(200, 120);
        // The field is emptied before stepping, so the plus click must treat the empty text as 0
        // and step to 0 + 1 = 1 rather than fail to parse it.
        inDialog(EditText.class).setText("");
        clickButton(PlusButtonListener.class);

        assertEquals("1", inDialog(EditText.class).getText().toString());
    }

    @Test
    public void enterInTheTogglesPopupCommitsThePreselectedItemBehindThePlaceholder() {
        ICToggleButtonWnd toggle = new ICToggleButtonWnd(viewer.activity);
        toggle.setIsEform(true);
        toggle.setPrevNextDialog(true);
        toggle.setAllowedEmpty(true);
        toggle.setHasPlaceHolder(true);
        // The placeholder is the first text, at index 0, and setComponentSelectIndex below selects
        // it.
        toggle.addComponentText("(choose)");
        toggle.addComponentText("A");
        toggle.addComponentText("B");
        toggle.addComponentTextFlush();
        toggle.setComponentSelectIndex(0);
        viewer.place(toggle, 100, 100, 300, 140);

        // Reached by the next button of the input before it, the toggle opens its list.
        toggle.OpenPrevNext();
        // idle runs the queued work, so the list the toggle opened is up before the key arrives.
        ViewerPage.idle();
        // Only a key-up for Enter is sent. With the placeholder still preselected, index 0 is
        // expected to be committed.
        toggle.onKeyPress(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertEquals("0", handed(ICToggleButtonWnd.class, "nativeOnSelchange"));
    }
}
