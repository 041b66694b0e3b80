package oz.viewer.ui.history;

/**
 * One saved revision of the document: who saved it, when, where, and its version number.
 */
public class HistoryNavigationRevisionData {
	public String userID = "";
	public String userName = "";
	public long time;
	public long saveTime;
	public String address;
	public int version;
}
