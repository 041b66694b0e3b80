package com.brivovik.common;

/**
 * Finds a resource id by name without a Context, through the generated R class of the package.
 */
public class CustomResMgr
{
	/** Returns the id of R.type.name in the given package, or 0 when there is none. */
	public static int getResourseIdByName(String name, String type, String packageName) {
		try {
			Class<?> resClass = Class.forName(packageName + ".R$" + type);
			return resClass.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
