/*
 * Connects a Cordova call to a native scan screen, gated on the camera permission. execute stores
 * the callback, then either starts the scan activity or requests the permission.
 * onRequestPermissionResult later either sends an access error through the stored callback or
 * starts the scan.
 */
package kr.go.cyrolor.android.plugin;

import compat.core.permission.CameraPermissionChecker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.brivovik.activity.common.scan.ScanActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class BrivovikPlugin extends CordovaPlugin {
    /**
     * Set by each execute call and read later in onRequestPermissionResult, so a newer call
     * replaces the callback that an earlier pending request would answer.
     */
    public CallbackContext callbackContext;

    public void startScanActivity() {
        Activity act = cordova.getActivity();
        try {
            Intent I = new Intent(cordova.getActivity(), ScanActivity.class);
            I.putExtra("MINWON_SCAN_TYPE", 1);
            act.startActivity(I);
        } catch (Exception E) {
            // A launch failure is only logged under this tag; nothing is sent back through the
            // callback.
            Log.i("CordovaLog", E.getLocalizedMessage());
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // The action name and arguments are not read. Every call leads to the same permission
        // check and scan, and true is always returned.
        this.callbackContext = callbackContext;
        if(!this.hasPermisssion()) {
            this.requestPermissions(0);
        }
        else {
            this.startScanActivity();
        }

        return true;
    }

    public String[] permissions = { Manifest.permission.CAMERA };

    @Override
    public boolean hasPermisssion() {
        for(String p : permissions)
        {
            if(!PermissionHelper.hasPermission(this, p))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) {
        for(int r:grantResults)
        {
            if(r == PackageManager.PERMISSION_DENIED)
            {
                Log.d("BrivovikPlugin", "Permission Denied!");
                // When the checker says no rationale should be shown, a long toast asks the user
                // to grant camera access in app settings before the error result is sent.
                if(!CameraPermissionChecker.shouldShowRationale(cordova.getActivity(), Manifest.permission.CAMERA)) {
                    Toast.makeText(cordova.getActivity(), "바코드 인식을 하기 위해서는 [카메라] 권한이 필요합니다. 애플리케이션 관리에서 설정하시거나, 110번으로 문의바랍니다." , Toast.LENGTH_LONG).show();
                }
                PluginResult result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
                this.callbackContext.sendPluginResult(result);
                return;
            }
        }
        if(requestCode == 0)
        {
            this.startScanActivity();
        }
    }

    @Override
    public void requestPermissions(int requestCode)
    {
        PermissionHelper.requestPermissions(this, requestCode, permissions);
    }
}
