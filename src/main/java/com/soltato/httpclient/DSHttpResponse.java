package com.soltato.httpclient;

import com.soltato.ssl.SSLSocket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * <p>
 * This class provides an interface that can easily obtain the contents of the
 * HTTP response. It provides the object of DSHttpResponse instances composed of
 * predetermined elements, and caller can get the elements through the methods
 * of DSHttpResponse instances.
 * </p>
 * 
 */
public class DSHttpResponse {	

    public SSLSocket socket;

	public HttpResponseParser parser;
    public InputStream body;

    public StringBuffer httpHeaders;

    public int statusCode;
    public int contentLength;
    public String contentType;

    /**
	 * Creates a response reader on the given SSL socket.
	 * 
	 * @param socket
	 *            The connected SSL socket to read the response from
	 */
    public DSHttpResponse(SSLSocket socket) {
        this.socket = socket;
    }
    
    /**
	 * This method is to read the data from the socket in which SSL is
	 * connected. It parses the data according to HTTP or HTTPS protocol. It
	 * keeps reading until a complete response has been received; a chunked
	 * body is decoded, and then the response body is saved in
	 * 'ByteArrayInputStream' format.
	 * 
	 * <pre>
	 * DSHttpResponse response = new DSHttpResponse(socket);
	 * response.exceute();
	 * 
	 * InputStream in = response.getResponseBodyAsStream();
	 * ....
	 * </pre>
	 * 
	 */
    public void exceute() throws Exception {

        byte[] result = null;

        ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(8192);

        while (true) {
            result = socket.readDecrypt();
            arrayBuffer.append(result, 0, result.length);

            if (parseResponse(arrayBuffer.toByteArray())) {
                break;
            }
        }

        contentLength = parser.getContentLength();
        contentType = parser.getContentType();
        statusCode = parser.getStatusCode();
        httpHeaders = parser.getHeaders();

    }
    
    /**
	 * Returns false while the data does not yet hold the whole response.
	 * Errors while parsing the headers are passed on to the caller.
	 */
    private boolean parseResponse(byte[] data) {
		try {
			InputStream tempBody = null;
			ByteArrayInputStream result = new ByteArrayInputStream(data);

			result.available();
			parser = new HttpResponseParser(result);
			long len = parser.getContentLength();
			result.available();

			if (!parser.isChunked()) {
				int availableLength = result.available();
				if (availableLength < len || (len < 0 && availableLength == 0)) {
					return false;
				}
				body = result;
				return true;
			}

			int sizeLength = -1;

			tempBody = new ChunkedInputStream(result);
			if (len <= 0L) {
				sizeLength = 4096;
			} else {
				sizeLength = (int) len;
			}

			try {
				ByteArrayOutputStream newBody = new ByteArrayOutputStream(sizeLength);
				byte[] buffer = new byte[4096];
				int readLength;

				while ((readLength = tempBody.read(buffer)) > 0) {
					newBody.write(buffer, 0, readLength);
				}
				newBody.close();
				byte[] bodyBtyes = newBody.toByteArray();
				body = new ByteArrayInputStream(bodyBtyes);
			} catch (Throwable e) {
				return false;
			}
			return true;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
    
    /**
	 * This method returns the content length given in the response.
	 * 
	 * @return A integer representing the contentLength to return
	 */
    public int getContentLength() {
        return contentLength;
    }

    /**
	 * This method can be used to get response content type.
	 * 
	 * @return A String representing the contentType to return
	 */
    public String getContentType() {
        return contentType;
    }

    /**
	 * This method returns the HTTP headers of the response.
	 * 
	 * @return A StringBuffer representing the response headers to return
	 */
    public StringBuffer getHttpHeaders() {
        return httpHeaders;
    }

    /**
	 * This method can be used to get ByteArrayInputStream form of the response
	 * content.
	 * 
	 * 
	 * @return A InputStream representing the response body to return
	 */
    public InputStream getResponseBodyAsStream() {
        return body;
    }

    /**
	 * This method can be used to get the HTTP response status code
	 * 
	 * @return A int representing the status value to return
	 */
    public int getStatusCode() {
        return statusCode;
    }

    /**
	 * Rethrows any throwable without declaring it.
	 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
