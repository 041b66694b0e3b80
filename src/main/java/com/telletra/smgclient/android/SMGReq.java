/*
 * A mutable bean of request fields, all Strings. Each field is null until its setter runs, and the
 * class does no checking or formatting, so every value is sent exactly as the caller set it.
 */
package com.telletra.smgclient.android;

/** A request to the SMG server (written as XML by SMGClient). */
public class SMGReq {
    private String serviceId;
    private String functionId;
    private String os;
    private String osVer;
    private String appId;
    private String appVer;
    private String devModel;
    private String deviceId;
    /**
     * This is kept as the string the caller gives, with no date parsing or format check.
     */
    private String reqDate;
    /**
     * This is the payload of the request, stored as one opaque string.
     */
    private String reqData;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public String getReqData() {
        return reqData;
    }

    public void setReqData(String reqData) {
        this.reqData = reqData;
    }
}
