/*
 * Holds authentication values in public fields that callers fill directly. Each getter returns its
 * field as stored, and getTimestamp reads timeStamp.
 */
package oz.util.eformbot;

public class OZESelnoRexAuthRequest extends OZESelnoRexRequest implements IOZESelnoRexAuthRequest {
	public String client;
	public String key;
	public String timeStamp;
	public String signature;

	@Override
	public String getClient() {
		return client;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getTimestamp() {
		return timeStamp;
	}

	@Override
	public String getSignature() {
		return signature;
	}
}
