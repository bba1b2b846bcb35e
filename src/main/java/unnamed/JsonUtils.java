package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static JSON helpers that turn the checked JSONException into an unchecked one.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /** The JSON array in text. */
    public static JSONArray parseArray(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The JSON object in text. */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Same as parseObject. */
    public static JSONObject parse(String text) {
        return parseObject(text);
    }

    /** The string under name, or fallback when it is missing or null. */
    public static String getString(JSONObject object, String name, String fallback) {
        return object.isNull(name) ? fallback : object.optString(name, fallback);
    }

    /** Sets name to value (null removes it). */
    public static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Appends value to the array. */
    public static void add(JSONArray array, Object value) {
        array.put(value);
    }
}
