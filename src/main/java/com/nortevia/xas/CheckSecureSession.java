/*
 * Posts a session check to the server and turns the reply headers into a yes/no login result plus
 * a code and a message. CSSProcess sends the session id, the auth data and the app id and version
 * from XecureAppShield as a UTF-8 form. It then reads the checkResult, code and msge headers into
 * the public fields, which the getters return. The fields live on the instance and are only ever
 * overwritten, so a value from an earlier call stays when a later reply omits that header.
 */
package com.nortevia.xas;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CheckSecureSession {

    /**
     * Filled from the code header of the last reply that carried one; empty until then.
     */
    public String mResponseCode = "";
    public String mResponseMsg = "";
    public boolean loginSuccess = false;

    /**
     * Returns true only when the checkResult header equals "OK" exactly. Any exception is
     * swallowed, and loginSuccess then keeps the value it had before the call.
     */
    public boolean CSSProcess(String sid, String sdata, String calculateValue64, String loginResult){
        AbstractHttpClient client = new DefaultHttpClient();
        try{
            String postURL = XecureAppShield.getInstance().getCheckSecureSessioinUrl();
            HttpPost post = new HttpPost(postURL);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("session_id", sid));
            params.add(new BasicNameValuePair("auth_data", sdata));
            params.add(new BasicNameValuePair("app_id", XecureAppShield.getInstance().getAppId()));
            params.add(new BasicNameValuePair("app_ver", XecureAppShield.getInstance().getAppver()));

            HttpParams httpParameters = client.getParams();
            // Both the connect wait and the read wait are capped at 5000 ms, so a stalled server
            // ends in the swallowed exception path.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);

            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

            post.setEntity(ent);
            HttpResponse responsePOST = client.execute(post);
            Header[] headers =  responsePOST.getAllHeaders();
            String returnData = null;
            // Header names are compared case-sensitively, and if a name repeats, its last
            // occurrence wins.
            for(int i=0; i<headers.length;i++){
                if(headers[i].getName().equals("checkResult")){

                    returnData= headers[i].getValue();
                } else if(headers[i].getName().equals("code")){
                    mResponseCode = headers[i].getValue();
                } else if(headers[i].getName().equals("msge")){
                    mResponseMsg= headers[i].getValue();

                }

            }

            if (returnData.equals("OK")){
                loginSuccess = true;
            } else {
                loginSuccess = false;
            }

        }catch(Exception e){
        }finally{
            // Runs on success and failure alike and releases the client's connections; a new
            // client is created on each call.
            client.getConnectionManager().shutdown();
        }
        return loginSuccess;
    }

    public String getResponseCode(){
        return mResponseCode;
    }

    public String getResponseMsg(){
        return mResponseMsg;
    }
}
