package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type int
 */
public final class IntEntry implements JsonEntry {
    /**
     * data
     */
    public int value;

    /**
     * Create New Entry with int data
     *
     * @param value int data
     */
    public IntEntry(int value) {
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
