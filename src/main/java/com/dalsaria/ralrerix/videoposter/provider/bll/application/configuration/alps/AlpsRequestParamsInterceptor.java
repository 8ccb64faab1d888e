/*
 * Fills each Alps request with device and application identity before it is sent.
 * onRequestInterceptor reads build and ROM details from DeviceInfoUtils and the channel, MAC,
 * device id and version from the ProviderApplicationInfo singleton, then packs them into one
 * DefinedParams object. The current user id is attached separately as an extra parameter. Nothing
 * is cached, so each request carries values read at the moment it is intercepted.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.alps;

import com.dalsaria.alps.tools.database.entity.DefinedParams;
import com.dalsaria.alps.tools.database.entity.builder.DefinedParamsBuilder;
import com.dalsaria.alps.tools.http.AlpsRequest;
import com.dalsaria.alps.tools.http.interceptor.RequestParamsInterceptor;
import com.dalsaria.ralrerix.util.DeviceInfoUtils;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.UserInfoUtils;

import java.util.HashMap;

public class AlpsRequestParamsInterceptor implements RequestParamsInterceptor {

    @Override
    public void onRequestInterceptor(AlpsRequest request) {
        ProviderApplicationInfo applicationInfo = ProviderApplicationInfo.getInstance();

        // Capacity 2 matches the two hardware identifiers put here; the map travels inside
        // DefinedParams through buildHashMap.
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("cpuserial", ProviderApplicationInfo.getInstance().getCpuserial());
        hashMap.put("sn", ProviderApplicationInfo.getInstance().getSn());

        DefinedParams definedParams = (DefinedParams) new DefinedParamsBuilder()
                .buildBrand(DeviceInfoUtils.getProductBrand())
                .buildRomVerCode(String.valueOf(DeviceInfoUtils.getRomCode()))
                .buildRomModel(DeviceInfoUtils.getProductMode())
                .buildRomModelNumber(DeviceInfoUtils.getProductModeNumber())
                .buildRomVerName(DeviceInfoUtils.getRomVersion())
                .buildChannel(applicationInfo.getChannel())
                .buildMac(applicationInfo.getMacAddress())
                .buildEDeviceId(applicationInfo.getDeviceId())
                .buildVCode(String.valueOf(applicationInfo.getVersionCode()))
                .buildVName(applicationInfo.getVersionName())
                .buildHashMap(hashMap)
                .build();
        // Both the defined params and the extra-params map are built fresh on every call, so the
        // user id is read again for each request rather than kept from an earlier one.
        request.setDefinedParams(definedParams);
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("userid", String.valueOf(UserInfoUtils.getUserId()));
        request.setExtraParams(extraParams);
    }
}
