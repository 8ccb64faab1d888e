/*
 * Turns a JumpConfig into JSON. GsonHelper's original Gson writes the whole object, and the output
 * is reparsed into a JsonObject. Its "param" entry is then replaced by the param serialized as the
 * concrete class its jump type calls for. This mirrors JumpConfigDeserializer, so the same type
 * mapping governs both directions.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.assist.jump;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.leradbase.base_data.entity.JumpParam;
import com.dalsaria.leradbase.base_data.entity.JumpType;
import com.dalsaria.leradbase.base_data.entity.RouterInfo;
import com.dalsaria.leradbase.base_data.entity.target.CommandJumpParam;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JumpConfigSerializer implements JsonSerializer<JumpConfig> {

    @Override
    public JsonElement serialize(JumpConfig src, Type typeOfSrc, JsonSerializationContext context) {
        int type = src.getType(JumpType.UNKNOWN.ordinal());// 跳转类型
        // Serializing and reparsing produces an editable tree; whatever param was written in this
        // pass is overwritten just below.
        String dirtyJsonStr = GsonHelper.getOriginalGson().toJson(src);
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(dirtyJsonStr).getAsJsonObject();

        // For types other than THIRD_OUTER and ETNA_COMMAND the value added is null, which
        // JsonObject.add stores as JsonNull.
        jsonObject.add("param", getJsonObject(src.getParam(), JumpType.convert(type)));// 设置 param 字段
        return jsonObject;
    }

    /**
     * 把 param 转换成 JsonObject
     *
     * @param jumpParam {@link JumpParam}
     * @param type      {@link JumpType}
     * @return {@link JsonObject}
     */
    private JsonObject getJsonObject(JumpParam jumpParam, JumpType type) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = null;
        // Passing an explicit class to toJson makes Gson write jumpParam using that class's fields
        // rather than JumpParam's.
        switch (type) {
            case THIRD_OUTER:
                jsonObject = jsonParser.parse(GsonHelper.getOriginalGson().toJson(jumpParam, RouterInfo.class)).getAsJsonObject();
                break;
            case ETNA_COMMAND:
                jsonObject = jsonParser.parse(GsonHelper.getOriginalGson().toJson(jumpParam, CommandJumpParam.class)).getAsJsonObject();
                break;
        }
        return jsonObject;
    }
}
