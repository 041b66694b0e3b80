package oz.api;

import android.view.ViewGroup;

import oz.system2.OZLicenseManager;

/**
 * The viewer's entry point for the host.
 */
public class OZReportAPI {
	/**
	 * Opens a viewer in the container with the parameters (separated by the delimiter, such as
	 * "connection.openpagefiles=<files>"). Without a valid licence there is no viewer: null.
	 */
	public static OZReportViewer createViewer(ViewGroup container, String param, String delimiter) {
		OZLicenseManager licenseManager = new OZLicenseManager();
		licenseManager.checkLicense(container.getContext());
		if (!licenseManager.isLicenseOK()) {
			return null;
		}
		return new OZReportViewerImpl(container, param, delimiter);
	}
}
