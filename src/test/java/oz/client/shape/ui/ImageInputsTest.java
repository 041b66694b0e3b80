package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.handed;
import static oz.client.shape.ui.ViewerPage.inDialog;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Image inputs on the page: attach a picture, take a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageInputsTest {
    private final ViewerPage viewer = new ViewerPage();

    @Test
    public void aPictureFromTheGalleryIsAttachedAsJpeg() {
        ICAttachmentButtonWnd attach = viewer.place(new ICAttachmentButtonWnd(viewer.activity), 100, 100, 300, 140);

        viewer.tap(200, 120);
        ListView list = inDialog(ListView.class);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowActivity.IntentForResult started = shadowOf(viewer.activity).getNextStartedActivityForResult();
        assertEquals(ICAttachmentButtonWnd.REQ_OZ_ATTACHMENT_PICK_IMAGE, started.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The renderer reads the picked picture and hands it back to the window.
        attach.setBitmapActivityResult(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "/sdcard/picked.png");
        ViewerPage.idle();
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        String attached = handed(ICAttachmentButtonWnd.class, "nativeAddAttachment");
        assertTrue(attached, attached.startsWith("jpg:") && Integer.parseInt(attached.substring(4)) > 0);
    }

    @Test
    public void aPictureFromTheGalleryBecomesThePickersImage() {
        ICImagePickerWnd picker = viewer.place(new ICImagePickerWnd(viewer.activity), 100, 100, 300, 300);

        // The renderer reads the picture the gallery gave back (request 13001) and hands it on.
        picker.setBitmapActivityResult(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), "picked");
        ViewerPage.idle();
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        assertTrue(Integer.parseInt(handed(ICImagePickerWnd.class, "nativeUpdateImagePickerBitmap")) > 0);
    }
}
