/*
 * Implements the ServiceCallback hooks by turning module events into bundles posted through
 * LibraryServiceApi.sendMessage. Each bundle carries a DX_ACTION code: 49 after a file removal, 48
 * after an uninstall, 3 after a policy update and 65 on an SD card mount. Package-install bundles
 * are forwarded unchanged. Every send is skipped when no handler was supplied. The policy hook
 * settles package matching by trying to load a class by name.
 */
package net.melvivio.antivirus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallback;

public class ServiceCallbackHandler implements ServiceCallback{

    private LibraryServiceApi handler = null;

    public ServiceCallbackHandler(LibraryServiceApi handler) {
        this.handler = handler;
    }

    @Override
    public void onActivityNotificationInfoGetInfo(Context context, String packageName, String classNames, TextView view) {
        // Fills the view with the release and build versions, followed by the given package name
        // and the current engine version.
        String sDXVersion = DroidXLibraryManager.decodeString("") + ModuleConstants.DroidXReleaseVersion +
                DroidXLibraryManager.decodeString("") + ModuleConstants.DroidXBuildVersion + DroidXLibraryManager.decodeString("");
        String sEngineVersion = DroidXLibraryManager.decodeString("") + packageName +
                DroidXLibraryManager.decodeString("") + GlobalValues.getEngineVersion();

        view.setText(sDXVersion
                + sEngineVersion);
    }

    @Override
    public void onActivityNotificationInfoOnCreate(Activity activity, TextView view, ImageView header, ImageButton btn_close) {
    }

    @Override
    public String[] onBEngineHelperInitializeSetUrl() {
        return null;
    }

    @Override
    public void onDialogRemoveFileRemoveNextFile(boolean isScanRemoveSuccess) {
        if (handler != null) {
            Bundle tBundle = new Bundle();
            tBundle.putInt(Constants.DX_ACTION, 49);
            tBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, isScanRemoveSuccess);
            handler.sendMessage(tBundle);
        }
    }

    @Override
    public void onDialogUninstallRemoveNextAppFinished(boolean isUninstallSuccess, String pkgName) {
        // Only the success flag is sent; pkgName is not put into the bundle.
        if (handler != null) {
            Bundle tBundle = new Bundle();
            tBundle.putInt(Constants.DX_ACTION, 48);
            tBundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, isUninstallSuccess);
            handler.sendMessage(tBundle);
        }
    }

    @Override
    public void onPackageInstallReceiverOnReceive(Context context, Bundle tBundle) {
        // The received bundle goes to the handler as is, and also to the holder's callback when
        // one is set.
        if(handler != null) {
            handler.sendMessage(tBundle);
        }

        if (LibraryCallbackHolder.getCallback() != null) {
            LibraryCallbackHolder.getCallback().onPackageInstallReceived(context, tBundle);
        }

        return;
    }

    @Override
    public String onPolicyLoadGetUrlPrefixValue() {
        return null;
    }

    @Override
    public boolean onPolicySPGetPolicyExpiredPackageMachedValue(Context context, boolean isPackageMatch) {
        // Only a false match is reconsidered. For a package other than one fixed name, a class
        // named from the package name must load, or false is returned. Otherwise, and always for
        // that fixed name, the result becomes true.
        if (!isPackageMatch) {
            if(context.getPackageName().equals(DroidXLibraryManager.decodeString("")) == false) {
                try {
                    Class.forName(DroidXLibraryManager.decodeString("") + context.getPackageName() + DroidXLibraryManager.decodeString(""));
                } catch (ClassNotFoundException e) {
                    DXLog.LOGW(DroidXLibraryManager.decodeString(""), e.getMessage());
                    return isPackageMatch;
                }
            }
            isPackageMatch = true;
        }

        return isPackageMatch;
    }

    @Override
    public void onPolicyUpdatePolicyComplete(String resultCode) {
        if (handler != null) {
            Bundle tBundle = new Bundle();
            tBundle.putInt(Constants.DX_ACTION, 3);
            handler.sendMessage(tBundle);
        }
    }

    @Override
    public void onSDCardMountedReceiverOnReceive(Context context, Bundle tBundle, String mountPath) {
        if(handler != null) {
            // Sends a new bundle holding only action 65 and the mount path; the incoming tBundle
            // is not forwarded.
            Bundle sendBundle = new Bundle();
            sendBundle.putInt(Constants.DX_ACTION, 65);
            sendBundle.putString(Constants.DX_FILE_PATH, mountPath);
            handler.sendMessage(sendBundle);
        }

        return;
    }
}
