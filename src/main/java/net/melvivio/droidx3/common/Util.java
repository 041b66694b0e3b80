package net.melvivio.droidx3.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the library. decode/decodeString hold hidden strings: no decoder is known, so they return what they are given.
 */
public class Util {

	public static boolean isNetworkConnected(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( manager == null )
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String decode(String encoded)
	{
		return encoded;
	}

	public static String decodeString(String encoded)
	{
		return encoded;
	}
}
