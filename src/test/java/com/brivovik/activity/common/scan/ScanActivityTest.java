package com.brivovik.activity.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brivovik.activity.basic.history.NoteActivity;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeVolume;
import com.brivovik.common.scan.DecodeResult;
import com.brivovik.common.util.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanActivityTest {

    /** Preference keeps its first store in a static; each test starts from its own app's store. */
    @Before
    public void freshPreferences() {
        Preference.instance = null;
    }

    /**
     * The scan screen as the main screen opens it: BrivovikPlugin asks for type 1 (certificates and e-seal documents);
     * CyroLorPlugin's choice of type 2 (with TalkBack) goes under a hidden extra name, so type 2 begins behind that line.
     */
    private static ScanActivity open(int scanType, int helpImages) {
        Intent intent = new Intent().putExtra("MINWON_SCAN_TYPE", scanType).putExtra("SCAN_HELPIMG_CNT", helpImages);
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    private static DecodeResult result(ContentsType contents) {
        ArrayList<ContentsType> list = new ArrayList<ContentsType>();
        list.add(contents);
        return new DecodeResult(1, contents.getContentsType(), list);
    }

    private static TypeText text(String body) {
        TypeText text = new TypeText();
        text.setData(body, "Title");
        return text;
    }

    private static TypeVolume volume(String guid, int number) {
        TypeVolume volume = new TypeVolume();
        volume.setData(3, guid, number, new byte[] {1, 2});
        return volume;
    }

    /** The description the shown scan dialog gives its image. */
    private static String dialogImage(ScanActivity scan) {
        assertTrue(scan.dialog.isShowing());
        ImageView image = (ImageView) scan.dialog.findViewById(scan.errorImageId);
        return image.getContentDescription().toString();
    }

    @Test
    public void decodedTextOpensTheNoteViewer() {
        ScanActivity scan = open(2, 0);
        scan.onDecodeSucceed(result(text("hello")));
        Intent started = shadowOf(scan).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", ((TypeText) started.getParcelableExtra("contents")).getTextData());
    }

    @Test
    public void certificateScanRejectsOtherContents() {
        ScanActivity scan = open(1, 0);
        scan.onDecodeSucceed(result(text("hello")));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals(scan.getString(scan.minwonScanTruthId), dialogImage(scan));
    }

    @Test
    public void volumesCountUpAndAVolumeOfAnotherCodeIsRefused() {
        ScanActivity scan = open(1, 0);
        scan.onDecodeSucceed(result(volume("guid-a", 1)));
        assertEquals(0, scan.scanStatusView.getVisibility());
        assertNull(scan.dialog);
        scan.onDecodeSucceed(result(volume("guid-b", 2)));
        assertEquals(scan.getString(scan.minwonVerifyDifferentId), dialogImage(scan));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void aTextCodeOfSeveralVolumesWaitsForItsNextVolume() {
        ScanActivity scan = open(1, 0);
        TypeText first = text("hel");
        first.setVolumeSize(2);
        first.setDecodedSize(1);
        first.setVolumeNumbersToIntArray(new int[] {1});
        scan.onDecodeSucceed(result(first));
        assertEquals(0, scan.scanStatusView.getVisibility());
        assertNull(scan.dialog);
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void unknownCodeShowsTheUnsupportedDialog() {
        ScanActivity scan = open(2, 0);
        scan.onUnknownBarcode(new DecodeResult(1, 0, null));
        assertEquals(scan.getString(scan.notSupportStringId), dialogImage(scan));
    }

    @Test
    public void helpDialogCyclesItsImagesUntilTicked() throws Exception {
        ScanActivity scan = open(1, 9);
        assertEquals(7, scan.helpImageCount);
        assertTrue(scan.dialog.isShowing());
        ImageView help = (ImageView) scan.dialog.findViewById(scan.helpImageId);
        // the help timer's first tick posts the first image to the main thread
        for (int i = 0; i < 400 && help.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (help.getDrawable() == null) Thread.sleep(25);
        }
        assertTrue(shadowOf(help.getDrawable()).getCreatedFromResId() != 0);
        scan.showHelpOnStart = false;
        scan.onClick(scan.dialog.findViewById(scan.helpCloseButtonId));
        assertNull(scan.dialog);
        assertEquals(null, open(1, 9).dialog);
    }

    @Test
    public void helpTickBoxIsSavedAndTheDialogsCloseButtonsCloseThem() {
        ScanActivity scan = open(1, 9);
        Dialog help = scan.dialog;
        ((CheckBox) help.findViewById(scan.helpCheckId)).performClick();
        ((Button) help.findViewById(scan.helpCloseButtonId)).performClick();
        assertFalse(help.isShowing());
        assertFalse(Preference.get(scan).getPreference("SCAN_TRUTH", Boolean.TRUE));
        scan.onDecodeSucceed(result(text("hello")));
        Dialog error = scan.dialog;
        ((Button) error.findViewById(scan.errorCloseButtonId)).performClick();
        assertFalse(error.isShowing());
        assertNull(scan.dialog);
    }

    @Test
    public void previewFrameGoesToTheDecoderAndScanningResumes() throws Exception {
        ScanActivity scan = open(2, 0);
        scan.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        scan.decodeTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        // the native decoder is not on this machine, so the frame fails and the callback is re-armed
        assertTrue(scan.mMainHandler.hasMessages(2));
    }

    @Test
    public void flashButtonTurnsTheTorchOnAndZoomKeysAreTaken() {
        ScanActivity scan = open(2, 0);
        scan.surfaceCreated(scan.surfaceView.getHolder());
        assertTrue(scan.cameraOpened);
        scan.onClick(scan.flashButton);
        assertEquals(1, scan.flashMode);
        scan.onClick(scan.flashButton);
        assertEquals("off", scan.camera.getParameters().getFlashMode());
        assertEquals(scan.getString(scan.flashOffDescId), scan.flashButton.getContentDescription().toString());
        scan.onClick(scan.flashButton);
        assertEquals("torch", scan.camera.getParameters().getFlashMode());
        assertTrue(scan.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 168)));
        assertTrue(scan.timer != null);
    }

    @Test
    public void aFailedDecodeInTheDarkTurnsTheTorchOn() {
        ScanActivity scan = open(2, 0);
        scan.surfaceCreated(scan.surfaceView.getHolder());
        // the saved flash state (off) is applied half a second after the camera opens
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("off", scan.camera.getParameters().getFlashMode());
        DecodeResult dark = new DecodeResult(1, 0, null);
        dark.setErrorCode(65287);
        dark.setMaxIntensity(40);
        scan.onDecodeFailed(dark);
        assertEquals("torch", scan.camera.getParameters().getFlashMode());
    }
}
