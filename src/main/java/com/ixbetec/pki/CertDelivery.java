/*
 * Declares native send and receive calls for an auth code and byte data, each side with its own
 * init and end call. No Java code here writes error_msg, so errors() returns whatever native code
 * stores there.
 */
package com.ixbetec.pki;

public class CertDelivery {
	private int	var_i = 0;
	private long var_l = 0;
	private String error_msg;

	private static native void initIDs();
	static {
		initIDs();
	}

	public native boolean recvInit(String hostIP, int delivery_type);
	public native void recvEnd();
	public native String recvAuthCode();
	public native boolean sendInit(String viewIP, int delivery_type);
	public native void sendEnd();
	public native boolean sendAuthCode(String authCode);
	public native boolean sendData(byte data[]);
	public native byte[] recvData();

	public String errors()
	{
		return error_msg;
	}


	// Finalize
	@Override
	public native void finalize();
}
