package app.viewer.callbacks;

import android.graphics.drawable.Drawable;
import android.text.Html;

import oz.main.OZFileBrowserListView;

public final class FileIconGetter implements Html.ImageGetter {
    public final OZFileBrowserListView listView;

    public FileIconGetter(OZFileBrowserListView listView) {
        this.listView = listView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // If the tag is "dicon", use the directory icon. Otherwise, use the file icon.
        Drawable drawable = source.equals("dicon") ? this.listView.m_d_drawable : this.listView.m_f_drawable;

        // Get the intrinsic width and height of the drawable.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Set the bounds for the drawable.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);

        // Return the image drawable.
        return drawable;
    }
}
