/*
 * Holds one server's host, path, port and read and connect timeouts, with the field names Gson
 * uses for serialization. URL() builds the address without a scheme and leaves out the port when
 * it is 80: host "auth.example" with path "/ltisqr" gives "auth.example/ltisqr", while port 8080
 * gives "auth.example:8080/ltisqr".
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthServer implements Serializable {
	@SerializedName("connect_timeout")
	protected int    _CTimeout;
	@SerializedName("host")
	protected String _Host;
	@SerializedName("path")
	protected String _Path;
	@SerializedName("port")
	protected int    _Port;
	@SerializedName("read_timeout")
	protected int    _RTimeout;
	
// Construction =====================================================	
	public AuthServer(String iHost, String iPath, int iPort, int iRTimeout, int iCTimeout) {
		this.set(iHost, iPath, iPort, iRTimeout, iCTimeout);
	}
	
// Connect Timeout
	public int ConnectTimeout() {
		return _CTimeout;
	}
	
// Host
	public String Host() {
		return _Host;
	}
	
// Path	
	public String Path() {
		return _Path;
	}
	
// Port	
	public int Port() {
		return _Port;
	}
	
// Read Timeout	
	public int ReadTimeout() {
		return _RTimeout;
	}
	
// URL	
	public String URL() {
		return Host()
			 + ((Port() == 80) ? "" : ":" + Port())
			 + Path();
	}
	
// Operations =======================================================
	public void set(AuthServer iAS) {
		// A null source leaves every field unchanged.
		if(iAS != null)
			this.set(iAS.Host(), iAS.Path(), iAS.Port(), iAS.ReadTimeout(), iAS.ConnectTimeout());
	}
	
	/**
	 * Values are stored as given with no checks; a null host or path shows up as "null" in URL().
	 */
	public void set(String iHost, String iPath, int iPort, int iRTimeout, int iCTimeout) {
		_Host     = iHost;
		_Path     = iPath;
		_Port     = iPort;
		_RTimeout = iRTimeout;
		_CTimeout = iCTimeout;
	}
}
