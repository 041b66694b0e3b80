/*
 * Context wrapper that intercepts system service lookups, taking each service from the base
 * context. When the secure flag is set, the service, its name and the custom-keyboard flag go to
 * SecurityHelper, and its return value replaces the service. Otherwise the service is returned as
 * is.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.content.ContextWrapper;

import com.melvivio.nfilter.util.SecurityHelper;

public class SecureContextWrapper extends ContextWrapper implements SecureWindowMarker {
    private final boolean customKeyboard;
    private final boolean secure;

    public SecureContextWrapper(Context base, boolean customKeyboard, boolean secure) {
        super(base);
        this.customKeyboard = customKeyboard;
        this.secure = secure;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        return this.secure ? SecurityHelper.getWrappedSystemService(service, name, this.customKeyboard) : service;
    }
}
