/*
 * Carries one keypad result as plain mutable fields with getters and setters and no validation:
 * the input as encData, as AES-encrypted data with its encrypted key, and as plain, plain-normal
 * and dummy copies, along with length, keypad type, focus, a deletion flag, input type and an
 * error code.
 */
package com.melvivio.nfilter.command.view;

// what a keypad hands its listeners after each key: the encrypted input and its masked plain copy
public class NFilterTO {
    /**
     * String fields start as null, not empty, so a reader must handle null wherever a setter was
     * never called.
     */
    private String encData = null;
    private String plainData = null;
    /**
     * plainLength is set separately from plainData, and nothing here keeps the two in step.
     */
    private int plainLength = 0;
    private String dummyData = null;
    private String plainNormalData = null;
    /**
     * The array is stored and returned as the same reference, so changing it after setFieldName or
     * getFieldName changes what this object holds.
     */
    private byte[] fieldName = null;
    private long keyPadType = 0L;
    private long focus = 0L;
    /**
     * deleting defaults to false, and keyPadType and focus default to 0.
     */
    private boolean deleting = false;
    private String encAESKeyData = null;
    private String aesEncData = null;
    /**
     * errorCode and inputType stay 0 until set.
     */
    private int errorCode = 0;
    private int inputType = 0;

    public String getEncData() {
        return encData;
    }

    public void setEncData(String encData) {
        this.encData = encData;
    }

    public String getPlainData() {
        return plainData;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public int getPlainLength() {
        return plainLength;
    }

    public void setPlainLength(int plainLength) {
        this.plainLength = plainLength;
    }

    public String getDummyData() {
        return dummyData;
    }

    public void setDummyData(String dummyData) {
        this.dummyData = dummyData;
    }

    public String getPlainNormalData() {
        return plainNormalData;
    }

    public void setPlainNormalData(String plainNormalData) {
        this.plainNormalData = plainNormalData;
    }

    public byte[] getFieldName() {
        return fieldName;
    }

    public void setFieldName(byte[] fieldName) {
        this.fieldName = fieldName;
    }

    public long getKeyPadType() {
        return keyPadType;
    }

    public void setKeyPadType(long keyPadType) {
        this.keyPadType = keyPadType;
    }

    public long getFocus() {
        return focus;
    }

    public void setFocus(long focus) {
        this.focus = focus;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public String getEncAESKeyData() {
        return encAESKeyData;
    }

    public void setEncAESKeyData(String encAESKeyData) {
        this.encAESKeyData = encAESKeyData;
    }

    public String getAESEncData() {
        return aesEncData;
    }

    public void setAESEncData(String aesEncData) {
        this.aesEncData = aesEncData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
