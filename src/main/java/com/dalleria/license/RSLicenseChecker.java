/*
 * Validates a JSON license for an Android app and can request online activation. License text
 * arrives as an asset file or a string and is passed through LicenseIntegrity. Its LICENSE object
 * is then parsed into attributes, the SchemaAttributes fields and the features array, and
 * runChecks runs ordered checks, returning the first failure code. The getters getStringOrFail,
 * getStringArray and getJSONObjectOrFail turn missing or empty required items into negative
 * LicenseException codes. requestLicense posts app and license identifiers to a URL, keeps the
 * reply in response and reports through the static lastError.
 */
package com.dalleria.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalleria.license.integrity.LicenseIntegrity;
import com.dalleria.license.core.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only getInstance creates this class, so every caller shares one checker and the parsed license
 * state it holds.
 */
public final class RSLicenseChecker extends License{

	/**
	 * Sent as osType in requestLicense and matched against the schema's OS list in checkOsType.
	 */
	public static final String	LIB_OS	= "ANDROID";
	protected static final String SDK_VERSION = "1.0.3";

	/**
	 * Set once under the class lock in getInstance; the context passed on that first call is the
	 * one kept for good.
	 */
	private static RSLicenseChecker	instance;
	Context							context;

	private static final String		LOG_TYPE_KEY	= "RSL_LOG_TYPE";
	private static final int		LOG_TYPE_ON	= 1;
	//
	private static final String		PREFS_NAME							= "com.dalleria.rsl";

	/**
	 * Each item flag is REQUIRED_FLAG plus an offset, and an empty value reports -100 minus that
	 * offset: SITE_NAME_FLAG 18 gives -102, EXPIRE_DATE_FLAG 23 gives -107.
	 */
	private static final int		SITE_NAME_FLAG						= 18;
	private static final int		SITE_CODE_FLAG						= 19;
	private static final int		PRODUCT_NAME_FLAG					= 20;
	private static final int		LICENSE_TYPE_FLAG					= 21;

	private static final int		LICENSE_CODE_FLAG				= 22;
	private static final int		EXPIRE_DATE_FLAG					= 23;
	private static final int		ISSUER_FLAG							= 24;
	private static final int		ISSUED_DATE_FLAG					= 25;

	// flags: REQUIRED_FLAG bit marks a mandatory item, the remainder is the error code offset
	private static final int		REQUIRED_FLAG						= 16;
	/**
	 * 32 has no bit in common with REQUIRED_FLAG 16, so items read with it come back as null
	 * instead of throwing.
	 */
	private static final int		OPTIONAL_FLAG						= 32;
	private static final int		OPTIONAL_FLAG_TWO					= 2;
	private static final int		NO_FLAGS							= 0;

	private   static final int      NOT_FOUND                       = -1;

	/**
	 * requestLicense never sets this back to 0, so a successful call returns whatever an earlier
	 * call left here.
	 */
	static int lastError;								//OnlineActivate 오류 코드.

	private RSLicenseChecker(Context c) {
		context = c;
	}

	/**
	 * Returns true only when attributes exists and all eight required text fields are non-empty;
	 * productVersion is not checked. Any NullPointerException is treated as failure.
	 */
	public boolean doubleCheckLicense() {
		try {
			if (attributes == null)
				return false;
			if (attributes.siteName == null || attributes.siteName.length() == 0)
				return false;
			if (attributes.siteCode == null || attributes.siteCode.length() == 0)
				return false;
			if (attributes.licenseCode == null || attributes.licenseCode.length() == 0)
				return false;
			if (attributes.issuer == null || attributes.issuer.length() == 0)
				return false;
			if (attributes.issuedDate == null || attributes.issuedDate.length() == 0)
				return false;
			if (attributes.licenseType == null || attributes.licenseType.length() == 0)
				return false;
			if (attributes.expireDate == null || attributes.expireDate.length() == 0)
				return false;
			if (attributes.productName == null || attributes.productName.length() == 0)
				return false;
		}catch(NullPointerException npe) {
			return false;
		}

		return true;
	}

	/**
	 * FEATURE is optional: with no array, or an empty one, the method returns and features keeps
	 * its previous value. In each entry FEATURE_NAME and the FLOATING object are required, and a
	 * JSONException from reading an entry becomes -351.
	 */
	private void parseFeatures(JSONObject license) throws LicenseException {
		JSONArray json_features = getJSONArrayOrNull(license, "FEATURE");
		if (json_features == null || json_features.length() == 0)
			return;
		try {
			features = new Feature[json_features.length()];
			for (int i = 0; i < json_features.length(); i++) {
				features[i] = new Feature(this);
				features[i].featureName = getStringOrFail(json_features.getJSONObject(i), "FEATURE_NAME", REQUIRED_FLAG);
				features[i].expireDate = getStringOrFail(json_features.getJSONObject(i), "EXPIRE_DATE", OPTIONAL_FLAG);
				JSONObject floating = getJSONObjectOrFail(json_features.getJSONObject(i), "FLOATING", REQUIRED_FLAG);
				features[i].userCount = getStringOrFail(floating, "USER_COUNT", OPTIONAL_FLAG);
				features[i].deviceCount = getStringOrFail(floating, "DEVICE_COUNT", OPTIONAL_FLAG);
				features[i].browsers = getStringArray(floating, "BROWSER", OPTIONAL_FLAG);
				features[i].appIds = getStringArray(floating, "APP_ID", OPTIONAL_FLAG);
				features[i].options = getStringOrFail(floating, "OPTIONS", OPTIONAL_FLAG);
			}
		} catch (JSONException e) {
			RSLLog.printStackTrace(e);
			throw new LicenseException(-351);
		}
	}

	private void parseLicenseInfo(JSONObject licenseinfo) throws LicenseException {
		// The parameter is replaced by its LICENSE_INFO child, so every field below is read from
		// that nested object.
		licenseinfo = getJSONObjectOrFail(licenseinfo, "LICENSE_INFO", REQUIRED_FLAG);
		// An empty value reports the item's offset code (an empty PRODUCT_NAME gives -104). An
		// absent key makes the logging call in getStringOrFail throw first, which reports -101.
		attributes.productName 	 = getStringOrFail(licenseinfo, "PRODUCT_NAME", PRODUCT_NAME_FLAG);
		attributes.productVersion= getStringOrFail(licenseinfo, "PRODUCT_VERSION", OPTIONAL_FLAG);
		attributes.siteName 	 = getStringOrFail(licenseinfo, "SITE_NAME", SITE_NAME_FLAG);
		attributes.siteCode  	 = getStringOrFail(licenseinfo, "SITE_CODE", SITE_CODE_FLAG);
		attributes.licenseCode 	 = getStringOrFail(licenseinfo, "LICENSE_CODE", LICENSE_CODE_FLAG);
		attributes.issuer 		 = getStringOrFail(licenseinfo, "ISSUER", ISSUER_FLAG);
		attributes.issuedDate 	 = getStringOrFail(licenseinfo, "ISSUED_DATE", ISSUED_DATE_FLAG);
		attributes.licenseType 	 = getStringOrFail(licenseinfo, "LICENSE_TYPE", LICENSE_TYPE_FLAG);

		attributes.expireDate 	 = getStringOrFail(licenseinfo, "EXPIRE_DATE", EXPIRE_DATE_FLAG);
	}

	/**
	 * LICENSE_SCHEMA 항목의 NODE_LOCKED, FLOATING 을 읽는다.
	 */
	private void parseLicenseSchema(JSONObject license_schema) throws LicenseException {

		// NODE_LOCKED and FLOATING are both required and report -101 when absent; the lists inside
		// them are optional, and a null list means that check imposes no limit.
		license_schema = getJSONObjectOrFail(license_schema, "LICENSE_SCHEMA", REQUIRED_FLAG);

		JSONObject nodeLocked 	 = getJSONObjectOrFail(license_schema, "NODE_LOCKED", REQUIRED_FLAG);
		JSONObject floating 	 = getJSONObjectOrFail(license_schema, "FLOATING", REQUIRED_FLAG);

		/**
		 * 노드락
		 */
		SchemaAttributes.macAddresses  	= getStringArray(nodeLocked, "MAC", OPTIONAL_FLAG);
		SchemaAttributes.nameList	 	= getStringArray(nodeLocked, "", OPTIONAL_FLAG);
		SchemaAttributes.domains  		= getStringArray(nodeLocked, "DOMAIN", OPTIONAL_FLAG);
		SchemaAttributes.osTypes   		= getStringArray(nodeLocked, "", OPTIONAL_FLAG);
		SchemaAttributes.hostIds  		= getStringArray(nodeLocked, "HOST_ID", OPTIONAL_FLAG);


		SchemaAttributes.cpuCoreCount 	  = getStringOrFail(nodeLocked, "CPU_CORE_COUNT", OPTIONAL_FLAG);
		SchemaAttributes.wasInstanceCount = getStringOrFail(nodeLocked, "WAS_INSTANCE_COUNT", OPTIONAL_FLAG);

		/**
		 * 플로팅
		 */
		SchemaAttributes.userCount     = getStringOrFail(floating, "USER_COUNT", OPTIONAL_FLAG);
		SchemaAttributes.deviceCount   = getStringOrFail(floating, "DEVICE_COUNT", OPTIONAL_FLAG);
		SchemaAttributes.browsers	   = getStringArray(floating, "BROWSER", OPTIONAL_FLAG);
		SchemaAttributes.appIds		   = getStringArray(floating, "APP_ID", OPTIONAL_FLAG);
		SchemaAttributes.options	   = getStringOrFail(floating, "OPTIONS", OPTIONAL_FLAG);
	}

	/**
	 * Only the first line of the stream is read, so license text must sit on one line. On an empty
	 * stream readLine returns null and StringBuilder appends the text "null".
	 */
	private String readStream(InputStream is) throws LicenseException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(reader.readLine());
			is.close();
		} catch (IOException e) {
			throw new LicenseException(-2); // file not found or file could not
											// be read
		}
		return sb.toString();
	}

	private String applyIntegrity(String licenseData) throws LicenseException {
		LicenseIntegrity integrity = new LicenseIntegrity();
		// The text returned here, not the input, is what checkLicenseData parses and keeps in
		// licenseData.
		return integrity.checkIntegrity(licenseData);
	}

	/**
	 * An asset that cannot be opened or read returns -1. Otherwise the result is
	 * checkLicenseData's code, or the errCode of a LicenseException thrown while reading.
	 */
	public int checkLicenseFile(String fileName) {

		int errorCode = 0;

		String data = "";
		try {
			InputStream is = context.getAssets().open(fileName);
			data = readStream(is);
			errorCode = checkLicenseData(data);
		} catch (IOException e) {
			return -1;
		} catch (LicenseException e) {
			RSLLog.printStackTrace(e);
			return e.errCode;
		}
		return errorCode;
	}


	/**
	 * Guard M
	 */
	private boolean checkGuardM()throws LicenseException {
		return true;
	}

	/**
	 * Guard H
	 */
	private boolean checkGuardH() {
		return true;
	}


	/**
	 * Guard K
	 */
	private boolean checkGuardK() {
		return true;
	}

	/**
	 * Guard G
	 */
	private boolean checkGuardG() {
		return true;
	}

	/**
	 * Guard D
	 */
	private boolean checkGuardD() {
		return true;
	}


	/**
	 * Guard B
	 */
	private boolean checkGuardB() {
		return true;
	}

	/**
	 * Guard L
	 */
	private boolean checkGuardL() {
		return true;
	}

   /**
     * osChecker
     */

    private boolean checkOsType() {

        // Case-insensitive match of LIB_OS against the schema's OS list; a null or empty list
        // passes.
        return matchesAnyFlag(LIB_OS, SchemaAttributes.osTypes, true);

    }

    /**
     * 설치된 앱의 체키지명을 체크한다.
     */

    private boolean checkPackageName() {

        String packageName = context.getPackageName();
        // Compares the installed package name with the schema's APP_ID patterns; a null or empty
        // list passes.
        return matchesPattern(packageName, SchemaAttributes.appIds);

    }


    /**
     * Clears hour, minute, second and millisecond in the default time zone, giving midnight of the
     * same day.
     */
    private static Date truncateToDay(Date d) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private boolean checkExpiry() throws LicenseException {
        boolean expired;
        try {
            // The date pattern comes from an encoded string; an expireDate that does not parse
            // with it is reported as -351.
            SimpleDateFormat sdf = new SimpleDateFormat(decryptString(""));
            Date today = new GregorianCalendar().getTime();
            Date expiry = sdf.parse(attributes.expireDate);
            // Expired only once today's midnight is after the parsed expiry. If the expiry parses
            // to midnight of its day, that day still passes because equal times are not after, and
            // the next day fails.
            expired = truncateToDay(today).after(expiry);
        } catch (ParseException e) {
            RSLLog.printStackTrace(e);
            throw new LicenseException(-351);
        }
        return !expired;
    }

	/**
	 * 라이선스 항목을 차례로 검사하여 처음 실패한 항목의 오류 코드를 반환한다. 모두 통과하면 0.
	 */
	private int runChecks() throws LicenseException{

		// Order decides which code is reported when several checks would fail, since the method
		// returns at the first failure. checkExpiry can also throw, so its -351 reaches the caller
		// through the exception.
		if( !checkGuardM() ) return -301;

		if( !checkGuardB() ) return -302;
		
		if( !checkGuardH() ) return -303;

		if( !checkOsType() ) return -310;

		if( !checkGuardL() ) return -306;

		if( !checkGuardK() ) return -304;

		if( !checkGuardD() ) return -305;

		if( !checkGuardG() ) return -307;
		
		if( !checkExpiry() ) return -308;

		if( !checkPackageName() ) return -309;

		return 0;
	}

	public int checkLicenseData(String licenseData) {
		JSONObject license;
		try {
		    // A LicenseException from the integrity step skips all parsing and returns its
		    // errCode.
		    this.licenseData = applyIntegrity(licenseData);
			license = new JSONObject(this.licenseData);
			license = getJSONObjectOrFail(license, "LICENSE", REQUIRED_FLAG);
			// Order matters: info, schema and features must be stored before runChecks reads them.
			parseLicenseInfo(license);
			parseLicenseSchema(license);

			parseFeatures(license);
			return runChecks();
		} catch (JSONException e) {
			RSLLog.printStackTrace(e);
			// Malformed license JSON, including text that is not an object, is reported as -100.
			return -100;
		}catch (LicenseException e) {
			RSLLog.printStackTrace(e);
			return e.errCode;
		}
	}

	public static RSLicenseChecker getInstance(Context context) {
		synchronized (RSLicenseChecker.class) {
			// The argument is ignored once an instance exists.
			if (instance == null)
				instance = new RSLicenseChecker(context);
			return instance;
		}
	}

	private boolean matchesAnyIgnoreCase(String licenseKey, String[] compareKeys) {

		// A null or empty list counts as no restriction and matches.
		if (compareKeys == null || compareKeys.length <= 0)
			return true;

		for (String compareKey : compareKeys) {
			{
				// Keys of any length other than 17 are rebuilt part by part. Parts of one
				// character get a decoded prefix, empty parts get a decoded filler, and the parts
				// are rejoined with a decoded separator before the case-insensitive compare.
				if (compareKey.length() != 17)
				{
					String[] hwadd = compareKey.split(decryptString(""));
					compareKey = "";
					for (int i = 0; i < hwadd.length; i++) {
						if (hwadd[i].length() == 1)
							hwadd[i] = StringDecoder.decode("") + hwadd[i];

						if (hwadd[i].length() == 0)
							hwadd[i] = decryptString("");

						compareKey += hwadd[i];
						if (i < hwadd.length - 1)
							compareKey += StringDecoder.decode("");
					}
				}
				RSLLog.e(decryptString(""), StringDecoder.decode("") + licenseKey + decryptString("") + compareKey + StringDecoder.decode(""));
				if (compareKey.equalsIgnoreCase(licenseKey)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean matchesAnyFlag(String licenseKey, String[] compareKeys,
			boolean ignoreCase) {

		// A null or empty list counts as no restriction and matches; otherwise the first key equal
		// to licenseKey, with or without case per ignoreCase, returns true.
		if (compareKeys == null || compareKeys.length <= 0)
			return true;

		for (String compareKey : compareKeys) {
			Log.e(StringDecoder.decode(""), licenseKey + decryptString("") + compareKey + StringDecoder.decode(""));
			Log.e(decryptString(""), ignoreCase + StringDecoder.decode("") + compareKey.equalsIgnoreCase(licenseKey));
			if(ignoreCase) {
				if(compareKey.equalsIgnoreCase(licenseKey))
					return true;
			}else {
				if(compareKey.equals(licenseKey))
					return true;
			}

		}
		return false;
	}

	private boolean matchesPattern(String licenseKey, String[] compareKeys) {

		if (compareKeys == null || compareKeys.length <= 0)
			return true;

		// A key with a decoded marker at one or both ends settles the result alone: the loop
		// returns its contains, startsWith or endsWith outcome without trying later keys. Only
		// exact keys that differ let the loop go on.
		for (String compareKey : compareKeys) {

			if(compareKey.startsWith(StringDecoder.decode("")) && compareKey.endsWith(decryptString("")))
				return licenseKey.contains(compareKey.replace(StringDecoder.decode(""), ""));
			else if(compareKey.endsWith(decryptString("")))
				return licenseKey.startsWith(compareKey.replace(StringDecoder.decode(""), ""));
			else if(compareKey.startsWith(decryptString("")))
				return licenseKey.endsWith(compareKey.replace(StringDecoder.decode(""), ""));
			else if(compareKey.equals(licenseKey))
				return true;
		}
		return false;
	}

	private String[] getStringArray(JSONObject tree, String key, int flags)
			throws LicenseException {
		try {

			// A missing key yields null from getJSONArrayOrNull, so absent and empty arrays both
			// return null here.
			JSONArray json_array = getJSONArrayOrNull(tree, key);
			if (json_array == null || json_array.length() == 0)
				return null;

			String[] array = new String[json_array.length()];
			for (int i = 0; i < json_array.length(); i++) {
				String str=json_array.getString(i);
				// Blank entries are not copied, leaving a null slot at that index, so the array
				// length always equals the JSON array length.
				if(str.trim().length()!=0)
					array[i] = str;
			}
			return array;
		} catch (JSONException e) {
			e.printStackTrace();
			if ((flags & REQUIRED_FLAG) == REQUIRED_FLAG) {
				RSLLog.e(StringDecoder.decode(""), key + decryptString(""));
				// REQUIRED_FLAG minus (REQUIRED_FLAG minus 1) is 1, so this code is always -101.
				throw new LicenseException(-100-(REQUIRED_FLAG-(REQUIRED_FLAG-1)),  key + StringDecoder.decode("") );
			}
		}
		return null;
	}

	private String getMacAddress() throws LicenseException {
		try {
			// Only the interface whose name matches the decoded name is used; a null hardware
			// address on it is reported as -352.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.getName().equalsIgnoreCase(decryptString("")))
					continue;
				byte[] mac = ni.getHardwareAddress();
				if (mac == null)
					throw new LicenseException(-352);
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Masking with 0xff makes each byte unsigned before formatting, so a byte of
					// -1 prints as 255 in the decoded format.
					sb.append(String.format(StringDecoder.decode(""), Integer.valueOf(b & 0xff)));
				}
				// drop the trailing separator
				if (sb.length() > 0)
					sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
		} catch (SocketException e) {
			RSLLog.printStackTrace(e);
			throw new LicenseException(-352);
		}
		// Returned when no interface has the wanted name.
		return decryptString("");
	}

	private JSONArray getJSONArrayOrNull(JSONObject tree, String key)
			throws LicenseException {
		JSONArray jarray = null;
		try {
			// Any JSONException, such as a missing key or a non-array value, is swallowed and
			// gives null.
			jarray = tree.getJSONArray(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jarray;

	}


	private String getStringOrFail(JSONObject tree, String key, int flags)
			throws LicenseException {

		try {
			RSLLog.e(StringDecoder.decode(""), decryptString("") + tree.toString());
			// Calling getString here means an absent key throws before isNull is reached, so it
			// ends in the catch block below.
			RSLLog.e(StringDecoder.decode(""), key + decryptString("") + tree.getString(key) + StringDecoder.decode("") );
			if(tree.isNull(key)){
				if ((flags & REQUIRED_FLAG) == REQUIRED_FLAG) {
						// flags minus REQUIRED_FLAG is the item's offset, so ISSUER_FLAG 24 gives
						// -108 and plain REQUIRED_FLAG gives -100.
						throw new LicenseException(-100-(flags-REQUIRED_FLAG),  key + decryptString(""));
				}
				return null;
			} else {
				String result = tree.getString(key);
				// An empty string fails only for required items; optional items return it
				// unchanged.
				if(result.length() == 0 && (flags & REQUIRED_FLAG) == REQUIRED_FLAG)
					throw new LicenseException(-100-(flags-REQUIRED_FLAG),  key + StringDecoder.decode("") );

				return result;
			}

		} catch (JSONException e) {
			RSLLog.printStackTrace(e);
			if ((flags & REQUIRED_FLAG) == REQUIRED_FLAG) {
				RSLLog.e(decryptString(""), key + StringDecoder.decode("") );
				throw new LicenseException(-100-(REQUIRED_FLAG-(REQUIRED_FLAG-1)),  key + decryptString(""));
			}
		}
		return null;
	}

	private JSONObject getJSONObjectOrFail(JSONObject tree, String key, int flags) throws LicenseException {

		try {
			return tree.getJSONObject(key);
		} catch (JSONException e) {
			e.printStackTrace();
			if ((flags & REQUIRED_FLAG) == REQUIRED_FLAG) {
				RSLLog.e(StringDecoder.decode(""), key + decryptString(""));
				// The offset above REQUIRED_FLAG picks the code; plain REQUIRED_FLAG has offset 0
				// and falls through to -101.
				int code = flags - REQUIRED_FLAG;
				if (code > 0)
					throw new LicenseException(-100 - code);
				throw new LicenseException(-101);
			}
		}
		return null;
	}

	/**
	 * The first call stores 0 and returns the type-0 string; the next call finds 0, stores 1 and
	 * returns the LOG_TYPE_ON string, which later calls keep returning. A stored -1 is reset to 0,
	 * and any other stored value returns null.
	 */
	public String getLogType() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if(!prefs.contains(LOG_TYPE_KEY)) {
			saveLogType(0);
		}else {
			int init = prefs.getInt(LOG_TYPE_KEY, -1);
			if( init == -1) {
				saveLogType(0);
			}
			if(init == 0) {
				saveLogType(1);
			}
		}
		int type = prefs.getInt(LOG_TYPE_KEY, NOT_FOUND);
		if (type == 0)
			return decryptString("");
		if (type == LOG_TYPE_ON)
			return StringDecoder.decode("");
		return null;
	}

	private void saveLogType(int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(LOG_TYPE_KEY, type);
		// commit writes synchronously, so the getInt that follows in getLogType sees the new
		// value.
		editor.commit();
	}

	public int requestLicense(String url) {

		HttpURLConnection c = null;
		JSONObject obj = new JSONObject();

		// A JSONException while building the body is only printed, and the request is sent with
		// whatever fields were already put.
		try {
			obj.put("appId", context.getPackageName());
			obj.put("logType"  , getLogType());
			obj.put("osType", LIB_OS);
			obj.put("productName", getProductName());
			obj.put("productVersion", getProductVersion());
			obj.put("siteCode" , getSiteCode());
			obj.put("licenseCode" , getLicenseCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			RSLLog.e(StringDecoder.decode(""), decryptString("") + obj.toString());
			// response is replaced before the connection is used, so a failed request leaves a
			// fresh OnlineActivation whose responseText was never filled.
			response = new OnlineActivation(this);

			if( c != null ) {

		    	// Both timeouts are 120000 ms, two minutes each.
		    	c.setConnectTimeout(120000);
		        c.setReadTimeout(120000);
		        c.setRequestMethod(StringDecoder.decode(""));
		        c.setDoInput(true);
		        c.setDoOutput(true);
		        c.setUseCaches(false);
		        c.setRequestProperty(decryptString(""), StringDecoder.decode(""));
		        OutputStream os = c.getOutputStream();
		        os.write(obj.toString().getBytes());
		        os.flush();

		        int status = c.getResponseCode();
		        switch (status) {
		            // 200 and 201 are both read as success; the body is copied in 4096-character
		            // chunks into responseText.
		            case HttpURLConnection.HTTP_OK:
		            case HttpURLConnection.HTTP_CREATED:
		            	InputStream inputStream = c.getInputStream();
		                Reader reader = null;
		                reader = new InputStreamReader(inputStream, decryptString(""));
		                char[] buffer = new char[4096];
		                Writer writer = new StringWriter();
		                int count = 0;
		                while (-1 != (count = reader.read(buffer))) {
		                    writer.write(buffer, 0, count);
		                }
		                response.responseText = writer.toString();
		                c.disconnect();
		                break;
		            default:
		            	RSLLog.e(StringDecoder.decode(""), decryptString("") + status);
		            	// Any other HTTP status is reported as -504.
		            	lastError = -504;
		        }
			}
		} catch (Exception e) {
			RSLLog.printStackTrace(e);

			// These tests run in sequence and each match overwrites lastError. An SSL or connect
			// exception is also an IOException, so it ends as -503. An exception that is not an
			// IOException leaves lastError unchanged.
			if ( e instanceof javax.net.ssl.SSLHandshakeException) {
                lastError = -501;
            }
			if ( e instanceof javax.net.ssl.SSLPeerUnverifiedException) {
                lastError = -502;
            }

            if ( e instanceof java.net.ConnectException) {
                lastError = -502;
            }
			if ( e instanceof java.io.IOException) {
                lastError = -503;
            }
            if ( e instanceof java.net.SocketTimeoutException) {
                lastError = -503;
            }
		}

		return lastError;
	}

	public String getOnlineActivationResponse() {
		// Needs requestLicense to have run first, since response is only assigned there.
		return this.response.responseText;
	}

	public String getSdkVersion() {
		return SDK_VERSION;
	}

}
