// Stand-in for the QR scanner screen (a camera device, not served): there is no camera here, so it
// ends at once as a cancelled scan. A real scan ends with result code 9898 and the text under
// "QR_SCAN_RESULT", which is what ViewManager and ViewQRLogin read.
package com.google.zing.auth.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
