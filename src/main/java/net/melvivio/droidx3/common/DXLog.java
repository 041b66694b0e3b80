/*
 * Wraps android.util.Log so a message is written only while GlobalValues.getDXLogView() is true.
 * Each level maps to one Log call, with LOGT going to verbose, and String.valueOf turns a null
 * message into the text "null" instead of passing null on.
 */
package net.melvivio.droidx3.common;

import android.util.Log;

public class DXLog {

	public static void LOGD(String tag, String message)
	{
		if ( GlobalValues.getDXLogView() )
			Log.d(tag, String.valueOf(message));
	}

	public static void LOGE(String tag, String message)
	{
		if ( GlobalValues.getDXLogView() )
			Log.e(tag, String.valueOf(message));
	}

	public static void LOGI(String tag, String message)
	{
		if ( GlobalValues.getDXLogView() )
			Log.i(tag, String.valueOf(message));
	}

	public static void LOGW(String tag, String message)
	{
		if ( GlobalValues.getDXLogView() )
			Log.w(tag, String.valueOf(message));
	}

	public static void LOGT(String tag, String message)
	{
		if ( GlobalValues.getDXLogView() )
			Log.v(tag, String.valueOf(message));
	}
}
