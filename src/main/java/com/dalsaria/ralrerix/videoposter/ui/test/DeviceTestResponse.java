package com.dalsaria.ralrerix.videoposter.ui.test;

/**
 * The backend's list of device-test clips, one URL per tested format.
 */
public class DeviceTestResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url_1080p_h264;
        private String url_1080p_h265;
        private String url_4k_h264;
        private String url_4k_h265;
        private String url_4k_h265_60fps;

        public String getUrl_1080p_h264() {
            return url_1080p_h264;
        }

        public String getUrl_1080p_h265() {
            return url_1080p_h265;
        }

        public String getUrl_4k_h264() {
            return url_4k_h264;
        }

        public String getUrl_4k_h265() {
            return url_4k_h265;
        }

        public String getUrl_4k_h265_60fps() {
            return url_4k_h265_60fps;
        }
    }
}
