/*
 * Builds the list of page files for a certificate report and opens a report viewer inside the
 * activity's container. The page paths are also saved on the activity as opzPath, which
 * ReportViewerLoader reads to open the same files again.
 */
package app.log;

import android.view.View;
import android.widget.RelativeLayout;

import com.brivovik.activity.basic.history.CertificateActivity;

import oz.api.OZReportAPI;

import text.StringBuilderFactory;

public final class ReportPagesLoader implements Runnable {
    public final CertificateActivity activity;

    public ReportPagesLoader(CertificateActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String pagesString = "";
        String param = StringJoiner.join("", ";OZ;", "connection.openpagefiles=");
        // Build the list of temporary page files, each followed by ';'
        for (int i = 1; i <= this.activity.datPageCount; i++) {
            StringBuilder b = StringBuilderFactory.create(pagesString);
            b.append(this.activity.picturesDir);
            b.append("/tmp_");
            b.append(i);
            b.append(".opz;");
            pagesString = b.toString();
        }
        String viewerParam = HtmlTags.concat(param, pagesString);
        StringBuilder pathBuilder = StringBuilderFactory.create(";");
        // Drops the trailing ';' and puts one in front, giving ";/p/tmp_1.opz;/p/tmp_2.opz";
        // datPageCount must be at least 1, because an empty string makes substring throw.
        pathBuilder.append(pagesString.substring(0, pagesString.length() - 1));
        this.activity.opzPath = pathBuilder.toString();
        RelativeLayout webViewContainer = (RelativeLayout) this.activity.findViewById(this.activity.webViewContainerId);
        this.activity.reportViewer = OZReportAPI.createViewer(webViewContainer, viewerParam, ";OZ;");
        if (this.activity.reportViewer != null) {
            webViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
