// Stand-in for the unserved open-source library com.wangjiegulu:dal-request (HTTP requests through
// OkHttp returning Rx observables), written from the callers in this tree.
package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;

/** A shared plain Gson. */
public final class DalGsonHelper {
    private static final Gson ORIGINAL_GSON = new Gson();

    private DalGsonHelper() {
    }

    public static Gson getOriginalGson() {
        return ORIGINAL_GSON;
    }
}
