/*
 * Client for a push server's HTTP API. Each public method builds its endpoint by appending a fixed
 * path to the base url given at construction. It then flattens its arguments into alternating name
 * and value strings for RequestSendData.getData, and sends the url and data through a fresh
 * RequestUtil. Each call waits on get() for that request and returns its text, or an empty string
 * if anything throws. Each call then logs the url, the request data and the result under the tag
 * "pushsdk.push".
 */
package com.zenrinix.push.tg1st_push_library.api;

import android.content.Context;
import android.util.Log;

import com.zenrinix.push.tg1st_push_library.request.RequestUtil;
import com.zenrinix.push.tg1st_push_library.request.data.RequestData;
import com.zenrinix.push.tg1st_push_library.request.data.RequestSendData;

public class APIManager {
    /**
     * Reassigned at the start of every API call, so calls made at the same time on one instance
     * share this field. Nothing here reads it after that call's getData.
     */
    RequestData requestData;
    Context context;
    /**
     * Base address that every endpoint path, which starts with a slash, is appended to as is. A
     * base ending in "/" would therefore give a doubled slash before "api".
     */
    String url;

    public APIManager(Context context, String url){
        this.context = context;
        this.url = url;
    }

    /**
     * Sends eight fields. The array keeps each name directly before its value, so getData receives
     * mobileID, its value, mobileType, its value, and so on through etc3.
     */
    public String addUserAPI(String mobileID, String mobileType, String tokenVal, String uuid, String pgName, String etc1, String etc2, String etc3) {
        String result = "";

        requestData = new RequestSendData();

        String urlAddUserAPI = url + "/api/addUserAPI.do";
        String dataAddUserAPI = requestData.getData(new String[]{
                "mobileID", mobileID,
                "mobileType", mobileType,
                "tokenVal", tokenVal,
                "uuid", uuid,
                "pgName", pgName,
                "etc1", etc1,
                "etc2", etc2,
                "etc3", etc3
        });

        // Any failure, including interruption or an execution error, is only printed. The result
        // then stays empty, and callers see the same "" as for an empty response.
        try {
            result = new RequestUtil().execute(urlAddUserAPI, dataAddUserAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These logs run after the request whether or not it succeeded, so a failed call logs
        // result as empty.
        Log.i("pushsdk.push", "addUserAPI url : " + urlAddUserAPI);
        Log.i("pushsdk.push", "addUserAPI data : " + dataAddUserAPI);
        Log.i("pushsdk.push", "addUserAPI result : " + result);

        return result;
    }

    /**
     * Uses the same request pattern as addUserAPI, with only the two pairs mobileID and mjSeq.
     */
    public String pushDetailAPI(String mobileID, String mjSeq) {
        String result = "";

        requestData = new RequestSendData();

        String urlPushDetailAPI = url + "/api/pushDetailAPI.do";
        String dataPushDetailAPI = requestData.getData(new String[]{
                "mobileID", mobileID,
                "mjSeq", mjSeq
        });

        try {
            result = new RequestUtil().execute(urlPushDetailAPI, dataPushDetailAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "pushDetailAPI url " + urlPushDetailAPI);
        Log.i("pushsdk.push", "pushDetailAPI data " + dataPushDetailAPI);
        Log.i("pushsdk.push", "pushDetailAPI result " + result);

        return result;
    }

    /**
     * Search and paging values are passed as strings exactly as given, with no formatting or
     * defaults. For example, blockCount "10" and currentPage "2" go out as those strings.
     */
    public String pushListAPI(String mobileID, String searchStDate, String searchEnDate, String blockCount, String currentPage, String searchTitle, String searchReadOk) {
        String result = "";

        requestData = new RequestSendData();

        String urlPushListAPI = url + "/api/pushListAPI.do";
        String dataPushListAPI = requestData.getData(new String[]{
                "mobileID", mobileID,
                "searchStDate", searchStDate,
                "searchEnDate", searchEnDate,
                "blockCount", blockCount,
                "currentPage", currentPage,
                "searchTitle", searchTitle,
                "searchReadOk", searchReadOk
        });

        try {
            result = new RequestUtil().execute(urlPushListAPI, dataPushListAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "pushListAPI url " + urlPushListAPI);
        Log.i("pushsdk.push", "pushListAPI data " + dataPushListAPI);
        Log.i("pushsdk.push", "pushListAPI result " + result);

        return result;
    }

    /**
     * The refuse value is forwarded unchanged next to mobileID.
     */
    public String pushRefuseAPI(String mobileID, String refuse) {
        String result = "";

        requestData = new RequestSendData();

        String urlPushRefuseAPI = url + "/api/pushRefuseAPI.do";
        String dataPushRefuseAPI = requestData.getData(new String[]{
                "mobileID", mobileID,
                "refuse", refuse
        });

        try {
            result = new RequestUtil().execute(urlPushRefuseAPI, dataPushRefuseAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "pushRefuseAPI url " + urlPushRefuseAPI);
        Log.i("pushsdk.push", "pushRefuseAPI data " + dataPushRefuseAPI);
        Log.i("pushsdk.push", "pushRefuseAPI result " + result);

        return result;
    }

    /**
     * Sends reportID first and then mobileID. updateReceiveAPI sends the same two pairs in the
     * same order to a different endpoint.
     */
    public String updateReadAPI(String reportID, String mobileID) {
        String result = "";

        requestData = new RequestSendData();

        String urlUpdateReadAPI = url + "/api/updateReadAPI.do";
        String dataUpdateReadAPI = requestData.getData(new String[]{
                "reportID", reportID,
                "mobileID", mobileID
        });

        try {
            result = new RequestUtil().execute(urlUpdateReadAPI, dataUpdateReadAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "updateReadAPI url " + urlUpdateReadAPI);
        Log.i("pushsdk.push", "updateReadAPI data " + dataUpdateReadAPI);
        Log.i("pushsdk.push", "updateReadAPI result " + result);

        return result;
    }

    public String updateReadAllAPI(String mobileID) {
        String result = "";

        requestData = new RequestSendData();

        String urlUpdateReadAllAPI = url + "/api/updateReadAllAPI.do";
        // Unlike the other calls, this adds a fixed pair, updateTool set to "push", after the
        // caller's mobileID.
        String dataUpdateReadAllAPI = requestData.getData(new String[]{
                "mobileID", mobileID,
                "updateTool", "push"
        });

        try {
            result = new RequestUtil().execute(urlUpdateReadAllAPI, dataUpdateReadAllAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "updateReadAllAPI url " + urlUpdateReadAllAPI);
        Log.i("pushsdk.push", "updateReadAllAPI data " + dataUpdateReadAllAPI);
        Log.i("pushsdk.push", "updateReadAllAPI result " + result);

        return result;
    }

    /**
     * Identical to updateReadAPI apart from the endpoint path and the ": " separator in its log
     * lines.
     */
    public String updateReceiveAPI(String reportID, String mobileID) {
        String result = "";

        requestData = new RequestSendData();

        String urlUpdateReceiveAPI = url + "/api/updateReceiveAPI.do";
        String dataUpdateReceiveAPI = requestData.getData(new String[]{
                "reportID", reportID,
                "mobileID", mobileID
        });

        try {
            result = new RequestUtil().execute(urlUpdateReceiveAPI, dataUpdateReceiveAPI).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("pushsdk.push", "updateReceiveAPI url : " + urlUpdateReceiveAPI);
        Log.i("pushsdk.push", "updateReceiveAPI data : " + dataUpdateReceiveAPI);
        Log.i("pushsdk.push", "updateReceiveAPI result : " + result);

        return result;
    }
}
