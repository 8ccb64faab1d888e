/*
 * Fills one DefinedParams object step by step: each build call sets one or two of its fields and
 * returns the same builder, so calls chain in any order, and build() hands back that object.
 * Fields never set keep the defaults DefinedParams gives them.
 */
package com.dalsaria.alps.tools.database.entity.builder;

import android.support.annotation.Nullable;

import com.dalsaria.alps.tools.database.entity.DefinedParams;

import java.util.HashMap;

/**
 * 功能 : 定制化参数构造器
 */

public class DefinedParamsBuilder implements IDefinedParamsBuilder<DefinedParams> {
    /**
     * Created once per builder, and build() returns this same instance, so setting fields on the
     * builder after build() still changes the object already handed out.
     */
    private DefinedParams params;

    public DefinedParamsBuilder() {
        params = new DefinedParams();
    }

    @Override
    public IDefinedParamsBuilder buildBrand(@Nullable String brand) {
        params.setBrand(brand);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildRomModel(@Nullable String romModel) {
        params.setRommodel(romModel);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildRomModelNumber(@Nullable String romModelNumber) {
        params.setRommodelnumber(romModelNumber);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildRomVerCode(@Nullable String romVerCode) {
        params.setRomvercode(romVerCode);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildRomVerName(@Nullable String romVerName) {
        params.setRomvername(romVerName);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildChannel(@Nullable String channel) {
        params.setChannel(channel);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildVCode(@Nullable String vCode) {
        params.setVcode(vCode);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildVName(@Nullable String vName) {
        params.setVname(vName);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildEDeviceId(@Nullable String eid) {
        params.setDeviceEid(eid);
        return this;
    }

    @Override
    public IDefinedParamsBuilder buildMac(@Nullable String mac) {
        params.setMac(mac);
        return this;
    }

    /**
     * Stores the map reference as given; null is allowed, and when the request parameters are
     * assembled a null map adds nothing.
     */
    @Override
    public IDefinedParamsBuilder buildHashMap(@Nullable HashMap<String, String> hashMap) {
        params.setHashMap(hashMap);
        return this;
    }

    /**
     * Longitude comes first, then latitude; swapped arguments land in the wrong fields.
     */
    @Override
    public IDefinedParamsBuilder buildLocationPosition(double longitude, double latitude) {
        params.setLongitude(longitude);
        params.setLatitude(latitude);
        return this;
    }

    @Override
    public DefinedParams build() {
        return params;
    }
}
