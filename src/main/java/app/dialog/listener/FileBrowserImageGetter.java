/*
 * Supplies the icons for file browser rows built with Html.fromHtml: the source "dicon" gets the
 * directory drawable, and any other source gets the file drawable.
 */
package app.dialog.listener;

import android.graphics.drawable.Drawable;
import android.text.Html;

import oz.viewer.ui.dlg.OZFileBrowserListView;

public final class FileBrowserImageGetter implements Html.ImageGetter {
    public final OZFileBrowserListView browserView;

    public FileBrowserImageGetter(OZFileBrowserListView parent) {
        browserView = parent;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        if (source.equals("dicon")) {
            drawable = browserView.m_d_drawable;
        } else {
            drawable = browserView.m_f_drawable;
        }

        // Html only draws an image whose bounds are set, so each call sizes the shared drawable to
        // its intrinsic width and height.
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
