package oz.system2;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;

/**
	Use this class to verify a license.
		
	Use as
	
	LicenseChecker checker = new LicenseChecker();
	int result = checker.checkLicense(context,"OZ-VIEWER-ANDROID","8.0");
	
	It will return an error code if the license can not be
	verified or is invalid.
		
	*/

public class LicenseChecker
{

    public static int STATUS_OK = 1; // valid license
    public static int STATUS_NO_LICENSE = 2; // no license
    public static int STATUS_LOCKED = 3;
    /**
     * Expired is 0 and OK is 1, so a zero result does not mean success.
     */
    public static int STATUS_EXPIRED = 0; // expired
    public static int STATUS_NOT_YET_VALID = 4;
    public static int STATUS_VERSION_MISMATCH = 5; // not right product version
    public static int STATUS_KEY_INVALID = 6; // signature invalid 
    public static int STATUS_APP_MISMATCH = 7; // not for this program
    public static int STATUS_REVOKED = 8;
    public static int STATUS_ERROR = 9; // other error

    public static int lastStatus;
    public static String LICENSE_FILE_PREFIX = "ozlicense";
    public static boolean licenseVerified;
    
    private static String expireDate;
    private static String eformFlag = "FALSE";
    private static String dialogFlowFlag = "FALSE";
    private static String brailleFlag = "FALSE";
    private static String handWritingFlag = "FALSE";
    /**
     * Set by checkLicense. checkEntry matches APP-ID items against it.
     */
    public String packageName;


    
    private int checkEntry(LicenseEntry entry, String productName,
        String productVersion)
    {
    	
        int status = STATUS_OK;
        LicenseEntry request = LicenseEntry.createRequest( productName,
                productVersion );
        // should be for this product.
        if( !entry.getProductName().startsWith(productName) )
        {
            return STATUS_NO_LICENSE;
        }
        //check version
        String version = entry.getAttribute("PRODUCT-VERSION");
        if (!productVersion.equals(version))
        {
        	// The major part and everything after the first minor digit have to match.
        	int srcVer = version.indexOf(".");
        	int desVer = productVersion.indexOf(".");
        	
        	// A missing PRODUCT-VERSION gives "" and index -1, so it fails here. So does a version
        	// that starts with a dot.
        	if( srcVer <= 0 || desVer <= 0 )
        		return STATUS_VERSION_MISMATCH;
        	
        	String majerVer = version.substring( 0, srcVer );
        	String desMajerVer = productVersion.substring( 0, desVer );
        	// Text from two characters past the dot is compared, so the first minor digit is free.
        	// For example, "8.0" accepts "8.3", but "8.1.5" leaves ".5" against "" and fails.
        	String minorVer = version.substring( srcVer + 2 );
        	String desMinorVer = productVersion.substring( desVer + 2 );
        	
        	if( !majerVer.equals( desMajerVer ) || !minorVer.equals( desMinorVer ) )
        		return STATUS_VERSION_MISMATCH;
        }
        
        // check application id
        String appid = entry.getAttribute("APP-ID");
        
        // "any" allows every application
        boolean allow = appid.equals("any");
        // APP-ID is a comma list matched against the package name without regard to case. Empty
        // items are skipped, so a missing APP-ID always fails. "any" must be lowercase.
        if ( !allow )
        {
        	String[] str = appid.split(",");
        	for( int i = 0; i < str.length; i++ )
        	{
        		if( str[i] == null || str[i].isEmpty()  )
        			continue;
        		else
        		{
        			allow = packageName.equalsIgnoreCase(str[i]);
        			if( allow )
        				break;
        		}
        	}
        	
            if( !allow )
                return STATUS_APP_MISMATCH;
        }
            
		// Flags are stored before the expiry check, so an expired license still sets them. A
		// failed signature, version or app check leaves them unchanged.
		eformFlag = entry.getAttribute("USE-EFORM");
		dialogFlowFlag = entry.getAttribute("USE-DIALOGUEFLOW");
		brailleFlag = entry.getAttribute("USE-BRAILLE");
		handWritingFlag = entry.getAttribute("USE-HANDWRITING");

        // check expiration
        String licenseDate = entry.getAttribute("EXPIRE-DATE");
        
        // check if never expire
        if( !licenseDate.equals("Unlimited") )
        {
        	String currDateStr = request.getAttribute("EXPIRE-DATE");
        	// yyyy-MM-dd strings sort like dates, so the license stays valid through its expire
        	// date itself. "Unlimited" has to match exactly.
        	if( licenseDate.compareTo(currDateStr) < 0 )
        		return STATUS_EXPIRED;
        }
        // Kept only when every check has passed.
        expireDate = licenseDate;
        
        return status;
    }
    
    public static String getUseEform()
    {
    	return eformFlag;
    }
    
    public static String getUseDialogFlow()
    {
    	return dialogFlowFlag;
    }

    public static String getUseBraille()
    {
    	return brailleFlag;
    }

    public static String getUseHandWriting()
    {
    	return handWritingFlag;
    }
    
    /**
     Check a license.
     @param productName is the name of the product. The license node
     name has to start with it.
     @param productVersion is the version of the product, compared with
     the PRODUCT-VERSION field of the license.
     */

    public int checkLicense(Context context,String productName, String productVersion)
        throws InvalidKeyException, NoSuchAlgorithmException,
        NoSuchProviderException, SignatureException, CertificateException
    {
    	if(context == null)
    		throw new RuntimeException("Context is null");
    	
        // Must be set before checkEntry runs.
        packageName = context.getPackageName();    	
    	
        int status;
        LicenseEntry entry = null;
        LicenseParser lp = new LicenseParser();
        try{
	    	AssetManager mngr = context.getResources().getAssets();
	        InputStream is = mngr.open("License/ozlicense.xml");
	        entry = lp.parseLicense(is,productName,productVersion);
	        
	        // A parse failure or no product entry ends here. An asset that cannot be opened
	        // returns STATUS_ERROR instead.
	        if (entry == null) return STATUS_NO_LICENSE;
        } catch (IOException io) {
        	io.printStackTrace();
        	return STATUS_ERROR;
        } catch (Exception e) {
        	e.printStackTrace();
        	return STATUS_ERROR;
        }
        
        status = STATUS_OK;
        
        String androidKey1 = entry.getAttribute( "KEY1" );
        String androidKey2 = entry.getAttribute( "KEY2" );
        
        // Runs before checkEntry. Chain verification exceptions propagate to the caller instead of
        // mapping to a status.
        boolean androidIsValid = CertificateVerifier.verifyLicense(productName, entry
                .getAttributes(), androidKey1, androidKey2);
		
        if (androidIsValid == false)
        	status = STATUS_KEY_INVALID;
        
        if( status == STATUS_OK )
        {
            // Entry fields are checked only after the signatures verify.
            status = checkEntry(entry,productName,productVersion);
        }
        
        return status;
    }


}
