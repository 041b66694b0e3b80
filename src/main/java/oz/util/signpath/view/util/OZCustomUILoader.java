package oz.util.signpath.view.util;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sign pad's custom UI style (JSON): the sign area border's thickness and colour.
 * success tells whether the style could be read.
 */
public class OZCustomUILoader {
    public boolean success;
    public float signpad_border_thickness;
    public int signpad_border_color = Color.BLACK;

    public OZCustomUILoader(String customStyle) {
        try {
            JSONObject json = new JSONObject(customStyle);
            signpad_border_thickness = (float) json.optDouble("signpad_border_thickness", 0);
            String color = json.optString("signpad_border_color", "");
            if (!color.isEmpty()) {
                signpad_border_color = Color.parseColor(color.startsWith("#") ? color : "#" + color);
            }
            success = true;
        } catch (JSONException | IllegalArgumentException e) {
            success = false;
        }
    }
}
