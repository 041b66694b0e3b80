/*
 * Carries an error code, message, optional detail, source and extra, built from explicit values or
 * parsed from a JSON string, and turns the code and message back into JSON. The JSON keys come
 * from decodeString calls, and errorCode and errorMessage are fields inherited from
 * RSKSWException.
 */
package com.dalleria.ksw;

import com.dalleria.crypto.KSBigInt;
import com.dalleria.crypto.KSPkcs5;

import org.json.JSONException;
import org.json.JSONObject;

public final class RSKSWFinCertError extends RSKSWException
{
	 static final int errorCodeMinus1001 = -1001;
	 static final int errorCodeMinus1100 = -1100;
	 static final int errorCodeMinus2101 = -2101;
	 static final int errorCodeMinus1000 = -1000;
	 static final int errorCodeMinus2100 = -2100;
	
    String source = null;
    
    String detail = null;
    String extra = null;
 
    /**
     * Uses a fixed source string from decodeString, with no detail or extra.
     */
    public RSKSWFinCertError(final int error_code, final String error_message)
    {
        this(KSBigInt.decodeString(""), error_message, null, error_code, null);
    }
    
    /**
     * Message and code are read as required keys; a parse failure or missing key is only logged,
     * and any field not yet assigned keeps its default. Both optional blocks can set detail, so
     * when both apply, the second assignment wins.
     */
    public RSKSWFinCertError(String json) 
    {
    	try {
			JSONObject jsonObj = new JSONObject(json);
			this.errorMessage = jsonObj.getString(KSBigInt.decodeString(""));
			this.errorCode = jsonObj.getInt(KSPkcs5.decodeString(""));
			
			//extra is not implemented
			if(jsonObj.has(KSBigInt.decodeString(""))){
				if(!jsonObj.isNull(KSPkcs5.decodeString("")))
					this.detail = jsonObj.getString(KSBigInt.decodeString(""));
			}
			
			if(jsonObj.has(KSPkcs5.decodeString(""))){
				if(!jsonObj.isNull(KSBigInt.decodeString("")))
					this.detail = jsonObj.getString(KSPkcs5.decodeString(""));
			}
			
		} catch (JSONException e) {
			RSKSWLog.printStackTrace(e);
		}
    }
    
    /**
     * Leaves source null.
     */
    public RSKSWFinCertError(String error_message, String detail, int error_code, String extra)
    {
        this(null, error_message, detail, error_code, extra);
    }

    public RSKSWFinCertError(String src, String error_message, String detail, int error_code, String extra)
    {
        source = src;
        errorMessage = error_message;
        this.detail = detail;
        errorCode = error_code;
        this.extra = extra;
    }
    
    /**
     * Logs code and message, then returns JSON that omits the code when it is 0 and the message
     * when it is null; if put throws, the entries added before it are still returned.
     */
    @Override
    public String error2json() 
    {
        JSONObject err_json = new JSONObject();
        try 
        {
        	RSKSWLog.d(KSBigInt.decodeString("").toString(), KSPkcs5.decodeString("").toString() + (new Integer(errorCode)).toString());
        	RSKSWLog.d(KSBigInt.decodeString("").toString(), KSPkcs5.decodeString("").toString() + errorMessage);
        	
        	if(errorCode != 0 ) {
        		err_json.put(KSBigInt.decodeString(""), errorCode);
        	}
        	if(errorMessage != null ) {
        		err_json.put(KSPkcs5.decodeString(""), errorMessage);
        	}
        } 
        catch (JSONException e) 
        {
        	RSKSWLog.printStackTrace(e);
        }
        RSKSWLog.d(KSBigInt.decodeString("").toString(), KSPkcs5.decodeString("").toString() + err_json.toString());

        return err_json.toString();
    }
}
