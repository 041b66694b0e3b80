package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type Boolean
 */
public final class BooleanEntry implements JsonEntry {

    /**
     * data
     */
    public boolean value;

    /**
     * Create New Entry with boolean data
     *
     * @param value boolean data
     */
    public BooleanEntry(boolean value) {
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
