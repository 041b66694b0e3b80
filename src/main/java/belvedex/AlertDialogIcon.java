/*
 * Resolves the dialog kind and icon for an alert from one packed int. The low bits pick a button
 * kind with its two ids, and the rest of the value picks an icon loaded from the app assets. The
 * constructor does all the work and leaves the results in public fields for the dialog code to
 * read.
 */
package belvedex;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import oz.main.OZStorage;
import oz.viewer.ui.df.view.DFAlertDialogView;

public final class AlertDialogIcon
{
    public String title;

    public String message;

    public int iconType = 0;

    public int buttonResId;

    public int buttonLabelResId;

    public Drawable icon;

    public AlertDialogIcon(DFAlertDialogView view, String title, String message, int iconType)
    {
        this.title = title;
        this.message = message;

        // Bit 0x1 is tested before 0x4, so a value with both bits set is taken as kind 1. A value
        // with neither bit leaves kind 0 and sets no ids.
        if (iconType == 0)
        {
            this.iconType = 0;
        }
        else if ((iconType & 0x1) == 1)
        {
            this.iconType = 1;
            this.buttonResId = 60015;
            this.buttonLabelResId = 60014;
        }
        else if ((iconType & 0x4) == 4)
        {
            this.iconType = 4;
            this.buttonResId = 60020;
            this.buttonLabelResId = 60019;
        }
        try
        {
            // Subtracting the kept low bits leaves the icon part. For example, 33 gives kind 1 and
            // remainder 32, the question icon. Any remainder other than 16, 32, 48 or 64 returns
            // early and leaves icon null.
            int remainder = iconType - this.iconType;
            AssetManager assets;
            String path;
            if (remainder == 16)
            {
                assets = view.getContext().getResources().getAssets();
                path = "resource/icon_stop@2x.png";
            }
            else if (remainder == 32)
            {
                assets = view.getContext().getResources().getAssets();
                path = "resource/icon_question@2x.png";
            }
            else if (remainder == 48)
            {
                assets = view.getContext().getResources().getAssets();
                path = "resource/icon_warning@2x.png";
            }
            else if (remainder == 64)
            {
                assets = view.getContext().getResources().getAssets();
                path = "resource/icon_information@2x.png";
            }
            else
                return;
            // A failed open or decode is swallowed below, so icon simply stays null.
            this.icon = OZStorage.getDrawable(assets.open(OZStorage.getImagePath(path)));
        }
        catch (Exception ignored)
        { }
    }
}
