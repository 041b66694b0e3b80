/*
 * Walks the user through removing a list of flagged apps one at a time. Each app gets a
 * confirmation dialog that cannot be cancelled, and a confirmed app is handed to a system activity
 * chosen by a decoded intent action. onCreate builds the package list from a global malware store
 * or from the intent action. showUninstallDialog and removeNextPackage then advance a shared
 * index, and either button, a return from the system screen, or a missing package leads back to
 * removeNextPackage. When the list runs out, store entries whose packages are no longer installed
 * are dropped, the activity finishes, and onDestroy reports completion to the service callback if
 * one is registered.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvivio.d3o.scan.LookupStrings;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.RootingResult;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class DialogUnInstall extends Activity {
    private final String TAG = "";
    private Dialog popupDlg = null;
    private List<String> mPackageNames = null;
    /**
     * Index of the package whose dialog is showing; -1 means none yet, so the first advance lands
     * on 0.
     */
    private int mCurrentRemoveIndex = -1;
    /**
     * Last valid index into mPackageNames, recomputed in onCreate from the list size.
     */
    private int mMaxIndex = 0;

    private String sTitle = null;
    private String sMessage = null;
    private String sAlertYes = null;
    private String sAlertNo = null;
    /**
     * Selects which global store supplies packages and is later pruned, and is passed on to the
     * service callback; sInvoke is only passed on.
     */
    private boolean bType = true;
    private String sInvoke = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar and a transparent background, so only the dialog is visible over the
        // previous screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // On recreation the flags and index come from onSaveInstanceState; the saved index is one
        // less than the current one, so the increment below re-shows the same package, e.g.
        // current 2 is saved as 1, restored as 1 and incremented back to 2.
        if (savedInstanceState != null) {
            bType = savedInstanceState.getBoolean(RootingResult.decode(""));
            sInvoke = savedInstanceState.getString(LookupStrings.decode(""));
            mCurrentRemoveIndex = savedInstanceState.getInt(RootingResult.decode(""));
            mMaxIndex = savedInstanceState.getInt(LookupStrings.decode(""));
        } else {
            bType = getIntent().getBooleanExtra(RootingResult.decode(""), false);
            sInvoke = getIntent().getStringExtra(LookupStrings.decode(""));
        }

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        LinearLayout layout = new LinearLayout(this);
        addContentView( layout, new LinearLayout.LayoutParams(width, height));

        mPackageNames = new ArrayList<>();

        // With an action set and bType false, the action string itself is the single package name;
        // otherwise packages come from store 1, or from store 3 when bType is false and there is
        // no action.
        if (getIntent().getAction() != null) {
            DXLog.LOGD(TAG, RootingResult.decode("") + getIntent().getAction());
            DXLog.LOGD(TAG, LookupStrings.decode("") + bType);
            DXLog.LOGD(TAG, RootingResult.decode("") + sInvoke);
            if (bType) {
                for (Map.Entry<String,ScanResult> entry : GlobalValues.getMalwareStore(1).entrySet()) {
                    ScanResult sr = entry.getValue();
                    mPackageNames.add(sr.getPackageName());
                }
            } else {
                mPackageNames.add(getIntent().getAction());
            }
        } else {
            if (bType) {
                for (Map.Entry<String,ScanResult> entry : GlobalValues.getMalwareStore(1).entrySet()) {
                    ScanResult sr = entry.getValue();
                    mPackageNames.add(sr.getPackageName());
                }
            } else {
                for (Map.Entry<String,ScanResult> entry : GlobalValues.getMalwareStore(3).entrySet()) {
                    ScanResult sr = entry.getValue();
                    mPackageNames.add(sr.getPackageName());
                }
            }
        }

        // This replaces any restored value; for an empty list it is -1, so the check below fails
        // and the activity closes at once.
        mMaxIndex = mPackageNames.size() - 1;

        // On a fresh start the index moves from -1 to 0; e.g. three packages give mMaxIndex 2, the
        // index becomes 0 and the first dialog opens.
        if (mCurrentRemoveIndex < mMaxIndex && mPackageNames.get(mCurrentRemoveIndex + 1) != null) {
            mCurrentRemoveIndex++;

            if (mCurrentRemoveIndex >= 0)
                showUninstallDialog(mPackageNames.get(mCurrentRemoveIndex));
            else
                closeActivity();
        } else {
            closeActivity();
        }
    }

    /**
     * Resolves the title, message and button texts by resource name in this app's package;
     * getIdentifier returns 0 for an unknown name, so getString throws and the catch blocks fall
     * back to an empty text.
     */
    private void loadDialogTexts(String label) {
        try {
            sTitle = getString(getResources().getIdentifier(LookupStrings.decode(""), RootingResult.decode(""),
                    getPackageName()));
        } catch (Exception e) {
            sTitle = "";
        }
        try {
            sMessage = getString(getResources().getIdentifier(LookupStrings.decode(""), RootingResult.decode(""),
                    getPackageName()));
        } catch (Exception e) {
            sMessage = "";
        }
        try {
            sAlertYes = getString(getResources().getIdentifier(LookupStrings.decode(""), RootingResult.decode(""),
                    getPackageName()));
        } catch (Exception e) {
            sAlertYes = "";
        }
        try {
            sAlertNo = getString(getResources().getIdentifier(LookupStrings.decode(""), RootingResult.decode(""),
                    getPackageName()));
        } catch (Exception e) {
            sAlertNo = "";
        }

        // Missing or blank texts are replaced by decoded defaults, so the dialog never shows empty
        // buttons.
        if (sTitle == null || sTitle.trim().equals("")) sTitle = LookupStrings.decode("");
        if (sMessage == null || sMessage.trim().equals("")) sMessage = RootingResult.decode("");
        if (sAlertYes == null || sAlertYes.trim().equals("")) sAlertYes = LookupStrings.decode("");
        if (sAlertNo == null || sAlertNo.trim().equals("")) sAlertNo = RootingResult.decode("");

        // Puts the app's visible label in place of the placeholder token in the message.
        sMessage = sMessage.replace(LookupStrings.decode(""), label);
    }

    /**
     * Shows the next package's dialog or, once past the last index, ends the sequence.
     */
    private void removeNextPackage() {
        if (mCurrentRemoveIndex < mMaxIndex && mPackageNames.get(mCurrentRemoveIndex + 1) != null) {
            mCurrentRemoveIndex ++;
            showUninstallDialog(mPackageNames.get(mCurrentRemoveIndex));
        } else {
            // Check installed or not and then delete
            List<String> entries = new ArrayList<>();
            // Package names and keys go into parallel lists first, so store removal happens after
            // the entry-set iteration rather than during it.
            List<String> keys = new ArrayList<>();
            if (bType) {
                for (Map.Entry<String,ScanResult> entry : GlobalValues.getMalwareStore(1).entrySet()) {
                    entries.add(entry.getValue().getPackageName());
                    keys.add(entry.getKey());
                }

                for (int i=0; i<keys.size(); i++) {
                    String aPkg = entries.get(i);
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is absent,
                        // i.e. it was uninstalled, so only those entries are removed and installed
                        // ones stay in the store.
                        getApplicationContext().getPackageManager().getPackageInfo(aPkg, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        GlobalValues.getMalwareStore(1).remove(keys.get(i));
                    }
                }
            } else {
                for (Map.Entry<String,ScanResult> entry : GlobalValues.getMalwareStore(3).entrySet()) {
                    entries.add(entry.getValue().getPackageName());
                    keys.add(entry.getKey());
                }

                for (int i=0; i<keys.size(); i++) {
                    String aPkg = entries.get(i);
                    try {
                        getApplicationContext().getPackageManager().getPackageInfo(aPkg, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        GlobalValues.getMalwareStore(3).remove(keys.get(i));
                    }
                }
            }

            // Finishing leads to onDestroy, which notifies the service callback.
            finish();
        }
    }

    /**
     * A package that is no longer installed is skipped by moving straight on, which can recurse
     * through several missing packages in a row.
     */
    private void showUninstallDialog(final String sPackageName) {
        final DialogUnInstall activity = this;

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(sPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            removeNextPackage();
            return;
        }

        if (appInfo != null) {
            loadDialogTexts(appInfo.loadLabel(getPackageManager()).toString());

            // No dialog is built when the activity is already finishing, e.g. after onPause ended
            // it.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(sTitle);
                builder.setMessage(sMessage);

                /* 삭제 버튼: 시스템 삭제 화면 호출 */
                builder.setPositiveButton(sAlertYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ApplicationInfo appInfo = null;
                        try {
                            // Installation is checked again at click time, since the package may
                            // have been removed while the dialog was open.
                            appInfo = getPackageManager().getApplicationInfo(sPackageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            continueRemoval(activity);
                            return;
                        }

                        if (appInfo != null) {
                            String appName = appInfo.loadLabel(getPackageManager()).toString();
                            Intent intent = new Intent(DroidXState.decode(""));
                            Uri packageURI = Uri.fromParts(DroidXState.decode(""), sPackageName, null);
                            intent.setData(packageURI);
                            // Request code 1 is what onActivityResult matches to move on to the
                            // next package, whatever result code the system screen returns.
                            startActivityForResult(intent, 1);
                        } else continueRemoval(activity);
                    }
                });

                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        DXLog.LOGD(getTag(activity), Util.decode(""));
                    }
                });

                /* Custom 무시 버튼 */
                builder.setNegativeButton(sAlertNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueRemoval(activity);
                    }
                });

                // Back presses and outside taps cannot close the dialog, so the user must pick a
                // button and the sequence keeps moving.
                builder.setCancelable(false);
                popupDlg = builder.create();
                popupDlg.show();
            }
        } else {
            removeNextPackage();
        }
    }

    private void closeActivity() {
        DXLog.LOGD(TAG, RootingResult.decode(""));
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Null until the first dialog is created.
     */
    public Dialog getDialog() {
        return popupDlg;
    }

    public static String getTag(DialogUnInstall activity) {
        return activity.TAG;
    }

    /**
     * Static entry used by the dialog listeners to advance the sequence on the given activity.
     */
    public static void continueRemoval(DialogUnInstall activity) {
        activity.removeNextPackage();
    }

    /* 삭제 화면에서 돌아오면 다음 패키지 진행 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1) {
            removeNextPackage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        DXLog.LOGD(TAG, LookupStrings.decode(""));
    }

    @Override
    public void onPause() {
        super.onPause();
        DXLog.LOGD(TAG, RootingResult.decode(""));
        // Leaving the screen ends the sequence: a showing dialog is dismissed and the activity
        // finishes, and if no dialog was ever created it finishes directly. A button click already
        // dismisses the AlertDialog, so opening the system screen pauses without finishing and
        // lets onActivityResult carry on.
        if (popupDlg != null) {
            if (popupDlg.isShowing()) {
                DXLog.LOGD(TAG, LookupStrings.decode(""));
                popupDlg.dismiss();
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        DXLog.LOGD(TAG, RootingResult.decode(""));
        if (popupDlg != null) popupDlg.dismiss();

        // Reports completion with the bType and sInvoke this activity started with, only when a
        // callback is registered.
        if (ServiceCallbackController.getServiceCallback() != null)
            ServiceCallbackController.getServiceCallback().onDialogUninstallRemoveNextAppFinished(bType, sInvoke);

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves one less than the current index, because onCreate increments it once before
        // showing a dialog.
        outState.putInt(LookupStrings.decode(""), mCurrentRemoveIndex - 1);
        outState.putInt(RootingResult.decode(""), mMaxIndex);
        outState.putBoolean(LookupStrings.decode(""), bType);
        outState.putString(RootingResult.decode(""), sInvoke);
    }
}
