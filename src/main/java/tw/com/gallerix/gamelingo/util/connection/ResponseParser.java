package tw.com.gallerix.gamelingo.util.connection;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class ResponseParser {

    private static String TAG = "ResponseParser";
    /**
     * Expects a top-level JSON object and throws otherwise. Returns ResponseItem mapped to
     * returnType, or null if that field is absent.
     */
    public static <T> T parse(String json, Class<T> returnType) {
        JsonElement mJson = new JsonParser().parse(json);

        Log.v(TAG, "mJson:" + mJson);
        Gson gson = new Gson();
        JsonElement subJson = mJson.getAsJsonObject().get("ResponseItem");

        Log.v(TAG, "subJson:" + subJson);

        return gson.fromJson(subJson, returnType);
    }

}
