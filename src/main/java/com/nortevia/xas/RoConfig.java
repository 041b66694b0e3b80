/*
 * Checks the device for signs of root and for Magisk mount paths. dr() runs a fixed series of
 * checks and kills its own process on a hit. The checks cover the test-keys build tag, running
 * su-named services, whether su can be started, root files, packages by name and, when
 * XecureAppShield asks for it, installed root packages. The lists of paths, file names and package
 * names come from native methods. dm() scans this process's mount table for blacklisted paths and
 * asks the native AntiMagisk only when fewer than two matches are found.
 */
package com.nortevia.xas;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RoConfig {
	public Context context;
	private native ArrayList<String> getFilePaths();
	private native ArrayList<String> getInstalledFiles();
	private native ArrayList<String> getInstalledPackages();

	private native boolean AntiMagisk();
	public static final String TAG ="DetectMagisk";
	/**
	 * Substrings looked for in each line of /proc/<pid>/mounts by dm().
	 */
	public String[] blackListedMountPaths = {"/sbin/.magisk/", "/sbin/.core/mirror","/sbin/.core/img","/sbin/.core/db-0/magisk.db"};

	public RoConfig(Context context)
	{
		this.context = context;
	}
	
	private boolean hasTestKeysBuildTag()
	{
		String buildTags = Build.TAGS;
		// Build.TAGS may be null, which counts as having no test-keys.
		return buildTags != null && buildTags.contains("test-keys");
	}

    private boolean getRootingCheckInstallPackages()
    {
        return XecureAppShield.getInstance().getRoCheckInstalledPackages();
    }
	
	/**
	 * True if starting "su" does not throw IOException; the started process is destroyed at once
	 * and its output is never read.
	 */
	private boolean canExecuteSu()
	{
		boolean ret = false;
		
		try 
		{
			Runtime.getRuntime().exec("su").destroy();
			ret = true;		
		} catch (IOException e)
		{
		}
		
		return ret;
	}
	
	/**
	 * Tries every file name under every directory from the native lists, and is true if any
	 * combination exists.
	 */
	private boolean hasRootFileInstalled()
	{
		boolean ret = false;
		
		ArrayList<String> filePaths = getFilePaths();
		ArrayList<String> files = getInstalledFiles();
	    for (String file: files)
		{
	    	for(String filePath : filePaths) {
	    		if((new File(filePath, file)).exists()) {
	    			ret = true;
	    			
	    			// Leaves only the inner loop; the outer loop keeps going, but ret stays true.
	    			break;
	    		}
	    	}
		}
		
		return ret;	
	}
	
	private boolean hasRootProcessRunning()
	{
		boolean ret = false;

		context.getSystemService(Context.ACTIVITY_SERVICE);
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 400 running services, matching "supersu" or "superuser" as
		// substrings of each service's process name.
		List<ActivityManager.RunningServiceInfo> procList = am.getRunningServices(400);
		if(procList != null) {
		    for(int i = 0; i < procList.size(); i++) {
		    	String procName = procList.get(i).process;

				if(procName.contains("supersu") || procName.contains("superuser")){
					ret = true;
					break;


				}
			}
		}

		return ret;
	}
	
	private boolean hasRootPackageInstalled()
	{
		boolean ret = false;
		
		ArrayList<String> packages = getInstalledPackages();
		List<ApplicationInfo> packagelist = context.getPackageManager().getInstalledApplications(0);
		for (String pkgName : packages)
		{
			for(ApplicationInfo pkgInfo : packagelist) {
				if(pkgInfo.packageName.equals(pkgName)) {
					ret = true;
					break;
				}
			}
			
			if(ret) break;
		}
		
		return ret;
	}

	/**
	 * Treats each entry from getInstalledFiles() as a package name and is true on the first one
	 * the PackageManager resolves; NameNotFoundException means that name is not installed.
	 */
	private boolean isRootAppInstalledByName()
	{
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		ArrayList<String> packages = getInstalledFiles();

		for (String pkgName : packages)
		{
			try {
				pm.getApplicationInfo( pkgName, 0);
				return true;
			} catch(PackageManager.NameNotFoundException e) {

			}
		}

		return ret;
	}
	
	public void dr()
	{
		// Read before any check runs; it decides only whether the last check runs.
		boolean chkPkg = getRootingCheckInstallPackages();
		
		if(hasTestKeysBuildTag()) {
			// test-keys 태그 탐지 및 프로세스 종료
			Process.killProcess(Process.myPid());
		}
		
		if(hasRootProcessRunning()) {
			// 루팅 관련 프로세스 실행 여부 탐지 및 프로세스 종료
			Process.killProcess(Process.myPid());
		}
		
		if(canExecuteSu()) {
			// su 실행 가능 여부 탐지 및 프로세스 종료
			Process.killProcess(Process.myPid());
		}
		
		if(hasRootFileInstalled()) {
			// 루팅 관련 파일 탐지 및 프로세스 종료
			Process.killProcess(Process.myPid());
		}

		if( isRootAppInstalledByName()){
			Process.killProcess(Process.myPid());
		}
		
		if(chkPkg) {
			if(hasRootPackageInstalled()) {
				// 루팅 관련 패키지 탐지 및 프로세스 종료
				Process.killProcess(Process.myPid());
			}
		}

	}


	public boolean dm() {
		int i;
		boolean result = false;
		int magisk_count = 0;
		int pid = android.os.Process.myPid();

		String maps_str = String.format("/proc/%d/mounts",pid);
		File mounts = new File(maps_str);

	try {
		    	FileInputStream fins = new FileInputStream(mounts);
			BufferedReader buffered = new BufferedReader(new InputStreamReader(fins));
			String line;
			// Each line is tested against every path, so a line holding two blacklisted paths adds
			// 2 to the count.
			while((line = buffered.readLine()) != null) {
				for (i = 0; i < blackListedMountPaths.length; ++i) {
					if (line.contains(blackListedMountPaths[i])){
						Log.d(TAG,"Blacklisted Path found " + blackListedMountPaths[i]);
						magisk_count = magisk_count+1;
					}
				}
			}
			buffered.close();
			fins.close();

			Log.d(TAG,"Count of paths " + magisk_count);

			// For example, mounts for "/sbin/.magisk/" and "/sbin/.core/mirror" give a count of 2
			// and a true result without the native check. A count of 0 or 1 defers to
			// AntiMagisk().
			if(magisk_count > 1) {
				Log.d(TAG, "Found atleast more than 1 path ");
				result = true;
			}else {
				result =  AntiMagisk();
			}
	}catch (IOException e){
            e.printStackTrace();
            // An unreadable mount file yields false without trying the native check.
            return false;
        }
		Log.d(TAG, "Found Magisk in Mount " + result);
		return result;
	}

}
