/*
 * Turns JSON into a JumpConfig in two passes. First, DalGsonHelper's original Gson maps the plain
 * fields. Then the raw "param" object is decoded again into a concrete JumpParam class, chosen by
 * the config's jump type. JumpConfigSerializer writes param using the same type-to-class mapping.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.assist.jump;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.leradbase.base_data.entity.JumpParam;
import com.dalsaria.leradbase.base_data.entity.JumpType;
import com.dalsaria.leradbase.base_data.entity.RouterInfo;
import com.dalsaria.leradbase.base_data.entity.target.CommandJumpParam;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;

import java.lang.reflect.Type;

public class JumpConfigDeserializer implements JsonDeserializer<JumpConfig> {

    @Override
    public JumpConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JumpConfig jumpConfig = DalGsonHelper.getOriginalGson().fromJson(json, typeOfT);
        JsonElement jsonElement = json.getAsJsonObject().get("param");
        // Returns the first-pass result unchanged when param is absent or JSON null; a JsonNull
        // element prints as "null", which the string check catches.
        if (jsonElement == null || jumpConfig == null || "null".equals(jsonElement.toString())) {
            return jumpConfig;
        }
        // UNKNOWN's ordinal is passed as the fallback, so a config without a type still converts
        // to a JumpType.
        int type = jumpConfig.getType(JumpType.UNKNOWN.ordinal());
        // getAsJsonObject throws an IllegalStateException if param is a JSON array or primitive
        // rather than an object.
        jumpConfig.setParam(parseJumpParam(jsonElement.getAsJsonObject(), JumpType.convert(type)));
        return jumpConfig;
    }

    /**
     * 解析 param 参数
     *
     * @param jsonObject json
     * @param type       {@link JumpType}
     * @return {@link JumpParam} 可能是各种类型
     */
    private JumpParam parseJumpParam(JsonObject jsonObject, JumpType type) {
        JumpParam jumpParam;
        // THIRD_OUTER is read as RouterInfo and ETNA_COMMAND as CommandJumpParam. Any other type
        // yields null, which replaces whatever param the first pass produced.
        switch (type) {
            case THIRD_OUTER:
                jumpParam = GsonHelper.getOriginalGson().fromJson(jsonObject, RouterInfo.class);// 当作路由地址
                break;
            case ETNA_COMMAND:
                jumpParam = GsonHelper.getOriginalGson().fromJson(jsonObject, CommandJumpParam.class);
                break;
            default:
                jumpParam = null;
                break;
        }
        return jumpParam;
    }
}
