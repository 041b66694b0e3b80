package lib.app.core.support;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/** The older main screen's web view client: Cordova's own, which refuses pages with SSL errors. */
public class SecureWebViewClient extends SystemWebViewClient {
    public SecureWebViewClient(SystemWebViewEngine parentEngine) {
        super(parentEngine);
    }
}
