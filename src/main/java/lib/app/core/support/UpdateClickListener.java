package lib.app.core.support;

import android.content.DialogInterface;

import kr.ai.support.AppUtil;
import kr.go.cyrolor.android.MainActivity;

/** The update dialog's update button: the app's store page, then the app closes. */
public class UpdateClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtil.INSTANCE.openLink(activity, activity.getPackageName());
        activity.finish();
    }
}
