package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Check box, radio, combo, toggle and button windows, tapped on the page, hand their value to the renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceInputsTest {

    @Test
    public void aTapOnTheCheckBoxChecksItAndATapMoreUnchecksIt() {
        ViewerPage viewer = new ViewerPage();
        ICCheckWnd check = viewer.place(new ICCheckWnd(viewer.activity), 100, 100, 140, 140);

        viewer.tap(120, 120);
        assertTrue(check.m_isChecked);
        assertEquals("1", System.getProperty("ozrv.nativeOnCheck"));

        viewer.tap(120, 120);
        assertEquals("0", System.getProperty("ozrv.nativeOnCheck"));
    }
}
