/*
 * Background task that reaches a DroidXLibraryService through a weak reference, so each step does
 * nothing once the service has been collected. doInBackground reads an action from the first
 * argument and an optional init result from the second. Action 0 inflates an intro view and
 * publishes it, 1 registers the scanner's engine observer, 8 may replace a zero result with the
 * permission mask, and 144 marks a pending action. onProgressUpdate shows the published view as a
 * toast or an intro dialog. onPostExecute either sends action 1 back to the service or passes the
 * result to its callback listener.
 */
package net.melvivio.antivirus;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.view.DialogIntroToast;

public class LibraryInitTask extends UsableAsyncTask<Integer, View, Integer> {

    public WeakReference<DroidXLibraryService> serviceRef;
    /**
     * Only action 144 sets this in doInBackground, and onPostExecute reads it; it defaults to 0,
     * so every other action keeps the listener path.
     */
    private int pendingAction;

    public LibraryInitTask(DroidXLibraryService service) {
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public Integer doInBackground(Integer... integers) {
        // Stays null, so a collected service or action 0 or 1 ends with a null result, which
        // onPostExecute ignores.
        Integer result = null;
        DroidXLibraryService dxLibraryService = this.serviceRef.get();
        if (dxLibraryService != null) {
            Integer initResult;
            int intValue = 0;
            // With no arguments the action defaults to 0 (intro view) and the init result to null;
            // the second argument is optional.
            if (integers == null || integers.length <= 0) {
                initResult = null;
            } else {
                intValue = integers[0].intValue();
                if (integers.length > 1) {
                    initResult = integers[1];
                } else {
                    initResult = null;
                }
            }
            // Example: arguments (8, 0) return the permission mask; (8, 3) break out and return 3;
            // (144, x) record the pending action and return x; any unlisted action returns its
            // second argument unchanged.
            switch (intValue) {
                case 0:
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                    // The intro view is built only when GlobalValues reports the intro as enabled;
                    // otherwise nothing is published.
                    if (GlobalValues.getIntroView()) {
                        LayoutInflater layoutInflater = (LayoutInflater) dxLibraryService.getApplicationContext().getSystemService(DroidXLibraryManager.decryptString(""));
                        if (layoutInflater != null) {
                            // The layout is looked up by name in the service's own package at
                            // runtime, so that resource has to exist in the host package for
                            // inflate to succeed.
                            View inflate = layoutInflater.inflate(dxLibraryService.getResources().getIdentifier(Constants.DX_INTRO_LAYOUT_ID, DroidXLibraryManager.decryptString(""), dxLibraryService.getPackageName()), null);
                            // From API R (Android 11) the view carries its text as a tooltip, and
                            // onProgressUpdate shows that text as a plain toast rather than the
                            // custom view.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                int identifier = dxLibraryService.getApplicationContext().getResources().getIdentifier(DroidXLibraryManager.decryptString(""), DroidXLibraryManager.decryptString(""), dxLibraryService.getPackageName());
                                inflate.setTooltipText(dxLibraryService.getApplicationContext().getString(identifier));
                            }
                            publishProgress(inflate);
                        }
                    }
                    return result;
                case 1:
                    if (DroidXLibraryService.getScanner(dxLibraryService) != null) {
                        DroidXLibraryService.getScanner(dxLibraryService).registerEngineObserver();
                    }
                    return result;
                case 8:
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                    // Only a zero init result is replaced by the permission mask; any other value,
                    // or none, is returned as it is.
                    if (initResult != null && initResult.intValue() == 0) {
                        return DroidXLibraryService.getPermissionMask(dxLibraryService);
                    }
                    break;
                case 144:
                    DXLog.LOGD(DroidXLibraryService.getLogTag(), DroidXLibraryManager.decryptString(""));
                    // Stores 144 so that onPostExecute sends action 1 to the service instead of
                    // reporting the result.
                    this.pendingAction = intValue;
                    break;
            }
            return initResult;
        }
        return result;
    }

    @Override
    public void onPostExecute(Integer result) {
        DroidXLibraryService dxLibraryService = this.serviceRef.get();
        if (dxLibraryService != null) {
            // A pending 144 takes priority over the result, and the listener is not called at all
            // in that case.
            if (this.pendingAction == 144) {
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.DX_ACTION, 1);
                dxLibraryService.sendMessage(bundle);
            } else if (result != null && DroidXLibraryService.getCallbackListener(dxLibraryService) != null) {
                DroidXLibraryService.getCallbackListener(dxLibraryService).callbackInit(result);
            }
        }
        super.onPostExecute(result);
    }

    @Override
    public void onProgressUpdate(View... views) {
        super.onProgressUpdate(views);
        DroidXLibraryService dxLibraryService = this.serviceRef.get();
        if (dxLibraryService != null && views[0] != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(dxLibraryService.getApplicationContext(), views[0].getTooltipText(), 0).show();
            } else {
                // Below API R, DialogIntroToast shows the inflated view itself.
                new DialogIntroToast(dxLibraryService.getApplicationContext(), views[0]).show();
            }
        }
    }
}
