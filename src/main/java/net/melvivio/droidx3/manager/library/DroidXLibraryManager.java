/*
 * Singleton manager that controls a bound library service: it starts, binds, unbinds and stops the
 * service, and it forwards scan, rooting-check and update requests to it as Bundles tagged with
 * integer action codes. A service reference, a static bound flag, a callback listener and a
 * notification switch are shared with outside code through static accessors that take a manager.
 * When notificationUse is on, an ongoing notification is posted together with a repeating alarm to
 * LibraryParentCheckReceiver, and both are cancelled again when the service stops. Version queries
 * and global options are delegated to ModuleConstants and GlobalValues.
 */
package net.melvivio.droidx3.manager.library;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Iterator;
import java.util.List;

import net.melvivio.antivirus.ManagerServiceConnection;
import net.melvivio.antivirus.ManagerInitRunnable;
import net.melvivio.antivirus.LibraryServiceApi;
import net.melvivio.droidx3.ModuleConstants;
import net.melvivio.droidx3.common.Constants;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.notification.DroidXNotificationChannelListener;
import net.melvivio.droidx3.notification.NotificationUtil;
import net.melvivio.droidx3.receiver.LibraryParentCheckReceiver;
import net.melvivio.droidx3.view.ActivityNotificationServiceInfo;

public class DroidXLibraryManager
{
  private static final String TAG = "";
  /**
   * Created once by the first getInstance(Context) or getInstance(Context, Class) call; later
   * contexts and classes do not replace it.
   */
  private static DroidXLibraryManager instance= null;
  /**
   * Class name that chkProc looks for among running services; it starts as the LibraryServiceApi
   * name and is replaced by the constructor or by getInstance(Context, Class).
   */
  private static String serviceClassName = LibraryServiceApi.class.getName();
  private Class<LibraryServiceApi> serviceClass;
  private Context context = null;
  /**
   * Static, so it is shared by every instance; setBound lets outside code change it, and
   * bindService and unbindServiceIfBound keep it in step with bind calls.
   */
  private static boolean bound = false;
  private LibraryServiceApi service = null;
  private DroidXCallbackListenerV2 callbackListener = null;
  private DroidXNotificationChannelListener notificationChannelListener = null;
  private boolean notificationUse = false;

  /**
   * Built with this at field initialisation, so the connection holds the manager from the start.
   */
  private ServiceConnection serviceConnection = new ManagerServiceConnection(this);

  private DroidXLibraryManager(Context paramContext)
  {
    this.context = paramContext;
    // The class name is derived from the host package, with a different choice when the package
    // matches one particular decoded name.
    try
    {
      // Resolve the service class from the host package name
      Class localClass = Class.forName(paramContext.getPackageName().equals(decryptString(""))
        ? ""
        : decryptString("") + this.context.getPackageName() + decryptString(""));
      this.serviceClass = localClass;
      if (localClass != null) serviceClassName = localClass.getName();
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      localClassNotFoundException.printStackTrace();
      // Clearing context here makes chkProc and stopService return false, and startService return
      // false, for an instance whose service class could not be resolved.
      this.context = null;
      this.serviceClass = null;
    }
  }

  private DroidXLibraryManager(Context paramContext, Class paramClass)
  {
    this.context = paramContext;
    this.serviceClass = paramClass;
  }

  private boolean bindService()
  {
    // On Android O and later an existing binding is dropped first, so repeated calls do not stack
    // bindings on the same connection.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (bound)) unbindServiceIfBound();

    Intent localIntent = new Intent(this.context, this.serviceClass);
    // The static bound flag records whether bindService reported success, not whether the
    // connection has been established yet.
    bound = this.context.bindService(localIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);

    return bound;
  }

  private void cancelNotification()
  {
    NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService(decryptString(""));

    // The id -60876 matches the one showNotification posts with, so only that notification is
    // removed.
    if (localNotificationManager != null) localNotificationManager.cancel(-60876);
  }

  private void cancelParentCheckAlarm()
  {
    AlarmManager localAlarmManager = (AlarmManager)this.context.getSystemService(decryptString(""));
    // The receiver class and request code must match scheduleParentCheckAlarm, or the lookup below
    // will not find the scheduled alarm.
    Intent localIntent = new Intent(this.context, LibraryParentCheckReceiver.class);
    localIntent.putExtra(Constants.DX_NOTIFICATION_PARENT_NAME, this.context.getPackageName());

    PendingIntent localPendingIntent1 = PendingIntent.getBroadcast(this.context, -60876, localIntent, 603979776);

    if (localPendingIntent1 != null)
    {
      DXLog.LOGD(TAG, decryptString(""));
      localPendingIntent1.cancel();

      // A second PendingIntent for the same receiver and request code is handed to
      // AlarmManager.cancel so the repeating alarm is removed, then it is cancelled as well.
      PendingIntent localPendingIntent2 = PendingIntent.getBroadcast(this.context, -60876, localIntent, 201326592);

      if (localPendingIntent2 != null)
      {
        localAlarmManager.cancel(localPendingIntent2);
        localPendingIntent2.cancel();
      }

    }

  }

  public static DroidXLibraryManager getInstance()
  {
    // Unlike the other overloads this one never creates the instance; before a Context overload
    // has run it logs an error and returns null.
    if (instance == null)
    {
      DXLog.LOGE(TAG, decryptString(""));
    }
    return instance;
  }

  public static DroidXLibraryManager getInstance(Context paramContext)
  {
    if (instance == null) instance = new DroidXLibraryManager(paramContext);
    return instance;
  }

  public static DroidXLibraryManager getInstance(Context paramContext, Class paramClass)
  {
    if (instance == null) instance = new DroidXLibraryManager(paramContext, paramClass);
    // The class name is overwritten on every call, even when an existing instance is returned,
    // while serviceClass keeps the value from the first call.
    serviceClassName = paramClass.getName();
    return instance;
  }

  public static String getTag()
  {
    return TAG;
  }

  /**
   * The static accessors that follow expose private state and behaviour of a manager to code
   * outside the class that holds a reference to it.
   */
  public static LibraryServiceApi getService(DroidXLibraryManager paramManager)
  {
    return paramManager.service;
  }

  public static LibraryServiceApi setService(DroidXLibraryManager paramManager, LibraryServiceApi paramService)
  {
    paramManager.service = paramService;
    return paramService;
  }

  public static DroidXCallbackListenerV2 getCallbackListener(DroidXLibraryManager paramManager)
  {
    return paramManager.callbackListener;
  }

  public static void showNotificationOf(DroidXLibraryManager paramManager)
  {
    paramManager.showNotification();
  }

  public static boolean isNotificationUse(DroidXLibraryManager paramManager)
  {
    return paramManager.notificationUse;
  }

  public static boolean setBound(boolean paramBoolean)
  {
    bound = paramBoolean;
    return paramBoolean;
  }

  private void scheduleParentCheckAlarm()
  {
    AlarmManager localAlarmManager = (AlarmManager)this.context.getSystemService(decryptString(""));

    Intent localIntent = new Intent(this.context, LibraryParentCheckReceiver.class);
    localIntent.putExtra(Constants.DX_NOTIFICATION_PARENT_NAME, this.context.getPackageName());
    // Uses the same receiver, extra and request code -60876 as cancelParentCheckAlarm so that a
    // later cancel matches this alarm.
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(this.context, -60876, localIntent, PendingIntent.FLAG_IMMUTABLE);

    if (localAlarmManager != null)
    {
      DXLog.LOGD(TAG, decryptString(""));

      // On Android O and later the first delivery comes 60000 ms (one minute) from now, then
      // repeats every 86400000 ms (24 hours).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        localAlarmManager.setRepeating(2, SystemClock.elapsedRealtime() + 60000L, 86400000L, localPendingIntent);
        return;
      }

      // Before Android O the repeat interval is 60000 ms, one minute.
      localAlarmManager.setRepeating(1, SystemClock.elapsedRealtime(), 60000L, localPendingIntent);
    }
  }

  private void sendMessageToService(Bundle paramBundle)
  {
    // The service stays null until setService supplies it; requests sent before then are logged
    // and dropped.
    if (this.service != null)
    {
      this.service.sendMessage(paramBundle);
      return;
    }

    DXLog.LOGE(TAG, decryptString(""));
  }

  private void showNotification()
  {
    NotificationManager localNotificationManager = (NotificationManager)this.context.getSystemService(decryptString(""));

    if (localNotificationManager != null)
    {
      // Any earlier alarm and notification are cleared first, so each call leaves exactly one of
      // each in place.
      cancelParentCheckAlarm();
      localNotificationManager.cancel(-60876);
    }

    Intent localIntent = new Intent(this.context, ActivityNotificationServiceInfo.class);
    localIntent.setFlags(1350565888);
    PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);

    int iconResId = this.context.getResources().getIdentifier(Constants.DX_NOTIFICATION_ICON_W_RES_ID, decryptString(""), this.context.getPackageName());

    String title = "";
    String message = "";
    try
    {
      // getIdentifier returns 0 for a missing resource name and getString(0) then throws; the
      // catch keeps whichever of message and title were already read and leaves the rest as empty
      // strings.
      message = this.context.getString(this.context.getResources().getIdentifier(Constants.NOTIFICATION_MSG, decryptString(""), this.context
        .getPackageName()));
      title = this.context.getString(this.context.getResources().getIdentifier(Constants.NOTIFICATION_TILE, decryptString(""), this.context
        .getPackageName()));
    } catch (Exception localException) {
      DXLog.LOGE(TAG, decryptString("") + localException.getMessage());
    }

    Notification.Builder localBuilder = null;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      String channelName = decryptString("");
      // On Android O and later the channel must exist before a notification is posted to its id,
      // so it is created before the builder.
      NotificationUtil.CreateNotificationChannel(this.context, channelName, Constants.DX_NOTIFICATION_CHANNEL_ID, this.notificationChannelListener);

      localBuilder = new Notification.Builder(this.context, Constants.DX_NOTIFICATION_CHANNEL_ID);
    }
    else
    {
      localBuilder = new Notification.Builder(this.context);
    }

    Notification localNotification = localBuilder.setContentIntent(localPendingIntent).setSmallIcon(iconResId).setTicker(title).setWhen(0L).setContentTitle(title)
      .setContentText(message).build();

    DXLog.LOGD(TAG, decryptString(""));
    // Plain assignment replaces every flag the builder set with the ongoing flag alone, so the
    // notification cannot be swiped away.
    localNotification.flags =Notification.FLAG_ONGOING_EVENT;

    if (localNotificationManager != null) localNotificationManager.notify(-60876, localNotification);
    // The alarm is scheduled even when no NotificationManager was available.
    scheduleParentCheckAlarm();
  }

  private boolean unbindServiceIfBound()
  {
    boolean bool = false;
    // The finally block clears bound even if unbindService throws; the method returns true only
    // when the unbind call did not throw.
    if (bound) try
      {
        this.context.unbindService(this.serviceConnection);
        bool = true;
      }
      catch (Exception localException) {
        DXLog.LOGE(TAG, localException.getMessage());
      }
      finally {
        bound = false;
      }
    return bool;
  }

  public boolean chkProc()
  {
    if (this.context == null) return false;

    ActivityManager localActivityManager = (ActivityManager)this.context.getSystemService(decryptString(""));
    List localList = null;

    // At most 1000 running services are examined; a match needs both the class name and this app's
    // package.
    if (localActivityManager != null) localList = localActivityManager.getRunningServices(1000);

    if (localList != null)
    {
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        ActivityManager.RunningServiceInfo localRunningServiceInfo = (ActivityManager.RunningServiceInfo)localIterator.next();
        String className = localRunningServiceInfo.service.getClassName();
        String packageName = localRunningServiceInfo.service.getPackageName();

        if ((serviceClassName.equals(className)) && (this.context.getPackageName().equals(packageName)))
        {
          return true;
        }
      }
    }
    return false;
  }

  public String getDroidXFullVersionText()
  {
    StringBuilder localStringBuilder = new StringBuilder();

    // The parts appear in the same order as codes 0 to 3 of getDroidXVersion: release, build,
    // installed pattern and embedded pattern; the engine version is left out.
    localStringBuilder.append(decryptString(""));
    localStringBuilder.append(ModuleConstants.DroidXReleaseVersion);
    localStringBuilder.append(decryptString(""));
    localStringBuilder.append(ModuleConstants.DroidXBuildVersion);
    localStringBuilder.append(decryptString(""));
    localStringBuilder.append(GlobalValues.getInstalledPatternVersion());
    localStringBuilder.append(decryptString(""));
    localStringBuilder.append(GlobalValues.getEmbeddedPatternVersion());
    localStringBuilder.append(decryptString(""));

    return localStringBuilder.toString();
  }

  public String getDroidXPatternVersion()
  {
    return GlobalValues.getInstalledPatternVersion();
  }

  public String getDroidXVersion(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      return ModuleConstants.DroidXReleaseVersion;
    case 1:
      return ModuleConstants.DroidXBuildVersion;
    case 2:
      return GlobalValues.getInstalledPatternVersion();
    case 3:
      return GlobalValues.getEmbeddedPatternVersion();
    case 4:
      return GlobalValues.getEngineVersion();
    }
    // Any code outside 0 to 4, for example 5 or -1, returns this decoded fallback text.
    return decryptString("");
  }

  public void runFastMalwareScan()
  {
    Bundle localBundle = new Bundle();
    // Fast and full malware scans use the same action 17; only the fast-scan mode stored in
    // GlobalValues before sending tells them apart, 1 for fast and 0 for full.
    localBundle.putInt(Constants.DX_ACTION, 17);
    GlobalValues.setFastscanMode(1);
    sendMessageToService(localBundle);
  }

  public void runMalwareScan()
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 17);
    GlobalValues.setFastscanMode(0);
    sendMessageToService(localBundle);
  }

  public void runRootingCheck()
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 16);
    sendMessageToService(localBundle);
  }

  public void runRootingScan()
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 26);
    sendMessageToService(localBundle);
  }

  public void runSDCardCustomScan(String paramString)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 19);
    localBundle.putString(Constants.DX_FILE_PATH, paramString);
    sendMessageToService(localBundle);
  }

  public void runSDCardScan()
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 18);
    // Resets the global fast-scan mode to 0, so a fast setting left over from runFastMalwareScan
    // does not carry over into this scan.
    GlobalValues.setFastscanMode(0);
    sendMessageToService(localBundle);
  }

  public void runUpdate()
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt(Constants.DX_ACTION, 2);
    sendMessageToService(localBundle);
  }

  public void setDXCallbackListener(DroidXCallbackListenerV2 paramDroidXCallbackListenerV2)
  {
    // Within this class the listener reaches the service only in startService, once the service
    // has been set, so a listener set later takes effect on the next startService.
    this.callbackListener = paramDroidXCallbackListenerV2;
  }

  public void setDefaultRemoveDialogMode(boolean paramBoolean)
  {
    GlobalValues.setbDefaultRemoveDialogMode(paramBoolean);
  }

  public void setIntroView(boolean paramBoolean)
  {
    GlobalValues.setIntroView(paramBoolean);
  }

  public void setLogView(boolean paramBoolean)
  {
    GlobalValues.setDXLogView(paramBoolean);
  }

  public void setNotificationChannelListener(DroidXNotificationChannelListener paramDroidXNotificationChannelListener)
  {
    this.notificationChannelListener = paramDroidXNotificationChannelListener;
  }

  public void setNotificationUse(boolean paramBoolean)
  {
    // Read by startService to start the init runnable and by stopService to cancel the
    // notification and alarm.
    this.notificationUse = paramBoolean;
  }

  public void setPackageInstallReceiverMode(boolean paramBoolean)
  {
    GlobalValues.setPackageInstallReceiverOption(paramBoolean);
  }

  public void setSDCardMountReceiverMode(boolean paramBoolean)
  {
    GlobalValues.setSDCardMountReceiverOption(paramBoolean);
  }

  public void setUpdateMaxTime(int paramInt)
  {
    GlobalValues.setUpdateMaxTime(paramInt);
  }

  public void setUseStorage(boolean paramBoolean)
  {
    GlobalValues.setUseStorage(paramBoolean);
  }

  public boolean startService()
  {
    boolean bool = false;

    if (this.context != null)
    {
      // On Android O and later a call made while service is null only binds; registering the
      // listener, starting the notification thread and initialising the service happen on a later
      // call made after service has been set.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      {
        if (this.service == null)
        {
          bool = bindService();

          if (!bool) DXLog.LOGE(TAG, decryptString(""));

        }
        else
        {
          if (this.callbackListener != null) this.service.setDXCallbackListener(this.callbackListener);
          if (this.notificationUse) new Thread(new ManagerInitRunnable(this)).start();
          this.service.initializeDroidXService();
        }
      }
      else
      {
        // Before Android O the service is started explicitly by component and then bound; if
        // binding fails it is stopped again so it does not keep running unbound.
        ComponentName localComponentName = new ComponentName(this.context.getPackageName(), this.serviceClass.getName());

        Intent localIntent = new Intent();
        localIntent.setComponent(localComponentName);
        localComponentName = this.context.startService(localIntent);

        if (localComponentName == null)
        {
          // This branch runs only when startService returned null, so the logged component is
          // always null.
          DXLog.LOGE(TAG, decryptString("") + localComponentName);
        }
        else
        {
          bool = bindService();

          if (!bool) this.context.stopService(localIntent);
        }
      }
      DXLog.LOGD(TAG, decryptString("") + bool + decryptString("") + bound);
    }

    return bool;
  }

  public boolean stopService()
  {
    if (this.context == null) return false;

    // The notification and alarm are cleared only when notificationUse is on, which mirrors when
    // startService sets them up.
    if (this.notificationUse)
    {
      cancelNotification();
      cancelParentCheckAlarm();
    }

    boolean stopped = false;
    boolean unbound = unbindServiceIfBound();

    ComponentName localComponentName = new ComponentName(this.context.getPackageName(), this.serviceClass.getName());
    Intent localIntent = new Intent(this.context, LibraryServiceApi.class);
    localIntent.setComponent(localComponentName);
    // The non-short-circuit | makes sure stopService runs even after a successful unbind; the
    // result is true if either step succeeded.
    stopped = unbound | this.context.stopService(localIntent);
    DXLog.LOGD(TAG, decryptString("") + stopped + decryptString("") + bound);
    // Clearing service makes a later startService bind again, and sendMessageToService drops
    // requests until a new service is set.
    this.service = null;

    return stopped;
  }

  /**
   * Alias that passes its argument unchanged to decryptString.
   */
  public static String decodeString(Object encString)
  {
    return decryptString(encString);
  }

  // Decodes from the last character backwards, alternating XOR keys 0x79 and 0x5c
  public static String decryptString(Object encString)
  {
    // The argument must be a String; any other type fails this cast with ClassCastException.
    String thisString = (String) encString;
    int length = thisString.length();
    char[] chars = new char[length];
    // The output always has the same length as the input. For a 3-character input, index 2 uses
    // 0x79, index 1 uses 0x5c and index 0 uses 0x79 again.
    int i = length - 1;
    while (i >= 0)
    {
      int next = i - 1;
      chars[i] = (char) (thisString.charAt(i) ^ 0x79);
      // For an odd length the loop ends here at index 0 after the 0x79 step; for an even length it
      // ends through the while condition.
      if (next < 0) break;
      i = next - 1;
      chars[next] = (char) (thisString.charAt(next) ^ 0x5c);
    }
    return new String(chars);
  }
}
