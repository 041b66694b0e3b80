/*
 * Holds two version strings, each produced by a decoder call when the class loads.
 */
package net.melvivio.droidx3;

import net.melvivio.d3o.li.DroidXStringDecoder;

public class ModuleConstants {
	public static String DroidXReleaseVersion = DroidXStringDecoder.decode("");
    public static String DroidXBuildVersion = DroidXStringDecoder.decode("");
}
