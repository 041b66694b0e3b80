/*
 * Detects a debuggable build or an attached debugger and ends the app's own process. dd() runs
 * both checks. On each hit it shows a toast on the UI thread when an Activity was given, then
 * schedules a process kill 5000 ms later on a Timer so the message can be seen. The deprecated
 * static pair measures the calling thread's CPU time between cpuTimeDetectStart and
 * cpuTimeDetectFinish, and kills the process when the gap reaches timeLimit, which the setters
 * change.
 */
package com.nortevia.xas;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DeConfig {
	public Context context;
	public Activity activity;
	public static long start;
	public static long stop;
	/**
	 * Threshold in nanoseconds, shared by all instances; the default of 20,000,000 ns is 20 ms.
	 */
	public static long timeLimit;
	/**
	 * Holds the result of the most recent checkDebugFlag call.
	 */
	public static boolean r;
	static
	{
		timeLimit = 20000000;	//20 millisecond
	}

	public DeConfig(Activity activity)
	{
		this.activity = activity;
		this.context = activity.getApplicationContext();

	}

	/**
	 * With this constructor activity stays null, so dd() kills the process without showing a
	 * toast.
	 */
	public DeConfig(Context context)
	{
		this.context = context;
	}

	public void dd() {
		if(checkDebugFlag()) {
			if(activity != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "기기에 보안취약점이 탐지되어 앱을 종료합니다.", Toast.LENGTH_LONG).show();
					}
				});
			}

			Timer timer=  new Timer();
			timer.schedule(new TimerTask() {
				@Override
					public void run() {
						Process.killProcess(Process.myPid());
					}
					},5000);
			}

			// Runs even when the flag check already hit, so both checks can each schedule their
			// own kill.
			if(checkDebuggerConnected()) {
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "기기에 보안취약점이 탐지되어 앱을 종료합니다.", Toast.LENGTH_LONG).show();
						}
					});
				}

				Timer timer=  new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Process.killProcess(Process.myPid());
					}
				},5000);
			}
	}

	private boolean checkDebuggerConnected() {
		boolean ret;

		ret = Debug.isDebuggerConnected();
		Log.d("XecureAppShield", "[test] debugConnCheck - result : " + ret);

		return ret;
	}

	private boolean checkDebugFlag() {
		boolean ret;
		int flags = context.getApplicationContext().getApplicationInfo().flags;
		// True when the FLAG_DEBUGGABLE bit is set in the application's flags.
		r = (0 != (flags & ApplicationInfo.FLAG_DEBUGGABLE));
        ret = r;
        Log.d("XecureAppShield", "[test] debugFlagCheck - result : " + ret);
        
		return ret;
	}

	@Deprecated
	public static void setSecLimit(long sec) {
		// For example, setSecLimit(1) gives 1,000,000,000 ns.
		timeLimit = TimeUnit.NANOSECONDS.convert(sec, TimeUnit.SECONDS);
	}

	@Deprecated
	public static void setMilliSecLimit(long msec) {
		timeLimit = TimeUnit.NANOSECONDS.convert(msec, TimeUnit.MILLISECONDS);
	}

	@Deprecated
	public static void cpuTimeDetectStart() {
		// Debug.threadCpuTimeNanos measures per thread, so the finish call must come from the same
		// thread for the gap to be meaningful.
		start = Debug.threadCpuTimeNanos();
		Log.d("XecureAppShield", "[test] cpuTimeDetectStart - start time: " + start);
	}

	@Deprecated
	public static void cpuTimeDetectFinish() {
		// cpu run time 체크하여 디버깅 공격 탐지 및 실패시 프로세스 종료
		stop = Debug.threadCpuTimeNanos();
		Log.d("XecureAppShield", "[test] cpuTimeDetectFinish - stop time: " + stop);
		Log.d("XecureAppShield", "[test] cpuTimeDetectFinish - delayTime: " + (stop-start));
		// With the default limit, a gap of 20,000,000 ns or more kills the process, while a gap of
		// 19,999,999 ns does not.
		if( (stop-start) >= timeLimit ) {
			Log.d("XecureAppShield", "[test] debug might be running");
			Process.killProcess(Process.myPid());
		}
	}
}
