package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns account objects into JSON and back with Gson, for the copy of the session kept in the
 * preferences.
 */
public class AccountInfoJsonWriter {

    private final Gson gson = new Gson();

    public String write(Object value) {
        return gson.toJson(value);
    }

    /**
     * Returns null when the text is not JSON of the given class, so a damaged stored copy reads
     * as no copy.
     */
    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
