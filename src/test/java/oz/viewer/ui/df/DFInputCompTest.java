/*
 * Opens the dialog assistant on a single input-component item through AssistantOnViewer, with form
 * settings given as info-number and value pairs, then drives the shown component as a person
 * would. Each test checks the component's getValue and what reached the renderer. The renderer
 * field holds the connector proxy returned by open, so getCurrentMethod reads the bridge after an
 * answer, and viewer.lastCall holds the arguments of the last forwarded call by method name. Timed
 * steps run by advancing the main looper clock with idleFor, and tearDown disposes the DF manager
 * after every test.
 */
package oz.viewer.ui.df;

import static oz.viewer.ui.df.AssistantOnViewer.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.listener.DFInfoBridge;
import oz.materialcalendarview.CalendarDay;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;
import oz.viewer.ui.df.view.DFConfirmButton;
import oz.viewer.ui.df.view.DFInputCompAttach;
import oz.viewer.ui.df.view.DFInputCompCheckBox;
import oz.viewer.ui.df.view.DFInputCompDate;
import oz.viewer.ui.df.view.DFInputCompImageID;
import oz.viewer.ui.df.view.DFInputCompImagePicker;
import oz.viewer.ui.df.view.DFInputCompImageSeal;
import oz.viewer.ui.df.view.DFInputCompNumber;
import oz.viewer.ui.df.view.DFInputCompSelectable;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup;
import oz.viewer.ui.df.view.DFInputCompTextBox;
import oz.viewer.ui.df.view.DFInputCompVoice;
import oz.viewer.ui.df.view.DFSelectItemView;

/**
 * Each kind of answer the dialog assistant asks for, on an item of a form with that component's
 * settings: the value the person gives becomes the component's value and goes on to the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DFInputCompTest {
    private AssistantOnViewer viewer;
    /**
     * The connector proxy from the latest open; null until a test calls open.
     */
    private DFInfoConnector renderer;

    @Before
    public void setUp() {
        viewer = new AssistantOnViewer();
    }

    @After
    public void tearDown() {
        viewer.df.disposeDFManager();
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The form varargs alternate key and value; an odd count throws at form[i + 1], and a key that
     * is not an Integer fails the cast. The item is index 0 of 2, with the question "Question" and
     * speaker 2.
     */
    private void open(int compId, int microphone, Object... form) {
        Map<Integer, Object> settings = new HashMap<>();
        for (int i = 0; i < form.length; i += 2) {
            settings.put((Integer) form[i], form[i + 1]);
        }
        renderer = viewer.open(item(2, 0, DFManager.DF_TYPE_INPUT_COMPONENT, compId, "Question", 2, microphone), settings);
    }

    /**
     * Collects every DFSelectItemView depth-first in child order, so index 0 is the first in
     * layout; it does not look inside a DFSelectItemView for more.
     */
    private static List<DFSelectItemView> buttons(View view) {
        List<DFSelectItemView> found = new ArrayList<>();
        if (view instanceof DFSelectItemView) {
            found.add((DFSelectItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Clicks the first confirm button found in the dialog and advances the clock 10 ms for the
     * answer to go through.
     */
    private void confirm() {
        viewer.find(DFConfirmButton.class).performClick();
        idleFor(10);
    }

    @Test
    public void aTappedChoiceIsTheValueAndTheAssistantMovesOn() {
        // The choices alternate text with empty strings, so "No" is row 1 in the list's adapter.
        open(55, 2, 4, new Object[] {"Yes", "", "No", ""});
        DFInputCompSelectable selectable = viewer.find(DFInputCompSelectable.class);
        ViewGroup list = (ViewGroup) selectable.getChildAt(0);
        // Builds row 1 from the adapter instead of relying on the list's laid-out children.
        View no = ((android.widget.ListView) list.getChildAt(0)).getAdapter().getView(1, null, list);

        // The click goes to the row's child with id 256.
        no.findViewById(256).performClick();
        // The value is the chosen row's index as text: "1".
        assertEquals("1", selectable.getValue());
        // After 100 ms the assistant has moved on, and the current method reads 2; after only 10
        // ms the checkbox test still reads 1.
        idleFor(100);
        assertEquals(2, renderer.getCurrentMethod());
    }

    @Test
    public void aCheckBoxAnswerTakesTheFormsCheckValue() {
        open(53, 2, 45, "Y", 46, "N");
        DFInputCompCheckBox box = viewer.find(DFInputCompCheckBox.class);
        // with no form style the check text is the first text: yes comes first
        List<DFSelectItemView> yesAndNo = buttons(box);

        // Button 0 is the check text, so the value becomes the form's "Y".
        yesAndNo.get(0).performClick();
        idleFor(10);
        assertEquals("Y", box.getValue());
        assertEquals(1, renderer.getCurrentMethod());
    }

    @Test
    public void theNumberStepsByTheFormsIncrementWithinItsRange() {
        // From an empty box the first plus gives 3, then 6 and 9; a fourth step would give 12, so
        // the box stops at 10 and plus is disabled.
        open(60, 2, 6, true, 16, 3.0, 17, 0.0, 18, 10.0);
        DFInputCompNumber number = viewer.find(DFInputCompNumber.class);

        number.plusButton.performClick();
        assertEquals("3", number.editText.getText().toString());
        for (int i = 0; i < 3; i++) {
            number.plusButton.performClick();
        }
        assertEquals("10", number.editText.getText().toString());
        assertFalse(number.plusButton.isEnabled());

        confirm();
        // Confirming sends the text "10" as the first argument of onValueChanged.
        assertEquals("10", viewer.lastCall.get("onValueChanged")[0]);
    }

    @Test
    public void backspaceInANumberTextBoxDeletesTheDigit() {
        open(54, 2, 1023, true);
        android.widget.EditText text = viewer.find(DFInputCompTextBox.class).mEditText;
        text.setText("12");

        // Removing the last character through the Editable, as a backspace does, leaves "1"; the
        // box keeps the shorter text.
        text.getText().delete(1, 2);
        assertEquals("1", text.getText().toString());
    }

    @Test
    public void aDayPickedOnTheCalendarIsTheDate() {
        open(59, 2, 19, "yyyy-MM-dd");
        DFInputCompDate date = viewer.find(DFInputCompDate.class);
        date.calendar.setDateSelected(CalendarDay.from(org.threeten.bp.LocalDate.of(2024, 5, 17)), true);

        confirm();
        // The value is epoch milliseconds as a string; it is formatted in the default time zone so
        // only the day is compared.
        assertEquals("2024-05-17", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong((String) date.getValue()))));
        assertEquals(1, renderer.getCurrentMethod());
    }

    @Test
    public void aTakenPictureIsTheImageAsJpegData() {
        open(82, 2);
        DFInputCompImagePicker picker = viewer.find(DFInputCompImagePicker.class);

        // Called directly, with no camera involved.
        picker.OnTakePicture(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        // The value is a JPEG data URL, and a reset button is shown once a picture is taken.
        assertTrue(((String) picker.getValue()).startsWith("data:image/jpg;base64,"));
        assertEquals(View.VISIBLE, picker.mResetButton.getVisibility());
    }

    @Test
    public void theRenderersRecognisedIDCardIsTheValueOnceTaken() throws Exception {
        open(82, 2, 31, true);
        DFInputCompImageID id = viewer.find(DFInputCompImageID.class);
        assertNotNull(id);

        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.RGB_565);
        // Renderer command 8 hands over the bitmap, a data URL and a number; the next
        // OnTakePicture with the same bitmap takes that data URL as the value.
        viewer.renderer(8, new Object[] {card, "data:image/jpg;base64,Q0FSRA==", 999});
        id.OnTakePicture(card);

        assertEquals("data:image/jpg;base64,Q0FSRA==", id.getValue());
        assertEquals(View.VISIBLE, id.mResetButton.getVisibility());
    }

    @Test
    public void anIDCardTakenAfterAResetWithoutDataDoesNotTakeTheEarlierData() throws Exception {
        open(82, 2, 31, true);
        DFInputCompImageID id = viewer.find(DFInputCompImageID.class);
        Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.RGB_565);
        viewer.renderer(8, new Object[] {card, "data:image/jpg;base64,Q0FSRA==", 999});
        id.OnTakePicture(card);
        // Reset clears the first picture before the second one is taken.
        id.mResetButton.performClick();

        // the second picture comes back as the original image only, with no data
        viewer.renderer(8, new Object[] {card, null, 997});
        id.OnTakePicture(card);

        // With no data for the second picture, the value is null, not the first picture's data
        // URL.
        assertNull(id.getValue());
    }

    @Test
    public void aCameraFrameGoesToTheRenderersRecognitionWithItsGuideBox() {
        open(82, 2, 31, true);
        DFInputCompImageID id = viewer.find(DFInputCompImageID.class);
        byte[] frame = {1, 2, 3};

        // A null first argument, the frame, then twelve numbers.
        id.OnTakePreview(new DFImageRecognitionData(null, frame, 400, 250, 40, 30, 480, 320, 90, 0, 1, 1, 0, 1));

        Object[] call = viewer.lastCall.get("OnCameraPreview");
        // The frame reaches the renderer as the same array instance.
        assertSame(frame, call[1]);
        // The twelve numbers arrive in the same order, followed by two zeros.
        assertArrayEquals(new int[] {400, 250, 40, 30, 480, 320, 90, 0, 1, 1, 0, 1, 0, 0}, (int[]) call[2]);
    }

    @Test
    public void theRenderersRecognisedSealIsTheValueOnceTaken() throws Exception {
        open(82, 2, 30, true);
        DFInputCompImageSeal seal = viewer.find(DFInputCompImageSeal.class);
        assertNotNull(seal);

        Bitmap stamp = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
        // Same path as the ID card, with the seal component.
        viewer.renderer(8, new Object[] {stamp, "data:image/jpg;base64,U0VBTA==", 999});
        seal.OnTakePicture(stamp);

        assertEquals("data:image/jpg;base64,U0VBTA==", seal.getValue());
    }

    @Test
    public void aDocumentIsChosenAndTheRenderersAttachmentCompletesIt() throws Exception {
        open(89, 2);
        DFInputCompAttach attach = viewer.find(DFInputCompAttach.class);

        // Button 0 opens the document chooser.
        buttons(attach).get(0).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(viewer.activity).getNextStartedActivityForResult();
        assertEquals(13201, chooser.requestCode);

        // Renderer command 3 with true and a file name completes the attachment, and that name
        // becomes the value.
        viewer.renderer(3, new Object[] {true, "contract.pdf"});
        assertEquals("contract.pdf", attach.getValue());
    }

    @Test
    public void theCameraOnAndroid9GetsAContentUriToWriteThePhotoTo() {
        open(89, 2);
        DFInputCompAttach attach = viewer.find(DFInputCompAttach.class);
        // The real level is restored in finally, so later tests see it even if the click throws.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // Button 1 opens the camera.
            buttons(attach).get(1).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        ShadowActivity.IntentForResult camera = shadowOf(viewer.activity).getNextStartedActivityForResult();
        assertEquals(13202, camera.requestCode);
        // a file URI handed to the camera app throws FileUriExposedException from Android 7
        Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
    }

    @Test
    public void aRecordedAnswerIsTheValueAsAudioData() throws Exception {
        open(58, 2);
        DFInputCompVoice voice = viewer.find(DFInputCompVoice.class);

        // The centre button starts recording.
        voice.centerBtn.performClick();
        assertTrue(voice.isStart);
        // the microphone writes the recording where the recorder was told to
        Field filename = DFInputCompVoice.class.getDeclaredField("filename");
        filename.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) filename.get(voice))) {
            out.write(new byte[] {1, 2, 3});
        }
        // The right button stops recording.
        voice.rightBtn.performClick();

        confirm();
        // The value is an audio data URL of the three bytes written above.
        assertEquals("data:audio/mp4a-latm;base64,AQID", voice.getValue());
        assertEquals(1, renderer.getCurrentMethod());
    }

    @Test
    public void aVoiceItemTheRendererHoldsNoValueForOpensToRecord() {
        // the renderer answers no value at all (null) for an item nothing was recorded for
        DFInfoBridge bridge = new DFInfoBridge(viewer.controller);
        bridge.invoke(viewer.df, 4, item(2, 0, DFManager.DF_TYPE_INPUT_COMPONENT, 58, "Question", 2, 2));
        viewer.df.setDFManagerInfoConnector((DFInfoConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DFInfoConnector.class},
                (proxy, method, args) -> "onGetValue".equals(method.getName()) ? null : method.invoke(bridge, args)));
        viewer.df.createDFManager();
        shadowOf(Looper.getMainLooper()).idle();

        DFInputCompVoice voice = viewer.find(DFInputCompVoice.class);
        voice.centerBtn.performClick();
        // Recording still starts when the renderer holds no value.
        assertTrue(voice.isStart);
    }

    @Test
    public void disposingTheItemWhileRecordingReleasesTheMicrophone() {
        open(58, 2);
        DFInputCompVoice voice = viewer.find(DFInputCompVoice.class);
        voice.centerBtn.performClick();
        // The recorder is read by reflection before dispose.
        android.media.MediaRecorder recorder = ReflectionHelpers.getField(voice, "recorder");

        voice.dispose(true);
        // dispose(true) leaves the recorder released.
        assertEquals(org.robolectric.shadows.ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void aSignatureOnTheGroupsPadIsNoLongerIgnored() {
        open(57, 2, 1016, 1);
        DFInputCompSignPadGroup group = viewer.find(DFInputCompSignPadGroup.class);
        DFInputCompSignPadGroup.GroupSignValues values = (DFInputCompSignPadGroup.GroupSignValues) group.getValue();
        // Before any drawing the group has one pad, and that pad is marked ignored.
        assertEquals(1, values.signCount);
        assertTrue(values.isIgnore[0]);

        // A down, move and up sequence, 20 ms apart, drawn on the first pad's view.
        View pad = ((DFInputCompSignPadGroup.SignPadView) group.signPadViewList.get(0)).signPad.getSimplerSignView();
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 60, 40, 0));

        values = (DFInputCompSignPadGroup.GroupSignValues) group.getValue();
        // After the stroke the pad is no longer marked ignored.
        assertFalse(values.isIgnore[0]);
    }
}
