package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type Double
 */
public final class DoubleEntry implements JsonEntry {
    /**
     * data
     */
    public double value;

    /**
     * Create New Entry with double data
     *
     * @param d double data
     */
    public DoubleEntry(double d) {
        this.value = d;
    }

    @Override
    public final void write(JSONObject curObj, String entryName) {
        try {
            curObj.put(entryName, value);
        } catch (JSONException e) {
        }
    }
}
