/*
 * Gson-mapped global configuration: on/off switches held as strings, a pan text, registration
 * details and a nested WS block with streaming server addresses and keys. Switch values arrive as
 * strings such as "0" or "1", so callers must compare text rather than numbers. Every field is a
 * String, long or Serializable WS, so the whole entity can go through Java serialization.
 * saveTimestamp has no annotation and matches the literal key saveTimestamp.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalConfigEntity implements Serializable {

    /**
     * media_streaming_switch : 0 播放器是否启用UT播放器 0禁用，1启用
     * baidu_switch : 1 百度网盘是否启用WS流媒体播放； 0禁用，1启用
     * light_switch : 0 是否展示轻量版本；0展示，1不展示
     * pan_text : 网盘配置文本
     * scraper_switch : 0
     * timestamp : 0
     * ws : {"wsAppKey":"<WS_APP_KEY>","wsAppSecret":"<WS_APP_SECRET>","wsHttpUrl":"https://ws.example/","wsUrl":"wss://ws.example"}
     * saveTimestamp : 0
     */

    @SerializedName("media_streaming_switch")
    private String mediaStreamingSwitch;
    @SerializedName("baidu_switch")
    private String baiduSwitch;
    @SerializedName("light_switch")
    private String lightSwitch;
    /**
     * The field keeps its snake_case name, so its accessors are getScraper_switch and
     * setScraper_switch, unlike the camelCase switches above.
     */
    @SerializedName("scraper_switch")
    private String scraper_switch;//刮削器静默上报开关 0 关闭；1 打开
    @SerializedName("pan_text")
    private String panText;
    /**
     * Stays 0 when the key is absent, the same value the sample above shows.
     */
    @SerializedName("timestamp")
    private long timestamp;//timestamp  秒时间戳
    /**
     * Null when the reply has no ws object, so callers of getWs must check for null before reading
     * the server addresses or keys.
     */
    @SerializedName("ws")
    private WS ws;//ws百度网盘流媒体播放参数ws：
    /**
     * Without an annotation, Gson reads this from a key spelled saveTimestamp if one is present.
     * setSaveTimestamp can also set it after parsing, separately from the server's timestamp.
     */
    private long saveTimestamp;
    @SerializedName("registration_number")
    private String registration_number;//备案号
    @SerializedName("registration_address")
    private String registration_address;//备案地址


    public WS getWs() {
        return ws;
    }

    public void setWs(WS ws) {
        this.ws = ws;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSaveTimestamp() {
        return saveTimestamp;
    }

    public void setSaveTimestamp(long saveTimestamp) {
        this.saveTimestamp = saveTimestamp;
    }

    public String getRegistration_number() {
        return registration_number;
    }

    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    public String getRegistration_address() {
        return registration_address;
    }

    public void setRegistration_address(String registration_address) {
        this.registration_address = registration_address;
    }

    public String getMediaStreamingSwitch() {
        return mediaStreamingSwitch;
    }

    public void setMediaStreamingSwitch(String mediaStreamingSwitch) {
        this.mediaStreamingSwitch = mediaStreamingSwitch;
    }

    public String getBaiduSwitch() {
        return baiduSwitch;
    }

    public void setBaiduSwitch(String baiduSwitch) {
        this.baiduSwitch = baiduSwitch;
    }

    public String getLightSwitch() {
        return lightSwitch;
    }

    public void setLightSwitch(String lightSwitch) {
        this.lightSwitch = lightSwitch;
    }

    public String getPanText() {
        return panText;
    }

    public void setPanText(String panText) {
        this.panText = panText;
    }

    public String getScraper_switch() {
        return scraper_switch;
    }

    public void setScraper_switch(String scraper_switch) {
        this.scraper_switch = scraper_switch;
    }

    /**
     * A static nested class, so Gson can create it without an enclosing instance. It implements
     * Serializable so the outer entity serializes in full. Each annotation repeats its field name,
     * so renaming a Java field keeps the JSON key unchanged.
     */
    public static class WS implements Serializable {
        /**
         * wsAppKey : <WS_APP_KEY>
         * wsAppSecret : <WS_APP_SECRET>
         * wsHttpUrl : https://ws.example/
         * wsUrl : wss://ws.example
         */

        @SerializedName("wsHttpUrl")
        private String wsHttpUrl;//wsServer
        @SerializedName("wsUrl")
        private String wsUrl;//wsServer
        @SerializedName("wsAppKey")
        private String wsAppKey;
        @SerializedName("wsAppSecret")
        private String wsAppSecret;//wsSecret

        public String getWsHttpUrl() {
            return wsHttpUrl;
        }

        public void setWsHttpUrl(String wsHttpUrl) {
            this.wsHttpUrl = wsHttpUrl;
        }

        public String getWsUrl() {
            return wsUrl;
        }

        public void setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
        }

        public String getWsAppKey() {
            return wsAppKey;
        }

        public void setWsAppKey(String wsAppKey) {
            this.wsAppKey = wsAppKey;
        }

        public String getWsAppSecret() {
            return wsAppSecret;
        }

        public void setWsAppSecret(String wsAppSecret) {
            this.wsAppSecret = wsAppSecret;
        }
    }
}
