package com.melvivio.nfilter.util;

import android.view.LayoutInflater;
import android.view.WindowManager;

import com.melvivio.nfilter.LogTags;
import com.melvivio.nfilter.SecureContextWrapper;
import com.melvivio.nfilter.SecureWindowManager;
import com.melvivio.nfilter.SecureWindowMarker;
import com.melvivio.nfilter.ServiceNames;

public class SecurityHelper {
	/**
	 * Decodes a string by XOR-ing its characters, from the last one backwards,
	 * alternately with 0x0b and 0x6a.
	 * @param src encoded string
	 * @return decoded string
	 */
	public static String xorDecode(String src) {
		int n = src.length();

		char c[] = new char[n];

		while (--n >= 0) {
			c[n] = (char) (src.charAt(n) ^ 0xb);
			if (n - 1 < 0) {
				break;
			}
			c[n-1] = (char) (src.charAt(n-1) ^ 0x6a);

			n = n - 1;
		}

		return new String(c);
	}

	/**
	 * getWrappedSystemService
	 * @param source system service object
	 * @param getSystemServiceName name of the system service

	 * @return Object
	 */
	public static Object getWrappedSystemService(Object source,
			String getSystemServiceName) {
		return getWrappedSystemService(source, getSystemServiceName, false);
	}

	/**
	 * Wraps the window manager when a SecureWindowMarker class is on the call stack,
	 * and the layout inflater when the custom keyboard is enabled.
	 * 
	 * @param source system service object
	 * @param systemService name of the system service
	 * @param isEnableCustomKeyboard whether the layout inflater is wrapped

	 * @return Object
	 */
	public static Object getWrappedSystemService(Object source,
			String systemService, boolean isEnableCustomKeyboard) {
		boolean flag = false;
				
		if (ServiceNames.decode("")
				.equals(systemService)) {
			NFilterLOG.i(LogTags.decode(""), ServiceNames.decode(""));

			StackTraceElement cc[] = Thread.currentThread().getStackTrace();
			for (StackTraceElement c : cc) {
				try {
					if (SecureWindowMarker.class.isAssignableFrom(Class
							.forName(c.getClassName()))) {
						flag = true;
					}
				} catch (ClassNotFoundException e) {
				}
			}
			
			if (flag == true)
				return new SecureWindowManager((WindowManager) source);
		} else if (LogTags.decode("")
				.equals(systemService) && isEnableCustomKeyboard) {
			NFilterLOG.i(ServiceNames.decode(""), LogTags.decode(""));
			LayoutInflater layoutInflater = (LayoutInflater) source;
			return layoutInflater.cloneInContext(new SecureContextWrapper(
					layoutInflater.getContext(), true, true));
		}

		return source;
	}
}
