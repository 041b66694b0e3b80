/*
 * Runs the license check for a fixed product name and version and stores the result and feature
 * flags in static fields, which all instances share. The getters return false until checkLicense
 * has run.
 */
package oz.system2;

import android.content.Context;

public class OZLicenseManager
{

	/* >> License Flag >> */
	private static boolean _useEform;
	private static boolean _useDialogFlow;
	private static boolean _useBraille;
	private static boolean _useHandWrite;
	private static boolean _licenseOK;
	/* << License Flag << */
	
	public int checkLicense( Context context )
	{
		// If the check throws, the method returns STATUS_NO_LICENSE and leaves the flags as they
		// were.
		int result = LicenseChecker.STATUS_NO_LICENSE;
		try
		{
			LicenseChecker licenseChecker = new LicenseChecker();
			result = licenseChecker.checkLicense(context, "OZ-VIEWER-ANDROID", "8.0");
			_licenseOK = result == LicenseChecker.STATUS_OK;
			
			// Flags are read whatever the status; each is true only for "true" in any case.
			_useEform = LicenseChecker.getUseEform().equalsIgnoreCase("true");
			_useDialogFlow = LicenseChecker.getUseDialogFlow().equalsIgnoreCase("true");
			_useBraille = LicenseChecker.getUseBraille().equalsIgnoreCase("true");
			_useHandWrite = LicenseChecker.getUseHandWriting().equalsIgnoreCase("true");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean getUseBraille()
	{
		return _useBraille;
	}
	
	public boolean getUseDialogFlow()
	{
		return _useDialogFlow;
	}
	
	public boolean getUseEform()
	{
		return _useEform;
	}
	
	public boolean getUseHandWrite()
	{
		return _useHandWrite;
	}	

	public boolean isLicenseOK()
	{
		return _licenseOK;
	}
	
}
