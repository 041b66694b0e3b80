/*
 * Base request type; its id ties an asynchronous result to its request.
 */
package oz.util.eformbot;

public interface IOZESelnoRexRequest {
	public int getRequestId();
}
