package com.brivovik.common;

import android.os.Environment;

import java.util.Map;

/**
 * Project-wide settings shared by the scan screen, IntentManager and the history viewers.
 */
public class DefineCode
{
	/** 1: this app (sermon, prayer and QT codes open as notes); 2: the church app. */
	public static int PROJECT_TYPE = 1;
	/** Sub type 2 of project 1 keeps each saved contents' barcode number (VLFPRODU_T). */
	public static int PROJECT_SUB_TYPE = 2;
	/** 1 asks the camera for a fixed 480x320 preview, 0 follows the screen. */
	public static int mBarcodeType = 0;
	/** Leaflet field names by language code, filled by ScanActivity. */
	public static Map<Integer, String[]> leafletFieldName = null;
	/** Root of the files the viewers write for outside apps. */
	public static String strExtStore = Environment.getExternalStorageDirectory().getAbsolutePath();
}
