package app.network.request.param;

import com.dalsaria.taltebex.manager.DalsariaAdManager;
import com.dalsaria.taltebex.util.AESUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.request.HttpRequest2;
import app.network.request.RequestInterceptor;
import app.sdk.core.remote.net.http.client.crypto.AdCrypto;

/**
 * Encrypt the request params
 */
public class ParamEncryptor implements RequestInterceptor {

    @Override
    public void intercept(HttpRequest2<?> request) throws Throwable {
        if (request.isGeneralParametersEnabled()) {
            JSONObject key = new JSONObject();
            TreeMap<String, String> parameters = request.getParameters();
            if (parameters != null) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            TreeMap<String, JSONObject> jsonObjectParameters = request.getJsonObjectParameters();
            if (jsonObjectParameters != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjectParameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            TreeMap<String, JSONArray> jsonArrayParameters = request.getJsonArrayParameters();
            if (jsonArrayParameters != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrayParameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            key.put("validate", AdCrypto.getValidate());
            request.addSubmitParameter("key", AESUtil.encryptAesCbc(getSecretKey(), key.toString()));
        } else if (request.isFollowRedirects()) {
            JSONObject key = new JSONObject();
            TreeMap<String, String> parameters = request.getParameters();
            if (parameters != null) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            TreeMap<String, JSONObject> jsonObjectParameters = request.getJsonObjectParameters();
            if (jsonObjectParameters != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjectParameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            TreeMap<String, JSONArray> jsonArrayParameters = request.getJsonArrayParameters();
            if (jsonArrayParameters != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrayParameters.entrySet()) {
                    key.putOpt(entry.getKey(), entry.getValue());
                }
            }
            // Fixed key used instead of the manager's secret
            request.addSubmitParameter("key",
                    AESUtil.encryptAesCbc("PLACEHOLDER_KEY_".getBytes("UTF-8"), key.toString()));
        } else {
            TreeMap<String, String> stringParameters = request.getParameters();
            if (stringParameters != null) {
                for (Map.Entry<String, String> entry : stringParameters.entrySet()) {
                    request.addSubmitParameter(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONObject> jsonObjectParameters = request.getJsonObjectParameters();
            if (jsonObjectParameters != null) {
                for (Map.Entry<String, JSONObject> entry : jsonObjectParameters.entrySet()) {
                    request.addSubmitParameter(entry.getKey(), entry.getValue());
                }
            }

            TreeMap<String, JSONArray> jsonArrayParameters = request.getJsonArrayParameters();
            if (jsonArrayParameters != null) {
                for (Map.Entry<String, JSONArray> entry : jsonArrayParameters.entrySet()) {
                    request.addSubmitParameter(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static byte[] getSecretKey() {
        return DalsariaAdManager.getInstance().getSecret();
    }
}
