package com.brivovik.common.util;

import android.content.res.Resources;

/**
 * Reads string resources looked up by name. An id of 0 (a name that getIdentifier did not find)
 * gives an empty string instead of an exception.
 */
public class ResourceChecker
{
	public static String getResString(Resources r, int resId) {
		if (r == null || resId == 0) {
			return "";
		}
		try {
			return r.getString(resId);
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}
}
