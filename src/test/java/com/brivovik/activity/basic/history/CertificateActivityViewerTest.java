package com.brivovik.activity.basic.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;

/**
 * The host hands the results of the activities the viewer started (camera, gallery, attachments)
 * on to its viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateActivityViewerTest {

    @Test
    public void anActivityResultReachesTheViewer() {
        CertificateActivity host = Robolectric.buildActivity(CertificateActivity.class).get();
        final Object[] received = new Object[3];
        host.reportViewer = new OZReportViewerImpl(new RelativeLayout(host), ";OZ;connection.openpagefiles=", ";OZ;") {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                received[0] = activity;
                received[1] = requestCode;
                received[2] = data;
            }
        };
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

        host.onActivityResult(13005, Activity.RESULT_OK, picked);

        assertSame(host, received[0]);
        assertEquals(13005, received[1]);
        assertSame(picked, received[2]);
    }
}
