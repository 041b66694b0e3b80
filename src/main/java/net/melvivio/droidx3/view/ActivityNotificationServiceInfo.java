/*
 * Shows an info screen built in code, with a header image, a text and a close button stacked
 * vertically. All of its content comes from the registered ServiceCallback, so without a callback
 * the screen stays empty apart from the close icon.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melvivio.droidx3.moduleinterface.ServiceCallback;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class ActivityNotificationServiceInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView header = new ImageView(this);
        TextView view = new TextView(this);
        ImageButton btnClose = new ImageButton(this);
        btnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity.
                finish();
            }
        });
        layout.addView(header);
        layout.addView(view);
        layout.addView(btnClose);
        setContentView(layout);

        ServiceCallback serviceCallback = ServiceCallbackController.getServiceCallback();
        if (serviceCallback != null) {
            // The views go to the styling hook first; then the info hook receives this app's
            // package name and this activity's full class name to fill the text.
            serviceCallback.onActivityNotificationInfoOnCreate(this, view, header, btnClose);
            serviceCallback.onActivityNotificationInfoGetInfo(this, getPackageName(), getClass().getName(), view);
        }
    }
}
