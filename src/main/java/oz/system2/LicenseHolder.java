/*
 * Keeps the last license entry that was parsed in a static field.
 */
package oz.system2;

public class LicenseHolder 
{
	private static LicenseEntry currentLicense;
	
	public static void setCurrentLicense( LicenseEntry currentLicense )
	{
		LicenseHolder.currentLicense = currentLicense;
	}
	
}
