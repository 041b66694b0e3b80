package json.fields;

import org.json.JSONObject;

/**
 * Json Field Data Entry Interface
 */
public interface JsonEntry {
    /**
     * Write Entry Data to parent JSONObject
     *
     * @param curObj    parent JSONObject
     * @param entryName name of this entry
     */
    void write(JSONObject curObj, String entryName);
}
