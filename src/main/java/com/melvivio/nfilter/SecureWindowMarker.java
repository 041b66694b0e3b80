package com.melvivio.nfilter;

// classes marked with this get a window manager whose windows are FLAG_SECURE (SecurityHelper)
public interface SecureWindowMarker {
}
