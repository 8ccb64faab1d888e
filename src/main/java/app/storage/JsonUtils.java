/*
 * Provides JSON getters that return null for a missing key or JSON null instead of throwing.
 * signParams serializes a parameter map, encrypts it with the manager's secret, and replaces the
 * map's contents with the ciphertext and the app key.
 */
package app.storage;

import android.support.annotation.Nullable;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.util.AESUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static final String TAG = "boolean";

    @Nullable
    public static Integer getInteger(JSONObject jsonObject, String key) throws JSONException {
        // isNull is true for both a missing key and JSONObject.NULL. A present value that cannot
        // be coerced still throws; getInt accepts numeric strings, e.g. "42" becomes 42.
        return jsonObject.isNull(key) ? null : jsonObject.getInt(key);
    }

    @Nullable
    public static Double getDouble(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getDouble(key);
    }

    @Nullable
    public static Long getLong(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getLong(key);
    }

    @Nullable
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getJSONObject(key);
    }

    @Nullable
    public static Boolean getBoolean(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getBoolean(key);
    }

    @Nullable
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getJSONArray(key);
    }

    @Nullable
    public static String getString(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.isNull(key) ? null : jsonObject.getString(key);
    }

    /**
     * Any failure returns an empty string.
     */
    public static String mapToJson(Map<String, String> paramsMap) {
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                object.put(key, value);
            }
            return object.toString();
        } catch (Throwable throwable) {
        }
        return "";
    }

    public static Map<String,String> signParams(Map<String,String> params){
        String json = mapToJson(params);
        // Mutates the caller's map in place; the returned map is the same object. It is cleared
        // before encryption, so if encryption throws the map comes back empty.
        params.clear();
        try {
            params.put("key", AESUtil.encryptAesCbc(DalsariaAdManager.getInstance().getSecret(),json));
            params.put("appkey", DalsariaAdManager.getInstance().getKey());
        } catch (Throwable e) {
        }
        return params;
    }
}
