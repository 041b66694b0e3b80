/*
 * Base type for one parameter entry. Subclasses override the key, value and view methods, which
 * return null here. The constructor derives a pixel width from widthPercent.
 */
package app.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public class ParameterItem
{
    public static float charWidth;
    public int type;
    public String label, key, defaultValue;
    public int widthPercent, width;

    public ParameterItem(Context context, int type, String label, String key, String defaultValue, int widthPercent)
    {
        this.type = type;
        this.label = label;
        this.key = key;
        this.defaultValue = defaultValue;
        this.widthPercent = widthPercent;

        // charWidth is static and measured once, on the first construction, as the text width of a
        // 16-digit string in a default EditText.
        if (charWidth == 0)
            charWidth = new EditText(context).getPaint().measureText("1234567890123456");

        // For example, charWidth 160 and widthPercent 50 give a width of 80.
        width = (int) (this.widthPercent * charWidth/100);
    }

    public View getInputView()
    {
        return null;
    }

    public String getKey()
    {
        return null;
    }

    public final String getDefaultValue()
    {
        return defaultValue;
    }

    public String getValue()
    {
        return null;
    }

    public View createView()
    {
        return null;
    }
}
