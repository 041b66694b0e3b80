/*
 * Runs the license check once per process and condenses its result into licenseState: either a
 * negative error code or a bitmask of feature flags taken from the license schema option string.
 * getInstance builds the singleton, whose constructor verifies the license file, checks it a
 * second time, forces KSNative.getInstance and applies the schema options. getLibraryState then
 * tells callers whether the feature bits they ask for are licensed. Packages in excludedPackages,
 * matched by app package name or by a frame of the current call stack, skip every check, and
 * getLibraryState returns 0 for them.
 */
package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSNative;
import com.dalleria.crypto.ReqInfoBean;
import com.dalleria.license.RSLLog;
import com.dalleria.license.RSLicenseChecker;

public final class RSKSWLibrary
{
	/**
	 * Feature bits OR-ed into licenseState by applySchemaOptions; each value is a distinct bit, so
	 * one state holds several features.
	 */
	protected static int emptyFlagB = 0x20;
    protected static int emptyFlagC = 0x10;
    protected static int icrpFlag = 0x08;
    protected static int crpushFlag = 0x040;
    protected static int emptyFlagA = 0x04;
    protected static int mydataFlag = 0x100;
    protected static int reserved = 0;
    protected static int certFlag = 0x1;
    protected static int fincertFlag = 0x080;
    protected static int cloudcertFlag = 0x200;
    // feature the server channel encryption (RSKSWChannelEncrypt) needs
    protected static int RSKSW_LIB_TYPE_FOR_SERVER = emptyFlagA;
    
    //schema option tags
    protected static String emptyTagA = "";
    /**
     * Tags are matched as substrings of the schema string, so FINCERT and CLOUDCERT also contain
     * CERT and set certFlag as well.
     */
    protected static String certTag = "CERT";
    protected static String icrpTag = "ICRP";
    protected static String fincertTag = "FINCERT";
    protected static String emptyTagB = "";
    protected static String emptyTagC = "";
    protected static String crpushTag = "CRPUSH";
    protected static String mydataTag = "MYDATA";
    protected static String cloudcertTagName = "CLOUDCERT";
    
    /**
     * Starts at -8010, so any read before a successful check reports failure; afterwards it holds
     * the last error code or the flag mask.
     */
    protected static int licenseState = -8010;
    
    private static final String coreLibraryFileName = "/libRSKSW_Android_Core.so";
    
    private static RSKSWLibrary instance = null;
    static Context appContext = null;

    private static final String[] excludedPackages = 
    {
	// excluded package name
    };
    
    private RSKSWLibrary(final Context context) throws RSKSWException  
    {
        appContext = context;

        // Excluded packages return before the license file is checked or the native library is
        // touched.
        if( nonCheckLicensePackage() ) // nonCheck Auth list
    	    return ;

        RSLicenseChecker licChecker = RSLicenseChecker.getInstance(context); 
        
        int verifyRet = licChecker.checkLicenseFile(KSBigInt.decodeString(""));
        RSLLog.d(ReqInfoBean.decodeString("").toString(), KSBigInt.decodeString("").toString() + verifyRet);
        
        // A negative result is stored in licenseState and thrown, aborting construction.
        checkResult(verifyRet);
        
        boolean chresult = licChecker.doubleCheckLicense();
        if( chresult == false )
            checkResult(-8011);
        RSLLog.d(ReqInfoBean.decodeString("").toString(), KSBigInt.decodeString("").toString() + chresult);
        
        initJniLib(appContext);
        applySchemaOptions(licChecker.getSchema_Options());
        
    }

    private static void checkResult(int retCode) throws RSKSWException {
        if( retCode < 0 ) {
        	licenseState = retCode;
        	if( licenseState < 0 ) {
                throw new RSKSWException(licenseState);
            }
        }
    }
    
    /**
     * Rebuilds licenseState from zero. A null or empty schema leaves it 0, which passes
     * getLibraryState only for flag 0. A non-empty schema that sets no flag becomes -8012.
     * Example: a schema containing MYDATA sets bit 0x100.
     */
    private void applySchemaOptions(String schemaOption) throws RSKSWException
    {
    	licenseState = 0;
        if( schemaOption != null && schemaOption.length() > 0 ) {
            if( schemaOption.contains(certTag) ) {
                licenseState |= certFlag;
            }
            if( schemaOption.contains(emptyTagA) ) {
                licenseState |= emptyFlagA;
            }
            if( schemaOption.contains(icrpTag) ) {
                licenseState |= icrpFlag;
            }
            if( schemaOption.contains(emptyTagC) ) {
                licenseState |= emptyFlagC;
            }
            if( schemaOption.contains(emptyTagB) ) {
                licenseState |= emptyFlagB;
            }
            if( schemaOption.contains(crpushTag) ) {
                licenseState |= crpushFlag;
            }
            if( schemaOption.contains(fincertTag) ) {
                licenseState |= fincertFlag;
            }
            if( schemaOption.contains(mydataTag) ) {
                licenseState |= mydataFlag;
            }
            if( schemaOption.contains(cloudcertTagName) ) {
                licenseState |= cloudcertFlag;
            }

            if( licenseState == 0 )
                licenseState = -8012;
        }

        RSLLog.d(ReqInfoBean.decodeString("").toString(), KSBigInt.decodeString("").toString() + String.format(ReqInfoBean.decodeString(""), licenseState));
    }

    /**
     * Failed construction is logged and returns null while instance stays null, so the next call
     * retries; the failure code remains in licenseState.
     */
    public static RSKSWLibrary getInstance(final Context context)
    {
        synchronized(RSKSWLibrary.class)
        {
            if(instance == null)
            {
                try
                {
                    instance = new RSKSWLibrary(context);
                }
                catch (RSKSWException e)
                {
                    instance = null;
                    RSKSWLog.printStackTrace(e);
                }
            }
            return instance;
        }
    }

    /**
     * Appends a suffix from decodeString to the app's native library directory.
     */
    public static String getLibraryDirAPI( Context ctx )
    {
    	return ctx.getApplicationContext()
    			.getApplicationInfo()
				.nativeLibraryDir + KSBigInt.decodeString("");
    }
    
    /**
     * Negative states pass through unchanged, and flag 0 returns the full state. For a non-zero
     * flag every bit of flag must be set, and the result is state & flag. Example: state 0x81 with
     * flag 0x80 returns 0x80; with flag 0x20 it returns -8013.
     */
    public static int getLibraryState(int flag)
    {
		if (nonCheckLicensePackage()) { // nonCheck Auth list
        return 0;
    }

		int state = licenseState;
		if (state >= 0) 
		{
			if(flag != 0) 
			{
				state &= flag;
				if (state != flag) {
					return -8013;
				}
			}
		}
		return state;
    }
    
    /**
     * Only calls KSNative.getInstance under the class lock and returns 0.
     */
    public static int initJniLib(Context context) throws RSKSWException
    {
		synchronized(RSKSWLibrary.class)
		{
			KSNative.getInstance();
		}
            
        return 0;
    }

    /**
     * An error in either lookup, including a null appContext, is logged and counts as not
     * excluded.
     */
    public static boolean nonCheckLicensePackage() {
        try{
            String packageName = appContext.getPackageName();
            if (packageName != null) {
                for (String name : excludedPackages) {
                    if (packageName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        catch(Exception e){
            RSKSWLog.printStackTrace(e);
        }
        
		// A frame whose text contains an excluded name also counts, so calls arriving through an
		// excluded package's code are exempt too.
		try {
			StackTraceElement[] stackTraceElements = (new Exception())
					.getStackTrace();
			if (stackTraceElements == null)
				return false;
			for (StackTraceElement element : stackTraceElements) {
				for (String name : excludedPackages) {
					if (element.toString().contains(name)) {
						return true;
					}
				}
			}
		} catch (Exception exception) {
			RSKSWLog.printStackTrace(exception);
		}
        return false;
    }
    
    /**
     * Logs the expiry date when the license type equals one string from decodeString, then returns
     * whether the type equals another.
     */
    public boolean isTempLicense()
    {
	    RSLicenseChecker licChecker = RSLicenseChecker.getInstance(appContext);
        
        if(licChecker.getLicenseType().equals(ReqInfoBean.decodeString(""))) {
            String strExpireDate = licChecker.getExpireDate();
            
            RSLLog.d(KSBigInt.decodeString("").toString(), ReqInfoBean.decodeString("") + strExpireDate);
        }

        return RSLicenseChecker.getInstance(appContext).getLicenseType().equals(KSBigInt.decodeString(""));
    }
}
