package com.soltato.httpclient;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The DSHttpRequest class builds the raw text of an HTTP/1.1 request.
 * 
 */
public class DSHttpRequest {

    public static String httpVersion = "HTTP/1.1";
    public static String lineSeparator = "\r\n";

    public String method = "GET";
    public String path;
    public String query = "";
    public Hashtable headers = new Hashtable();
    public String rawRequest;

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }
    
    
    /**
	 * For an example, method's value should be "GET" or "POST"
	 * 
	 * @param method
	 *            A String representing the method value
	 */
    public void setMethod(String method) {
        this.method = method.toUpperCase();
    }
    
    /**
	 * This method can be used to set uri path into http packet instance
	 * 
	 * @param path
	 *            The request uri path to setting
	 */
    public void setPath(String path) {
        this.path = path;
    }

    /**
	 * With the "GET" method the query is appended to the path; with the
	 * "POST" method it is sent as the request body.
	 * 
	 * @param query
	 *            request query string
	 */
    public void setQuery(String query) {
        this.query = query;
    }
    
    public String prepareRequest() {
        StringBuffer req = new StringBuffer();

        if (path == null || path.length() == 0) {
            path = "/";
        }

        req.append(method);
        req.append(" ");
        req.append(path);

        if ("GET".equalsIgnoreCase(method)) {
            if (query != null && query.length() > 0) {
                if (path.indexOf("?") < 0) {
                    req.append("?");
                }
                req.append(query);
            }
        }

        req.append(" ");
        req.append(httpVersion);
        req.append(lineSeparator);

        Enumeration keysEnum = headers.keys();
        String tmpKey = null;
        String contentType = null;
        String contentLength = null;

        while (keysEnum.hasMoreElements()) {
            tmpKey = (String) keysEnum.nextElement();
            req.append(tmpKey);
            req.append(": ");
            req.append(headers.get(tmpKey));
            req.append(lineSeparator);

            if ("Content-Type".equals(tmpKey)) {
                contentType = (String) headers.get(tmpKey);
            }
            
            if ("Content-Length".equals(tmpKey)) {
                contentLength = (String) headers.get(tmpKey);
            }
        }

        if (query != null && "POST".equals(method)) {
            if (contentType == null) {
                req.append("Content-Type: ");
                req.append("application/x-www-form-urlencoded");
                req.append(lineSeparator);
            }
        }

        if (query != null && "POST".equals(method)) {
            if (contentLength == null) {
                req.append("Content-Length: ");
                req.append(query.length() + 2);
                req.append(lineSeparator);
            }
            req.append(lineSeparator);
            req.append(query);
            req.append(lineSeparator);
        }
        req.append(lineSeparator);
        rawRequest = req.toString();
        return rawRequest;
    }
    
    public void reset() {
        this.method = "GET";
        this.path = "";
        this.query = "";
        this.headers.clear();
        this.rawRequest = "";
    }
}
