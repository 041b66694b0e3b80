/*
 * Builds the HTML save option tab without setting a font size first, and checks which size it
 * shows.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HTML save option tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZHTMLOptionViewTest {
    /**
     * The code getComponentText takes for the font size.
     */
    private static final int FONT_SIZE = 2;

    @Test
    public void theFirstFontSizeIsTakenWhenNoneWasSetBeforeTheTabIsBuilt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OZHTMLOptionView view = new OZHTMLOptionView(activity);
        view.init();
        view.showDialog();

        // With no size set before init and showDialog, the first size in the list, "9", is the one
        // shown.
        assertEquals("9", view.getComponentText(FONT_SIZE));
    }
}
