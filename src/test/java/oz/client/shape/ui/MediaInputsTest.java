/*
 * Drives the voice recorder and video player windows on a ViewerPage and reads back, with handed,
 * the strings recorded for their native callbacks. The recording test writes known bytes to the
 * output path of Robolectric's recorder, then checks that the same bytes come back inside a base64
 * data URL. The video tests register media info with ShadowMediaPlayer so playback can start, and
 * count play and pause callbacks before and after each action. Members the renderer would set,
 * such as setSource, setGIFImage and m_enablePrevNext, are reached through reflection.
 */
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
import oz.util.NativeInputStream;
import app.ui.callbacks.VoiceRecordClickListener;
import app.ui.callbacks.VoiceRecorderClickListener;
import app.ui.callbacks.VoiceSaveClickListener;

/** Media inputs on the page: record voice, play a video with its controls or a GIF. */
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
        // The recorder shadow exposes the output path the recorder was given. Writing there leaves
        // a file with known bytes for the save step to pick up.
        try (FileOutputStream out = new FileOutputStream(shadowOf(recorder.voice_dialog.recorder).getOutputPath())) {
            out.write(take);
        }
        // Save and then confirm, both after the write, so the file already holds the take when the
        // recorder reads it.
        clickButton(VoiceSaveClickListener.class);
        clickButton(VoiceConfirmClickListener.class);

        String data = handed(ICVoiceRecorderWnd.class, "nativeOnVoiceRecorderData");
        // The assert message is the whole value, so a missing data: prefix or ;base64, marker
        // shows what was actually handed.
        assertTrue(data, data.startsWith("data:") && data.contains(";base64,"));
        // Everything after the first comma is the payload. Decoded without line wrapping, it must
        // equal the written bytes exactly.
        assertArrayEquals(take, Base64.decode(data.substring(data.indexOf(',') + 1), Base64.NO_WRAP));
    }

    @Test
    public void theRecordersNextButtonMovesToTheNextInput() throws Exception {
        ICVoiceRecorderWnd recorder = new ICVoiceRecorderWnd(viewer.activity);
        recorder.setIsEform(true);
        // The field is declared on OZInputComponent, so it is looked up there and set on this
        // recorder. Together with setShowPrevNextBtn and setNextCompId, this gives the recorder a
        // next target, memo.
        java.lang.reflect.Field enable = OZInputComponent.class.getDeclaredField("m_enablePrevNext");
        enable.setAccessible(true);
        enable.set(recorder, true);
        recorder.setShowPrevNextBtn(true);
        recorder.setNextCompId("memo");
        viewer.place(recorder, 100, 100, 300, 140);

        viewer.tap(200, 120);
        // The listener class picks out the recorder dialog's next button among its buttons.
        clickButton(VoiceRecorderClickListener.class);

        assertEquals("1", handed(ICVoiceRecorderWnd.class, "nativePrevNextComponentClick"));
    }

    @Test
    public void aTapPlaysTheVideoAndItsControllerPausesIt() throws Exception {
        // ShadowMediaPlayer needs info for a data source before it can prepare it; here the
        // duration is 3000 ms with no preparation delay. The source is registered under the plain
        // path, while setSource below gets its file: URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ICVideoPlayerWnd video = new ICVideoPlayerWnd(viewer.activity);
        // The renderer names the video the component plays.
        Method setSource = ICVideoPlayerWnd.class.getDeclaredMethod("setSource", String.class);
        setSource.setAccessible(true);
        setSource.invoke(video, "file:///sdcard/clip.mp4");
        viewer.place(video, 100, 100, 420, 340);

        // Both counts are taken before the tap, so calls made earlier in the run do not break the
        // +1 checks.
        int plays = count("nativeOnPlay");
        int pauses = count("nativeOnPause");
        viewer.tap(200, 200);
        assertEquals(plays + 1, count("nativeOnPlay"));
        assertTrue(video.isPlaying());

        // The controller's own pause button is clicked directly, not reached by a tap on the page.
        video.getMediaPlayerController().mPauseButton.performClick();
        assertEquals(pauses + 1, count("nativeOnPause"));
        assertFalse(video.isPlaying());
    }

    private static int count(String nativeMethod) {
        String calls = handed(ICVideoPlayerWnd.class, nativeMethod);
        // null means the callback has not been handed yet, which counts as 0.
        return calls == null ? 0 : Integer.parseInt(calls);
    }

    /** A GIF of two 1x1 frames, a tenth of a second each. */
    private static byte[] twoFrameGif() {
        int[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B};
        // The table holds values up to 0xFF as ints, and each is narrowed to a byte with the same
        // low eight bits; for example, 0xFF becomes -1.
        byte[] bytes = new byte[gif.length];
        for (int i = 0; i < gif.length; i++) {
            bytes[i] = (byte) gif[i];
        }
        return bytes;
    }

    @Test
    public void aGifPlaysWhenGivenAndATapPausesIt() throws Exception {
        ICVideoPlayerWnd video = viewer.place(new ICVideoPlayerWnd(viewer.activity), 100, 100, 420, 340);

        // The renderer hands the component its GIF.
        Method setGif = ICVideoPlayerWnd.class.getDeclaredMethod("setGIFImage", NativeInputStream.class);
        setGif.setAccessible(true);
        // The call must return 2, matching the two frames. Handing the GIF starts playback at
        // once, so nativeOnPlay is counted once with no tap.
        assertEquals(2, setGif.invoke(video, new NativeInputStream(twoFrameGif())));
        assertEquals(1, count("nativeOnPlay"));
        assertTrue(video.getGIFView().isAnimating());

        // A tap on the playing GIF pauses it; it does not restart it.
        viewer.tap(200, 200);
        assertEquals(1, count("nativeOnPause"));
        assertFalse(video.getGIFView().isAnimating());
    }
}
