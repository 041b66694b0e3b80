/*
 * Chooses which of three authentication servers a request goes to. Each _AUTH_SERVER constant
 * wraps its own AuthServer on the shared host with a different path and port 80, and FullURL()
 * prefixes the protocol name and "://". An instance keeps a current server, _CYROLOR by default.
 * set(_USER) changes it, and the user-based lookups fall back to it for any type other than the
 * three handled.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common.IRequest;

public class AuthSetting {
	public final static String _APP_DOWNLOAD_URL     = "https://app.example/static/simpleauth.apk";
	public final static String _BLOCKCHAIN_HOST      = "auth.example";
	public final static IRequest._HTTP_PROTOCOL
						   _HTTP_PROTOCOL_2          = IRequest._HTTP_PROTOCOL._HTTPS;
	public final static String _VERSION_CHECK_URL    = "https://app.example/static/android.version";	
	
	/**
	 * Instance field, so each AuthSetting starts at _CYROLOR regardless of what other instances
	 * have selected.
	 */
	protected _AUTH_SERVER _Current                  = _AUTH_SERVER._CYROLOR;	    // 기본 Invoker 설정 값
	
// Construction =====================================================
	public AuthSetting() {
	}

// Operations =======================================================
	public String FullURL() {
		return _Current.FullURL();
	}
	
	public String FullURL(IAuth._USER iUser) {
		_AUTH_SERVER lTarget;
		// Example: _LTIS gives the protocol name followed by "://auth.example/ltisqr", since port
		// 80 adds no port part. A null user throws NullPointerException at the switch.
		switch(iUser) {
		case _CYROLOR : lTarget = _AUTH_SERVER._CYROLOR; break;
		case _LTIS  : lTarget = _AUTH_SERVER._LTIS;  break;
		case _ENIS  : lTarget = _AUTH_SERVER._ENIS;  break;
		default     : return FullURL();
		}
		return lTarget.FullURL();
	}
	
	public String URL() {
		return _Current.URL();
	}
	
	public _AUTH_SERVER get() {
		return _Current;
	}

	public _AUTH_SERVER get(IAuth._USER iWhich) {
		switch(iWhich) {
		case _CYROLOR : return _AUTH_SERVER._CYROLOR;
		case _LTIS  : return _AUTH_SERVER._LTIS;
		case _ENIS  : return _AUTH_SERVER._ENIS;
		default     : return _Current;
		}
	}
		
	public void set(IAuth._USER iWhich) {
		_AUTH_SERVER lTarget;
		switch(iWhich) {
		case _CYROLOR : lTarget = _AUTH_SERVER._CYROLOR; break;
		case _LTIS  : lTarget = _AUTH_SERVER._LTIS;  break;
		case _ENIS  : lTarget = _AUTH_SERVER._ENIS;  break;
		// Other user types, including _NONE, keep the current server unchanged.
		default     : return;
		}
		_Current = lTarget;
	}
		
// Enumeration ======================================================
	// 	보조 타입 열거(Sub Type Enumeration)
	public enum _AUTH_SERVER {
		_CYROLOR(_BLOCKCHAIN_HOST, "/wetaxqr")
	   ,_LTIS (_BLOCKCHAIN_HOST, "/ltisqr")
	   ,_ENIS (_BLOCKCHAIN_HOST, "/enisqr");
		
	// 멤버 클래스 변수 선언	
		private final AuthServer _Server;
		
	// Construction =================================================
		_AUTH_SERVER(String iHost, String iPath) {
			// Port 80 keeps the port out of URL(). Each constant's AuthServer is a single mutable
			// object, so calling set on it changes the address for every user of that constant.
			_Server = new AuthServer(iHost, iPath, 80, 1500000, 1000000);
		}
	
	// 	열거 - 속성(Enumeration - Attribute) =========================
		public AuthServer AuthServer() {
			return _Server;
		}
		
		public int ConnectTimeout() {
			return this.AuthServer().ConnectTimeout();
		}
		
		public String FullURL() {
			return AuthSetting._HTTP_PROTOCOL_2.Name()
				 + "://"
				 + this.AuthServer().URL();
		}
		
		public String Host() {
			return this.AuthServer().Host();
		}

		public String Path() {
			return this.AuthServer().Path();
		}
		
		public int Port() {
			return this.AuthServer().Port();
		}

		public int ReadTimeout() {
			return this.AuthServer().ReadTimeout();
		}
		
		public String URL() {
			return this.AuthServer().URL();
		}
	} //	enum _AUTH_SERVER ------------------------------------------
}
