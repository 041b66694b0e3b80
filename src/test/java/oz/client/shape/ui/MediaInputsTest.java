package oz.client.shape.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.clickButton;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.util.Base64;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.callbacks.VoiceConfirmClickListener;
import app.ui.callbacks.VoiceRecordClickListener;
import app.ui.callbacks.VoiceSaveClickListener;

/** Media inputs on the page: record voice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaInputsTest {
    private final ViewerPage viewer = new ViewerPage();

    @Test
    public void aRecordingIsHandedToTheRendererAsBase64() throws Exception {
        ICVoiceRecorderWnd recorder = new ICVoiceRecorderWnd(viewer.activity);
        recorder.setIsEform(true);
        viewer.place(recorder, 100, 100, 300, 140);

        viewer.tap(200, 120);
        clickButton(VoiceRecordClickListener.class);
        // The microphone (Robolectric's recorder) writes the take into the recorder's file.
        byte[] take = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder.voice_dialog.recorder).getOutputPath())) {
            out.write(take);
        }
        clickButton(VoiceSaveClickListener.class);
        clickButton(VoiceConfirmClickListener.class);

        String data = handed(ICVoiceRecorderWnd.class, "nativeOnVoiceRecorderData");
        assertTrue(data, data.startsWith("data:") && data.contains(";base64,"));
        assertArrayEquals(take, Base64.decode(data.substring(data.indexOf(',') + 1), Base64.NO_WRAP));
    }
}
