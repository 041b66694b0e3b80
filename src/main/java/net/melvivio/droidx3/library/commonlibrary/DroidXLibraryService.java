/*
 * Runs as an Android background service that owns a scan engine observer, two message handlers,
 * package-install and storage-mount receivers and threat notifications, and routes scan results to
 * a registered callback listener or to notifications and handler messages. onCreate builds the
 * handlers, the Policy and the scanner and registers a service callback; onDestroy unregisters
 * receivers, stops the engine, drops the listener and cancels the notification and alarm that
 * share id -60876. Start intents and bound clients reach the service as Bundles carrying a
 * Constants.DX_ACTION code, which sendBundleMessage posts to bundleHandler. Other classes reach
 * private state and steps through public static methods that take the service instance.
 * handleScanResult is the central step: it records actionType, fills a malware store and either
 * reports at once or holds back the next queued scan until a notification or handler message deals
 * with the result.
 */
package net.melvivio.droidx3.library.commonlibrary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

import net.melvivio.antivirus.LibraryInitTask;
import net.melvivio.antivirus.InitCompleteNotifier;
import net.melvivio.antivirus.ServiceMessageHandler;
import net.melvivio.antivirus.InitCompleteCallback;
import net.melvivio.antivirus.ServiceBinder;
import net.melvivio.antivirus.LibraryServiceApi;
import net.melvivio.antivirus.LibraryServiceHandler;
import net.melvivio.antivirus.ScanEngineObserver;
import net.melvivio.antivirus.ServiceCallbackHandler;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.Policy;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.notification.NotificationActionIntentService;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;

/**
 * 스캔 엔진, 리시버, 노티피케이션을 관리하는 백그라운드 서비스
 */
public class DroidXLibraryService extends Service implements LibraryServiceApi {
    private final static String logTag = "";

    /**
     * Posts delayed messages with what 0; resetUpdateTimer keeps at most one of them pending.
     */
    private ServiceMessageHandler updateHandler;

    private Policy policy;

    /**
     * Created in onCreate and set to null in onDestroy, so every use after teardown must check for
     * null.
     */
    private ScanEngineObserver scanner;

    /**
     * Set only through setDXCallbackListener; while it is null, dispatchCallback and
     * reportMalwareResult stop the service instead of reporting.
     */
    private DroidXCallbackListenerV2 callbackListener;

    /**
     * Receives every action Bundle; set to null in onDestroy so late messages are only logged.
     */
    private LibraryServiceHandler bundleHandler;
    /**
     * Created once per instance, so onBind hands the same binder to every client.
     */
    private final IBinder binder = new ServiceBinder(this);
    private boolean active = false;

    /**
     * Static, so the receiver objects outlive one service instance and are reused by the next
     * registerReceivers call until unregisterReceivers clears them.
     */
    private static BroadcastReceiver packageInstallReceiver = null;
    private static BroadcastReceiver sdCardMountedReceiver = null;

    /**
     * Starts at 1, is overwritten by handleScanResult and setActionType, and is the action that
     * reportMalwareResultDefault passes on.
     */
    private int actionType = 1;
    public InitCompleteCallback listener = new InitCompleteNotifier(this);

    private void registerReceivers() {
        // Each receiver is registered only when its GlobalValues option is on, and the receiver
        // object is created only if the static field is still null.
        if (GlobalValues.getPackageInstallReceiverOption()) {
            DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));

            if (null == packageInstallReceiver) {
                packageInstallReceiver = new PackageInstallReceiver();
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DroidXLibraryManager.decryptString(""));
            intentFilter.addDataScheme(DroidXLibraryManager.decryptString(""));
            registerReceiver(packageInstallReceiver, intentFilter);
        }
        // --앱 설치 관련 리시버 등록------------------------------

        if (GlobalValues.getSDCardMountReceiverOption()) {
            // The storage-mount receiver is registered only below API 28 (Android P); on newer
            // versions the option has no effect here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // SD Mount Receiver 등록
                if (null == sdCardMountedReceiver) {
                    sdCardMountedReceiver = new SDCardMountedReceiver();
                }

                IntentFilter action = new IntentFilter();
                action.addAction(DroidXLibraryManager.decryptString(""));
                action.addDataScheme(DroidXLibraryManager.decryptString(""));
                registerReceiver(sdCardMountedReceiver, action);
                //--SD Mount Receiver 등록------------------------------
            }
        }
    }

    /**
     * Does nothing before onCreate has built updateHandler.
     */
    private void resetUpdateTimer() {
        if (updateHandler != null) {
            // Removing pending what-0 messages first means repeated calls push the deadline back
            // instead of stacking timers; each call restarts the full
            // GlobalValues.getUpdateMaxTime() delay.
            updateHandler.removeMessages(0);

            Message msg = updateHandler.obtainMessage();
            msg.what = 0;
            updateHandler.sendMessageDelayed(msg, GlobalValues.getUpdateMaxTime());
        }
    }

    private void cancelNotification() {
        NotificationManager manager =
                (NotificationManager)getApplicationContext().
                        getSystemService(DroidXLibraryManager.decryptString(""));

        if(manager != null) {
            // Uses the same id, -60876, as onTaskRemoved and as the alarm request code in
            // cancelAlarm.
            manager.cancel(-60876);
        }
    }

    /**
     * Builds an int from three permission checks: each flag string is chosen by
     * checkCallingOrSelfPermission, the flags are joined in the order phone state, storage,
     * network, and the result is parsed as a base-2 number, so the phone-state flag lands in the
     * highest bit.
     */
    private int computePermissionMask() {
        String perWifi = DroidXLibraryManager.decryptString("");
        String perStg = DroidXLibraryManager.decryptString("");
        String perDevice = DroidXLibraryManager.decryptString("");

        String pIsNetFlag = (PackageManager.PERMISSION_GRANTED ==
                getApplicationContext().checkCallingOrSelfPermission(perWifi)) ?
                DroidXLibraryManager.decryptString("") : DroidXLibraryManager.decryptString("");
        String pIsStorageFlag = (PackageManager.PERMISSION_GRANTED ==
                getApplicationContext().checkCallingOrSelfPermission(perStg)) ?
                DroidXLibraryManager.decryptString("") : DroidXLibraryManager.decryptString("");
        String pIsPhoneStateFlag = (PackageManager.PERMISSION_GRANTED ==
                getApplicationContext().checkCallingOrSelfPermission(perDevice)) ?
                DroidXLibraryManager.decryptString("") : DroidXLibraryManager.decryptString("");

        // On API 28 and below a granted storage flag is replaced when the external storage root
        // cannot be read; any exception in this check is logged and leaves the flag as it was.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                //안드로이드 9 이하는 기존 방식과 동일하게 인식한다.
                if (DroidXLibraryManager.decryptString("").equals(pIsStorageFlag)) {
                    if (!Environment.getExternalStorageDirectory().canRead()) {
                        pIsStorageFlag = DroidXLibraryManager.decryptString("");
                    }
                }
            } catch (Exception e) {
                DXLog.LOGE(logTag, DroidXLibraryManager.decryptString("")+e.getMessage() );
            }
        }

        // Turning storage use off in GlobalValues overrides the storage flag whatever the
        // permission check returned.
        if (!GlobalValues.getUseStorage()) pIsStorageFlag = DroidXLibraryManager.decryptString("");

        String permissionMask = pIsPhoneStateFlag +
                pIsStorageFlag + "" +
                pIsNetFlag;
        try {
            // If the joined text is not a valid binary number, the catch below makes the mask 0.
            return Integer.parseInt(permissionMask, 2);
        }
        catch(Exception e) {
            return 0;
        }
    }

    /**
     * The static pass-through methods below give other classes access to this instance's private
     * fields and steps; each takes the service as its first argument.
     */
    public static int getPermissionMask(DroidXLibraryService v) {
        return v.computePermissionMask();
    }

    /**
     * Returns the value it stored, so callers can assign and use it in one expression.
     */
    public static int setActionType(DroidXLibraryService v, int d) {
        v.actionType = d;
        return d;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static ScanEngineObserver getScanner(DroidXLibraryService v) {
        return v.scanner;
    }

    public static Policy getPolicy(DroidXLibraryService v) {
        return v.policy;
    }

    public static Policy setPolicy(DroidXLibraryService v, Policy p) {
        v.policy = p;
        return p;
    }

    public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryService v) {
        return v.callbackListener;
    }

    private void registerServiceCallback() {
        ServiceCallbackController.setServiceCallback(new ServiceCallbackHandler(this));
        DXLog.LOGD(DroidXLibraryManager.decryptString(""), DroidXLibraryManager.decryptString(""));
    }

    /**
     * Only scanType 64 and 19 reach the listener; any other type is ignored without a callback.
     */
    private void dispatchCallback(int scanType, int malwareCount) {
        // With no listener set there is no one to report to, so the service stops itself rather
        // than hold a result nobody will receive.
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString(""));
            stopSelf();
            return;
        }
        if (scanType == 64) {
            callbackListener.callbackRealTimeMalware(malwareCount);
        } else if (scanType == 19) {
            callbackListener.callbackMalware(malwareCount);
        }
    }

    /**
     * Creates the realtime notification channel before posting, then passes the result's package
     * name and target path to showThreatNotification; a null scanResult posts nothing, and
     * malwareType is not read here.
     */
    private void notifyScanResult(int scanType, int malwareType, boolean bMoveDirectory, ScanResult scanResult) {
        if (scanResult != null) {
            String channelName = getString(
                    getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CHANNEL_NAME, DroidXLibraryManager.decryptString(""), getPackageName()));
            NotificationUtil.CreateNotificationChannel(getApplicationContext(), channelName, Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID, null);

            // When the result has no package name, the fallback string gets the current time
            // appended, so the hashCode used as notification id differs between such results and
            // they do not replace each other.
            String packageNm = (null != scanResult.getPackageName()) ?
                    scanResult.getPackageName() : DroidXLibraryManager.decryptString("") + System.currentTimeMillis();
            showThreatNotification(scanType, bMoveDirectory, packageNm, scanResult.getTargetPath());
        }
    }

    /**
     * Chooses which GlobalValues malware store to send, then forwards it with the count; only
     * actionType 1 to 4 produce a callback, any other value sends nothing.
     */
    private void reportMalwareResult(int actionType, boolean bMoveDirectory, int scanType, int totalMalwareCount) {
        if (callbackListener == null) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString(""));
            stopSelf();
            return;
        }

        HashMap<String, ScanResult> result = null;

        // 음수 개수일 경우 빈 결과를 전달
        if (totalMalwareCount < 0) {
            result = new HashMap<>();
        } else if (scanType == 17 || scanType == 64 || scanType == 21) {
            if (bMoveDirectory) {
                result = GlobalValues.getMalwareStore(1);
            } else {
                result = GlobalValues.getMalwareStore(3);
            }
        } else {
            if (bMoveDirectory) {
                result = GlobalValues.getMalwareStore(2);
            } else {
                result = GlobalValues.getMalwareStore(4);
            }
        }

        switch (actionType) {

            case 1:
                callbackListener.callbackMalwareResult(1, totalMalwareCount, result);
                break;

            case 2:
                callbackListener.callbackMalwareResult(2, totalMalwareCount, result);
                break;

            case 3:
                callbackListener.callbackMalwareResult(3, totalMalwareCount, result);
                break;

            case 4:
                callbackListener.callbackMalwareResult(4, totalMalwareCount, result);
                break;

            default:
                break;
        }
    }

    /**
     * Posts one threat notification per package name with remove and confirm actions, then posts a
     * group summary if needed; any Throwable is logged and the notification is skipped.
     */
    private void showThreatNotification(int scanType, boolean bMoveDirectory, String pkgName, String sFile) {
        try {

            // notification id
            int notificationId = pkgName.hashCode();

            // resource
            int androidWNotificationIconId = getResources().getIdentifier(
                    Constants.DX_NOTIFICATION_ICON_W_RES_ID, DroidXLibraryManager.decryptString(""), getPackageName());

            String strNotificationRemoveOption =
                    getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_DELETE_ACTION_NAME,
                            DroidXLibraryManager.decryptString(""), getPackageName()));
            String strNotificationMoveOption =
                    getString(getResources().getIdentifier(Constants.REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME,
                            DroidXLibraryManager.decryptString(""), getPackageName()));

            // 각 게시물의 값
            Bitmap largeIconBitmap = null;
            String strTickerMessage = null;
            CharSequence strContentTitle = null;
            String strContentText = null;

            // Only types 64 and 19 fill ticker, title and text; for any other type they stay null
            // and the notification is posted without them.
            if (scanType == 64) {
                // ticker message
                strTickerMessage = getString(getResources().getIdentifier(
                        Constants.REALTIME_NOTIFICATION_APP_TICKER_NAME, DroidXLibraryManager.decryptString(""), getPackageName()));

                // notification icon spec
                largeIconBitmap = NotificationUtil.GetLargeIcon(
                        getPackageManager(), pkgName);

                // content text
                strContentText = getString(getResources().getIdentifier(
                        Constants.REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME, DroidXLibraryManager.decryptString(""), getPackageName()));

                // content title
                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo appInfo = pm.getApplicationInfo(
                            pkgName,
                            PackageManager.GET_META_DATA);
                    strContentTitle = pm.getApplicationLabel(appInfo);
                } catch (Throwable e) {
                    DXLog.LOGE(logTag, DroidXLibraryManager.decryptString("") + e.getMessage());
                }

            } else if (scanType == 19) {
                // ticker message
                strTickerMessage = getString(getResources().getIdentifier(
                        Constants.REALTIME_NOTIFICATION_FILE_TICKER_NAME, DroidXLibraryManager.decryptString(""), getPackageName()));

                // content text
                strContentText = getString(getResources().getIdentifier(
                        Constants.REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME, DroidXLibraryManager.decryptString(""), getPackageName()));

                // content title
                strContentTitle = sFile.substring(sFile.lastIndexOf(File.separatorChar) + 1);
            }

            NotificationManager manager = (NotificationManager) getApplicationContext().
                    getSystemService(DroidXLibraryManager.decryptString(""));

            if (manager != null) {

                // The action string carries the package name and file path so
                // NotificationActionIntentService can tell which result a tap refers to.
                String removeAction = Constants.DX_REALTIME_NOTIFICATION_DELETE_ACTION +
                        DroidXLibraryManager.decryptString("") + pkgName + DroidXLibraryManager.decryptString("") + sFile;

                Intent removeIntent = NotificationUtil.createIntent(removeAction,
                        NotificationActionIntentService.class,
                        -1, /*requestCode*/
                        bMoveDirectory/*moveFlag*/,
                        getApplicationContext());
                // The same removePendingIntent serves as the remove button and is passed again to
                // GetNotification further down.
                PendingIntent removePendingIntent = NotificationUtil.createPendingIntent(
                        NotificationUtil.PENDING_DEST_TYPE.SERVICE, removeIntent, this);
                Notification.Action removeOptionAction = NotificationUtil.createNotificationAction(null, strNotificationRemoveOption, removePendingIntent);

                String confirmAction = Constants.DX_REALTIME_NOTIFICATION_CONFIRM_ACTION +
                        DroidXLibraryManager.decryptString("") + pkgName + DroidXLibraryManager.decryptString("") + sFile;

                Intent confirmIntent = NotificationUtil.createIntent(confirmAction,
                        NotificationActionIntentService.class, -1 /*requestCode*/, bMoveDirectory/*moveFlag*/, this);
                // The confirm PendingIntent is created here for the button and again in the notify
                // call below from the same confirmIntent.
                Notification.Action confirmOptionAction = NotificationUtil.createNotificationAction(null, strNotificationMoveOption,
                        NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, confirmIntent, this));


                manager.notify(
                        notificationId,
                        NotificationUtil.GetNotification(
                                getApplicationContext(),
                                Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                                largeIconBitmap,
                                strContentTitle,
                                strTickerMessage,
                                strContentText,
                                androidWNotificationIconId,
                                false,
                                Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY,
                                removeOptionAction,
                                confirmOptionAction,
                                removePendingIntent,
                                NotificationUtil.createPendingIntent(NotificationUtil.PENDING_DEST_TYPE.SERVICE, confirmIntent, this)));
                // 그룹 요약 노티피케이션이 아직 나타나지 않았고 알림 수가 기준 미만이 아닌 경우
                if(NotificationUtil.IsActiveGroupSummaryNotification(getApplicationContext(), -15584170) == false
                        && NotificationUtil.UnderCountNotification(getApplicationContext()) == false) {
                    CharSequence appName = (CharSequence)getApplicationInfo().loadLabel(getPackageManager());
                    manager.notify(-15584170,
                            NotificationUtil.GetNotification(
                                    getApplicationContext(),
                                    Constants.DX_REALTIME_NOTIFICATION_CHANNEL_ID,
                                    null,
                                    appName,
                                    null,
                                    null,
                                    androidWNotificationIconId,
                                    true,
                                    Constants.DX_REALTIME_NOTIFICATION_GROUP_KEY,
                                    null,
                                    null,
                                    null,
                                    null));
                }
            }
        } catch (Throwable e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString("") + e.getMessage());
        }
    }

    /**
     * Routes one scan result: negative types go to handleNegativeResult, then the GlobalValues
     * dialog mode decides between the notification or handler path and a direct listener callback.
     */
    private void handleScanResult(int actionType, boolean bMoveDirectory, ScanResult scanResult) {
        boolean bStartPendingScan = true;

        // Defaults for actionType other than 19: result type 17, store 3, handler action 32 and
        // reported action 2. actionType 19 switches them to 19, 2, 33 and 1.
        int defScanResultType = 17;
        int defMalwareStoreType = 3;
        int defStoreAndSendResultAction = 32;
        int defScanResultActionType = 2;

        if(actionType == 19) {
            defScanResultType = 19;
            defMalwareStoreType = 2;
            defStoreAndSendResultAction = 33;
            defScanResultActionType = 1;
        }

        // Stored before branching so a later reportMalwareResultDefault, reached from outside
        // through reportMalwareResultFor, reports with the same action.
        this.actionType = defScanResultActionType;

        if( scanResult != null) {

            // handleNegativeResult has already reported when it returns true, so nothing else is
            // done for that result.
            if (!handleNegativeResult(actionType, defScanResultActionType, defScanResultType, bMoveDirectory, scanResult))
            {
                if( GlobalValues.isbDefaultRemoveDialogMode()) {

                    // Result codes below 2 need user handling: on API 29 (Q) and above a
                    // notification is posted, below it the result is stored and handed to
                    // bundleHandler with action 32 or 33.
                    if(scanResult.getResultCode() < 2 ) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            notifyScanResult(actionType, defMalwareStoreType, bMoveDirectory, scanResult);
                        }
                        else
                        {
                            storeAndSendResult(defStoreAndSendResultAction, defMalwareStoreType, bMoveDirectory, scanResult);
                        }

                        // The next queued scan is not started here; it is left to whatever handles
                        // the notification or handler message.
                        bStartPendingScan = false;
                    }
                    else {
                        dispatchCallback(actionType, 0);
                    }
                } else {
                    // Only results with code below 2 are stored, but the listener is told a count
                    // of 1 in either case.
                    if (scanResult.getResultCode() < 2) {
                        GlobalValues.setMalwareStore(scanResult, defMalwareStoreType);
                    }

                    // 콜백 전달
                    reportMalwareResult(defScanResultActionType, bMoveDirectory, defScanResultType,
                            1);
                }
            }
        } else { // scanResult == null 인 경우 처리
            // With no result, dialog mode reports 0 to the listener while the other mode reports a
            // count of 1 with the current store.
            if( GlobalValues.isbDefaultRemoveDialogMode()) {
                dispatchCallback(actionType, 0);
            }else {
                reportMalwareResult(defScanResultActionType, bMoveDirectory, defScanResultType,
                        1);
            }
        }

        if (bStartPendingScan) {
            // Runs for every path except the dialog branch that held the result back.
            ScanEngineObserver.accessScanNextQueued(scanner);
        }
    }

    /**
     * A null intent leaves nothing to do; otherwise the DX_ACTION extra, 0 if missing, is copied
     * into a fresh Bundle so no other extra reaches the handler.
     */
    private void handleIntentAction(Intent intent, int startId) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString("") + startId);
        if (intent != null) {
            int actionType = intent.getIntExtra(Constants.DX_ACTION, 0);

            Bundle bundle = new Bundle();
            bundle.putInt(Constants.DX_ACTION, actionType);

            sendBundleMessage(bundle);
        }
    }

    /**
     * Before onCreate or after onDestroy bundleHandler is null and the message is only logged, not
     * queued.
     */
    private void sendBundleMessage(Bundle bundle) {
        if (bundleHandler != null) {
            Message msg = bundleHandler.obtainMessage();
            msg.setData(bundle);
            bundleHandler.sendMessage(msg);
        } else {
            DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
        }
    }

    public static void registerReceiversFor(DroidXLibraryService v) {
        v.registerReceivers();
    }

    public static void handleScanResultFor(DroidXLibraryService v, int actionType, boolean bMoveDirectory, ScanResult scanResult) {
        v.handleScanResult(actionType, bMoveDirectory, scanResult);
    }

    public static void sendBundleFor(DroidXLibraryService v, Bundle b) {
        v.sendBundleMessage(b);
    }

    public static void showRemoveDialogFor(DroidXLibraryService v, boolean aBool) {
        v.showRemoveDialog(aBool);
    }

    public static void reportMalwareResultFor(DroidXLibraryService v, boolean aBool, int sType, int aCount) {
        v.reportMalwareResultDefault(aBool, sType, aCount);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context, not
     * from an activity; a failed start is logged and ignored.
     */
    private void showRemoveDialog(boolean bMoveDirectory) {
        try {
            Intent intent = new Intent(this, DialogRemoveFile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Intent에 악성삭제 타입을 추가한다
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, bMoveDirectory);
            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString(""));
        }

    }

    /**
     * Uses the stored actionType instead of a parameter, so the last handleScanResult or
     * setActionType decides which callback action is used.
     */
    private void reportMalwareResultDefault(boolean bMoveDirectory, int defScanResultType, int disposalMalwareCount) {
        reportMalwareResult(this.actionType, bMoveDirectory, defScanResultType, disposalMalwareCount);
    }

    /**
     * Treats a result type of -1 or lower as an error code and reports it as the count, which
     * reportMalwareResult turns into an empty map. Example: type -2 outside dialog mode sends
     * count -2 with an empty map. Returns true so the caller stops.
     */
    private boolean handleNegativeResult(int actionType, int defScanResultActionType, int defScanResultType, boolean bMoveDirectory, ScanResult scanResult) {
        boolean bRetVal =  (scanResult.getType() <= -1 );
        if (bRetVal) {
            if (!GlobalValues.isbDefaultRemoveDialogMode()) {
                reportMalwareResult(defScanResultActionType, bMoveDirectory, defScanResultType,
                        scanResult.getType());
            } else {
                // 콜백 전달
                dispatchCallback(actionType, scanResult.getType());
            }
        }

        return bRetVal;
    }

    public static boolean isActive(DroidXLibraryService v) {
        return v.active;
    }

    public static boolean setActive(DroidXLibraryService v, boolean active) {
        v.active = active;
        return active;
    }

    /**
     * Posts action 0 through the same handler path as a start intent.
     */
    private void sendZeroAction() {
        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, 0);

        sendBundleMessage(bundle);
    }

    public static int getActionType(DroidXLibraryService v) {
        return v.actionType;
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so
     * cancelling happens only when a matching one with request code -60876 and the same receiver
     * already exists.
     */
    private void cancelAlarm() {
        AlarmManager alarmManager =
                (AlarmManager)getApplicationContext().
                        getSystemService(DroidXLibraryManager.decryptString(""));
        Intent intent = new Intent(getApplicationContext(), LibraryParentCheckReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(getApplicationContext(),
                -60876, intent,
                PendingIntent.FLAG_NO_CREATE|PendingIntent.FLAG_IMMUTABLE
        );

        if (operation!=null) {
            DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
            // Cancels both the alarm and the PendingIntent itself, so a later FLAG_NO_CREATE
            // lookup finds nothing.
            alarmManager.cancel(operation);
            operation.cancel();
        }
    }

    /**
     * The result is stored before the Bundle is sent so the handler can read it from GlobalValues
     * when it runs.
     */
    private void storeAndSendResult(int action, int maltype, boolean bMoveDirectory, ScanResult scanResult) {
        GlobalValues.setMalwareStore(scanResult, maltype);

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.DX_ACTION, action);
        bundle.putBoolean(Constants.DX_MALWARE_REMOVE_TYPE, bMoveDirectory);
        sendBundleMessage(bundle);
    }

    public static void resetUpdateTimerFor(DroidXLibraryService v) {
        v.resetUpdateTimer();
    }

    public static void showUninstallDialogFor(DroidXLibraryService v, boolean bMoveDirectory) {
        v.showUninstallDialog(bMoveDirectory);
    }

    /**
     * Same launch rules as showRemoveDialog but opens the uninstall dialog.
     */
    private void showUninstallDialog(boolean bMoveDirectory) {
        try {
            Intent intent = new Intent(this, DialogUnInstall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Intent에 악성삭제 타입을 추가한다
            intent.putExtra(Constants.DX_MALWARE_REMOVE_TYPE, bMoveDirectory);
            startActivity(intent);
        } catch (Exception e) {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString(""));
        }

    }

    private void unregisterReceivers() {
        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));

        // Each field is cleared after its own unregister, so a later registerReceivers creates
        // fresh receiver objects.
        try {
            if (packageInstallReceiver != null) {
                unregisterReceiver(packageInstallReceiver);
                packageInstallReceiver = null;
            }

            if (sdCardMountedReceiver != null) {
                unregisterReceiver(sdCardMountedReceiver);
                sdCardMountedReceiver = null;
            }
        }
        catch(IllegalArgumentException e) //리시버를 등록하지 않고, 등록 해제를 하면 error 발생
        {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString("") + e.getMessage());
        }
    }

    @Override
    public void initializeDroidXService() {
        // Runs the initialisation task with this service and the argument 144.
        new LibraryInitTask(this).execute(144);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString("") );

        // From API 26 (Android O) on, every bind also posts action 0 to the handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendZeroAction();
        }

        return binder;
    }// --onBind(Intent intent) 메소드 끝----------------------------

    /**
     * 서비스 객체가 생성되었을때 호출
     * 핸들러, Policy, 스캔 엔진 객체 초기화와 서비스 콜백 등록
     */
    @Override
    public void onCreate() {
        super.onCreate();

        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
        // The handlers are built before the Policy and the scanner, and registerServiceCallback
        // runs last once all of them exist.
        bundleHandler = new LibraryServiceHandler(this);
        updateHandler = new ServiceMessageHandler(this);

        policy = new Policy(this);
        scanner = new ScanEngineObserver(this, this);
        registerServiceCallback();
    }// --onCreate() 메소드 끝------------------------

    /**
     * 서비스가 메모리에서 해제될때 호출 됨
     * 리시버 해제, 엔진 중지, 노티피케이션과 알람 취소
     */
    @Override
    public void onDestroy() {

        Log.d(logTag, DroidXLibraryManager.decryptString(""));
        // Receivers are removed first, before the fields their callbacks might use are cleared.
        unregisterReceivers();

        if (scanner != null)
            scanner.stopEngineAction();

        if (callbackListener != null) {
            callbackListener = null;
        }

        cancelNotification();
        cancelAlarm();

        // After this, sendBundleMessage and sendMessage only log, and other checks treat the
        // scanner as gone.
        bundleHandler = null;
        scanner = null;

        super.onDestroy();

    }// --onDestroy() 메소드 끝--------------------------

    /**
     * 언바인드 된 후 다시 바인드될 때 호출 됨.
     */
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
    }// --onRebind(Intent intent) 메소드 끝-------------------------

    /**
     * startService() 메소드로 구동되었을때 호출 되며
     * 인텐트의 액션을 핸들러로 전달함
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));

        handleIntentAction(intent, startId);
        // START_NOT_STICKY means the system will not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }// --onStartCommand(Intent intent, int flags, int startId) 메소드 끝-------------

    /**
     * 태스크가 제거될때 호출 됨
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
        NotificationManager manager =
                (NotificationManager)getApplicationContext().
                        getSystemService(DroidXLibraryManager.decryptString(""));

        // The alarm is cancelled only when the notification manager was found; the service stops
        // in either case.
        if(manager != null) {
            manager.cancel(-60876);
            cancelAlarm();
        }

        stopSelf();

    }// --onTaskRemoved(Intent rootIntent) 메소드 끝-----------------------------------

    /**
     * 서비스가 보유하고 있는 메모리 사용 상태가 변하였을 때
     * 메모리 부족 수준에 따라 서비스를 종료
     */
    @Override
    public void onTrimMemory(int level) {
        Log.d(logTag, DroidXLibraryManager.decryptString("")+level);
        switch (level)
        {
            // The three RUNNING levels and COMPLETE stop the service; any other level goes to the
            // base class.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                stopSelf();
                break;
            default:
                super.onTrimMemory(level);
                break;
        }
    }// --onTrimMemory(int level) 메소드 끝---------------------------

    /**
     * unbindService() 메소드로 서비스를 종료하였을때 호출 됨.
     * 스캔 엔진 중지
     */
    @Override
    public boolean onUnbind(Intent intent) {

        DXLog.LOGD(logTag, DroidXLibraryManager.decryptString(""));
        if (scanner != null)
            scanner.stopEngineAction();

        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }// --onUnbind(Intent intent) 메소드 끝----------------------

    @Override
    public void sendMessage(Bundle bundle) {
        // Checks the handler itself so the missing-handler case is logged as an error here rather
        // than only as debug output in sendBundleMessage.
        if (bundleHandler != null) {
            sendBundleMessage(bundle);
        } else {
            DXLog.LOGE(logTag, DroidXLibraryManager.decryptString(""));
        }
    }// --sendMessage(Bundle bundle) 메소드 끝----------------------

    @Override
    public void setDXCallbackListener(DroidXCallbackListenerV2 listener) {
        // A null listener is accepted; dispatchCallback and reportMalwareResult will then stop the
        // service when they run.
        this.callbackListener = listener;
    }

}
