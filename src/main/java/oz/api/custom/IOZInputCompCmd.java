package oz.api.custom;

/**
 * The command the viewer hands to OZReportCommandListener.OZCustomInputCompCommand, through which
 * the host's own UI reads and fills the form's input components.
 */
public interface IOZInputCompCmd {
	String script(String args);
	boolean canGoPrev();
	boolean canGoNext();
	void goPrev();
	void goNext();
	void close();
	IOZInputCompInfo[] getCompInfo();
}
