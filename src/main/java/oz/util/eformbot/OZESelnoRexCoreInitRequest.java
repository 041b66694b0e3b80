/*
 * Plain holder whose public url, client and key fields are returned by the init request getters.
 */
package oz.util.eformbot;

public class OZESelnoRexCoreInitRequest implements IOZESelnoRexCoreInitRequest {
	public String url;
	public String client;
	public String key;

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getClient() {
		return client;
	}

	@Override
	public String getKey() {
		return key;
	}
}
