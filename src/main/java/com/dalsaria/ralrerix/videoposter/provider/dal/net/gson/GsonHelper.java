package com.dalsaria.ralrerix.videoposter.provider.dal.net.gson;

import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.ralrerix.videoposter.provider.dal.assist.jump.JumpConfigDeserializer;
import com.dalsaria.ralrerix.videoposter.provider.dal.assist.jump.JumpConfigSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's Gson instances: getGson() knows the JumpConfig adapters (its param's class follows
 * the jump type), getOriginalGson() is plain.
 */
public final class GsonHelper {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(JumpConfig.class, new JumpConfigSerializer())
            .registerTypeAdapter(JumpConfig.class, new JumpConfigDeserializer())
            .create();

    private static final Gson ORIGINAL_GSON = new Gson();

    private GsonHelper() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getOriginalGson() {
        return ORIGINAL_GSON;
    }
}
