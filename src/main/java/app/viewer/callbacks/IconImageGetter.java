/*
 * Supplies the drawable for an HTML image tag from an app asset, whose path is
 * OZStorage.getImagePath applied to imagePath.
 */
package app.viewer.callbacks;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;

import oz.main.MainFrameView;
import oz.main.OZStorage;

public final class IconImageGetter implements Html.ImageGetter {
    public final MainFrameView frameView;
    public String imagePath;

    public IconImageGetter(final MainFrameView frameView, final String imagePath) {
        this.frameView = frameView;
        this.imagePath = imagePath;
    }
    
    public final Drawable getDrawable(final String source) {
        Drawable drawable = null;
        // Any other source returns null, and a failure opening or decoding the asset also yields
        // null rather than an exception.
        if (source.equals("icon")) {
            try {
                InputStream open = null;
                open = this.frameView.getResources().getAssets().open(OZStorage.getImagePath(this.imagePath));
                drawable = OZStorage.getDrawable(open);
            }
            catch (Exception ex) {
                drawable = null;
            }
        }
        if (drawable != null) {
            // Without bounds a drawable has zero size; intrinsic bounds make it render at its
            // natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
