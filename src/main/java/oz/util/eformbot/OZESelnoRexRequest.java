/*
 * Plain request whose public id field is returned as its request id.
 */
package oz.util.eformbot;

public class OZESelnoRexRequest implements IOZESelnoRexRequest {
	public int id;
	
	@Override
	public int getRequestId() {
		return id;
	}
}
