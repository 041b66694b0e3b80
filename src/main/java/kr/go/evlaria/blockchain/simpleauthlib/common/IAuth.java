/*
 * Defines the shared vocabulary of the auth library: a callback contract for screens, enums that
 * carry the codes, string resource ids and request templates, and a response wrapper. A screen
 * reports back through onResult with a _METHOD, a _RESULT and a data string. Each _REQUEST
 * constant pairs an endpoint path with a JSON body template. Body fills the template, and Param
 * turns the last filled body back into a BlockchainParam. Result reads fields from a CResponse and
 * adds a success check.
 */
package kr.go.evlaria.blockchain.simpleauthlib.common;

import com.google.gson.GsonBuilder;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.data.BlockchainParam;
import kr.go.evlaria.blockchain.simpleauthlib.network.common.CResponse;

/**
 * Callbacks that a host implements to hear from an auth screen; Sender is whatever object raised
 * the event.
 */
public interface IAuth
{
    void   onBackPressed( Object Sender );
    void   onPrevious(    Object Sender );
    /**
     * Data is a free-form string whose meaning depends on the Method and Result pair being
     * reported.
     */
    void   onResult(      Object Sender, _METHOD Method, _RESULT Result, String Data );

    /**
     * Where the request comes from; only the enum names are defined, with no extra codes.
     */
    enum   _ACCESS_POINT
    {
        _NONE,
        _MOBILE,
        _PC
    }

    /**
     * Each group carries a numeric string code, for example _CORPORATION.Code() returns "3".
     */
    enum   _GROUP
    {
        _NONE      ( "0" ),
        _PERSON    ( "1" ),
        _SOLE_PROPRIETOR( "2" ),
        _CORPORATION   ( "3" );

        private final String _code;

                       _GROUP( String code )   { _code = code; }
        public String  Code(   )               { return _code; }
    }

    /**
     * Each status holds two Android string resource ids: Status is the label for issuance state
     * and Action is the label for the next step offered. Several statuses share the same pair of
     * ids.
     */
    enum   _ISSUE_STATUS
    {
        _ISSUE_APPLY      ( R.string.auth_not_issued,    R.string.auth_issue_apply  ),
        _USE_APPLY        ( R.string.auth_issuance_completed, R.string.auth_use_apply    ),
        _NOT_ISSUE_USE_APPLY ( R.string.auth_not_issued,    R.string.auth_issue_apply  ),
        _IN_USE              ( R.string.auth_issuance_completed, R.string.auth_in_use       ),
        _SELECT              ( R.string.auth_issuance_completed, R.string.auth_issue_select ),
        _CHANGE              ( R.string.auth_issuance_completed, R.string.auth_issue_change ),
        _DELETE              ( R.string.auth_issuance_completed, R.string.auth_issue_delete ),
        _NONE                ( R.string.auth_not_issued,    R.string.auth_issue_apply  );

        private final int Status;
        private final int Action;

                       /**
                        * Both values are R.string ids, so a caller must resolve them through a
                        * Context before showing them.
                        */
                       _ISSUE_STATUS( int status, int action  )  { Status = status; Action = action; }
        public int  Action   (         )                         { return Action;                      }
        public int  Status   (         )                         { return Status;                      }
    }

    /**
     * Every code equals the constant's ordinal as text, from "0" for _NONE up to "37" for
     * _PASS_LOGIN. AuthDB_AES256 relies on this when it indexes values() with a stored choice
     * number.
     */
    enum   _METHOD
    {
        _NONE         ( "0"  ),
        _FINGER       ( "1"  ),
        _FACE         ( "2"  ),
        _PIN          ( "3"  ),
        _PATTERN      ( "4"  ),
        _AUTH_FINGER  ( "5"  ),
        _AUTH_FACE    ( "6"  ),
        _AUTH_PIN     ( "7"  ),
        _AUTH_PATTERN ( "8"  ),
        _AUTH_BIOMETRICS   ( "9"  ),
        _REG_FINGER        ( "10" ),
        _REG_FACE          ( "11" ),
        _REG_PIN           ( "12" ),
        _REG_PATTERN       ( "13" ),
        _REG_BIOMETRICS    ( "14" ),
        _LOGIN_FINGER      ( "15" ),
        _LOGIN_FACE        ( "16" ),
        _LOGIN_PIN         ( "17" ),
        _LOGIN_PATTERN     ( "18" ),
        _LOGIN_BIOMETRICS  ( "19" ),
        _USE_FINGER        ( "20" ),
        _USE_FACE          ( "21" ),
        _USE_PIN           ( "22" ),
        _USE_PATTERN       ( "23" ),
        _USE_BIOMETRICS    ( "24" ),
        _REG_SELF_AUTH     ( "25" ),
        _REG_AUTH_CODE     ( "26" ),
        _REQ_AUTH_CODE     ( "27" ),
        _REQ_LOGIN         ( "28" ),
        _REQ_QR_LOGIN      ( "29" ),
        _REQ_REVOKE        ( "30" ),
        _REQ_DIGITAL_SIGN  ( "31" ),
        _REQ_ISSUE_PERSONAL( "32" ),
        _REQ_CERTIFICATE   ( "33" ),
        _REQ_PASS_ME       ( "34" ),
        _REQ_PASS_DISCONNECT ("35"),
        _SIGNUP            ( "36" ),
        _PASS_LOGIN        ( "37" );

        private final String _code;

                      _METHOD( String code )  { _code = code; }
        public String Code   (       )        { return _code;  }
    }

    enum   _REQUEST
    {
        /**
         * Templates use positional specifiers such as %1$s, so arguments must be passed in the
         * order the keys appear in the body.
         */
        _REQ_SA_CERT_QR_LOGIN ( "\uc778\uc99d\uc11c QR \ub85c\uadf8\uc778 \uc694\uccad",  "signCert.do",  "{\n\"phone_number\" : \"%1$s\",\n\"sauid\" : \"%2$s\",\n\"keyname\" : \"%3$s\",\n\"domain\" : \"%4$s\",\n\"sessionId\" : \"%5$s\",\n\"gbDomain\" : \"%6$s\",\n\"keysecret\" : \"%7$s\",\n\"encData\" : \"%8$s\"\n}" ),
        _REQ_WE_CERT_QR_LOGIN ( "\uc778\uc99d\uc11c QR \ub85c\uadf8\uc778 \uc694\uccad",  "loginCert.do",  "{\n\"phone_number\" : \"%1$s\",\n\"sauid\" : \"%2$s\",\n\"keyname\" : \"%3$s\",\n\"domain\" : \"%4$s\",\n\"sessionId\" : \"%5$s\",\n\"gbDomain\" : \"%6$s\",\n\"keysecret\" : \"%7$s\",\n\"encData\" : \"%8$s\"\n}" ),
        /**
         * This template and _REQ_CERT_ISSUE take nine arguments because they add a gbCode field;
         * the QR login templates take eight.
         */
        _REQ_CERT_PASSWD      ( "\ube44\ubc00\ubc88\ud638 \ud655\uc778 \uc694\uccad", "issueCert.do", "{\n\"phone_number\" : \"%1$s\",\n\"sauid\" : \"%2$s\",\n\"keyname\" : \"%3$s\",\n\"domain\" : \"%4$s\",\n\"sessionId\" : \"%5$s\",\n\"gbCode\" : \"%6$s\",\n\"gbDomain\" : \"%7$s\",\n\"keysecret\" : \"%8$s\",\n\"encData\" : \"%9$s\"\n}"  ),
        _REQ_CERT_ISSUE       ( "\uc778\uc99d\uc11c \ubc1c\uae09 \uc694\uccad",  "issueCert.do",  "{\n\"phone_number\" : \"%1$s\",\n\"sauid\" : \"%2$s\",\n\"keyname\" : \"%3$s\",\n\"domain\" : \"%4$s\",\n\"sessionId\" : \"%5$s\",\n\"gbCode\" : \"%6$s\",\n\"gbDomain\" : \"%7$s\",\n\"keysecret\" : \"%8$s\",\n\"encData\" : \"%9$s\"\n}" ),
        /**
         * Takes three arguments. For example, Body("a","b","c") yields a JSON object whose sauid
         * is a, keyname is b and keysecret is c.
         */
        _REQ_CERT_REVOKE      ( "\uc778\uc99d\uc11c \ud3d0\uc9c0 \uc694\uccad", "deleteCert.do", "{\n\"sauid\" : \"%1$s\",\n\"keyname\" : \"%2$s\",\n\"keysecret\" : \"%3$s\"\n}" ),
        _REQ_CERT_MOBILE_LOGIN( "\uc778\uc99d\uc11c \ubaa8\ubc14\uc77c \ub85c\uadf8\uc778 \uc694\uccad","loginCertMobile.do","{\n\"sauid\" : \"%1$s\",\n\"keyname\" : \"%2$s\",\n\"keysecret\" : \"%3$s\"\n}" );

        private final String mTitle;
        private final String mPath;
        private final String mBody;
        /**
         * Holds the last text built by Body. Enum constants are single shared instances, so every
         * caller of the same constant sees and overwrites this one value.
         */
        private       String mParam;

                            _REQUEST( String Title, String Path, String Body ) { mTitle = Title; mPath = Path; mBody = Body; mParam = null; }
        /**
         * Formats the template with String.format, stores the result in mParam and returns it;
         * missing arguments for a specifier make String.format throw.
         */
        public  String      Body  (   Object... args  )        { return ( mParam = String.format( mBody, args ) ); }
        /**
         * Returns null until Body has been called at least once on this constant; otherwise it
         * parses the stored JSON with Gson into a new BlockchainParam.
         */
        public  BlockchainParam Param (               )        { return mParam != null ? new GsonBuilder().create().fromJson( mParam, BlockchainParam.class ) : null; }
        public  String      Path  (               )        { return mPath;  }
        public  String      Title (               )        { return mTitle; }
    }

    /**
     * Outcome codes passed to onResult; _MAX sits last and has no payload.
     */
    enum   _RESULT
    {
        _NONE,
        _OK,
        _CANCEL,
        _SUCCESS,
        _FAILED,
        _OPEN,
        _CLOSE,
        _CHANGE,
        _PREVIOUS,
        _BACK_PRESSED,
        _MAX
    }

    /**
     * Codes are kept as strings so they can be compared with textual status values; "-1" marks a
     * failed connection.
     */
    enum   _STATUS_CODE
    {
        _HTTP_OK ( "200" ),
        _ERROR_CONNECT( "-1" );

        private final  String  mCode;

                       _STATUS_CODE( String Code ) { mCode  = Code;  }
        public  String Code        ( )             { return mCode;  }
    }

    /**
     * Each user type has a numeric code and a one-letter domain; _NONE has an empty domain.
     */
    enum   _USER
    {
        _NONE  ( "0", ""  ),
        _CYROLOR ( "1", "P" ),
        _LTIS  ( "2", "T" ),
        _ENIS  ( "3", "I" );

        private final String _code;
        private final String _domain;

                       _USER( String code, String domain  ) { _code = code; _domain = domain; }
        public String  Code(   )                            { return _code;   }
        public String  Domain( )                            { return _domain; }
    }

    /**
     * Each view carries the string resource id used as its screen title.
     */
    enum   _VIEW
    {
        _ISSUE   ( R.string.auth_issue_apply  ),
        _SELECT  ( R.string.auth_issue_select ),
        _CHANGE  ( R.string.auth_issue_change ),
        _DELETE  ( R.string.auth_issue_delete ),
        _LOGIN   ( R.string.auth_login        ),
        _QR_LOGIN( R.string.auth_qr_login     ),
        _PASSWORD( R.string.password_input_title ),
        _SIGNUP  ( R.string.auth_signup       ),
        _CHOOSE  ( R.string.auth_select   );

        private final int Title;

                       _VIEW( int title   )  { Title = title; }
        public int     Title(   )            { return Title; }
    }

    /**
     * Wraps a CResponse and exposes its getters under the same names.
     */
    class Result extends CResponse
    {
        // >> constructor
        public Result( Result result ) { super( result ); }
        /**
         * Builds itself from a raw string by passing it through the inherited get and then set.
         */
        public Result( String Result ) { set( get( Result ) ); }
        public Result(               ) { super( ); }
        // << constructor

        @Override
        public String DDay( ) { return super.DDay( ); }

        @Override
        public String Domain( ) { return super.Domain( ); }

        @Override
        public String GBCode( ) { return super.GBCode( ); }

        @Override
        public String GBDomain( ) { return super.GBDomain( ); }

        @Override
        public String KeyName( ) { return super.KeyName( ); }

        @Override
        public String KeySecret( ) { return super.KeySecret( ); }

        @Override
        public String PhoneNo( ) { return super.PhoneNo( ); }

        /**
         * Only this getter changes the inherited value: it runs the raw QR data through the
         * inherited decode before returning it.
         */
        @Override
        public String QRData( ) { return decode( super.QRData( ) ); }

        @Override
        public String RtnCode( ) { return super.RtnCode( ); }

        @Override
        public String SAUID( ) { return super.SAUID( ); }

        @Override
        public String Session( ) { return super.Session( ); }

        /**
         * True only when Status is non-null and exactly equals "success", case-sensitive.
         */
        public boolean Success( ) { return Status( ) != null && Status( ).equals( "success" ); }
    }
}
