package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type Float
 */
public final class FloatEntry implements JsonEntry {

    /**
     * data
     */
    public float value;

    /**
     * Create New Entry with float data
     *
     * @param value float data
     */
    public FloatEntry(float value) {
        this.value = value;
    }

    @Override
    public final void write(JSONObject curObj, String entryName) {
        try {
            curObj.put(entryName, value);
        } catch (JSONException e) {
        }
    }
}
