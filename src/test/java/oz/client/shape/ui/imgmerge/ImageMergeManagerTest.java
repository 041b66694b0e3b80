/*
 * Opens ImageMergeManager's dialog for a 400x600 merge and fills its first two items with bitmaps
 * through setAddTargetIndex and updateItemImageView. View id 4 must be disabled before the images
 * and enabled after them. Clicking it must hand the callback bytes that begin with the JPEG start
 * marker and close the dialog. A second manager's view id 3 must call cancel. The callback's
 * fields record what arrived.
 */
package oz.client.shape.ui.imgmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Merging images as an attachment does (ICAttachmentButtonWnd): two cells filled, completed as one JPEG. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageMergeManagerTest {
    private byte[] merged;
    private boolean cancelled;

    private final ImageMergeManager.ImageMergeIneterface callback = new ImageMergeManager.ImageMergeIneterface() {
        @Override
        public void setValue(byte[] data, int len) {
            merged = data;
        }

        @Override
        public Size getMergeImageMaxSize(int width, int height) {
            return null;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    };

    @Test
    public void twoImagesMergeIntoOneJpegAndCancelGivesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageMergeManager imm = new ImageMergeManager(activity, callback);
        imm.setProperty(400, 600);
        imm.showDialog();
        // With no images filled in yet, the view with id 4 starts disabled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(4).isEnabled());

        for (int i = 0; i < 2; i++) {
            // setAddTargetIndex selects item i and updateItemImageView fills it; the bitmaps are
            // 40x30 and 50x30.
            imm.setAddTargetIndex(imm.getItems().get(i));
            imm.updateItemImageView(Bitmap.createBitmap(40 + i * 10, 30, Bitmap.Config.ARGB_8888));
        }
        assertTrue(ShadowDialog.getLatestDialog().findViewById(4).isEnabled());
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        assertNotNull(merged);
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, merged[0]);
        assertEquals((byte) 0xD8, merged[1]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A new manager with the same callback; cancelled becomes true only through cancel, so
        // view id 3 must reach it.
        ImageMergeManager again = new ImageMergeManager(activity, callback);
        again.setProperty(400, 600);
        again.showDialog();
        ShadowDialog.getLatestDialog().findViewById(3).performClick();
        assertTrue(cancelled);
    }
}
