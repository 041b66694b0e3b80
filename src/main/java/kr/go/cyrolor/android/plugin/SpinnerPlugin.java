/*
 * Shows and hides one progress-spinner dialog, keeping it in the static SpinnerDialogHolder.dialog
 * so later calls can reuse it. show first calls SpinnerDialogHolder.hide(), then builds, shows and
 * stores a new dialog holding a ProgressBar when the holder is empty, or shows the stored one
 * again when it is not showing. hide and initHide both only call SpinnerDialogHolder.hide().
 */
package kr.go.cyrolor.android.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.common.ui.widget.spinner.SpinnerDialog;
import app.common.ui.widget.spinner.SpinnerDialogHolder;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerPlugin extends CordovaPlugin {
    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        JSONObject resultObj = new JSONObject();

        if ("show".equals(action)) {
            resultObj.put("resultCode", "0");

            final Activity ctx = cordova.getActivity();
            SpinnerDialogHolder.hide();
            Dialog current = SpinnerDialogHolder.dialog;
            if (current == null) {
                final SpinnerDialog spinnerDialog = new SpinnerDialog(ctx);

                spinnerDialog.setTitle("");
                // The back key cannot dismiss it; it stays up until it is hidden through the
                // holder.
                spinnerDialog.setCancelable(false);
                spinnerDialog.addContentView(
                        new ProgressBar(ctx),
                        new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

                WindowManager.LayoutParams wlmp = spinnerDialog.getWindow().getAttributes();
                wlmp.x = 0;  //x축 위치 제거
                wlmp.y = 0;  //y축 위치 제거
                spinnerDialog.getWindow().setAttributes(wlmp);
                spinnerDialog.show();

                // Stored after show() so the next show call finds it in the holder instead of
                // building another dialog.
                SpinnerDialogHolder.dialog = spinnerDialog;

            } else if (!current.isShowing()) {
                SpinnerDialogHolder.dialog.show();
            }

            callbackContext.success(resultObj);
            return true;
        }
        else
        if ("hide".equals(action)) {
            resultObj.put("resultCode", "0");

            SpinnerDialogHolder.hide();

            callbackContext.success(resultObj);
            return true;
        }

        // A plain if rather than else-if, but every earlier branch returns, so at most one branch
        // runs.
        if ("initHide".equals(action)) {
            resultObj.put("resultCode", "0");

            SpinnerDialogHolder.hide();

            callbackContext.success(resultObj);
            return true;
        }

        resultObj.put("resultCode", "1");
        callbackContext.error(resultObj);
        return false;
    }
}
