/*
 * Holds one decode outcome. Contents type is -2 for a failed read, -1 when nothing was decoded,
 * and otherwise the first item's type. The contents list sits alongside the native read details:
 * error code, intensity range, detect status, rectangle and direction.
 */
package com.brivovik.common.scan;

import android.graphics.Rect;

import com.brivovik.common.code.type.ContentsType;

import java.util.ArrayList;

public class DecodeResult {
    public int barcodeType;
    public ArrayList<ContentsType> contentsList;
    public int contentsType;
    /**
     * Stays null until setDectectRect runs.
     */
    public Rect detectRect;
    public int direction = 0;
    /**
     * Stays -1 until setDectectRect copies the native status.
     */
    public int detectStatus = -1;
    public int errorCode = 0;
    public int maxIntensity = 0;
    public int minIntensity = 0;

    public DecodeResult(int barcodeType, int contentsType, ArrayList<ContentsType> contentsList) {
        this.barcodeType = barcodeType;
        this.contentsType = contentsType;
        this.contentsList = contentsList;
    }

    public int getBarcodeType() {
        return this.barcodeType;
    }

    /**
     * Returns the stored list itself, which is null for the -2 and -1 results built by the decode
     * manager.
     */
    public ArrayList<ContentsType> getContensList() {
        return this.contentsList;
    }

    public int getContentsType() {
        return this.contentsType;
    }

    public Rect getDetectRect() {
        return this.detectRect;
    }

    public int getDetectStatus() {
        return this.detectStatus;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getMaxIntensity() {
        return this.maxIntensity;
    }

    public int getMinIntensity() {
        return this.minIntensity;
    }

    /**
     * Width and height become right and bottom. For example, left 10, top 20, width 100 and height
     * 50 give Rect(10, 20, 110, 70).
     */
    public void setDectectRect(int detectStatus, int left, int top, int width, int height, int direction) {
        this.detectStatus = detectStatus;
        this.detectRect = new Rect(left, top, width + left, height + top);
        this.direction = direction;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMaxIntensity(int maxIntensity) {
        this.maxIntensity = maxIntensity;
    }

    public void setMinIntensity(int minIntensity) {
        this.minIntensity = minIntensity;
    }
}
