package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static oz.client.shape.ui.ViewerPage.clickButton;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.keyboard.view.KeyCell;
import app.ui.callbacks.EditNextClickListener;

/** Text box input on the page: typed text, the amount keypad with its next button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextInputsTest {
    private final ViewerPage viewer = new ViewerPage();

    private ICEditWnd textBox(int keyboardType) {
        ICEditWnd edit = new ICEditWnd(viewer.activity);
        edit.setComponentKeyboardType(keyboardType, false, 0, null, false, 1);
        edit.setComponentText("", "", 0, 0, 0);
        return viewer.place(edit, 100, 100, 400, 140);
    }

    @Test
    public void typedTextGoesToTheRenderer() {
        ICEditWnd edit = textBox(ICEditWnd.KEYBOARD_DEFAULT);

        viewer.tap(200, 120);
        edit.editText.append("Kim");

        assertEquals("Kim", handed(ICEditWnd.class, "nativeOnChange"));
        assertEquals("Kim", edit.m_text);
    }

    private static void pressKey(View view, int digit) {
        if (view.getTag() instanceof KeyCell && ((KeyCell) view.getTag()).size.width == 0 && ((KeyCell) view.getTag()).size.height == digit) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pressKey(((ViewGroup) view).getChildAt(i), digit);
            }
        }
    }

    @Test
    public void theAmountKeypadHandsTheAmountAndNextMovesOn() throws Exception {
        ICEditWnd edit = textBox(ICEditWnd.KEYBOARD_BILL);
        java.lang.reflect.Field enable = OZInputComponent.class.getDeclaredField("m_enablePrevNext");
        enable.setAccessible(true);
        enable.set(edit, true);
        edit.setShowPrevNextBtn(true);
        edit.setNextCompId("amount2", false);

        viewer.tap(200, 120);
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pressKey(keypad, 1);
        pressKey(keypad, 2);
        pressKey(keypad, 0);
        assertEquals("120", handed(ICEditWnd.class, "nativeOnChange"));

        clickButton(EditNextClickListener.class);
        assertEquals("1", handed(ICEditWnd.class, "nativePrevNextComponentClick"));
    }
}
