/*
 * Joins alternating keys and values into one form-encoded string, with each part URL-encoded in
 * UTF-8.
 */
package com.zenrinix.push.tg1st_push_library.request.data;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The form body (key=value&...) that APIManager posts; null values are sent empty. */
public class RequestSendData implements RequestData {
    @Override
    public String getData(String[] keyValues) {
        StringBuilder sb = new StringBuilder();
        // A final key with no value is dropped. For example, {"a","1","b",null,"c"} gives
        // "a=1&b=", and a space is encoded as '+'.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(keyValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(keyValues[i + 1] == null ? "" : URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
