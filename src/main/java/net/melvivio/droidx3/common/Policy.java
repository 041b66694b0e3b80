/*
 * Fetches a per-package policy document and its signature over the network, checks the signature,
 * decodes the policy and stores its entries in PolicySP. Load builds the policy and signature URLs
 * from a prefix given by the service callback (or a fallback constant) and the package name, then
 * calls copy. copy either fails at once when no Wi-Fi or mobile network is active, or runs
 * setPolicyParser on an AsyncTask. setPolicyParser downloads the policy, has isSignature verify
 * it, decodes it with getPolicyDecrypt, writes the result to an app-private file and pull-parses
 * it tag by tag. Failures go through setPolicyResult, which keeps only the first code, and
 * updateComplete notifies the callback.
 */
package net.melvivio.droidx3.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import shared.util.text.helper.KeyProviderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.melvivio.d3o.co.PatternVersionDecoder;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;
import net.melvivio.droidx3.provide.Const;
import net.melvivio.droidx3.sharedpreferences.PolicySP;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Instances hold the context and the result state for one load, while the URLs and package name
 * are static, so every instance sees the values written by the most recent Load call.
 */
public class Policy {
    public final String             TAG = Policy.class.getSimpleName();
    public final static String      TEMP                     = Const.decode("");
    public final static String      PREFIX_URL_HTTP          = Const.decode("");
    public final static int         PREFIX_PORT              = 443;

    public final static String      PREFIX_URL               = Const.decode("");
    public final static String      INFIX_URL                = Const.decode("");
    public final static String      POSTFIX_POLICY_FILE      = Const.decode("");
    public final static String      POSTFIX_SIGN_FILE        = Const.decode("");
    public final static String      PUBLICKEY                = Const.decode("");
    public final static String      DXKEY                    = Const.decode("");
    public final static int         BASED_UPDATED_DATE       = 20171130;

    public static String            mUrlPolicy               = null;
    public static String            mUrlSign                 = null;
    /**
     * Key bytes passed to PatternVersionDecoder for both the policy body and the signature file,
     * encoded with the platform default charset.
     */
    public byte[]                   cbKey                    = Const.decode("").getBytes();
    public static String            mPackageName             = Const.decode("");
    public PolicySP                 mPolicySP                = null;

    public Context                  mContext                 = null;
    /**
     * Result code, left at 0 when no failure was recorded; codes set here are 1 no network, 2 XML
     * error, 3 decode failure, 4 file not found, 5 bad policy, 6 signature missing or invalid, 8
     * timeout or a matching IOException message.
     */
    public int                      iPolicyResult            = 0;
    /**
     * Latch that makes setPolicyResult keep only the first code; copy clears it at the start of
     * each load.
     */
    public boolean                  bPolicyResult            = false;


    /**
     * Binds the context used for assets, network state, file I/O and the PolicySP store.
     */
    public Policy(Context context)
    {
        mContext = context;
        mPolicySP = new PolicySP(mContext);
    }

   /**
    * Resets the result latch, then either records code 1 and reports completion on the calling
    * thread, or hands the download to an AsyncTask that parses and then reports completion.
    */
   private void copy() {
       bPolicyResult = false;
       iPolicyResult = 0;

       if (!isNetworkConnected()) {
           DXLog.LOGE(TAG, Const.decode(""));
           setPolicyResult(1);
           updateComplete();
           return;
       }

       // Runs the network and parsing work off the calling thread; the string argument is not
       // read, and getPolicyResult called before the task finishes can still return 0.
       new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... strings) {
                setPolicyParser();
                updateComplete();
                return null;
            }
        }.execute("");
   }




    /**
     * Base64-decodes the text and decodes the bytes with cbKey through PatternVersionDecoder. On
     * bad Base64 or an encoding failure it records code 3 and returns an empty result, so callers
     * must handle empty as well as null.
     */
    private String getPolicyDecrypt(String policyEncoded)
    {
        String policyDecrypt = null;

        try {
            byte[] input = Base64.decode(policyEncoded, Base64.DEFAULT);
            policyDecrypt = new PatternVersionDecoder().decode(input, cbKey, Const.decode(""));
        }
        catch (UnsupportedEncodingException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            policyDecrypt = "";
            setPolicyResult(3);
        }
        catch (IllegalArgumentException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            policyDecrypt = "";
            setPolicyResult(3);
        }

        return policyDecrypt;
    }

    /**
     * Reads an X.509 certificate from a bundled asset and returns its public key; any failure
     * while opening or parsing is logged and yields null.
     */
    private PublicKey getPublicKey()
    {
        PublicKey publickey = null;

        CertificateFactory certificatefactory;
        X509Certificate cert = null;

        InputStream inputStream = null;

        try {
            inputStream = mContext.getAssets().open(Const.decode(""));
            certificatefactory = CertificateFactory.getInstance(Const.decode(""));
            cert = (X509Certificate)certificatefactory.generateCertificate(inputStream);
            publickey = cert.getPublicKey();
        }
        catch (Exception e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());

        }
        finally {
            try {
                if (inputStream != null) inputStream.close();
            }
            catch (IOException e) {
                DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
                // a failed close discards the key
                return null;
            }
        }

        return publickey;
    }

    /**
     * True only for an active Wi-Fi or mobile network; no active network, or any other type such
     * as Ethernet, counts as disconnected.
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager manager = (ConnectivityManager)mContext.getSystemService(Const.decode(""));
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return true;
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) return true;
        }

        return false;
    }


    // Downloads the signature file and verifies it against the given policy data
    private boolean isSignature(String policy) {
        boolean bRes = false;
        String strSign;
        String strPolicy;
        String strSignDecryp;

        // The signature file is read in 1024-char chunks; a download error is only logged, so it
        // shows up as an empty buffer below.
        StringBuffer stringBuffer = new StringBuffer();
        PublicKey publickey = null;

        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(mUrlSign).openStream(), Const.decode("")));
            char[] buf = new char[1024];
            int iLen = 0;

            while ((iLen = in.read(buf)) != -1) {
                stringBuffer.append(buf, 0, iLen);
            }
        }
        catch (FileNotFoundException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
        }
        catch (SocketTimeoutException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
        }
        catch (Exception e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
        }

        strSign = stringBuffer.toString();

        // A missing or blank signature records code 6, and the later request for 5 in
        // setPolicyParser is ignored by the latch.
        if(strSign.trim().length()==0)
        {
            DXLog.LOGE(Const.decode(""),Const.decode(""));
            setPolicyResult(6);
            return false;
        }
        // The signature file is itself Base64 text decoded with cbKey, and the decoded text must
        // be an even-length hex string of the raw signature bytes.
        strSignDecryp = getPolicyDecrypt(strSign);
        strPolicy = policy;
        publickey = getPublicKey();


        try {
            Signature signature = Signature.getInstance(Const.decode(""));
            signature.initVerify(publickey);
            // Verification covers the downloaded policy text as received, still encoded, converted
            // with the platform default charset.
            signature.update(strPolicy.getBytes());
            bRes = signature.verify(toBytesFromHexString(strSignDecryp));
        }
        catch (Exception e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            bRes = false;
        }

        // Any failure here, such as odd-length hex or a null key, becomes code 6, unless
        // getPolicyDecrypt already latched 3.
        if(bRes == false)
        {
            setPolicyResult(6);
        }
        DXLog.LOGD(TAG, Const.decode("") + bRes);
        return bRes;
    }


    /**
     * Downloads the policy with a 1200 ms connect timeout, verifies and decodes it, stages it in
     * an app-private file, then pull-parses it. Each element of the recognised tags is saved
     * through mPolicySP.setPolicySP(tag, pattern, shift) when its end tag arrives.
     */
    private void setPolicyParser()
    {
        XmlPullParser   xpp = null;
        String  strTag = "";
        String  strPattern = "";
        String  strShift = "";
        int     iEvt;
        String  strPolicyDecrypt;
        InputStream in = null;


        try {
            StringBuffer policyData = new StringBuffer();
            URLConnection urlConnection = new URL(mUrlPolicy).openConnection();
            urlConnection.setConnectTimeout(1200);
            // If getUpdateMaxTime() returns 10000, reads time out after 5000 ms; integer division
            // drops an odd remainder.
            urlConnection.setReadTimeout(GlobalValues.getUpdateMaxTime() /2);

            InputStream inputstream = urlConnection.getInputStream();

            Reader reader = new BufferedReader(new InputStreamReader(inputstream, Const.decode("")));
            char[] buf = new char[1024];
            int iLen = 0;

            while ((iLen = reader.read(buf)) != -1) {
                policyData.append(buf, 0, iLen);

            }

            // A blank body is turned into an IOException so it goes through the shared IOException
            // handler below.
            if(policyData.toString().trim().length() == 0)
            {
                DXLog.LOGE(Const.decode(""), Const.decode(""));
                throw new IOException(Const.decode(""));
            }


            // The signature is checked on the encoded body before any decoding; isSignature has
            // already latched 3 or 6 on failure, so this 5 only applies if nothing was recorded.
            if (!isSignature(policyData.toString())) {
                setPolicyResult(5);
                return;
            }

            strPolicyDecrypt = getPolicyDecrypt(policyData.toString());

            if (strPolicyDecrypt == null || strPolicyDecrypt.trim().length() == 0) {
                setPolicyResult(5);
                return;
            }

            // Mode 0 is Context.MODE_PRIVATE, so the decoded XML replaces any earlier copy, and it
            // is reopened as the parser input.
            FileOutputStream fos = mContext.openFileOutput(Const.decode(""), 0);
            fos.write(strPolicyDecrypt.getBytes());
            fos.close();

            in = new BufferedInputStream(mContext.openFileInput(Const.decode("")));

            xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(in , Const.decode(""));

            iEvt = xpp.getEventType();

            // strTag, strPattern and strShift persist across events until a recognised end tag
            // stores and clears them.
            while (iEvt != XmlPullParser.END_DOCUMENT) {

                switch (iEvt) {
                    // Each recognised tag takes its pattern from an attribute, and two of them
                    // also take shift from an attribute.
                    case XmlPullParser.START_TAG:
                        strTag = xpp.getName();
                        if (strTag.equals(Const.decode(""))) strPattern = xpp.getAttributeValue(null, Const.decode(""));
                        else if (strTag.equals(Const.decode(""))) {
                            strPattern = xpp.getAttributeValue(null, Const.decode(""));
                            strShift  =  xpp.getAttributeValue(null, Const.decode(""));
                        }
                        else if (strTag.equals(Const.decode(""))) {
                            strPattern = xpp.getAttributeValue(null, Const.decode(""));
                            strShift  =  xpp.getAttributeValue(null, Const.decode(""));
                        }
                        break;

                    // Shift is taken from element text only while strTag still holds the tag name
                    // this case matches.
                    case XmlPullParser.TEXT:
                        if(strTag.equals(Const.decode("")))
                        {
                            strShift = xpp.getText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // matched against the tag of the last START_TAG
                        if (strTag.equals(Const.decode("")) || strTag.equals(Const.decode("")) || strTag.equals(Const.decode(""))) {
                            // A missing attribute reaches setPolicySP as null, since
                            // getAttributeValue returns null for it; the reset keeps one element's
                            // values from carrying into the next.
                            mPolicySP.setPolicySP(strTag, strPattern, strShift);
                            strTag = "";
                            strPattern = "";
                            strShift = "";
                        }

                }
                iEvt = xpp.next();
            }

            // Removes the file at a constant path, if it exists, once all elements are stored.
            File file = new File(Const.decode(""));

            if (file.exists()) {
                file.delete();
            }

        }
        catch (XmlPullParserException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            setPolicyResult(2);
        }
        catch (FileNotFoundException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            setPolicyResult(4);
        }
        catch (SocketTimeoutException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            setPolicyResult(8);
        }
        catch (IOException e) {
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            // A null message is replaced by a constant before the check; a message containing the
            // marker maps to 8 like a timeout, any other to 5, including the blank-body exception
            // thrown above.
            String strMessage = (e.getMessage() != null) ? e.getMessage().toString() : Const.decode("");
            if ( strMessage.contains(Const.decode("")) )
                setPolicyResult(8);
            else
                setPolicyResult(5);
        }
        catch (IndexOutOfBoundsException e) {
            // An index error anywhere in the download or parsing also counts as a bad policy.
            DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
            setPolicyResult(5);
        }
        finally {
            try {
                // Close errors are swallowed so they cannot replace the code already recorded.
                if (in != null) in.close();
            }
            catch (Exception ignore) {}
        }
    }

    /**
     * Turns each pair of hex digits into one byte, e.g. "0aff" gives {0x0a, -1} because 255 is
     * cast down to a byte. Null returns null, odd length throws IllegalArgumentException, and a
     * non-hex pair throws NumberFormatException.
     */
    private byte[] toBytesFromHexString(String hexStr) {
        if(hexStr == null) return null;

        byte[] byteArray = null;

        if (hexStr.length() % 2 == 1)throw new IllegalArgumentException(Const.decode("") + hexStr + Const.decode(""));
        else {
            int judgeLength = hexStr.length() / 2;
            byteArray= new byte[judgeLength];

            for(int j = 0; j < byteArray.length; j++) byteArray[j] = (byte)Short.parseShort(hexStr.substring(j * 2, j * 2 + 2), 16);
        }

        return   byteArray;

    }



   /**
    * Stores only the first code since copy last cleared the latch, so the earliest failure wins;
    * e.g. codes 6 then 5 leave iPolicyResult at 6.
    */
   private void setPolicyResult(int iResult)
   {
       if (!bPolicyResult) {
           DXLog.LOGD(TAG, Const.decode("") + iResult);
           iPolicyResult = iResult;
           bPolicyResult = true;
       }
   }

    /**
     * Reports completion to the registered service callback with the current static package name;
     * with no callback, nothing is reported.
     */
    private void updateComplete()
    {
        if (ServiceCallbackController.getServiceCallback() != null)
            ServiceCallbackController.getServiceCallback().onPolicyUpdatePolicyComplete(mPackageName);
    }

    /**
     * Uses the context's package name when a context is present, otherwise keeps the previous
     * static value; both URLs share the prefix and package name, each with its own appended
     * constants.
     */
    public void Load()
    {
        String receivedUrlPrefix = null;

        if (mContext != null) {
            mPackageName = mContext.getPackageName();
        }

        if (ServiceCallbackController.getServiceCallback() != null)
            receivedUrlPrefix = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();

        // With no callback, or a callback returning null, a constant fallback prefix is used.
        if (receivedUrlPrefix == null)
            receivedUrlPrefix = Const.decode("");

        mUrlPolicy = KeyProviderUtil.buildUrlPrefix(0,receivedUrlPrefix)
                .append(Const.decode(""))
                .append(mPackageName)
                .append(Const.decode("")).toString();

        mUrlSign = KeyProviderUtil.buildUrlPrefix(0,receivedUrlPrefix)
                .append(Const.decode(""))
                .append(mPackageName)
                .append(Const.decode("")).toString();

        // Starts the load; its outcome arrives through the callback and getPolicyResult, not a
        // return value.
        copy();
    }

    /**
     * Same as Load() but with a caller-supplied package name, which also becomes the name reported
     * on completion.
     */
    public void Load(String packageName)
    {
        String receivedUrlPrefix = null;

        mPackageName = packageName;

        if (ServiceCallbackController.getServiceCallback() != null)
            receivedUrlPrefix = ServiceCallbackController.getServiceCallback().onPolicyLoadGetUrlPrefixValue();

        if (receivedUrlPrefix == null)
            receivedUrlPrefix = Const.decode("");

        mUrlPolicy = KeyProviderUtil.buildUrlPrefix(0,receivedUrlPrefix)
                .append(Const.decode(""))
                .append(mPackageName)
                .append(Const.decode("")).toString();

        mUrlSign = KeyProviderUtil.buildUrlPrefix(0,receivedUrlPrefix)
                .append(Const.decode(""))
                .append(mPackageName)
                .append(Const.decode("")).toString();

        copy();
    }

    /**
     * Returns the latched code, where 0 means no failure was recorded, which includes a load still
     * running.
     */
    public int getPolicyResult()
    {
        return iPolicyResult;
    }



}
