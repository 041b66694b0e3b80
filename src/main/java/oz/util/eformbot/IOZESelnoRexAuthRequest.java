/*
 * Adds client, key, timestamp and signature getters to a request.
 */
package oz.util.eformbot;

public interface IOZESelnoRexAuthRequest extends IOZESelnoRexRequest {
	public String getClient();
	public String getKey();
	public String getTimestamp();
	public String getSignature();
}
