package oz.client.shape.ui.data;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Provide custom UI value of JSON.<br>
 * Use only children, this class has default JSON parse method.
 */
public abstract class OZCustomUIData {

    /**
     * Create {@link OZCustomUIData}.
     */
    public OZCustomUIData() {
        // init runs from the base constructor, before subclass field initializers. Subclass init
        // must not rely on those fields, and initializers would overwrite what init and parse set.
        init();
    }
    
    /**
     * Create {@link OZCustomUIData} by JSON string.<br>
     * Children JSON keys may have a special prefix string.
     * 
     * @param json JSON string
     */
    public OZCustomUIData(String json) {
        init();
        
        // parsing.
        parse(json);
    }
    
    /**
     * Generate JSON key by prefix.
     * 
     * @param prefix JSON prefix.
     * @param key
     * @return
     */
    private static String getJSONKey(String prefix, String key) {
        // prefix must not be null. For example, "guideline" and "color" give "guideline_color"; an
        // empty prefix leaves the key unchanged.
        return (prefix.isEmpty()) ? key : String.format("%s_%s", prefix, key);
    }
    
    /**
     * Get JSONObject safe method.
     * 
     * @param jData
     * @param key
     * @return
     */
    public static JSONObject getJSONObjectSafe(JSONObject jData, String key) {
        // Returns null for null input, a missing key or a non-object value, and never throws
        // JSONException.
        JSONObject jOutput = null;
        
        if (jData != null && key != null && jData.has(key)) {
            try {
                jOutput = jData.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return jOutput;
    }
    
    /**
     * get JSON prefix value.
     * 
     * @return
     */
    public String getJSONPrefix() {
        return "";
    }
    
    /**
     * Get target JSONObject for json data.<br>
     * default in every case returning arguments value.
     * 
     * @param jData JSONObject
     * @return
     */
    public JSONObject getTargetObject(JSONObject jData) {
        return jData;
    }
    
    /**
     * JSONObject has a key value.<br>
     * Children JSONObject key has prefix. System generate application
     * JSON key automatically.
     * 
     * @see {@link #getJSONPrefix()}
     * 
     * @param jData JSONObject
     * @param key original key name
     * @return
     */
    public boolean hasJSONKey(JSONObject jData, String key) {
        boolean hasKey = false;
        
        if (key != null && !key.isEmpty()) {
            // jData must not be null here, unlike the parse helpers, which check it.
            hasKey = jData.has(getJSONKey(getJSONPrefix(), key));
        }
        
        return hasKey;
    }
    
    /**
     * Initialize.
     */
    public abstract void init();
    
    /**
     * Validation check.
     * 
     * @return
     */
    public boolean isValid() {
        return validCheck();
    }
    
    /**
     * Parse JSON string value given method.
     * 
     * @param json
     */
    public void parse(String json) {
        JSONObject jData = null;
        
        if (json != null && !json.isEmpty()) {
            try {
                // Malformed JSON, or a null target from getTargetObject, skips parseInternal and
                // leaves the init defaults.
                jData = new JSONObject(json);
                jData = getTargetObject(jData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            // valid check
            if (jData != null) {
                parseInternal(jData);
            }
            
        }
        
    }
    
    /**
     * Parse color value.<br>
     * import color int type and alpha int range value.<br>
     * output is argb all value.
     * 
     * @param jData
     * @param key
     * @param keyAlpha
     * @param defaultColor
     * @param defaultAlpha
     * @return
     */
    public int parseColor(JSONObject jData, String key, String keyAlpha, int defaultColor, int defaultAlpha) {
        // Alpha is clamped to 0..255, and a missing key uses defaultAlpha. Arguments go max first,
        // then min.
        int alpha = hasJSONKey(jData, keyAlpha) ? parseIntRange(jData, keyAlpha, defaultAlpha, 255, 0) : defaultAlpha;
        int color = defaultColor;
        
        if (hasJSONKey(jData, key)) {
            try {
                // A missing key gives null here. The resulting exception is caught below and
                // defaultColor is kept.
                String colorStr = parseString(jData, key);
                // valid check
                if(!colorStr.startsWith("#"))
                {
                	// Adds the leading '#' Color.parseColor needs, e.g. "8f7757" becomes
                	// "#8f7757".
                	colorStr = String.format("#%s",colorStr);//patch color(8f7757) to #8f7757
                }
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Only the RGB of the parsed color is kept; alpha always comes from the separate key. For
        // example, "#80ff0000" with alpha 255 gives 0xFFFF0000.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
    
    /**
     * parse double value.
     * 
     * @param jData
     * @param key
     * @return
     */
    public double parseDouble(JSONObject jData, String key) {
        return parseDouble(jData, key, 0.0);
    }
    
    /**
     * parse double value with default value.
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @return
     */
    public double parseDouble(JSONObject jData, String key, double defaultValue) {
        double value = defaultValue;
        
        if (jData != null && key != null && !key.isEmpty()) {
            try {
                // A missing key or non-numeric value is logged, and the default is returned.
                value = jData.getDouble(getJSONKey(getJSONPrefix(), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return value;
    }
    
    /**
     * parse float value.
     * 
     * @param jData
     * @param key
     * @return
     */
    public float parseFloat(JSONObject jData, String key) {
        return parseFloat(jData, key, 0.0f);
    }
    
    /**
     * parse float value with default value.
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @return
     */
    public float parseFloat(JSONObject jData, String key, float defaultValue) {
        // Narrowed to float, so large doubles lose precision.
        return (float)parseDouble(jData, key, defaultValue);
    }
    
    /**
     * parse float value with range.(min ~ max)
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @param max
     * @param min
     * @return parsed range
     */
    public float parseFloatRange(JSONObject jData, String key, float defaultValue, 
            float max, int min) {
        // parse
        float value = parseFloat(jData, key, defaultValue);

        // check range
        return Math.min(max, Math.max(min, value));
    }
    
    /**
     * parse integer value.
     * 
     * @param jData
     * @param key
     * @return
     */
    public int parseInt(JSONObject jData, String key) {
        return parseInt(jData, key, 0);
    }
    
    /**
     * parse integer value with default value.
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @return
     */
    public int parseInt(JSONObject jData, String key, int defaultValue) {
        int value = defaultValue;
        
        if (jData != null && key != null && !key.isEmpty()) {
            try {
                value = jData.getInt(getJSONKey(getJSONPrefix(), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return value;
    }
    
    /**
     * Parse int value with range.(min ~ max)
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @param max
     * @param min
     * @return parsed range
     */
    public int parseIntRange(JSONObject jData, String key, int defaultValue, 
            int max, int min) {
        // parse
        int value = parseInt(jData, key, defaultValue);

        // check range
        return Math.min(max, Math.max(min, value));
    }
    
    /**
     * Parse int value with range, out of range is getting default value.
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @param max
     * @param min
     * @return
     */
    public int parseIntRangeDefaultValue(JSONObject jData, String key, int defaultValue, 
            int max, int min) {
        // An out-of-range value returns defaultValue itself.
        return parseIntRangeDefaultValue(jData, key, defaultValue, max, min, defaultValue);
    }
    
    /**
     * Parse int value with range, out of range is getting failureValue parameter.
     * 
     * @param jData
     * @param key
     * @param defaultValue
     * @param max
     * @param min
     * @param failureValue
     * @return
     */
    public int parseIntRangeDefaultValue(JSONObject jData, String key, int defaultValue, 
            int max, int min, int failureValue) {
        // parse
        int value = parseInt(jData, key, defaultValue);

        // out of range is changed to failureValue
        if (!(max >= value && min <= value)) {
            // Bounds are inclusive. With min 0 and max 10, 10 is kept and 11 becomes failureValue.
            // A missing key yields defaultValue, which is range-checked too.
            value = failureValue;
        }
        
        return value;
    }
    
    /**
     * JSON parse process.
     * 
     * @param jData
     */
    public abstract void parseInternal(JSONObject jData);
    
    /**
     * parse String value.
     * 
     * @param jData
     * @param key
     * @return
     */
    public String parseString(JSONObject jData, String key) {
        String value = null;
        
        if (jData != null && key != null && !key.isEmpty()) {
            try {
                // Returns null when the key is absent or the input is null, so callers must handle
                // null.
                value = jData.getString(getJSONKey(getJSONPrefix(), key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return value;
    }
    
    /**
     * Implementation in children.<br>
     * Valid check method.
     * 
     * @return valid is true.
     */
    public abstract boolean validCheck();
    
}
