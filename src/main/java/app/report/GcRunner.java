/*
 * Runnable that keeps a report viewer reference, and whose run only asks the JVM for a garbage
 * collection through System.gc().
 */
package app.report;

import oz.api.OZReportViewerImpl;

public final class GcRunner implements Runnable {
    public final OZReportViewerImpl viewer;

    public GcRunner(OZReportViewerImpl impl) {
        this.viewer = impl;
    }

    @Override
    public final void run() {
        System.gc();
    }
}
