/*
 * Walks a queue of paths one entry at a time and shows a modal confirmation for each, until the
 * queue is exhausted. The queue holds either a single path passed as the intent action or every
 * key of one malware store. bType picks that store, `getMalwareStore(2)` when true and `(4)` when
 * false. Entries with a fixed prefix whose archive belongs to an installed package get an
 * uninstall prompt, and all other entries get a delete-file prompt. Every button press, skipped
 * entry or uninstall result calls processNextFile again. When the queue runs out, it prunes store
 * entries for packages no longer installed, notifies the service callback and finishes, while
 * index and the list survive recreation through the saved instance state.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;

public class DialogRemoveFile extends Activity
{

    /**
     * Starts with an empty queue and bType true, so store 2 is the default until onCreate reads
     * the intent or the saved state.
     */
    public DialogRemoveFile()
    {
        TAG = "";
        removeFilePaths = null;
        iteratorRemoveFilePaths = null;
        sTitle = null;
        sMessage = null;
        sAlertYes = null;
        sAlertNo = null;
        index = 0;
        bType = true;
    }

    private void loadDialogStrings(String s)
    {
        try
        {
            // getIdentifier returns 0 for an unknown name and getString(0) throws, so a missing
            // resource lands in the catch and falls back to an empty string.
            sTitle = getString(getResources().getIdentifier(net.melvivio.droidx3.common.Util.decodeString(""), net.melvivio.droidx3.engine.RootingResult.decodeString(""), getPackageName()));
        }
        catch(Exception exception)
        {
            sTitle = "";
        }
        try
        {
            sMessage = getString(getResources().getIdentifier(net.melvivio.droidx3.common.Util.decodeString(""), net.melvivio.droidx3.engine.RootingResult.decodeString(""), getPackageName()));
        }
        catch(Exception exception1)
        {
            sMessage = "";
        }
        try
        {
            sAlertYes = getString(getResources().getIdentifier(net.melvivio.droidx3.common.Util.decodeString(""), net.melvivio.droidx3.engine.RootingResult.decodeString(""), getPackageName()));
        }
        catch(Exception exception2)
        {
            sAlertYes = "";
        }
        try
        {
            sAlertNo = getString(getResources().getIdentifier(net.melvivio.droidx3.common.Util.decodeString(""), net.melvivio.droidx3.engine.RootingResult.decodeString(""), getPackageName()));
        }
        catch(Exception exception3)
        {
            sAlertNo = "";
        }
        // A blank or missing resource string is replaced by a built-in default, so the dialog
        // never shows an empty title or button.
        if(sTitle == null || sTitle.trim().equals(""))
            sTitle = net.melvivio.droidx3.common.Util.decodeString("");
        if(sMessage == null || sMessage.trim().equals(""))
            sMessage = net.melvivio.droidx3.engine.RootingResult.decodeString("");
        if(sAlertYes == null || sAlertYes.trim().equals(""))
            sAlertYes = net.melvivio.droidx3.common.Util.decodeString("");
        if(sAlertNo == null || sAlertNo.trim().equals(""))
            sAlertNo = net.melvivio.droidx3.engine.RootingResult.decodeString("");
        // Substitutes the app label passed in as s for a placeholder token in the message; if the
        // message has no such token it is left unchanged.
        sMessage = sMessage.replace(net.melvivio.droidx3.common.Util.decodeString(""), s);
    }

    /**
     * Advances the queue by exactly one entry, and every dialog path and the uninstall result call
     * back here. It either shows one dialog and returns, recurses at once to skip an entry it
     * cannot act on, or finishes the activity. Nothing else is shown or closed here.
     */
    private void processNextFile()
    {
        if(removeFilePaths == null || !iteratorRemoveFilePaths.hasNext()) {
            // No more entries: drop stored packages that are no longer installed, then close
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            String key;
            String packageName;
            if(bType) {
                Object ret = net.melvivio.droidx3.common.GlobalValues.getMalwareStore(2).entrySet();
                for (Iterator iterator = ((Set) ret).iterator(); iterator.hasNext(); ) {
                    ret = (Map.Entry) iterator.next();
                    key = (String) ((Map.Entry) ret).getKey();
                    ret = ((Map.Entry) ret).getValue();
                    // Only keys with this prefix are checked. Their values must be ScanResult
                    // instances, or the cast on the next line throws.
                    if (key.startsWith(net.melvivio.droidx3.common.Util.decodeString(""))) {
                        arraylist.add(((net.melvivio.droidx3.engine.ScanResult) ret).getPackageName());
                        arraylist1.add(key);
                    }
                }

                // Removal runs in a second pass over the collected keys, so the entry set is not
                // changed while it is being iterated; arraylist and arraylist1 stay parallel, with
                // package i belonging to key i.
                for (int i = 0; arraylist1.size() > i; i++) {
                    packageName = (String) arraylist.get(i);
                    try {
                        // getPackageInfo throws NameNotFoundException when the package is not
                        // installed, and only that case removes the stored entry; installed
                        // packages keep theirs.
                        getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                    } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception2) {
                        net.melvivio.droidx3.common.GlobalValues.getMalwareStore(2).remove(arraylist1.get(i));
                    }
                }
            }else{
                Object ret = net.melvivio.droidx3.common.GlobalValues.getMalwareStore(4).entrySet();
                for (Iterator iterator = ((Set) ret).iterator(); iterator.hasNext(); ) {
                    ret = (Map.Entry) iterator.next();
                    key = (String) ((Map.Entry) ret).getKey();
                    ret = ((Map.Entry) ret).getValue();
                    if (key.startsWith(net.melvivio.droidx3.engine.RootingResult.decodeString(""))) {
                        arraylist.add(((net.melvivio.droidx3.engine.ScanResult) ret).getPackageName());
                        arraylist1.add(key);
                    }
                }

                for (int i = 0; arraylist1.size() > i; i++) {
                    packageName = (String) arraylist.get(i);
                    try {
                        getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
                    } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception3) {
                        net.melvivio.droidx3.common.GlobalValues.getMalwareStore(4).remove(arraylist1.get(i));
                    }
                }
            }
                // The callback receives bType, so the listener can tell which of the two stores
                // was processed.
                if (net.melvivio.droidx3.moduleinterface.ServiceCallbackController.getServiceCallback() != null) {
                    net.melvivio.droidx3.moduleinterface.ServiceCallbackController.getServiceCallback().onDialogRemoveFileRemoveNextFile(bType);
                }
                closeActivity();
                return;
            }else{
                String s = (String)iteratorRemoveFilePaths.next();
                // index counts entries already taken from the iterator; onSaveInstanceState relies
                // on this to resume at the right place.
                index++;
                if(s.startsWith(net.melvivio.droidx3.engine.RootingResult.decodeString(""))) {
                    // Installed package archive: offer to uninstall the package instead of deleting the file
                    android.content.pm.PackageInfo packageinfo = getPackageManager().getPackageArchiveInfo(s, 0);
                    if(packageinfo == null){
                        processNextFile();
                    }else{
                        try{
                            // Only an archive whose package is currently installed gets the
                            // uninstall dialog; an archive for a package that is not installed is
                            // skipped silently.
                            getPackageManager().getPackageInfo(packageinfo.packageName, 0);
                            showUninstallDialog(packageinfo.packageName);
                        }catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception){
                            processNextFile();
                        }
                    }
                } else {
                    // Entries without the prefix are treated as plain files, and the user is asked
                    // to delete them directly.
                    showRemoveFileDialog(s);
                }
            }
        }

    /**
     * Works like loadDialogStrings but looks up a second set of resource names and defaults for
     * the file-deletion dialog; here s is the file path inserted into the message.
     */
    private void loadFallbackDialogStrings(String s)
    {
        try
        {
            sTitle = getString(getResources().getIdentifier(net.melvivio.droidx3.engine.RootingResult.decodeString(""), net.melvivio.droidx3.common.Util.decodeString(""), getPackageName()));
        }
        catch(Exception exception)
        {
            sTitle = "";
        }
        try
        {
            sMessage = getString(getResources().getIdentifier(net.melvivio.droidx3.engine.RootingResult.decodeString(""), net.melvivio.droidx3.common.Util.decodeString(""), getPackageName()));
        }
        catch(Exception exception1)
        {
            sMessage = "";
        }
        try
        {
            sAlertYes = getString(getResources().getIdentifier(net.melvivio.droidx3.engine.RootingResult.decodeString(""), net.melvivio.droidx3.common.Util.decodeString(""), getPackageName()));
        }
        catch(Exception exception2)
        {
            sAlertYes = "";
        }
        try
        {
            sAlertNo = getString(getResources().getIdentifier(net.melvivio.droidx3.engine.RootingResult.decodeString(""), net.melvivio.droidx3.common.Util.decodeString(""), getPackageName()));
        }
        catch(Exception exception3)
        {
            sAlertNo = "";
        }
        if(sTitle == null || sTitle.trim().equals(""))
            sTitle = net.melvivio.droidx3.engine.RootingResult.decodeString("");
        if(sMessage == null || sMessage.trim().equals(""))
            sMessage = net.melvivio.droidx3.common.Util.decodeString("");
        if(sAlertYes == null || sAlertYes.trim().equals(""))
            sAlertYes = net.melvivio.droidx3.engine.RootingResult.decodeString("");
        if(sAlertNo == null || sAlertNo.trim().equals(""))
            sAlertNo = net.melvivio.droidx3.common.Util.decodeString("");
        sMessage = sMessage.replace(net.melvivio.droidx3.engine.RootingResult.decodeString(""), s);
    }

    /**
     * Static entry point so the anonymous button listeners can advance the queue through the
     * activity reference they capture.
     */
    public static void proceedToNextFile(DialogRemoveFile dialogremovefile)
    {
        dialogremovefile.processNextFile();
    }

    private void closeActivity()
    {
        // Passing 0 and 0 to overridePendingTransition right after finish suppresses the closing
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Lets the listeners in showRemoveFileDialog read bType, so they remove the deleted path from
     * the same store that supplied the queue.
     */
    public static boolean getBType(DialogRemoveFile dialogremovefile)
    {
        return dialogremovefile.bType;
    }

    /**
     * Looks up the package again because it may have been removed since processNextFile checked
     * it; if it is gone, the entry is skipped.
     */
    private void showUninstallDialog(final String sPackageName)
    {
        ApplicationInfo applicationinfo = null;
        try {
            applicationinfo = getPackageManager().getApplicationInfo(sPackageName, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            processNextFile();
            return;
        }
        if(applicationinfo != null) {
            // The app label, not the package name, is what gets substituted into the message.
            loadDialogStrings(applicationinfo.loadLabel(getPackageManager()).toString());
            // When the activity is already finishing, no dialog is built and processNextFile is
            // not called again, so the queue stops here.
            if(!isFinishing()) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                builder.setTitle(sTitle);
                builder.setMessage(sMessage);
                final DialogRemoveFile activity = this;
                builder.setPositiveButton(sAlertYes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        // Checks that the package is still installed before requesting its removal
                        try {
                            // The label lookup serves only as a check that the package is still
                            // installed at the moment of the click; the result is discarded.
                            activity.getPackageManager().getApplicationInfo(sPackageName, 0).loadLabel(activity.getPackageManager()).toString();
                        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception2) {
                            dialoginterface.dismiss();
                            DialogRemoveFile.proceedToNextFile(activity);
                            return;
                        } catch (Exception exception) {
                            dialoginterface.dismiss();
                            DialogRemoveFile.proceedToNextFile(activity);
                        }
                        android.content.Intent intent = new android.content.Intent(net.melvivio.droidx3.moduleinterface.ServiceCallbackController.decodeString(""));
                        // Builds a URI whose scheme-specific part is the package name, so the
                        // started activity receives the target package in its data.
                        intent.setData(android.net.Uri.fromParts(net.melvivio.droidx3.provide.Const.decodeString(""), sPackageName, null));
                        // Request code 1 is what onActivityResult checks before advancing the
                        // queue, so the next entry appears only after this activity returns.
                        activity.startActivityForResult(intent, 1);
                    }
                });

                final DialogRemoveFile dialogremovefile1 = this;
                builder.setNegativeButton(sAlertNo, new android.content.DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialoginterface, int i)
                        {
                            dialoginterface.dismiss();
                            // Declining skips the package; its store entry is left for the final
                            // pruning pass, which removes it only if the package is no longer
                            // installed.
                            DialogRemoveFile.proceedToNextFile(dialogremovefile1);
                        }
                });
                // A non-cancelable dialog cannot be dismissed with Back, so only the two buttons
                // advance the queue and the activity never hangs without a dialog.
                builder.setCancelable(false);
                popupDlg = builder.create();
                popupDlg.show();
            }
        }
        else
        {
            processNextFile();
        }
    }

    /**
     * Asks whether to delete the file at sRemoveFilePath. The store key is removed only after a
     * successful delete, and the queue advances whichever button is pressed.
     */
    private void showRemoveFileDialog(final String sRemoveFilePath)
    {
        loadFallbackDialogStrings(sRemoveFilePath);
        if(!isFinishing())
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(sTitle);
            builder.setMessage(sMessage);
            final DialogRemoveFile activity = this;
            builder.setPositiveButton(sAlertYes, new android.content.DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialoginterface, int i)
                {
                    File file = new File(sRemoveFilePath);
                    // The store key is the same string as the path, which is why sRemoveFilePath
                    // is passed to remove as it stands.
                    if(file.delete())
                    {
                        if(DialogRemoveFile.getBType(activity))
                            net.melvivio.droidx3.common.GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
                        else
                            net.melvivio.droidx3.common.GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
                    }
                    else
                    {
                        try
                        {
                            // If deleting the path as given fails, deletion is retried on the
                            // canonical path, which has symbolic links and relative segments
                            // resolved. If that also fails or throws, the key stays in the store.
                            if(file.getCanonicalFile().delete())
                                if(DialogRemoveFile.getBType(activity))
                                    net.melvivio.droidx3.common.GlobalValues.getMalwareStore(2).remove(sRemoveFilePath);
                                else
                                    net.melvivio.droidx3.common.GlobalValues.getMalwareStore(4).remove(sRemoveFilePath);
                        }
                        catch(IOException ioexception)
                        {
                            ioexception.printStackTrace();
                        }
                        
                    }
                    // Advances even when both deletes failed, so an undeletable file does not
                    // block the rest of the queue.
                    DialogRemoveFile.proceedToNextFile(activity);
                }
            });

            builder.setNegativeButton(sAlertNo, new android.content.DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialoginterface, int i)
                {
                    // Declining keeps the key in the store; only the package-entry pruning at the
                    // end of the queue touches other keys.
                    DialogRemoveFile.proceedToNextFile(activity);
                }
            });

            builder.setCancelable(false);
            popupDlg = builder.create();
            popupDlg.show();
        }
    }

    /**
     * Returns the most recently created dialog, or null if no dialog has been shown yet.
     */
    public Dialog getDialog()
    {
        return popupDlg;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        // Logs the result code j and the request code i.
        net.melvivio.droidx3.common.DXLog.LOGD(net.melvivio.droidx3.engine.RootingResult.decodeString(""), (new StringBuilder()).insert(0, net.melvivio.droidx3.common.Util.decodeString("")).append(j).append(net.melvivio.droidx3.engine.RootingResult.decodeString("")).append(i).toString());
        // Any result for request code 1 advances the queue, whether or not the uninstall went
        // ahead; the pruning pass later drops entries only for packages that are really gone.
        if(i == 1)
            processNextFile();
        super.onActivityResult(i, j, intent);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Requests no title bar, and the transparent background with the dim flag cleared leaves
        // only the dialog visible above the previous screen.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(2);
        LinearLayout linearlayout = new LinearLayout(this);
        android.util.DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        // A full-screen empty layout is the only content; the dialogs are the visible UI.
        addContentView(linearlayout, new android.widget.LinearLayout.LayoutParams(displaymetrics.widthPixels, displaymetrics.heightPixels));
        removeFilePaths = new ArrayList();
        // After recreation, the saved type, position and path list are restored instead of being
        // rebuilt from the intent or the current store contents.
        if(bundle != null)
        {
            bType = bundle.getBoolean(net.melvivio.droidx3.engine.RootingResult.decodeString(""));
            index = bundle.getInt(net.melvivio.droidx3.common.Util.decodeString(""));
            removeFilePaths = bundle.getStringArrayList(net.melvivio.droidx3.engine.RootingResult.decodeString(""));
        }
        else
        {
            // A missing extra defaults to true, which selects store 2.
            bType = getIntent().getBooleanExtra(net.melvivio.droidx3.common.Util.decodeString(""), true);
            index = 0;
            if(getIntent().getAction() != null)
            {
                DXLog.LOGD(TAG, (new StringBuilder()).insert(0, net.melvivio.droidx3.engine.RootingResult.decodeString("")).append(getIntent().getAction()).toString());
                DXLog.LOGD(TAG, (new StringBuilder()).insert(0, net.melvivio.droidx3.common.Util.decodeString("")).append(bType).toString());
                // A non-null intent action is treated as one path, and the queue then holds only
                // that entry instead of the whole store.
                removeFilePaths.add(getIntent().getAction());
            }
            else
            if(bType)
            {
                // Copies the current keys into a separate list, so the store can change while the
                // queue is walked without affecting the iteration.
                for(java.util.Iterator iterator = GlobalValues.getMalwareStore(2).keySet().iterator(); iterator.hasNext();)
                {
                    String s = (String)iterator.next();
                    removeFilePaths.add(s);
                }

            }
            else
            {
                for(java.util.Iterator iterator1 = GlobalValues.getMalwareStore(4).keySet().iterator(); iterator1.hasNext();)
                {
                    String s1 = (String)iterator1.next();
                    removeFilePaths.add(s1);
                }

            }
        }
        // Positions the iterator at index: 0 on a fresh start, or the saved position so the entry
        // showing before recreation is offered again.
        iteratorRemoveFilePaths = removeFilePaths.listIterator(index);
        if(removeFilePaths == null || removeFilePaths.isEmpty())
        {
            // An empty queue closes at once without reaching processNextFile, so the service
            // callback is not invoked in this case.
            closeActivity();
            return;
        }
        else
        {
            processNextFile();
            return;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(net.melvivio.droidx3.common.Util.decodeString(""), bType);
        // Saves index minus one because index was already increased for the entry now on screen.
        // After taking the third entry index is 3, and saving 2 makes listIterator(2) return that
        // third entry again.
        bundle.putInt(net.melvivio.droidx3.engine.RootingResult.decodeString(""), index - 1);
        // The list is copied into an ArrayList because putStringArrayList accepts only that type.
        bundle.putStringArrayList(net.melvivio.droidx3.common.Util.decodeString(""), new ArrayList(removeFilePaths));
    }

    /**
     * Empty tag used for the debug log lines in onCreate.
     */
    private final String TAG;
    /**
     * True selects malware store 2 and false selects store 4, both for building the queue and for
     * removing entries.
     */
    private boolean bType;
    private int index;
    /**
     * Shares its position with index; both must move together, and each call of next in
     * processNextFile is matched by index++.
     */
    private Iterator<String> iteratorRemoveFilePaths;
    private Dialog popupDlg;
    private List<String> removeFilePaths;
    private String sAlertNo;
    private String sAlertYes;
    private String sMessage;
    private String sTitle;
}
