/*
 * Adds common query parameters to every XRequest before it is sent: brand and ROM details from
 * DeviceInfoUtils, the channel, version, network type and hardware serials from
 * ProviderApplicationInfo, and the running package name. Requests whose method is "Post" also get
 * the device id, MAC address and user id. Every value is read fresh on each interception. The
 * addParameter calls chain on the request, so all parameters land on the same XRequest in order.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.application.configuration.network.interceptor.request;

import com.dalsaria.ralrerix.util.DeviceInfoUtils;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.info.ProviderApplicationInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.UserInfoUtils;
import com.wangjiegulu.dal.request.core.interceptor.IRequestInterceptor;
import com.wangjiegulu.dal.request.core.request.XRequest;

public class RequestExtraParamsInterceptor implements IRequestInterceptor {

    @Override
    public void onRequestIntercept(XRequest xRequest) throws Throwable {

        ProviderApplicationInfo applicationInfo = ProviderApplicationInfo.getInstance();

        xRequest
                .addParameter("brand", DeviceInfoUtils.getProductBrand())
                .addParameter("rommodel", DeviceInfoUtils.getProductMode())
                .addParameter("rommodelnumber", DeviceInfoUtils.getProductModeNumber())
                .addParameter("romvercode", DeviceInfoUtils.getRomCode())
                .addParameter("romvername", DeviceInfoUtils.getRomVersion())
                .addParameter("channel", applicationInfo.getChannel())
                .addParameter("vcode", applicationInfo.getVersionCode())
                .addParameter("vname", applicationInfo.getVersionName())
                .addParameter("network", applicationInfo.getNetworkType())
                .addParameter("packagename", ProviderApplication.getInstance().getApplication().getPackageName())
                .addParameter("sn", ProviderApplicationInfo.getInstance().getSn())
                .addParameter("cpuserial", ProviderApplicationInfo.getInstance().getCpuserial());

        //POST 请求额外携带设备与用户参数
        if ("Post".equals(xRequest.getMethod())) {
            // Reached only when getMethod() equals "Post" exactly, letter case included; requests
            // with any other method string never carry these three values.
            xRequest.addParameter("deviceEid", applicationInfo.getDeviceId());
            xRequest.addParameter("mac", applicationInfo.getMacAddress());
            xRequest.addParameter("userid", UserInfoUtils.getUserId());
        }
    }
}
