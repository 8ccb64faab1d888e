/*
 * Reads the packagename string from a response JSON object into packageName, which the public
 * field and the getter then expose.
 */
package app.ad.response;

import app.storage.JsonUtils;

import org.json.JSONObject;

/**
 * <p>
 * 包名响应
 */
public class PackageNameResponse extends BaseResponse {
    public String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void parseJson(JSONObject obtainObj) throws Throwable {
        String packageName = JsonUtils.getString(obtainObj, "packagename");
        setPackageName(packageName);
    }

    public String getPackageName() {
        return this.packageName;
    }
}
