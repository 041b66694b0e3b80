/*
 * Hooks a host module implements to customise screens, URLs and policy answers, and to react to
 * file removal, uninstall, package install and SD-card mount events. The only caller shown,
 * ActivityNotificationServiceInfo, calls onActivityNotificationInfoOnCreate first and
 * onActivityNotificationInfoGetInfo second.
 */
package net.melvivio.droidx3.moduleinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface ServiceCallback {
    void onActivityNotificationInfoGetInfo(Context context, String packageName, String classNames, TextView view);

    void onActivityNotificationInfoOnCreate(Activity activity, TextView view, ImageView header, ImageButton btn_close);

    String[] onBEngineHelperInitializeSetUrl();

    void onDialogRemoveFileRemoveNextFile(boolean isScanRemoveSuccess);

    void onDialogUninstallRemoveNextAppFinished(boolean isUninstallSuccess, String pkgName);

    void onPackageInstallReceiverOnReceive(Context context, Bundle tBundle);

    String onPolicyLoadGetUrlPrefixValue();

    boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean isPackageMatch);

    void onPolicyUpdatePolicyComplete(String resultCode);

    void onSDCardMountedReceiverOnReceive(Context context, Bundle tBundle, String mountPath);
}
