/*
 * Drives each input path of an ICEditWnd text box on a ViewerPage and checks what the box handed
 * the renderer, read back through ViewerPage.handed from the system property recorded for each
 * native call. Each test configures a box with setComponentKeyboardType and setComponentText and
 * places it at (100, 100)-(400, 140). It then taps at (200, 120), inside those bounds, so the box
 * opens its input window: the keypad dialog, the capture view, the address search, the external
 * keyboard or the NFC reader activity. That window is driven as a user would, and the handed value
 * is compared.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static oz.client.shape.ui.ViewerPage.clickButton;
import static oz.client.shape.ui.ViewerPage.handed;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.keyboard.view.KeyCell;
import keyboard.KeyboardSecondButtonListener;
import app.scan.InputDialogClickListener;
import app.viewer.ui.LabelDismissListener;
import app.ui.callbacks.AddressConfirmClickListener;
import app.ui.callbacks.EditNextClickListener;
import oz.api.OZRTextBoxCmdImpl;
import oz.client.shape.ui.external.OZExternalKeyboardAdapter;
import oz.main.OZNFCActivity;
import oz.main.OZStorage;
import oz.util.address.OZAddressView;
import oz.util.barcode.client.android.camera.CameraManager;

/** Text box input on the page: typed text, the amount keypad with its next button, a barcode scanned or entered by hand, an address searched, the host's external keyboard, the NFC reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextInputsTest {
    /**
     * JUnit builds a new instance for every test method, so this constructor runs once per test;
     * it clears the ozrv. properties an earlier test recorded and the static open-dialog
     * component.
     */
    private final ViewerPage viewer = new ViewerPage();

    /**
     * Gives an empty box of the given keyboard type with 1 as the last setComponentKeyboardType
     * argument. barcodeBox passes 2 and the NFC tests pass 3, with the other arguments the same,
     * so that argument is the only one that differs between the three kinds of box.
     */
    private ICEditWnd textBox(int keyboardType) {
        ICEditWnd edit = new ICEditWnd(viewer.activity);
        edit.setComponentKeyboardType(keyboardType, false, 0, null, false, 1);
        edit.setComponentText("", "", 0, 0, 0);
        return viewer.place(edit, 100, 100, 400, 140);
    }

    @Test
    public void typedTextGoesToTheRenderer() {
        ICEditWnd edit = textBox(ICEditWnd.KEYBOARD_DEFAULT);

        // ViewerPage.tap waits past the double-tap timeout before idling, so the box sees a
        // confirmed single tap and opens its input.
        viewer.tap(200, 120);
        edit.editText.append("Kim");

        // handed returns the last value recorded for ICEditWnd.nativeOnChange, so this checks that
        // the appended text reached the renderer, not just the widget.
        assertEquals("Kim", handed(ICEditWnd.class, "nativeOnChange"));
        assertEquals("Kim", edit.m_text);
    }

    /**
     * Walks the view tree depth first and clicks every view tagged with a KeyCell whose size has
     * width 0 and height equal to digit; keys are matched by these size fields, not by their
     * labels. It does not stop at the first match, so each matching cell is clicked.
     */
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
        // m_enablePrevNext is declared in OZInputComponent, so it is set by reflection;
        // setShowPrevNextBtn and setNextCompId then give the box a next target.
        java.lang.reflect.Field enable = OZInputComponent.class.getDeclaredField("m_enablePrevNext");
        enable.setAccessible(true);
        enable.set(edit, true);
        edit.setShowPrevNextBtn(true);
        edit.setNextCompId("amount2", false);

        viewer.tap(200, 120);
        // The keypad is the latest dialog; pressing 1, 2 and 0 in that order must hand "120".
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pressKey(keypad, 1);
        pressKey(keypad, 2);
        pressKey(keypad, 0);
        assertEquals("120", handed(ICEditWnd.class, "nativeOnChange"));

        // Clicks the view in the latest dialog whose listener is an EditNextClickListener; the
        // renderer must then receive "1" through nativePrevNextComponentClick.
        clickButton(EditNextClickListener.class);
        assertEquals("1", handed(ICEditWnd.class, "nativePrevNextComponentClick"));
    }

    private ICEditWnd barcodeBox() {
        // The capture view's beep, as the device's player knows it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OZStorage.tmpCacheDir + "/OZReport Viewer/res/beep.mp3"), new ShadowMediaPlayer.MediaInfo(200, 0));
        ICEditWnd edit = new ICEditWnd(viewer.activity);
        edit.setComponentKeyboardType(ICEditWnd.KEYBOARD_DEFAULT, false, 0, null, false, 2);
        edit.setComponentText("", "", 0, 0, 0);
        return viewer.place(edit, 100, 100, 400, 140);
    }

    /** The capture view's preview surface comes up, as the device's display makes it. */
    private static void surfaceCreated(ICEditWnd edit) {
        // Feeds the capture view its own surface holder, then idles the main looper for 500 ms so
        // the work this posts has run.
        edit.m_cap.surfaceCreated(edit.m_cap.m_surfaceView.getHolder());
        ViewerPage.idle();
    }

    @Test
    public void aScannedQrCodeBecomesTheText() throws Exception {
        ICEditWnd edit = barcodeBox();
        edit.setBarcodeType("qrcode");
        viewer.tap(200, 120);
        surfaceCreated(edit);

        // The camera hands the capture view a preview frame showing the code.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(edit.m_cap.cameraManager);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is square with a side of half the preview height, so it fits with margins; for
        // example, a 640x480 preview gives a 240x240 code.
        BitMatrix code = new QRCodeWriter().encode("OZ-2024-0001", BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
        // An NV21 frame holds width*height luminance bytes followed by half as many chroma bytes,
        // so 640x480 needs 460800 bytes; only the luminance plane at the front is drawn on.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A white background everywhere, so only the code's dark modules are dark.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Offsets the code down by a quarter of the height and across by a quarter of the
                // width; for 640x480 the code starts at row 120, column 160. Dark modules become 0
                // and light ones 0xFF.
                frame[(y + size.height / 4) * size.width + x + size.width / 4] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding runs on another thread and posts its result back, so this polls up to 50 times
        // at 100 ms (about 5 s), idling the main looper each time, and stops as soon as m_text
        // holds the code.
        for (int i = 0; i < 50 && !"OZ-2024-0001".equals(edit.m_text); i++) {
            Thread.sleep(100);
            ViewerPage.idle();
        }

        assertEquals("OZ-2024-0001", handed(ICEditWnd.class, "nativeOnChange"));
        assertEquals("OZ-2024-0001", edit.m_cap.getResultEdit().getText().toString());
    }

    @Test
    public void turningTheScreenQuitsTheOldDecodeThread() throws Exception {
        ICEditWnd edit = barcodeBox();
        viewer.tap(200, 120);
        surfaceCreated(edit);
        // The handler's decodeThread is read before the surface changes, so the thread checked
        // below is the one that existed before the rotation.
        Thread decoder = org.robolectric.util.ReflectionHelpers.getField(edit.m_cap.getHandler(), "decodeThread");

        // Two surfaceChanged calls with width and height swapped stand for the screen turning.
        edit.m_cap.surfaceChanged(edit.m_cap.mHolder, 0, 1080, 1920);
        edit.m_cap.surfaceChanged(edit.m_cap.mHolder, 0, 1920, 1080);
        ViewerPage.idle();
        // join waits at most one second, so a thread that never quits fails the assertion rather
        // than hanging the test.
        decoder.join(1000);
        assertTrue(!decoder.isAlive());
    }

    @Test
    public void aBarcodeEnteredByHandBecomesTheText() {
        ICEditWnd edit = barcodeBox();
        viewer.tap(200, 120);
        surfaceCreated(edit);

        // InputDialogClickListener opens manual entry; the dismiss listener is then looked up
        // under the root of the entry field itself, not the latest dialog.
        clickButton(InputDialogClickListener.class);
        edit.ozBarcode.m_labelEditText.append("4901234567894");
        ViewerPage.clickIn(edit.ozBarcode.m_labelEditText.getRootView(), LabelDismissListener.class);

        assertEquals("4901234567894", handed(ICEditWnd.class, "nativeOnChange"));
        assertEquals("4901234567894", edit.m_cap.getResultEdit().getText().toString());
    }

    @Test
    public void anAddressFoundBySearchBecomesTheText() throws Exception {
        ICEditWnd edit = textBox(ICEditWnd.KEYBOARD_ADDRESS);
        viewer.tap(200, 120);

        // The search view is found in the latest dialog; its first EditText and first Button are
        // the keyword field and the search button.
        OZAddressView search = ViewerPage.inDialog(OZAddressView.class);
        ViewerPage.first(search, EditText.class).setText("Sejong-daero");
        ViewerPage.first(search, Button.class).performClick();
        // The search is handed to the renderer as JSON carrying the keyword and page number 1.
        JSONObject request = new JSONObject(handed(ICEditWnd.class, "nativeRequestUpdateAddress"));
        assertEquals("Sejong-daero", request.getString("keyword"));
        assertEquals(1, request.getInt("pagenum"));

        // The engine answers the search with a page of addresses.
        Method answer = ICEditWnd.class.getDeclaredMethod("updateAddress", String.class);
        answer.setAccessible(true);
        answer.invoke(edit, "{\"pagenum\":1,\"totalpage\":1,\"results\":[\"209 Sejong-daero\",\"175 Sejong-daero\"]}");
        ListView results = ViewerPage.first(search, ListView.class);
        // Position 1 is the second result, which is the value handed after the confirm click.
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        clickButton(AddressConfirmClickListener.class);

        assertEquals("175 Sejong-daero", handed(ICEditWnd.class, "nativeOnChange"));
    }

    @Test
    public void theHostsExternalKeyboardMovesToTheNextBox() throws Exception {
        ICEditWnd edit = textBox(ICEditWnd.KEYBOARD_EXTERNAL);
        Field enable = OZInputComponent.class.getDeclaredField("m_enablePrevNext");
        enable.setAccessible(true);
        enable.set(edit, true);
        edit.setShowPrevNextBtn(true);
        edit.setNextCompId("box2", false);
        // The nativeExternal count before the tap is null when nothing has recorded it yet.
        String externals = handed(ICEditWnd.class, "nativeExternal");

        viewer.tap(200, 120);
        // The tap must add one to that count: from null to 1, or from n to n + 1.
        assertEquals(externals == null ? 1 : Integer.parseInt(externals) + 1, Integer.parseInt(handed(ICEditWnd.class, "nativeExternal")));

        // The renderer hands the box's command to the host (OZTextBoxCommand), whose keyboard shows.
        OZExternalKeyboardAdapter keyboard = new OZExternalKeyboardAdapter(new OZRTextBoxCmdImpl(edit)) {
            @Override
            public View getContentView(android.content.Context context, String tooltipText, boolean enable, boolean showPrev, boolean showNext) {
                return new EditText(context);
            }
        };
        keyboard.show(viewer.activity);
        clickButton(KeyboardSecondButtonListener.class);

        assertEquals("1", handed(ICEditWnd.class, "nativePrevNextComponentClick"));
    }

    @Test
    public void anNfcBoxReadsATagThroughTheReader() {
        ICEditWnd edit = new ICEditWnd(viewer.activity);
        edit.setComponentKeyboardType(ICEditWnd.KEYBOARD_DEFAULT, false, 0, null, false, 3);
        edit.setComponentText("", "", 0, 0, 0);
        viewer.place(edit, 100, 100, 400, 140);

        viewer.tap(200, 120);

        // Tapping an NFC box starts OZNFCActivity, whose intent is taken from the shadow activity
        // and reused to build the reader.
        Intent reader = shadowOf(viewer.activity).getNextStartedActivity();
        assertEquals(OZNFCActivity.class.getName(), reader.getComponent().getClassName());

        // The reader finds the box that asked, waits for a tag and hands its NDEF text to the box.
        shadowOf(viewer.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(viewer.activity)).setEnabled(true);
        OZNFCActivity nfc = Robolectric.buildActivity(OZNFCActivity.class, reader).setup().get();
        // Idles the main looper for 600 ms before the tag arrives.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "NFC-42"));
        // These keys are the ones android.nfc.tech.Ndef reads from a tag's technology extras:
        // maximum length, type and the message itself.
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", 256);
        ndef.putInt("ndeftype", 1);
        ndef.putParcelable("ndefmsg", message);
        // The mock tag's two id bytes are checked below in upper-case hex as "04A2".
        Tag tag = Tag.createMockTag(new byte[] {0x04, (byte) 0xA2}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        nfc.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message}));

        // The handed value holds both the record's text and the tag id.
        assertTrue(handed(ICEditWnd.class, "nativeOnChange").contains("NFC-42"));
        assertTrue(handed(ICEditWnd.class, "nativeOnChange").contains("04A2"));
    }

    @Test
    public void anNfcBoxHandsAUriTagWithItsPrefix() throws Exception {
        ICEditWnd edit = new ICEditWnd(viewer.activity);
        edit.setComponentKeyboardType(ICEditWnd.KEYBOARD_DEFAULT, false, 0, null, false, 3);
        edit.setComponentText("", "", 0, 0, 0);
        viewer.place(edit, 100, 100, 400, 140);
        viewer.tap(200, 120);

        shadowOf(viewer.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(viewer.activity)).setEnabled(true);
        OZNFCActivity nfc = Robolectric.buildActivity(OZNFCActivity.class, shadowOf(viewer.activity).getNextStartedActivity()).setup().get();
        // Calls scanStart directly instead of idling the looper for 600 ms as the test above does.
        nfc.scanStart();
        // Prefix code 0x02 stands for "https://www.".
        NdefMessage message = new NdefMessage(NdefRecord.createUri("https://www.example.com/nfc"));
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", 256);
        ndef.putInt("ndeftype", 1);
        ndef.putParcelable("ndefmsg", message);
        Tag tag = Tag.createMockTag(new byte[] {0x04, (byte) 0xA2}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0L);
        nfc.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {message}));

        // The handed value is JSON; the first NDEF record's payload text must hold the full URI,
        // with its prefix code expanded.
        JSONObject read = new JSONObject(handed(ICEditWnd.class, "nativeOnChange"));
        assertEquals("https://www.example.com/nfc", read.getJSONArray("ndefmessage").getJSONObject(0).getJSONObject("payload").getString("text"));
    }
}
