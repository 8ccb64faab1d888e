// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;
import com.wangjiegulu.dal.request.core.converter.IResponseConverter;
import com.wangjiegulu.dal.request.core.request.XRequest;

import java.nio.charset.Charset;

/** Reads the UTF-8 JSON body with the given Gson. */
public class DefaultGsonResponseConverter implements IResponseConverter {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Gson gson;

    private DefaultGsonResponseConverter(Gson gson) {
        this.gson = gson;
    }

    public static DefaultGsonResponseConverter create(Gson gson) {
        return new DefaultGsonResponseConverter(gson == null ? DalGsonHelper.getOriginalGson() : gson);
    }

    @Override
    public <T> T convert(XRequest xRequest, byte[] body, Class<T> clazz) throws Exception {
        String json = new String(body, UTF_8);
        if (clazz == String.class) {
            return clazz.cast(json);
        }
        return gson.fromJson(json, clazz);
    }
}
