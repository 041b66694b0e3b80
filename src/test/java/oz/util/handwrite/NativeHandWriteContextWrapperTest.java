/*
 * Drives a NativeHandWriteContextWrapper subclass through one call sequence twice, with the static
 * useTestModule switch on and with it off. The subclass overrides both native callbacks to append
 * one text line per call to a shared list and to keep the last result array, so the assertions
 * read callback order and arguments from that list. Both tests load the module first, through
 * reflection on the private initModule, before any model call. The switch is static, so tearDown
 * clears it after every test.
 */
package oz.util.handwrite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.main.ViewerNatives;

/**
 * Handwriting input as the renderer drives it: it loads the module (named by the renderer's
 * stand-in), creates and prepares a model, hands over the strokes and asks for the text; the
 * answers come back through the wrapper's natives, recorded here in place of the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeHandWriteContextWrapperTest {

    /**
     * Callbacks are kept in arrival order and checked by index, so one extra callback would shift
     * every expected position.
     */
    static class Renderer extends NativeHandWriteContextWrapper {
        final List<String> calls = new ArrayList<>();
        /**
         * Only the latest result is kept; it stays null when no recognition callback arrives.
         */
        Object[] recognized;

        @Override
        public void nativePrepareCallback(int requestId, boolean success) {
            calls.add("prepared " + requestId + " " + success);
        }

        @Override
        public void nativeRecognizeTextCallback(int requestId, Object[] result) {
            calls.add("recognized " + requestId);
            recognized = result;
        }

        void loadModule() throws Exception {
            // the renderer calls the private initModule through JNI
            Method init = NativeHandWriteContextWrapper.class.getDeclaredMethod("initModule");
            // initModule is private, so without setAccessible the reflective invoke throws
            // IllegalAccessException.
            init.setAccessible(true);
            init.invoke(this);
        }
    }

    @Before
    public void setUp() {
        ViewerNatives.load();
    }

    @After
    public void tearDown() {
        // Clearing the static switch keeps the next test from loading the test module.
        NativeHandWriteContextWrapper.useTestModule = false;
    }

    @Test
    public void theTestModuleTurnsStrokesIntoText() throws Exception {
        // The switch is set before the module is loaded, since loadModule runs initModule once.
        NativeHandWriteContextWrapper.useTestModule = true;
        Renderer renderer = new Renderer();
        renderer.loadModule();

        assertEquals("TestContext", renderer.getModuleName());
        assertEquals("ko", renderer.createModel("ko"));
        // The request ids 1 and 2 given here come back in the callback texts "prepared 1 true" and
        // "recognized 2".
        renderer.prepareModel(1, false, "ko");
        // One stroke: down, move and up, all with the same third argument 1.
        renderer.downPoint(10, 10, 1);
        renderer.movePoint(20, 30, 1);
        renderer.upPoint(30, 40, 1);
        renderer.recognizeText(2);

        assertEquals("prepared 1 true", renderer.calls.get(0));
        assertEquals("recognized 2", renderer.calls.get(1));
        // Only the start of the recognised text is compared, so anything after that prefix may
        // vary.
        assertTrue(((String) renderer.recognized[0]).startsWith("\ud558\ub4dc\ucf54\ub529"));
    }

    @Test
    public void withoutTheRecognitionPlugInNothingIsLoaded() throws Exception {
        Renderer renderer = new Renderer();
        renderer.loadModule();

        // With the switch off, the context type is -1 and no model is created.
        assertEquals(-1, renderer.getContextType());
        assertNull(renderer.createModel("ko"));
        renderer.prepareModel(1, false, "ko");
        renderer.recognizeText(2);
        // Preparing and recognising without a module produce no callback at all, not even a
        // failure report.
        assertTrue(renderer.calls.isEmpty());
    }
}
