package oz.client.shape.ui.data;

import android.graphics.Color;

import org.json.JSONObject;

/**
 *
 * Sign pad guide line status keeping class.<br>
 * JSON using it.
 */
public class OZSignPadGuideLineData extends OZCustomUIData {
    
    /**
     * JSON prefix(overriding method)
     */
    public static final String JSON_PREFIX = "guideline";
    
    /**
     * JSON target(overriding method)
     */
    public static final String JSON_TARGET = "signpad";
    
    /**
     * JSON key of color
     */
    public static final String JSON_COLOR = "color";
    
    /**
     * JSON key of transparency(alpha)
     */
    public static final String JSON_ALPHA = "transparency";
    
    /**
     * JSON key of thickness
     */
    public static final String JSON_THICK = "thickness";
    
    /**
     * JSON key of line type.
     */
    public static final String JSON_LINETYPE = "style";
    
    /**
     * JSON key of shape type.
     */
    public static final String JSON_SHAPETYPE = "shape";
    
    /**
     * Line drawing type solid.
     */
    public static final int LINETYPE_SOLID = 0x00;
    
    /**
     * Line drawing type dash.(dotted)
     */
    public static final int LINETYPE_DASH = 0x01;
    
    /**
     * Line default type
     */
    public static final int LINETYPE_DEFAULT = LINETYPE_DASH;
    
    /**
     * Shape drawing type none.
     */
    public static final int SHAPETYPE_NONE = 0x00;
    
    /**
     * Shape drawing type underline.
     */
    public static final int SHAPETYPE_UNDERLINE = 0x02;
    
    /**
     * Shape drawing type rect.
     */
    public static final int SHAPETYPE_RECT = 0x03;
    
    /**
     * Shape drawing type default.
     */
    public static final int SHAPETYPE_DEFAULT = 0x01;
    
    /**
     * Line type string definition.
     */
    private static final String[] LINETYPE_STRING = {"solid", "dashed"};
    
    /**
     * Shape type string definition.
     */
    private static final String[] SHAPETYPE_STRING = {"none", null, "underline"};
    
    /**
     * keeping color value.
     */
    private int mColor;
    
    /**
     * keeping line type.
     */
    private int mLineType;
    
    /**
     * keeping shape type.
     */
    private int mShapeType;
    
    /**
     * keeping thickness value.
     */
    private float mThickness;
    
    /**
     * Create {@link OZSignPadGuideLineData}.
     * 
     * @param json JSON string.
     */
    public OZSignPadGuideLineData(String json) {
        // The base constructor runs init and then parse, so the defaults are in place before JSON
        // values override them.
        super(json);
    }
    
    /**
     * Get color.
     * 
     * @return
     */
    public int getColor() {
        return mColor;
    }
    
    /**
     * Get prefix for JSON key value.
     * 
     * @see oz.client.shape.ui.data.OZCustomUIData#getJSONPrefix()
     */
    @Override
    public String getJSONPrefix() {
        // All keys become "guideline_<key>", e.g. "guideline_thickness".
        return JSON_PREFIX;
    }
    
    /**
     * get line type.
     * 
     * @return
     */
    public int getLineType() {
        return mLineType;
    }
    
    /**
     * get shape type.
     * 
     * @return
     */
    public int getShapeType() {
        return mShapeType;
    }
    
    /**
     * get special target object for guide line.
     * 
     * @see oz.client.shape.ui.data.OZCustomUIData#getTargetObject(org.json.JSONObject)
     */
    @Override
    public JSONObject getTargetObject(JSONObject jData) {
        // Only the nested "signpad" object is parsed. If it is missing or not an object, every
        // default stays.
        return getJSONObjectSafe(jData, JSON_TARGET);
    }
    
    /**
     * get thickness.
     * 
     * @return
     */
    public float getThickness() {
        return mThickness;
    }
    
    /**
     * Initialize.
     */
    @Override
    public void init() {
        
        // initialize default value.
        setThickness(5.0f);
        // The default is dashed.
        setLineType(LINETYPE_DEFAULT);
        setShapeType(SHAPETYPE_DEFAULT);
        // Matches the defaults passed to parseColor in parseInternal, so a JSON without color keys
        // gives the same color.
        setColor(Color.argb(128, 192, 192, 192));
        
    }
    
    /**
     * JSON parse.
     * 
     * @see oz.client.shape.ui.data.OZCustomUIData#parseInternal(org.json.JSONObject)
     */
    @Override
    public void parseInternal(JSONObject jData) {
        
        // thickness
        if (hasJSONKey(jData, JSON_THICK)) {
            // Negative values clamp to 0, which validCheck rejects. An unreadable value falls back
            // to 5.0.
            setThickness(parseFloatRange(jData, JSON_THICK, 5.0f, Integer.MAX_VALUE, 0));
        }
        
        // line type
        if (hasJSONKey(jData, JSON_LINETYPE)) {
            // An unknown or unreadable string falls back to LINETYPE_DEFAULT rather than keeping
            // the current value.
            setLineType(parseString(jData, JSON_LINETYPE));
        }
        
        // shape
        if (hasJSONKey(jData, JSON_SHAPETYPE)) {
            // An unknown string falls back to SHAPETYPE_DEFAULT.
            setShapeType(parseString(jData, JSON_SHAPETYPE));
        }
        
        // color
        setColor(parseColor(jData, JSON_COLOR, JSON_ALPHA, Color.rgb(192, 192, 192), 128));
    }
    
    /**
     * set color.
     * 
     * @param color
     */
    public void setColor(int color) {
        mColor = color;
    }
    
    /**
     * set color, handling separation alpha and color.
     * 
     * @param alpha
     * @param color
     */
    public void setColor(int alpha, int color) {
        // The given alpha replaces any alpha already in color.
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
    
    /**
     * set line type.
     * 
     * @param type
     */
    public void setLineType(int type) {
        mLineType = type;
    }
    
    /**
     * set line type, handling string value.
     * 
     * @param type
     */
    public void setLineType(String type) {
        int checkType = LINETYPE_DEFAULT;
        
        if (type != null && !type.isEmpty()) {
            // The array index is the type value ("solid" is 0, "dashed" is 1), so the array order
            // must follow the LINETYPE constants. Matching ignores case.
            for (int i = 0; i < LINETYPE_STRING.length; i++) {
                if (LINETYPE_STRING[i].equalsIgnoreCase(type)) {
                    checkType = i;
                    break;
                }
            }
        }
        
        setLineType(checkType);
    }
    
    /**
     * set shape type.
     * 
     * @param type
     */
    public void setShapeType(int type) {
        mShapeType = type;
    }
    
    /**
     * set shape type, handling string value.
     * 
     * @param type
     */
    public void setShapeType(String type) {
        int checkType = SHAPETYPE_DEFAULT;
        
        if (type != null && !type.isEmpty()) {
            for (int i = 0; i < SHAPETYPE_STRING.length; i++) {
                // The null slot is skipped, so a string maps only to 0 ("none") or 2
                // ("underline"). No string maps to index 1 or to SHAPETYPE_RECT.
                if (SHAPETYPE_STRING[i] != null && SHAPETYPE_STRING[i].equalsIgnoreCase(type)) {
                    checkType = i;
                    break;
                }
            }
        }
        
        setShapeType(checkType);
    }
    
    /**
     * set thickness.
     * 
     * @param thickness
     */
    public void setThickness(float thickness) {
        mThickness = thickness;
    }
    
    /**
     * valid check.
     * 
     * @see oz.client.shape.ui.data.OZCustomUIData#validCheck()
     */
    @Override
    public boolean validCheck() {
        // The type ranges come from the string array lengths, so a type passes only if it has an
        // array slot, the null slot included.
        boolean valid = true;
        
        // check thickness
        if (mThickness <= 0.0f) {
            valid = false;
        }
        
        // check line type
        if (!(mLineType >= 0 && mLineType < LINETYPE_STRING.length)) {
            valid = false;
        }
        
        // check shape type
        if (!(mShapeType >= 0 && mShapeType < SHAPETYPE_STRING.length)) {
            valid = false;
        }
        
        return valid;
    }

}
