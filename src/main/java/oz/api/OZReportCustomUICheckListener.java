package oz.api;

/**
 * A listener the host may hand the viewer's frame for its custom input UI.
 */
public interface OZReportCustomUICheckListener {
}
