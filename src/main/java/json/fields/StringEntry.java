package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type String
 */
public final class StringEntry implements JsonEntry {

    /**
     * string data
     */
    public String value;

    /**
     * Create New Entry with string data
     *
     * @param value string data
     */
    public StringEntry(String value) {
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
