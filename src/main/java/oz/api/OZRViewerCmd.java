package oz.api;

/**
 * The document commands of a viewer (OZReportViewer.Document()).
 */
public class OZRViewerCmd {
	private final OZReportViewer mViewer;

	public OZRViewerCmd(OZReportViewer viewer) {
		mViewer = viewer;
	}
}
