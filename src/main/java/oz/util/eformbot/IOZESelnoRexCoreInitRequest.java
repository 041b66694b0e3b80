package oz.util.eformbot;

public interface IOZESelnoRexCoreInitRequest {
	/**
	 * The service's base URL; an empty URL selects no server.
	 */
	public String getUrl();
	public String getClient();
	public String getKey();
}
