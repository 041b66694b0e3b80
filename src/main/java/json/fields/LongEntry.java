package json.fields;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Field Data Entry Type Long
 */
public final class LongEntry implements JsonEntry {
    /**
     * long data
     */
    public long value;

    /**
     * Create New Entry with long data
     *
     * @param number long data
     */
    public LongEntry(long number) {
        this.value = number;
    }

    @Override
    public final void write(JSONObject curObj, String entryName) {
        try {
            curObj.put(entryName, value);
        } catch (JSONException e) {
        }
    }
}
