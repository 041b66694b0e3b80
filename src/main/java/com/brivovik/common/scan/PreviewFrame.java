/*
 * Carries one decode input: either raw camera bytes with their size, or a content Uri with the
 * Context used to resolve it. fromUri records which constructor ran and picks the decode path.
 */
package com.brivovik.common.scan;

import android.content.Context;
import android.net.Uri;

public class PreviewFrame {
    public Context context;
    public byte[] data;
    public boolean fromUri;
    public final int height;
    public Uri uri;
    public final int width;

    public PreviewFrame(Context context, Uri uri) {
        this.uri = uri;
        // Uri frames report size 0, since only the byte path uses dimensions.
        this.width = 0;
        this.height = 0;
        this.fromUri = true;
        this.context = context;
    }

    public PreviewFrame(byte[] data, int width, int height) {
        // Byte frames have no context, and Uri frames leave data null.
        this.context = null;
        this.data = data;
        this.width = width;
        this.height = height;
        this.fromUri = false;
    }

    public Context getContext() {
        return this.context;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getHeight() {
        return this.height;
    }

    public Uri getUri() {
        return this.uri;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isUri() {
        return this.fromUri;
    }
}
