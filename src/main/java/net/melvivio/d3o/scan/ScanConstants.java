/*
 * Holds fixed flags and four labels, each label computed once by a decode call when the class
 * loads.
 */
package net.melvivio.d3o.scan;

import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public final class ScanConstants {

    public static final boolean ENABLE_LOGGING = false;
    /**
     * Binary literal for 1.
     */
    public static final int SCAN_MODE = 0b01;

    public static final String PRIMARY_LABEL = ServiceCallbackController.decodeXorString("");
    public static final String SECONDARY_LABEL = ScanResult.decodeString("");
    public static final String TERTIARY_LABEL = ServiceCallbackController.decodeXorString("");
    public static final String QUATERNARY_LABEL = ScanResult.decodeString("");
}
