/*
 * Holds one user's auth record as string fields that Gson maps to fixed JSON keys through
 * SerializedName. Getter and setter pairs share a name and differ only by argument. set copies
 * every field from another record, and toJson and fromJson convert the record to and from JSON
 * text. AuthDB_AES256 encrypts this JSON for storage. Helper methods derive Base64 and SHA256
 * forms of the UUID through utility classes.
 */
package kr.go.evlaria.blockchain.simpleauthlib.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kr.go.evlaria.blockchain.simpleauthlib.utils.Base64Util;
import kr.go.evlaria.blockchain.simpleauthlib.utils.UniqueID;

/**
 * Field values are all strings, including numbers such as port, choice and fail count.
 */
public class AuthData implements Serializable
{
	// >> property
	@SerializedName("uuid"    ) protected String _uuid    ;
	@SerializedName("user"    ) protected String _user    ;
	@SerializedName("group"   ) protected String _group   ;
	@SerializedName("host"    ) protected String _host    ; //host address
	@SerializedName("port"    ) protected String _port    ; //port
	@SerializedName("c_key"   ) protected String _c_key   ; //encryption key
	@SerializedName("url_0"   ) protected String _url_0   ; //주 URL
	@SerializedName("uri_1"   ) protected String _uri_1   ; //주 URI
	@SerializedName("uri_2"   ) protected String _uri_2   ; //부 URI

	@SerializedName("choice"  ) protected String _choice  ; // method
	@SerializedName("finger"  ) protected String _finger  ;
	@SerializedName("face"    ) protected String _face    ;
	@SerializedName("pin"     ) protected String _pin     ; // password
	@SerializedName("pattern" ) protected String _pattern ; // pattern
	@SerializedName("qrcode"  ) protected String _qrcode  ;
	@SerializedName("fail_cn" ) protected String _failCount; // 실패 횟수

	@SerializedName("user_id" ) protected String _userId  ; // ID
	// << property


	public AuthData( ) 
	{
		// Defaults are non-null so Gson output and the emptiness checks in subclasses see empty
		// strings rather than missing keys.
		_uuid    = ""  ;
		_user    = "0" ;
		_group   = "0" ;
		_host    = ""  ;
		_port    = "80" ;
		_c_key   = ""  ;
		_url_0   = ""  ;
		_uri_1   = ""  ;
		_uri_2   = ""  ;

		// "0" is the choice number of _NONE in IAuth._METHOD.
		_choice  = "0" ;
		_finger   = "" ;
		_face     = "" ;
		_pin      = "" ;
		_pattern  = "" ;
		_qrcode   = "" ;
		// The fail count is kept as text and starts at "0".
		_failCount = "0" ;
		_userId   = "" ;
	}
	/**
	 * Copies fields from Item; if Item is null, set returns early and every field stays null.
	 */
	public AuthData( AuthData Item ) { set( Item ); }

	// >> property
	public  String  Choice   ( ) { return _choice;   }
	/**
	 * Stores the number as text, so Choice(3) sets "3".
	 */
	public  void    Choice   ( int    Value  ) { Choice( String.valueOf( Value ) ); }
	public  void    Choice   ( String Value  ) { _choice = Value;   }
	/**
	 * Parses the stored text with Integer.parseInt, which throws NumberFormatException on null,
	 * empty or non-numeric text.
	 */
	public  int     ChoiceNum( ) { return Integer.parseInt( Choice( ) ); }
	public	String  Face     ( ) { return _face;     }
	public	void    Face     ( String Value ) { _face = Value;      }
	public  String  FailCount( ) { return _failCount;   }
	public  void    FailCount( String Value ) { _failCount = Value;   }
	public  String  Finger   ( ) { return _finger;   }
	public  void    Finger   ( String Value ) { _finger = Value;   }
	public String Group    ( ) { return _group;   }
	public  void   Group    ( String Value ) { _group = Value;   }
	public  String Host     ( ) { return _host;      }
	public  void   Host     ( String Value ) { _host = Value;      }
	public  String Key      ( ) { return _c_key;     }
	public  void   Key      ( String Value ) { _c_key = Value;     }
	public	String Pattern  ( ) { return _pattern;  }
	public	void   Pattern  ( String Value ) { _pattern = Value;  }
	public	String Pin      ( ) { return _pin;      }
	public	void   Pin      ( String Value ) { _pin = Value;      }
	public  String Port     ( ) { return _port;      }
	public  void   Port     ( String Value ) { _port = Value;      }
	public	String QRCode   ( ) { return _qrcode;   }
	public	void   QRCode   ( String Value ) { _qrcode = Value;   }
	public	String URI_0    ( ) { return _url_0;     }
	public	void   URI_0    ( String Value ) { _url_0 = Value;     }
	public	String URI_1    ( ) { return _uri_1;     }
	public	void   URI_1    ( String Value ) {  _uri_1 = Value;    }
	public	String URI_2    ( ) { return _uri_2;     }
	public	void   URI_2    ( String Value ) {  _uri_2 = Value;    }
	/**
	 * Encodes the raw UUID text with Base64Util.
	 */
	public  String UUID_Base64(){ return Base64Util.encode( _uuid ); }
	public  String UUID_SHA256(){ return UniqueID.SHA256( _uuid ); }
	/**
	 * Applies Base64 to the SHA256 text from UniqueID, not to the raw UUID.
	 */
	public  String UUID_SHA256_Base64(){ return Base64Util.encode( UUID_SHA256( ) ); }
	public  String User     ( ) { return _user;     }
	public  void   User     ( String Value ) { _user = Value;      }
	public	String UserID   ( ) { return _userId;   }
	public	void   UserID   ( String Value ) { _userId = Value;   }
	public  String Uuid     ( ) { return _uuid;     }
	public  void   Uuid     ( String Value ) { _uuid = Value;      }
	// << property

	protected AuthData fromJson( String Json ) { return new Gson().fromJson(Json, getClass( ) ); }

	/**
	 * Copies field references one by one, so any new field must also be added here or it is lost
	 * in copies.
	 */
	public void   set      ( AuthData Item )
	{
		// A null source leaves this record unchanged.
		if( Item == null ) { return; }

        _uuid  = Item._uuid   ;
        _user  = Item._user   ;
        _group = Item._group  ;
        _host  = Item._host   ;
        _port  = Item._port   ;
        _c_key = Item._c_key  ;
        _url_0 = Item._url_0  ;
        _uri_1 = Item._uri_1  ;
        _uri_2 = Item._uri_2  ;

        _choice   = Item._choice  ;
        _finger   = Item._finger  ;
        _face     = Item._face    ;
        _pin      = Item._pin     ;
        _pattern  = Item._pattern ;
        _qrcode   = Item._qrcode  ;
        _failCount= Item._failCount  ;
        _userId   = Item._userId  ;
	}
	/**
	 * Gson serializes the runtime object, so fields a subclass declares are included too.
	 */
	protected String toJson   ( ) { return toJson( this ); }
	protected String toJson   ( Object Data)   { return new Gson().toJson( Data );  }
}
