/*
 * A mutable bean holding the four response fields as plain Strings. Each field stays null until
 * its setter is called.
 */
package com.telletra.smgclient.android;

/** The SMG server's answer: result code, message, date and data. */
public class SMGRes {
    /**
     * The result code is kept as text, so callers compare it as a string.
     */
    private String rt;
    private String rtMsg;
    private String rtDate;
    private String resData;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRtMsg() {
        return rtMsg;
    }

    public void setRtMsg(String rtMsg) {
        this.rtMsg = rtMsg;
    }

    public String getRtDate() {
        return rtDate;
    }

    public void setRtDate(String rtDate) {
        this.rtDate = rtDate;
    }

    public String getResData() {
        return resData;
    }

    public void setResData(String resData) {
        this.resData = resData;
    }
}
