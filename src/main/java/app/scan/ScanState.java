/*
 * Three scan phases; STATES lists them in declaration order.
 */
package app.scan;

public enum ScanState {
    PREVIEW,
    SUCCESS,
    DONE;
    
    public static final ScanState[] STATES = new ScanState[]{PREVIEW, SUCCESS, DONE};
}
