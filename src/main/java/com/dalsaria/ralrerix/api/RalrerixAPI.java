/*
 * Collects the string and number constants that apps on the device use to talk to each other:
 * activity actions, broadcast actions with their extra keys, permission and service names,
 * content-provider authorities, paths and column keys, and package and class names. Provider URIs
 * are built by string concatenation and parsed with Uri.parse when their holder class is first
 * loaded. DisplayB2 keeps parallel arrays in which the same index of a value list and its title
 * list describes one mode, for example HDMI_LIST[6] "1080p60hz" with HDMI_TITLE[6] "1080P-60Hz".
 */
package com.dalsaria.ralrerix.api;

import android.net.Uri;
import android.support.annotation.Keep;

@Keep
public final class RalrerixAPI {

    /**
     * An {@link Error} class
     */
    @Keep
    public static final class Error {
        /**
         * Get Screen
         */
        public static final int GET_SCREEN_INT_TYPE_ERROR = -100;
    }


    /**
     * An {@link Activity} key
     */
    @Keep
    public static final class ACTIVITY {

        /**
         * Activity info id key
         */
        public static final String RALRERIX_ACTIVITY_INFO_ID = "id";


        /**
         * Finish after option key
         */
        @Keep
        public static final String RALRERIX_FINISH_AFTER_OPTION = "finishAfterOption";

        /**
         * 远程控制升级
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_REMOTE_OTA = "com.dalsaria.ralrerix.ota3435.MAIN";


        /**
         * 开机引导页
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_LAUNCHER = "com.dalsaria.leard.launcher.bootguide";

        /**
         * Boot-guide action for the remote-voice step; it shares the prefix of the boot-guide
         * launcher action above but differs in its last segment, so an intent filter must name
         * this exact string to receive it.
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_REMOTE_VOICE = "com.dalsaria.leard.launcher.remote.voice";

        /**
         * Open local network sharing(OTA action)
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_OPEN_NETWORK_SHARE = "com.dalsaria.filemanager.share.sharelist";

        /**
         * 开机引导：引导页，断电或重启回此页，无网时跳转网络配置页面
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_BLANK = "com.dalsaria.ralrerix.bootguider.blank";

        /**
         * 开机引导：问候
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_HELLO = "com.dalsaria.ralrerix.bootguider.hello";

        /**
         * 开机引导：准备
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_PREPARE = "com.dalsaria.ralrerix.bootguider.prepare";

        /**
         * 开机引导：网络配置
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_NETWORK = "com.dalsaria.ralrerix.bootguider.network";

        /**
         * 开机引步：焦距、梯形、对比度配置
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_FOCUS = "com.dalsaria.ralrerix.bootguider.focus";

        /**
         * 开机引步：蓝牙配置
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_CONTROLLER = "com.dalsaria.ralrerix.bootguider.controller";

        /**
         * 打开HDMI输入Activity
         */
        public static final String RALRERIX_ACTIVITY_HDMI_BROWSER = "com.dalsaria.ralrerix.hdmi.browser";

        /**
         * 开机引步：BootGuiderPreHandleActivity
         */
        @Keep
        public static final String RALRERIX_ACTIVITY_ACTION_BOOT_GUIDER_PREHANDLER = "com.dalsaria.ralrerix.bootguider.prehandler";


        /**
         * 用户登录：
         * [通过Intent打开用户登录界面
         * -extra
         * RALRERIX_BROADCAST_IS_CHILD_MODE Boolean,是否是切换儿童模式
         * Launcher跳转登录完成时发送广播告知儿童模式切换结果]
         * <p>
         * @see BROADCAST#RALRERIX_BROADCAST_EXCHANGE_CHILD_MODE_RESULT
         */
        @Keep
        public static final String RALRERIX_ACTION_LAUNCHER_LOGIN = "com.dalsaria.leard.user.login";


        /**
         * vip：
         * [通过Intent跳转到vip界面进行交易]
         */
        @Keep
        public static final String RALRERIX_ACTION_LAUNCHER_VIP_TRANSACTION = "com.dalsaria.leard.user.vip.transaction";

        /**
         * 关机键点按事件：
         * [通过Intent打开关机选项交互窗Dialog]
         * Launcher以Dialog的形式展示，盖在当前应用上面，然后交给其处理相关交互事件
         */
        @Keep
        public static final String RALRERIX_ACTION_LAUNCHER_SHUT_DOWN = "com.dalsaria.leard.shutdown";


        /**
         * 特殊按键事件，
         * extra :specialKey ; 1-menuLongPress
         */
        @Keep
        public static final String RALRERIX_ACTION_LAUNCHER_SPECIAL_KEY = "com.dalsaria.leard.special.key";

        /**
         * 启动文件管理器，连接USB设置
         */
        @Keep
        public static final String RALRERIX_ACTION_FILE_MANAGER_POP = "com.dalsaria.filemanager.usb.pop";

    }

    /**
     * 用户信息
     */
    public static final class USER {
    }

    /**
     * An {@link Uri} address
     */
    public static final class ROUTE {
    }

    /**
     * An {@link android.content.Context} key
     */
    @Keep
    public static final class CONTENT_PROVIDER {

        /**
         * Ends with the double slash, so an authority is appended directly, as in SCHEME +
         * authority + "/" + path; PROVIDER.SCHEME points at this same value.
         */
        public static final String SCHEME = "content://";

        /**
         * Strings for the user-info ContentProvider. This nested USER is a separate class from the
         * empty RalrerixAPI.USER.
         */
        public static final class USER {
            /**
             * Key name only; unlike the path constants below, it is not joined into URI_STR or
             * URI_USER_STR.
             */
            public static final String USER_INFO_JSON = "userinfo_json";
            private static final String USER_INFO_SCHEME_AUTHORITY = SCHEME + RalrerixAPI.CONTENT_PROVIDER.USER.USER_INFO_AUTHORITY + "/";


            /**
             * An {@link Uri Authority}
             */
            public static final String USER_INFO_AUTHORITY = "com.leradlauncher.userinfo";

            /**
             * Get User info.
             */
            public static final String USER_INFO_URI_PATH = "userinfo";
            public static final String USER_INFO_STR_URI_PATH = "userinfo_str";

            public static final String URI_STR = USER_INFO_SCHEME_AUTHORITY + USER_INFO_URI_PATH;

            /**
             * Built the same way as URI_STR; the two differ only in their last path segment,
             * "userinfo" versus "userinfo_str".
             */
            public static final String URI_USER_STR = USER_INFO_SCHEME_AUTHORITY + USER_INFO_STR_URI_PATH;

            /**
             * Cursor column names grouped with the user-info URIs; cursors look columns up by
             * name, so these strings must match exactly.
             */
            public static final String CURSOR_USER_NICKNAME = "user_nickname";
            /**
             * User id column; Cursor.getColumnIndex returns -1 when a cursor has no column of this
             * name, so check the index before reading.
             */
            public static final String CURSOR_USER_ID = "user_id";
            /**
             * Avatar column; this class fixes only the column name, not the format of the value
             * stored in it.
             */
            public static final String CURSOR_USER_AVATAR = "user_avatar";

        }


    }

    /**
     * An intent {@link Intent} Key
     */
    @Keep
    public static final class BROADCAST {
        /**
         * An {@link BroadcastReceiver} Ralrerix broadcast constant
         * 彻底关机键点按事件：
         * [通过发送广播通知调用者，根据当前应用即可，如果在{@link android.app.Dialog}中打开则退出，在{@link android.app.Activity}则做默认处理]
         */
        @Keep
        public static final String RALRERIX_BROADCAST_POWER_KEY_CLICK = "com.dalsaria.powerkey";
        /**
         * Broadcast action for a special-key click, distinct from the activity action
         * RALRERIX_ACTION_LAUNCHER_SPECIAL_KEY in ACTIVITY; a broadcast receiver and an activity
         * filter each need their own string.
         */
        @Keep
        public static final String RALRERIX_BROADCAST_SPECIAL_KEY_CLICK = "com.dalsaria.specialkey";//暂时只有长按菜单作为特殊彩蛋
        /**
         * A separate action string from RALRERIX_BROADCAST_SPECIAL_KEY_CLICK; a receiver filtering on
         * one of them does not get the other.
         */
        @Keep
        public static final String RALRERIX_MENU_LONG_PRESS = "com.dalsaria.menulongpress";
        /**
         * 睡眠唤醒、强制关机、开机后，主动发送此广播
         * -extra
         * mode int,status
         */
        @Keep
        public static final String RALRERIX_BROADCAST_MODE_CHANGE = "com.dangs.workmode";

        /**
         * 外接设备8008
         * -extra
         * type int,status
         */
        @Keep
        public static final String RALRERIX_8008_READY = "com.dangs.device.8008mic.mounted";

        /**
         * 打开高级功能
         */
        @Keep
        public static final String RALRERIX_BROADCAST_INTELLIGENT_BOX_OPENED = "com.dalsaria.leard.leradlauncher.intelligent.box";

        /**
         * 关闭高级功能功能
         */
        public static final String RALRERIX_BROADCAST_INTELLIGENT_BOX_CLOSED = "com.dalsaria.leard.leradlauncher.intelligent.box.finish";


        /**
         * 盒子电量低，关闭某些功能
         */
        public static final String RALRERIX_BROADCAST_LOW_BATTERY = "com.dalsaria.lowbattery";

        /**
         * 账户登录事件处理
         * extra :
         * -1=用户手动退出
         * -2=自动跳转
         * -3=返回视频
         * -4=用户手动登录
         */
        @Keep
        public static final String RALRERIX_BROADCAST_USER_LOGIN_RESULT = "com.dalsaria.leard.leradlauncher.user.login.result";

        /**
         * 用户vip交易完成地广播
         * extra
         * 无需额外信息，代表vip完成
         */
        @Keep
        public static final String RALRERIX_BROADCAST_USER_VIP_TRANSACTION = "com.dalsaria.leard.leradlauncher.user.vip.transaction";

        /**
         * 更换主题
         * extra
         * theme_light,亮色
         * theme_dark,暗色
         */
        @Keep
        public static final String RALRERIX_BROADCAST_THEME_CHANGE = "com.dalsaria.theme_change";

        /**
         * 开机引导界面结束
         */
        @Keep
        public static final String RALRERIX_BROADCAST_LAUNCHER_GUIDE_FINISH = "com.dalsaria.launcher.guide.finish";

        /**
         * 语言切换
         */
        @Keep
        public static final String RALRERIX_BROADCAST_SYSTEM_LANGUAGE_CHANGE = "com.dalsaria.language.change";

        /**
         * 盒子处理在线升级
         * extra:type
         * 0:apk
         * 1:rom
         * 2:remote_control
         */
        @Keep
        public static final String RALRERIX_BROADCAST_CLICK_UPDATE_AFTER_SHUT_DOWN = "com.dalsaria.update_system";

        /**
         * 语音录入开关监听，在解析文本之前处理相关事宜
         */
        @Keep
        public static final String RALRERIX_BROADCAST_VOICE_RECORD_START = "com.dalsaria.voicekey.down";

        /**
         * 语音录入开关监听，中断文本处理
         */
        @Keep
        public static final String RALRERIX_BROADCAST_VOICE_RECORD_END = "com.dalsaria.voicekey.up";


        /**
         * 用户信息字段的  key在BROADCAST extra 中值
         */
        @Keep
        public static final String RALRERIX_BROADCAST_USER_EXTRA_IS_LOGIN = "user_is_login";


        /**
         * 用户信息字段的key在BROADCAST 中 extra的值
         */
        @Keep
        public static final String RALRERIX_BROADCAST_IS_CHILD_MODE = "is_child_mode";


        /**
         * 进入儿童或者取消儿童模式时返回的广播
         * <p>
         * extra :Boolean true为当前为儿童模式
         */
        @Keep
        public static final String RALRERIX_BROADCAST_EXCHANGE_CHILD_MODE_RESULT = "com.dalsaria.leard.leradlauncher.exchange.child.mode.result";


        /**
         * Ralrerix Input Source is switch auto
         * extra : before input source id and input source id
         */
        @Keep
        public static final String RALRERIX_BROADCAST_INPUT_SOURCE_SWITCH       = "com.mstar.tv.service.COMMON_EVENT_SIGNAL_AUTO_SWITCH";
        /**
         * Ralrerix Input Source is update
         * extra : before input source id and input source id
         */
        @Keep
        public static final String RALRERIX_BROADCAST_INPUT_SOURCE_UPDATE       = "com.mstar.tv.service.COMMON_EVENT_SIGNAL_STATUS_UPDATE";

        /**
         * Ralrerix Input Source is plug out
         * extra : before input source id and input source id
         */
        @Keep
        public static final String RALRERIX_BROADCAST_INPUT_SOURCE_PLUG_OUT     = "com.mstar.tv.service.COMMON_EVENT_SIGNAL_PLUG_OUT";


        /**
         * An {@link BroadcastReceiver} Ralrerix broadcast constant
         * An Intent key
         * 遥控器蓝牙自动配对成功时接收到的广播
         */
        @Keep
        public static final String RALRERIX_BROADCAST_BLUETOOTH_CONTROLLER_CONNECT_SUCCESS = "com.dangs.rcautopair.success";

        /**
         * 应用市场安装/卸载状态广播
         */
        @Keep
        public static final class RALRERIX_MARKET {
            /**
             * 安装中
             */
            public static final int INSTALLING = 0x01;
            /**
             * 安装失败
             */
            public static final int INSTALL_FAILED = 0x02;
            /**
             * 等待安装
             */
            public static final int INSTALL_WAITING = 0x03;

            /**
             * 卸载中
             */
            public static final int UNINSTALLING = 0x04;
            /**
             *卸载失败
             */
            public static final int UNINSTALL_FAILED = 0x05;
            /**
             * 等待卸载
             */
            public static final int UNINSTALL_WAITING = 0x06;

            /**
             * Broadcast action for app-market install and uninstall progress; the intent carries
             * the package name under PACKAGENAME and a state code under STATE taken from the codes
             * above, where 0x01 to 0x03 describe installing and 0x04 to 0x06 uninstalling.
             */
            public static final String ACTION = "com.dalsaria.ralrerix.market.install";
            /**
             * 包名
             */
            public static final String PACKAGENAME = "packagename";
            /**
             * 状态
             */
            public static final String STATE = "state";

        }


    }

    /**
     * An {@link android.content.BroadcastReceiver} key
     * 权限
     */
    @Keep
    public static final class PERMISSION {
        /**
         * 增删改查
         */
        @Keep
        public static final String RALRERIX_PERMISSION_PROVIDER_ETNA_WRITE = "ralrerix.permission.provider.etna.WRITE";

        /**
         * 读取提供的数据
         */
        @Keep
        public static final String RALRERIX_PERMISSION_PROVIDER_ETNA_READ = "ralrerix.permission.provider.etna.READ";


        /**
         * 启动，停止，获取service运行状态{@link RalrerixAPI.SERVICE#RALRERIX_SERVICE_ETNA}
         */
        @Keep
        public static final String RALRERIX_PERMISSION_SERVICE_ETNA = "ralrerix.permission.service.etna";

        /**
         * 启动，停止，获取service运行状态{@link RalrerixAPI.SERVICE#RALRERIX_SERVICE_TEST}
         */
        @Keep
        public static final String RALRERIX_PERMISSION_SERVICE_TSINLING = "ralrerix.permission.service.tsinling";

    }


    /**
     * An {@link Service} startService()
     */
    @Keep
    public static final class SERVICE {

        /**
         * An Intent key
         * 空服务用于实现停止以启动的服务 {@link Activity#stopService(Intent)}
         */
        @Deprecated
        public static final String RALRERIX_SERVICE_ETNA = "ralrerix.service.etna";

        /**
         * An Intent key
         * 空服务用于实现停止以启动的服务 {@link Activity#stopService(Intent)}
         */
        @Keep
        public static final String RALRERIX_SERVICE_TEST = "ralrerix.service.test";

        /**
         * Bundle Key
         */
        @Keep
        public static final class KEY {

            /**
             * Bundle Key
             */
            @Keep
            public static final String KEY_TEST_IS_TEST_MODE = "key_test_is_test_mode";

        }
    }


    /**
     * An {@link ContentProvider} authorities
     */
    @Keep
    public static final class PROVIDER {

        /**
         * An {@link android.content.ContentProvider}
         */
        public static final String RALRERIX_PROVIDER_SETTINGS = "ralrerix.provider.etna";

        /**
         * An {@link android.content.ContentResolver} path
         */
        public static final String RALRERIX_PROVIDER_SETTINGS_PATH = "propertys";

        /**
         * An {@link android.content.ContentResolver} id
         */
        public static final long RALRERIX_PROVIDER_SETTINGS_CONTENT_URI_THEME_ID = 10L;

        /**
         * An {@link android.content.ContentResolver} scheme
         */
        public static final String SCHEME = RalrerixAPI.CONTENT_PROVIDER.SCHEME;

        /**
         * An {@link android.content.ContentResolver} uri
         */
        public static final Uri RALRERIX_PROVIDER_SETTINGS_CONTENT_URI = Uri.parse(SCHEME + RALRERIX_PROVIDER_SETTINGS + "/" + RALRERIX_PROVIDER_SETTINGS_PATH);

        /**
         * provider 字段，尽量采用方法导出
         */
        public static class SettingPropertyNames {
            /**
             * Explicit public no-argument constructor; the class holds only static constants, so
             * an instance carries no state, and because the class is not final it can be
             * subclassed to reach the constants by simple name.
             */
            public SettingPropertyNames() {
            }

            /**
             * An Cursor column key
             * 开机引导：开机流程
             */
            public static final String CURSOR_COLUMN_BOOT_GUIDER = "device.boot.guider";
            /**
             * An Cursor column key
             * 开机引导：允许的开机流程,都值/分割开放进行控制
             */
            public static final String CURSOR_COLUMN_BOOT_GUIDER_RULES ="device.boot.guilder.rules";

            /**
             * An Cursor column key
             * 设备名称
             */
            @Keep
            public static final String CURSOR_COLUMN_SPC_DEVICE_NAME = "spc_device_name";


            /**
             * An Cursor column key
             * 当前百分比状态
             */
            @Keep
            public static final String CURSOR_PERCENTAGE_STATE = "current_percentage_state";

            /**
             * An Cursor column key
             * 数据库保存的自定义亮度值：String类型
             */
            @Keep
            public static final String CURSOR_CUSTOM_BRIGHTNESS = "custom_brightness";

            /**
             * An Cursor column key
             * 数据库节能模式的记录：String
             */
            @Keep
            public static final String CURSOR_POWER_SAVING_MODE = "power_saving_mode";

            //桌面
            /**
             * An Cursor column key
             * 桌面信息
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_ID                       = "launcher_id";

            /**
             * Each launcher-info key below shares the "launcher_" prefix and is its own column, so
             * readers look each one up separately.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_NEED_UPDATE              = "launcher_need_update";

            /**
             * Version code and version name are two separate keys, "launcher_version_code" and
             * "launcher_version_name", so code comparing versions must pick the one it needs.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_VERSION_CODE             = "launcher_version_code";

            /**
             * Version-name key; its string is distinct from the ROM keys such as "rom_vname", so
             * launcher and ROM version data never share a column.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_VERSION_NAME             = "launcher_version_name";

            /**
             * File-name key; the matching path key, declared next, uses a different spelling.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_FILE_NAME                = "launcher_file_name";

            /**
             * The field name says FILE_PATH but the stored key is "launcher_down_file_path";
             * search for the string value, not the field name, when tracing where this column is
             * used.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_FILE_PATH                = "launcher_down_file_path";

            /**
             * App-update-info key for the launcher; a different column from "launcher_need_update"
             * at the top of this group.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_APP_UPDATE_INFO          = "launcher_app_update_info";

            /**
             * App-name key, paired with the icon and package-name keys that follow; all three use
             * the "launcher_" prefix.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_APP_NAME                 = "launcher_app_name";

            /**
             * Icon key; this class fixes only the column name, not the format of the value stored
             * under it.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_APP_ICON                 = "launcher_app_icon";

            /**
             * Package-name key; its value is a column name, not a package name itself, unlike the
             * package constants in ETNA and Vesuvius.
             */
            @Keep
            public static final String CURSOR_COLUMN_LAUNCHER_INFO_PACKAGE_NAME             = "launcher_package_name";

            /**
             * An Cursor column key
             * 城市定位信息
             */
            public static final String CURSOR_COLUMN_LOCATION_DISTRICT                      = "location_district";

            /**
             * Each location key has an "_auto" twin, here "location_district_auto" beside
             * "location_district"; the two are separate columns, so code must choose which of the
             * pair to read.
             */
            public static final String CURSOR_COLUMN_LOCATION_DISTRICT_AUTO                 = "location_district_auto";

            /**
             * City key; its twin with the "_auto" suffix is declared next.
             */
            public static final String CURSOR_COLUMN_LOCATION_CITY                             = "location_city";

            /**
             * Auto twin of the city key, stored as "location_city_auto".
             */
            public static final String CURSOR_COLUMN_LOCATION_CITY_AUTO                     = "location_city_auto";

            /**
             * Province key, the third level of the district, city and province group.
             */
            public static final String CURSOR_COLUMN_LOCATION_PROVINCE                     = "location_province";

            /**
             * Auto twin of the province key, stored as "location_province_auto".
             */
            public static final String CURSOR_COLUMN_LOCATION_PROVINCE_AUTO             = "location_province_auto";

            /**
             * Location code key, separate from the district, city and province name keys above.
             */
            public static final String CURSOR_COLUMN_LOCATION_CODE                             = "location_code";

            /**
             * Auto twin of the location code, stored as "location_code_auto".
             */
            public static final String CURSOR_COLUMN_LOCATION_CODE_AUTO                     = "location_code_auto";

            /**
             * An Cursor column key value :当前房间号名称
             */
            private static final String CUSOR_COLUMN_ROMINFO_CURRENT_NAME               = "current_room_name";
            /**
             * An Cursor column key value :当前房间号
             */
            private static final String CUSOR_COLUMN_ROMINFO_CURRENT_CODE
                    = "current_room_code";

            /**
             * An Cursor column key
             * ROM升级信息
             */
            public static final String CURSOR_COLUMN_ROMINFO_VNAME_NEW                     = "rom_vname_new";

            /**
             * The ROM-info keys below all start with "rom_"; "rom_id" is a separate column from
             * "rom_code", which follows.
             */
            public static final String CURSOR_COLUMN_ROMINFO_ID                                = "rom_id";

            /**
             * Code key, held apart from the version-name key that follows.
             */
            public static final String CURSOR_COLUMN_ROMINFO_CODE                             = "rom_code";

            /**
             * Version-name key "rom_vname"; CURSOR_COLUMN_ROMINFO_VNAME_NEW above uses
             * "rom_vname_new", a different column.
             */
            public static final String CURSOR_COLUMN_ROMINFO_VNAME                             = "rom_vname";

            /**
             * Description key for the ROM entry.
             */
            public static final String CURSOR_COLUMN_ROMINFO_DESC                             = "rom_desc";

            /**
             * File-path key "rom_file_path"; compare CURSOR_COLUMN_LAUNCHER_INFO_FILE_PATH, whose
             * value does not follow its field name.
             */
            public static final String CURSOR_COLUMN_ROMINFO_FILE_PATH                     = "rom_file_path";

            /**
             * Size key; the column name says nothing about the unit or type of the stored value.
             */
            public static final String CURSOR_COLUMN_ROMINFO_SIZE                             = "rom_size";

            /**
             * The field name ends in IGNORE but the key is "rom_update_ignore", a separate column
             * from "rom_update", which is declared next.
             */
            public static final String CURSOR_COLUMN_ROMINFO_IGNORE                            = "rom_update_ignore";

            /**
             * Update key "rom_update"; it is a string prefix of "rom_update_ignore", so only exact
             * comparisons tell the two apart.
             */
            public static final String CURSOR_COLUMN_ROMINFO_UPDATE                  = "rom_update";

            /**
             * An Cursor column key
             * 远程控制OTA升级
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_INFO                               = "remote_control_info";

            /**
             * Remote-control OTA keys share the "remote_control_" prefix; the spelling
             * "manufactor" is part of the key and must be used as it stands.
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_MANUFACTOR                       = "remote_control_manufactor";

            /**
             * Version-name key; the local version name below is a separate column.
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_VERNAME                           = "remote_control_vername";

            /**
             * MD5 key; this class fixes only the column name, not the encoding of the stored
             * checksum.
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_MD5                               = "remote_control_md5";

            /**
             * File-path key for the remote-control OTA file, distinct from the ROM and launcher
             * path keys.
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_FILEPATH                       = "remote_control_filepath";

            /**
             * Local version-name key "remote_control_local_vername", kept in a separate column
             * from "remote_control_vername" above.
             */
            public static final String CURSOR_COLUMN_REMOTE_CONTROL_OTA_LOCAL_VERNAME                   = "remote_control_local_vername";

            /**
             * An Cursor column key
             * 搜索遥控器
             */

            public static final String CURSOR_COLUMN_SEARCH_CONTROLLER                      = "search_remote_controller";

            /**
             * An Cursor column key
             * 设备名称
             */
            @Keep
            public static final String CURSOR_COLUMN_DEVICEINFO_NAME                          = "device_name";


            /**
             * App auto-update key; like the rest of this last group, it has no prefix tying it to
             * a feature group.
             */
            @Keep
            public static final String CURSOR_COLUMN_APP_AUTO_UPDATE                          = "app_auto_update";

            /**
             * Column key "theme_change"; a different string from the broadcast action
             * RALRERIX_BROADCAST_THEME_CHANGE, which has a package-style prefix.
             */
            @Keep
            public static final String CURSOR_COLUMN_THEME_CHANGE                             = "theme_change";

            /**
             * Auto-trapezoid-after-boot key; the boot-guider keys at the top of this class use
             * dotted names such as "device.boot.guider" instead.
             */
            @Keep
            public static final String CURSOR_COLUMN_AUTO_TRAPEZOID_AFTER_BOOT               = "auto_trapezoid_after_boot";

            /**
             * Process kill-list key; this class defines only the column name, not how the entries
             * in its value are laid out.
             */
            @Keep
            public static final String CURSOR_COLUMN_PROCESS_KILL_LIST                       = "process_kill_list";

            /**
             * Screensaver type key; the type name is stored under a separate key, declared next.
             */
            @Keep
            public static final String CURSOR_COLUMN_SCREENSAVER_TYPE                       = "screensaver_type";

            /**
             * Screensaver type-name key, paired with "screensaver_type".
             */
            @Keep
            public static final String CURSOR_COLUMN_SCREENSAVER_TYPE_NAME                  = "screensaver_type_name";

            /**
             * User-change process-limit key, separate from the kill-list key above.
             */
            @Keep
            public static final String CURSOR_COLUMN_USER_CHANGE_PROCESS_LIMIT              = "user_change_process_limit";

            /**
             * The field name ends in FARRECODE but the key adds a "_status" suffix:
             * "spc_remote_voice_farrecode_status".
             */
            @Keep
            public static final String CURSOR_COLUMN_REMOTE_VOICE_FARRECODE                 = "spc_remote_voice_farrecode_status";

            /**
             * Remote-voice keys use the "spc_" prefix, like CURSOR_COLUMN_SPC_DEVICE_NAME; this
             * one is for wake-up sensitivity.
             */
            @Keep
            public static final String CURSOR_COLUMN_REMOTE_VOICE_WAKEUP_SENSITIVITY        = "spc_remote_voice_wakeup_sensitivity";

            /**
             * Last remote-voice key, "spc_remote_voice_wakeup_close_scope"; like the two before
             * it, its spelling must match exactly.
             */
            @Keep
            public static final String CURSOR_COLUMN_REMOTE_VOICE_WAKEUP_CLOSE_SCOPE        = "spc_remote_voice_wakeup_close_scope";

        }

        /**
         * 黑名单和白名单
         */
        @Keep
        public static class Vesuvius {

            /**
             * 黑白名单 provider
             */
            @Keep
            public static final String RALRERIX_PROVIDER_BLACK_WHITE = "ralrerix.provider.vesuvius.blackwhite";

            /**
             * 读取黑名单的路由
             */
            @Keep
            public static final String RALRERIX_PROVIDER_PATH_BLACK = "blackapp";

            /**
             * 读取白名单的路由
             */
            @Keep
            public static final String RALRERIX_PROVIDER_PATH_WHITE = "whiteapp";

            /**
             * An {@link android.content.ContentResolver} uri
             */
            public static final Uri RALRERIX_PROVIDER_BLACK_URI = Uri.parse(RalrerixAPI.PROVIDER.SCHEME + RALRERIX_PROVIDER_BLACK_WHITE + "/" + RALRERIX_PROVIDER_PATH_BLACK);

            /**
             * An {@link android.content.ContentResolver} uri
             */
            public static final Uri RALRERIX_PROVIDER_WHITE_URI = Uri.parse(RalrerixAPI.PROVIDER.SCHEME + RALRERIX_PROVIDER_BLACK_WHITE + "/" + RALRERIX_PROVIDER_PATH_WHITE);

        }
    }

    /**
     * An {@link android.os.Environment} path
     */
    @Keep
    public static final class PROJECTION_MANAGER {

        /**
         * An {@link android.os.Environment}
         */
        @Keep
        public static final String PACKAGE_NAME_PROJECTION_MANAGER = "com.dalsaria.zhushou.os";


    }

    /**
     * An {@link Application} package name
     */
    @Keep
    public static final class ETNA {

        /**
         * An Application  package name
         */
        @Keep
        public static final String ETNA_RUN_PACKAGENAME = "com.dalsaria.ralrerix.etna.sample";

        /**
         * An Application class name
         */
        @Keep
        public static final String ETNA_RUN_CLASSNAME = "com.dalsaria.ralrerix.etna.core.EtnaService";
    }


    /**
     * An {@link Application} package name
     */
    @Keep
    public static final class Vesuvius {


        /**
         * An Application  package name
         */
        @Keep
        public static final String VESUVIUS_RUN_PACKAGENAME = "com.dalsaria.ralrerix.vesuvius.sample";

        /**
         * An Application class name
         */
        @Keep
        public static final String VESUVIUS_RUN_CLASSNAME = "com.dalsaria.ralrerix.vesuvius.core.EtnaService";
    }


    /**
     * {@link RalrerixAPI} must apply to Theme
     */
    @Keep
    @Deprecated
    public enum Theme {
        /**
         * 亮色风格
         */
        THEME_LIGHT("theme_light"),
        /**
         * 暗色风格
         */
        THEME_DARK("theme_dart");

        /**
         * Holds the string each constant passes to its constructor; it has package access, so code
         * outside the package reads it through getTheme.
         */
        String theme;

        /**
         * Enum constructors are implicitly private, so only the two constants declared above call
         * this.
         */
        Theme(String theme) {
            // Stores the literal as given; for THEME_DARK that is "theme_dart", which does not
            // match the constant's name.
            this.theme = theme;
        }

        /**
         * Final, so no constant can give this method its own body; it returns the stored string
         * rather than name(), so THEME_LIGHT gives "theme_light" while name() gives "THEME_LIGHT".
         */
        public final String getTheme() {
            // Returns the field as set, so THEME_DARK.getTheme() yields "theme_dart"; code
            // matching stored theme values should go through this method, not name().
            return theme;
        }
    }

    /**
     * DisplayB2
     */
    public static final class DisplayB2 {

        /**
         * B2 Display Value
         */
        public static final String[] HDMI_LIST = {
                "2160p60hz", "2160p50hz", "2160p30hz",
                "2160p25hz", "2160p24hz", "smpte24hz",
                "1080p60hz", "1080p50hz", "1080p24hz",
                "720p60hz", "720p50hz", "1080i60hz",
                "1080i50hz", "576p50hz", "480p60hz",
                "576i50hz", "480i60hz"
        };

        /**
         * B2 Display Title
         */
        public static final String[] HDMI_TITLE = {
                "4K2K-60Hz", "4K2K-50Hz", "4K2K-30Hz",
                "4K2K-25Hz", "4K2K-24Hz", "4K2K-SMPTE",
                "1080P-60Hz", "1080P-50Hz", "1080P-24Hz",
                "720P-60Hz", "720P-50Hz", "1080I-60Hz",
                "1080I-50Hz", "576P-50Hz", "480P-60Hz",
                "576I-50Hz", "480I-60Hz"
        };


        /**
         * B2 dolbyVisionMode Value
         */
        public static final String[] DOLBY_VISION_TYPE = {
                "DV_RGB_444_8BIT", // 0
                "LL_YCbCr_422_12BIT", // 1
                "LL_RGB_444_12BIT", // 2
        };


        /**
         * CVBS Mode Value_list
         */
        public static final String[] CVBS_MODE_VALUE_LIST = {
                "480cvbs",
                "576cvbs"
        };

        /**
         * CVBS Mode Title_list
         */
        public static final String[] CVBS_MODE_TITLE_LIST = {
                "NTSC",
                "PAL"
        };
    }


}
