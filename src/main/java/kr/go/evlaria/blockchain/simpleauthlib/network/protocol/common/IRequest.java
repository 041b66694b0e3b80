/*
 * Declares the callback that receives a raw JSON result, plus two enums whose Name() gives the
 * text of an HTTP method or URL scheme.
 */
package kr.go.evlaria.blockchain.simpleauthlib.network.protocol.common;

/*****************************************************************************************************
    REQUEST INTERFACE
 *****************************************************************************************************/
public interface IRequest {
    /**
     * Name() returns the wire text, e.g. _POST gives "POST", not the constant name "_POST".
     */
    enum    _HTTP_METHOD   { _GET("GET"), _POST("POST");               private final String mValue;  _HTTP_METHOD  (String value) { mValue = value; } public String Name() { return mValue; } }
    enum    _HTTP_PROTOCOL { _HTTP("http"), _HTTPS("https");           private final String mValue;  _HTTP_PROTOCOL(String value) { mValue = value; } public String Name() { return mValue; } }

    void onResult(String json);
}
