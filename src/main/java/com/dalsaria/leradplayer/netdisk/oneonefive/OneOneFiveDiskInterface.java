/*
 * Endpoint addresses and timeout values for the disk service, split into POST and GET groups. Some
 * endpoints are built on BASE_URL, while the token, QR-code and status calls use separate hosts.
 */
package com.dalsaria.leradplayer.netdisk.oneonefive;

public interface OneOneFiveDiskInterface {
    String BASE_URL = "https://proapi.115.com";
    /**
     * Passed as the timeout argument of HttpRequest.post; the token refresh uses NORMAL_TIMEOUT.
     */
    int NORMAL_TIMEOUT = 2;
    int QUICK_TIMEOUT = 1;
    int SLOW_TIMEOUT = 5;

    interface Post {
        String ACCESS_TOKEN = "https://passportapi.115.com/open/deviceCodeToToken";
        String ACCESS_TOKEN_REFRESH = "https://passportapi.115.com/open/refreshToken";
        String OAUTH_QRCODE = "https://passportapi.115.com/open/authDeviceCode";
        String DOWNLOAD_URL = BASE_URL + "/open/ufile/downurl";

    }


    interface Get {
        String QRCODE_STATUS = "https://qrcodeapi.115.com/get/status/";
        String FILE_LIST = BASE_URL + "/open/ufile/files";
        String DRIVE_INFO = BASE_URL + "/open/user/info";
    }
}
