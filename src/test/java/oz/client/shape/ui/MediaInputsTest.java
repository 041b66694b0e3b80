package oz.client.shape.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.clickButton;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.util.Base64;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.ui.callbacks.VoiceConfirmClickListener;
import app.ui.callbacks.VoiceRecordClickListener;
import app.ui.callbacks.VoiceSaveClickListener;

/** Media inputs on the page: record voice, play a video with its controls. */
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

    @Test
    public void aTapPlaysTheVideoAndItsControllerPausesIt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ICVideoPlayerWnd video = new ICVideoPlayerWnd(viewer.activity);
        // The renderer names the video the component plays.
        Method setSource = ICVideoPlayerWnd.class.getDeclaredMethod("setSource", String.class);
        setSource.setAccessible(true);
        setSource.invoke(video, "file:///sdcard/clip.mp4");
        viewer.place(video, 100, 100, 420, 340);

        int plays = count("nativeOnPlay");
        int pauses = count("nativeOnPause");
        viewer.tap(200, 200);
        assertEquals(plays + 1, count("nativeOnPlay"));
        assertTrue(video.isPlaying());

        video.getMediaPlayerController().mPauseButton.performClick();
        assertEquals(pauses + 1, count("nativeOnPause"));
        assertFalse(video.isPlaying());
    }

    private static int count(String nativeMethod) {
        String calls = handed(ICVideoPlayerWnd.class, nativeMethod);
        return calls == null ? 0 : Integer.parseInt(calls);
    }
}
