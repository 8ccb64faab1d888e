/*
 * Declares a chainable builder for custom request parameters: every setter returns the builder so
 * calls chain, and build() yields the finished value of type T.
 */
package com.dalsaria.alps.tools.database.entity.builder;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * 功能 : 定制化参数构建器Builder
 */

public interface IDefinedParamsBuilder<T> {

    IDefinedParamsBuilder buildBrand(@Nullable String brand);

    IDefinedParamsBuilder buildRomModel(@Nullable String romModel);

    IDefinedParamsBuilder buildRomModelNumber(@Nullable String romModelNumber);

    IDefinedParamsBuilder buildRomVerCode(@Nullable String romVerCode);

    IDefinedParamsBuilder buildRomVerName(@Nullable String romVerName);

    IDefinedParamsBuilder buildChannel(@Nullable String channel);

    IDefinedParamsBuilder buildVCode(@Nullable String vCode);

    IDefinedParamsBuilder buildVName(@Nullable String vName);

    IDefinedParamsBuilder buildEDeviceId(@Nullable String eid);

    IDefinedParamsBuilder buildMac(@Nullable String mac);

    IDefinedParamsBuilder buildHashMap(@Nullable HashMap<String, String> hashMap);

    /**
     * Longitude is the first argument and latitude the second.
     */
    IDefinedParamsBuilder buildLocationPosition(double longitude, double latitude);

    /**
     * The setters return the raw builder type, so calling build() at the end of a chain yields
     * Object and needs a cast; called on a reference typed with T it returns T.
     */
    T build();
}
