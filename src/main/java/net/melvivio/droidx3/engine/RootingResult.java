package net.melvivio.droidx3.engine;

/**
 * One finding of the rooting check (type, path, description): the same fields as a scan finding.
 */
public class RootingResult extends ScanResult {
}
