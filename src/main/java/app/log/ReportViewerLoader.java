/*
 * Opens a report viewer in the certificate activity's container from the page paths already held
 * in opzPath, instead of rebuilding the list as ReportPagesLoader does.
 */
package app.log;

import android.view.View;
import android.widget.RelativeLayout;

import com.brivovik.activity.basic.history.CertificateActivity;

import oz.api.OZReportAPI;

import text.StringBuilderFactory;

public final class ReportViewerLoader implements Runnable {
    public final CertificateActivity activity;

    public ReportViewerLoader(CertificateActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // opzPath as ReportPagesLoader stores it starts with ';', so the paths follow
        // "connection.openpagefiles=" with that separator in front.
        String param = StringJoiner.join("", ";OZ;", StringBuilderFactory.create("connection.openpagefiles=").append(this.activity.opzPath).toString());
        RelativeLayout webViewContainer = (RelativeLayout) this.activity.findViewById(this.activity.webViewContainerId);
        // The result replaces the activity's viewer reference even when it is null.
        this.activity.reportViewer = OZReportAPI.createViewer(webViewContainer, param, ";OZ;");
        if (this.activity.reportViewer != null) {
            // The container stays hidden if no viewer was created.
            webViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
