/*
 * Defines the callback that hands a finished request's result back to its caller, together with
 * two lookup tables of response codes. _HTTP_CODE pairs each HTTP status number with its reason
 * phrase and a prose description. _BLOCKCHAIN_CODE pairs the server's string result codes with a
 * message and, for one constant, a description. Neither enum offers a search method, so code that
 * holds a raw status or result string must scan values() and compare it against Code(). The enums
 * keep no mutable state.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;

public interface IResponse {
    /**
     * Each constant carries the numeric status in Code(), the short reason phrase in Message() and
     * a longer explanation in Description(); the constant name is the number with a leading
     * underscore, so name() of _404 is "_404".
     */
    enum _HTTP_CODE {
        /**
         * The list runs in ascending numeric order through 1xx, 2xx, 3xx, 4xx and 5xx and ends
         * with _MAX, so values() yields the constants sorted by Code().
         */
        _100(100, "Continue",
                "Only a part of the request has been received by the server, but as long as it has " +
                        "not been rejected, the client should continue with the request"),
        _101(101, "Switching Protocols", "The server switches protocol."),
        _200(200, "OK", "The request is OK"),
        _201(201, "Created", "The request is complete, and a new resource is created"),
        _202(202, "Accepted", "The request is accepted for processing, but the processing is not complete."),
        _203(203, "Non-authoritative Information", "The HTTP response headers came from a local or third-party source, " +
                "rather than the original server. Normal servlets have no reason to use this status code."),
        _204(204, "No Content", "The request succeeded but there was no new response body to return. " +
                "Browsers receiving this code should retain their current document view. This is a useful code for a " +
                "servlet to use when it accepts data from a form but wants the browser view to stay at the form, " +
                "as it avoids the \"Document contains no data\" error message."),
        _205(205, "Reset Content", "The request succeeded and the browser should reset (reload) the current document " +
                "view. This is a useful code for a servlet to use when it accepts data from a form and wants the " +
                "form redisplayed in a fresh state."),
        _206(206, "Partial Content", "The server has completed a partial GET request and returned " +
                "the portion of the document specified in the client's Range header."),
        _300(300, "Multiple Choices", "A link list. The user can select a link and go to that location. " +
                "Maximum five addresses"),
        _301(301, "Moved Permanently", "The requested page has moved to a new url"),
        _302(302, "Found", "The requested page has moved temporarily to a new url"),
        _303(303, "See Other", "The requested page can be found under a different url"),
        _304(304, "Not Modified", "The requested document has not changed since the date specified in the request's " +
                "If-Modified-Since header. Normal servlets should not need to use this status code. They implement " +
                "getLastModified() instead."),
        _305(305, "Use Proxy", "The requested resource must be accessed via the proxy given in the Location header."),
        _306(306, "Unused", "This code was used in a previous version. It is no longer used, but the code is reserved"),
        _307(307, "Temporary Redirect", "The requested page has moved temporarily to a new url."),
        /**
         * The 4xx entries starting here and the 5xx entries from _500 onward follow the standard
         * HTTP classes; no method here reports the class, so callers compute it, e.g. _404.Code()
         * / 100 gives 4.
         */
        _400(400, "Bad Request", "The server did not understand the request"),
        _401(401, "Unauthorized", "The requested page needs a username and a password"),
        _402(402, "Payment Required", "You cannot use this code yet"),
        _403(403, "Forbidden", "Access is forbidden to the requested page"),
        _404(404, "Not Found", "The server cannot find the requested page."),
        _405(405, "Method Not Allowed", "The method specified in the request is not allowed."),
        _406(406, "Not Acceptable", "The server can only generate a response that is not accepted by the client."),
        _407(407, "Proxy Authentication Required", "You must authenticate with a proxy server before this request " +
                "can be served."),
        _408(408, "Request Timeout", "The request took longer than the server was prepared to wait."),
        _409(409, "Conflict", "The request could not be completed because of a conflict."),
        _410(410, "Gone", "The requested page is no longer available."),
        _411(411, "Length Required", "The \"Content-Length\" is not defined. The server will not accept the request " +
                "without it."),
        _412(412, "Precondition Failed", "The precondition given in the request evaluated to false by the server."),
        _413(413, "Request Entity Too Large", "The server will not accept the request, because the request entity is " +
                "too large."),
        _414(414, "Request-url Too Long", "The server will not accept the request, " +
                "because the url is too long. Occurs when you convert a \"post\" request to a \"get\" request " +
                "with a long query information."),
        _415(415, "Unsupported Media Type", "The server will not accept the request, " +
                "because the media type is not supported."),
        /**
         * Apart from _MAX, _417 is the only status entry whose Description() returns an empty
         * string.
         */
        _417(417, "Expectation Failed", ""),
        _500(500, "Internal Server Error", "The request was not completed. The server met an unexpected condition."),
        _501(501, "Not Implemented", "The request was not completed. The server did not support the functionality " +
                "required."),
        _502(502, "Bad Gateway", "The request was not completed. The server received an invalid response from " +
                "the upstream server."),
        _503(503, "Service Unavailable", "The request was not completed. The server is temporarily overloading or down."),
        _504(504, "Gateway Timeout", "The gateway has timed out."),
        _505(505, "HTTP Version Not Supported", "The server does not support the \"http protocol\" version."),
        /**
         * _MAX is not one of the statuses above: its code 1023 exceeds every other Code() in this
         * enum, and both of its strings are empty, so callers that show Message() get nothing for
         * it.
         */
        _MAX(1023, "", "");

        /**
         * All three fields are final and set only in the constructor, so each constant's values
         * are fixed once the enum is loaded.
         */
        private final int mCode;
        private final String mMsg;
        private final String mDesc;
        _HTTP_CODE(int code, String msg, String description) { mCode = code; mMsg = msg; mDesc = description; }

        /**
         * Code() gives the int to compare with an HTTP response status, e.g. _503.Code() is 503.
         */
        public int Code()              { return mCode; }
        public String Description()    { return mDesc; }
        public String Message()        { return mMsg; }
    }

    /**
     * Maps the string result code of a server reply to a message. Code() holds the wire text such
     * as "S001" or "E021", Message() holds English or Korean text, and Description() is empty for
     * every constant except _S001.
     */
    enum _BLOCKCHAIN_CODE {
        _S001("S001", "Success", "성공"),

        /**
         * The messages of E001 through E044 are repeated, in the same order, by EAU001 through
         * EAU044, so only Code() tells the two series apart.
         */
        _E001("E001", "(KSIGN) UserId not found", ""),
        _E002("E002", "(KSIGN) findUserId.do Known Error", ""),
        _E003("E003", "(KSIGN) ConnectAuthServer Known Error", ""),
        _E004("E004", "(KSIGN) AUTH Server Connection Error", ""),
        _E005("E005", "(KSIGN) AUTH Server Known Error", ""),
        _E006("E006", "(KSIGN) Not input URL", ""),
        _E007("E007", "(KSIGN) Not input sessionId", ""),
        _E008("E008", "(KSIGN) UserId delete error", ""),
        _E009("E009", "(KSIGN) deleteUserId.do Known Error", ""),
        /**
         * Messages also repeat within a series: _E007, _E010 and _E014 all name a missing
         * sessionId, and _E015 and _E030 the same missing ipAddress, so mapping a message back to
         * a constant is ambiguous.
         */
        _E010("E010", "(KSIGN) not input sessionId", ""),
        _E011("E011", "(KSIGN) not input gbDomain", ""),
        _E012("E012", "(KSIGN) not input Domain Code", ""),
        _E013("E013", "(KSIGN) generate QR Data Known Error", ""),
        _E014("E014", "(KSIGN) not input sessionId", ""),
        _E015("E015", "(KSIGN) not input ipAddress", ""),
        _E016("E016", "(KSIGN) not input Port", ""),
        _E017("E017", "(KSIGN) sendData_ReadCertifiCation Error - blockChain", ""),
        _E018("E018", "(KSIGN) not found key [KMS Server]", ""),
        _E019("E019", "(KSIGN) genKCDSASignData Error", ""),
        _E020("E020", "(KSIGN) PKCS#7 Verify Error", ""),
        /**
         * The [DATE] token is part of the stored message, and nothing in this enum fills it in, so
         * callers that want a real date must replace it themselves.
         */
        _E021("E021", "(KSIGN) Certificate Date Check Fail - Start Date : [DATE]", ""),
        _E022("E022", "(KSIGN) Certificate Date Check Error", ""),
        _E023("E023", "(KSIGN) CRL File is null", ""),
        _E024("E024", "(KSIGN) CRL File Date is expired", ""),
        _E025("E025", "(KSIGN) This Certificate is expired in CRL Check List", ""),
        _E026("E026", "(KSIGN) CRL Verify Error", ""),
        _E027("E027", "(KSIGN) SignData plainText is null", ""),
        _E028("E028", "(KSIGN) Serach keyname Error", ""),
        _E029("E029", "(KSIGN) signCert Error", ""),
        _E030("E030", "(KSIGN) not input ipAddress", ""),
        _E031("E031", "(KSIGN) not input Port", ""),
        _E032("E032", "(KSIGN) not input phone_number", ""),
        _E033("E033", "(KSIGN) not input sauid", ""),
        _E034("E034", "(KSIGN) not input keyname", ""),
        _E035("E035", "(KSIGN) not input sessionid", ""),
        _E036("E036", "(KSIGN) not mathed Domain Code", ""),
        _E037("E037", "(KSIGN) AES256 Decrypt Error", ""),
        _E038("E038", "(KSIGN) decryptData Error", ""),
        _E039("E039", "(KSIGN) not input keysecret - gb_code : S", ""),
        _E040("E040", "(KSIGN) not input keysecret", ""),
        _E041("E041", "(KSIGN) userpw SymmEncrypt Error", ""),
        _E042("E042", "[CA, RA Error Msg]", ""),
        _E043("E043", "(KSIGN) registryAndIssueCert Error", ""),
        _E044("E044", "(KSIGN) user check known Error", ""),

        /**
         * The EAU codes have six characters against four for the E series, so the length of the
         * code alone separates the two series.
         */
        _EAU001("EAU001", "(KSIGN) UserId not found", ""),
        _EAU002("EAU002", "(KSIGN) findUserId.do Known Error", ""),
        _EAU003("EAU003", "(KSIGN) ConnectAuthServer Known Error", ""),
        _EAU004("EAU004", "(KSIGN) AUTH Server Connection Error", ""),
        _EAU005("EAU005", "(KSIGN) AUTH Server Known Error", ""),
        _EAU006("EAU006", "(KSIGN) Not input URL", ""),
        _EAU007("EAU007", "(KSIGN) Not input sessionId", ""),
        _EAU008("EAU008", "(KSIGN) UserId delete error", ""),
        _EAU009("EAU009", "(KSIGN) deleteUserId.do Known Error", ""),
        _EAU010("EAU010", "(KSIGN) not input sessionId", ""),
        _EAU011("EAU011", "(KSIGN) not input gbDomain", ""),
        _EAU012("EAU012", "(KSIGN) not input Domain Code", ""),
        _EAU013("EAU013", "(KSIGN) generate QR Data Known Error", ""),
        _EAU014("EAU014", "(KSIGN) not input sessionId", ""),
        /**
         * This constant's name does not follow the _EAUnnn pattern of its neighbours, but its
         * Code() is "EAU015" like the series around it, so matching on Code() rather than name()
         * finds it.
         */
        _E0AU15("EAU015", "(KSIGN) not input ipAddress", ""),
        _EAU016("EAU016", "(KSIGN) not input Port", ""),
        _EAU017("EAU017", "(KSIGN) sendData_ReadCertifiCation Error - blockChain", ""),
        _EAU018("EAU018", "(KSIGN) not found key [KMS Server]", ""),
        _EAU019("EAU019", "(KSIGN) genKCDSASignData Error", ""),
        _EAU020("EAU020", "(KSIGN) PKCS#7 Verify Error", ""),
        _EAU021("EAU021", "(KSIGN) Certificate Date Check Fail - Start Date : [DATE]", ""),
        _EAU022("EAU022", "(KSIGN) Certificate Date Check Error", ""),
        _EAU023("EAU023", "(KSIGN) CRL File is null", ""),
        _EAU024("EAU024", "(KSIGN) CRL File Date is expired", ""),
        _EAU025("EAU025", "(KSIGN) This Certificate is expired in CRL Check List", ""),
        _EAU026("EAU026", "(KSIGN) CRL Verify Error", ""),
        _EAU027("EAU027", "(KSIGN) SignData plainText is null", ""),
        _EAU028("EAU028", "(KSIGN) Serach keyname Error", ""),
        _EAU029("EAU029", "(KSIGN) signCert Error", ""),
        _EAU030("EAU030", "(KSIGN) not input ipAddress", ""),
        _EAU031("EAU031", "(KSIGN) not input Port", ""),
        _EAU032("EAU032", "(KSIGN) not input phone_number", ""),
        _EAU033("EAU033", "(KSIGN) not input sauid", ""),
        _EAU034("EAU034", "(KSIGN) not input keyname", ""),
        _EAU035("EAU035", "(KSIGN) not input sessionid", ""),
        _EAU036("EAU036", "(KSIGN) not mathed Domain Code", ""),
        _EAU037("EAU037", "(KSIGN) AES256 Decrypt Error", ""),
        _EAU038("EAU038", "(KSIGN) decryptData Error", ""),
        _EAU039("EAU039", "(KSIGN) not input keysecret - gb_code : S", ""),
        _EAU040("EAU040", "(KSIGN) not input keysecret", ""),
        _EAU041("EAU041", "(KSIGN) userpw SymmEncrypt Error", ""),
        _EAU042("EAU042", "[CA, RA Error Msg]", ""),
        _EAU043("EAU043", "(KSIGN) registryAndIssueCert Error", ""),
        _EAU044("EAU044", "(KSIGN) user check known Error", ""),

        /**
         * The SS, ES and EAPI codes carry Korean or English messages about the SSO server; their
         * codes are six or seven characters long, so no fixed-width parsing of Code() holds across
         * the whole enum.
         */
        _SS0001("SS0001", "SSO server 통신 성공", ""),
        _SS9998("SS9998", "(KSIGN) SSO Server Connection Error", ""),
        _SS9999("SS9999", "(KSIGN) KNOWN ERROR", ""),
        _ES0019("ES0019", "(KSIGN) SSO SERVER - 서버에러", ""),
        _EAPI001("EAPI001", "(KSIGN) SSO SERVER - API 를 사용할 수 있는 IP 가 아닙니다.", ""),
        _EAPI002("EAPI002", "(KSIGN) SSO SERVER - API 에 필요한 파라미터가 존재하지 않습니다.", ""),
        _EAPI003("EAPI003", "(KSIGN) SSO SERVER - 사용자 정보가 없습니다.", ""),
        _EAPI004("EAPI004", "(KSIGN) SSO SERVER - 비밀번호가 올바르지 않습니다.", ""),
        _EAPI005("EAPI005", "(KSIGN) SSO SERVER - 복호화 오류가 발생하였습니다.", "");

        /**
         * Fields are final and set once by the constructor; a constant's Code() is the exact
         * string to compare with the reply's result code, e.g. "E040" for _E040.
         */
        private final String mErrCode;
        private final String mErrMsg;
        private final String mErrDesc;
        _BLOCKCHAIN_CODE(String errCode, String errMsg, String errDesciption) {mErrCode = errCode; mErrMsg = errMsg; mErrDesc = errDesciption; }

        /**
         * Code() values are distinct across all constants, so unlike Message() each one identifies
         * exactly one constant.
         */
        public String Code()           { return mErrCode; }
        public String Description()    { return mErrDesc; }
        public String Message()        { return mErrMsg; }
    }

    /**
     * Receives a finished request: from is the object that issued it, request tells which kind it
     * was, and response holds the result. ReqCertRevoke passes itself as from and forwards the
     * result even when it is null, so implementations should handle a null response.
     */
    void onResponse(Object from, IAuth._REQUEST request, IAuth.Result response);
}
