/*
 * Runs a gallery pick end to end under Robolectric. A CertificateActivity host carries a
 * ViewerPage, an attachment button is placed and tapped, and an entry of its chooser starts an
 * activity for result. A PNG registered with the shadow content resolver comes back as that
 * result. The test then checks what the attachment window handed to nativeAddAttachment.
 */
package com.brivovik.activity.basic.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import oz.client.shape.ui.ICAttachmentButtonWnd;
import oz.client.shape.ui.ViewerPage;

/**
 * The host hands the results of the activities the viewer started (camera, gallery, attachments)
 * on to its viewer, which gives the picture to the window that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateActivityViewerTest {

    @Test
    public void aPictureFromTheGalleryReachesTheAttachmentThroughTheHost() {
        CertificateActivity host = Robolectric.buildActivity(CertificateActivity.class).get();
        ViewerPage viewer = new ViewerPage(host);
        // Without this link, the result delivered to the host would have no viewer to pass it to.
        host.reportViewer = viewer.reportViewer;
        viewer.place(new ICAttachmentButtonWnd(host), 100, 100, 300, 140);
        // The point lies inside the rectangle given to place, whether its last two numbers are a
        // size or a far corner.
        viewer.tap(200, 120);
        ListView list = ViewerPage.inDialog(ListView.class);
        // Item 2 is the third entry, the one whose started activity is read back with
        // getNextStartedActivityForResult.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        // The gallery gives back a picture of its own.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        // Runs the main looper's posted work, so the dialog that follows the result exists before
        // it is read.
        ViewerPage.idle();
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        String attached = ViewerPage.handed(ICAttachmentButtonWnd.class, "nativeAddAttachment");
        // The check asks for a "jpg:" prefix and a positive number, such as "jpg:1234", even
        // though a PNG went in. On failure it shows the actual string.
        assertTrue(attached, attached.startsWith("jpg:") && Integer.parseInt(attached.substring(4)) > 0);
    }
}
