/*
 * Checks which messages the log console's allString collects under each debug type. Each test sets
 * the type first and then sends one info, one debug and one error message. It then looks the texts
 * up in allString and infoString.
 */
package oz.viewer.ui.dlg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The log console: what its "all" tab collects for each debug type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OZConsoleUITest {
    /**
     * The codes passed to setComponentText for an info, a debug and an error message.
     */
    private static final int INFO = 1;
    private static final int DEBUG = 2;
    private static final int ERROR = 3;

    private OZConsoleUI console;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        console = new OZConsoleUI(activity, new Dialog(activity));
    }

    /**
     * The debug type is set before any message, so each message is filtered by it as it arrives.
     */
    private void log(String debugType) {
        console.setDebugType(debugType);
        console.setComponentText(INFO, "opened");
        console.setComponentText(DEBUG, "page 1");
        console.setComponentText(ERROR, "no data");
    }

    @Test
    public void debugTypeThreeCollectsEverything() {
        log("3");

        assertTrue(console.allString.contains("opened"));
        assertTrue(console.allString.contains("page 1"));
        assertTrue(console.allString.contains("no data"));
        // infoString keeps only the info message, separate from what allString collects.
        assertEquals("opened", console.infoString);
    }

    @Test
    public void debugTypeTwoCollectsOnlyErrors() {
        log("2");

        // Under type "2", info and debug messages are left out of allString and only the error
        // remains.
        assertFalse(console.allString.contains("opened"));
        assertFalse(console.allString.contains("page 1"));
        assertTrue(console.allString.contains("no data"));
    }
}
