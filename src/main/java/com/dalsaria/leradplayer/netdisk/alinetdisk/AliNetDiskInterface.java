/*
 * Collects the endpoint URLs the Ali net disk requests use. Every path is appended to BASE_URL
 * except GET_VIP_INFO, which uses BASE_URL_2. GET_LOGIN_STATE holds a %s slot that must be filled,
 * for instance with String.format, before use.
 */
package com.dalsaria.leradplayer.netdisk.alinetdisk;

public interface AliNetDiskInterface {

    String BASE_URL = "https://open.aliyundrive.com";
    String BASE_URL_2 = "https://openapi.alipan.com";

    //授权二维码
    String OAUTH_QRCODE = BASE_URL + "/oauth/authorize/qrcode";

    //登录状态
    String GET_LOGIN_STATE = BASE_URL + "/oauth/qrcode/%s/status";

    /**
     * Target of AliNetDiskAccessTokenRequest for both the code grant and the refresh-token grant.
     */
    String GET_ACCESS_TOKEN = BASE_URL + "/oauth/access_token";

    //获取用户信息
    String GET_USER_INFO = BASE_URL + "/oauth/users/info";

    //获取空间信息
    String GET_SPACE_INFO = BASE_URL + "/adrive/v1.0/user/getSpaceInfo";

    //获取驱动器信息
    String GET_DRIVE_INFO = BASE_URL + "/adrive/v1.0/user/getDriveInfo";

    //获取文件列表
    String GET_FILE_LIST = BASE_URL + "/adrive/v1.0/openFile/list";
    //get_play_info
    String GET_PLAY_INFO = BASE_URL + "/adrive/v1.0/openFile/getVideoPreviewPlayInfo";

    //获取下载链接
    String GET_DOWNLOAD_URL = BASE_URL + "/adrive/v1.0/openFile/getDownloadUrl";

    String GET_VIP_FEATURE_LIST = BASE_URL + "/business/v1.0/vip/feature/list";
    String GET_VIP_FEATURE_TRIAL = BASE_URL + "/business/v1.0/vip/feature/trial";

    /**
     * The only endpoint on the second host.
     */
    String GET_VIP_INFO = BASE_URL_2 + "/business/v1.0/user/getVipInfo";
}
