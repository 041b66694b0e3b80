/*
 * Checks whether the companion package is installed and whether its service is running for the
 * host activity, and records the outcome as a boolean extra on that activity's own intent.
 * checkSession creates an NFilterInstaller and decides in order: installation, then the files
 * check, then the running-service list, then the popup flag. The activity passed to the
 * constructor is used by every method, so it must not be null.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.os.Build;

public class ActivityGuard {
	public Activity activity = null;
	public NFilterInstaller nfilterSession = null;
	/**
	 * The dialog cannot be cancelled by the back key, so it closes only through its single
	 * positive button, which is handled by a DialogDismissListener owned by this guard.
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
		dialogBuilder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(ViewUtils.xorDecode(""), new DialogDismissListener(this));
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Only the first 50 running services are scanned, and each class name is compared with one
	 * decoded name; a matching service outside those 50 gives false.
	 */
	private boolean isServiceRunning() { // 서비스가 실행중인지 확인
		ActivityManager manager = (ActivityManager) this.activity.getSystemService(ViewUtils.xorDecode(""));
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(50)) { // 최대 50개까지만 반환된다.
			if (service.service.getClassName().equals(SecureInputLayout2.decodeString(""))) {
				return true;
			}
		}
		return false;
	}

	// 액티비티 재시작
	@SuppressWarnings("deprecation")
	public void restartApp()
	{
		// Parses the legacy string form of the SDK level; below level 8 the package is restarted
		// directly, otherwise the task is moved back, the activity finished and the process
		// killed.
		if(Integer.parseInt(Build.VERSION.SDK) < 8)
			((ActivityManager) this.activity.getSystemService(ViewUtils.xorDecode(""))).restartPackage(this.activity.getPackageName());
		else
		{
			this.activity.moveTaskToBack(true);
			this.activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			((ActivityManager) this.activity.getSystemService(SecureInputLayout2.decodeString(""))).restartPackage(this.activity.getPackageName());
		}
	}

	public ActivityGuard(Activity activity) {
		this.activity = activity;
	}

	// 모듈 설치 및 서비스 동작 상태를 확인하고 결과를 인텐트에 기록한다
	public boolean checkSession(boolean doPopupSession) {
		nfilterSession = new NFilterInstaller(this.activity);
		if (nfilterSession.isAnyPackageInstalled()) {
			/* 모듈이 정상 설치됐으면 동작 유무에 따라 true/false 반환 */
			if (nfilterSession.checkFilesExist()) {
				this.activity.getIntent().putExtra(SecureInputLayout2.decodeString(""),false);
				return false;
			} else {
				if (isServiceRunning()) {
					this.activity.getIntent().putExtra(SecureInputLayout2.decodeString(""),true);
					return true; // 프로세스가 떠 있으면 맹목적으로 true 반환
				}
				// The installer is started only when the caller asked for a popup; with
				// doPopupSession false, a stopped service simply yields false.
				if (doPopupSession) {
					nfilterSession.start();
					this.activity.getIntent().putExtra(ViewUtils.xorDecode(""),true);
					return true;
				}
				this.activity.getIntent().putExtra(SecureInputLayout2.decodeString(""),false);
				return false;
			}
		} else {
			/* not install */
			this.activity.getIntent().putExtra(ViewUtils.xorDecode(""),false);
			return false;
		}
	}
}
