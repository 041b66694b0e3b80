package net.melvivio.droidx3.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the library's intro view as a toast (before Android 11, where a toast may still carry a view).
 */
public class DialogIntroToast extends Toast {

    public DialogIntroToast(Context context, View view) {
        super(context);
        setView(view);
        setDuration(Toast.LENGTH_LONG);
    }
}
