/*
 * Groups platform setting keys and values into nested classes of static constants, with no methods
 * or state. Most groups are small int sets, while Projection and Brightness use strings. Some
 * groups take their own numeric band: Focus uses 1001 to 1004, Trapezoidal features 1201 to 1209,
 * Range 1301 to 1306 and HDMI input keys 1401 to 1403. Low values repeat across groups, so a
 * number has meaning only together with its group.
 */
package com.dalsaria.os.manager.platform;

public class DBPlatformConstants {


    /**
     * platform project mode
     */
    public static class Projection {
        /**
         * Each projection mode string equals its constant's name, so editing the text changes the
         * value itself, not only the label.
         */
        public static final String PROJECT_MODE_POSITIVE_CAST = "PROJECT_MODE_POSITIVE_CAST";
        public static final String PROJECT_MODE_HOSITING_BACKROP = "PROJECT_MODE_HOSITING_BACKROP";
        public static final String PROJECT_MODE_POSITIVE_HOSITING = "PROJECT_MODE_POSITIVE_HOSITING";
        public static final String PROJECT_MODE_FORMAL_BACKROP = "PROJECT_MODE_FORMAL_BACKROP";
    }

    /**
     * platform project brightness mode
     */
    public static class Brightness {
        /**
         * All values are lowercase except HighPerformance; String.equals is case-sensitive, so the
         * exact casing matters.
         */
        public static final String PROJECT_BRIGHTNESS_MODE_AUTO = "auto";
        public static final String PROJECT_BRIGHTNESS_MODE_CUSTOM = "custom";
        public static final String PROJECT_BRIGHTNESS_MODE_HIGHLIGHE = "high";
        public static final String PROJECT_BRIGHTNESS_MODE_MIDIGHE = "middle";
        public static final String PROJECT_BRIGHTNESS_MODE_LOWLIGHT = "low";
        public static final String PROJECT_BRIGHTNESS_MODE_HIGHPERFORMANCE = "HighPerformance";
    }

    /**
     * platform eye mode
     */
    public static class EYE {
        public final static int EYE_PROTECT_ON_OFF = 0;
        public final static int EYE_PROTECT_MODE = 1;
    }

    /**
     * These mode values 0 to 2 share 0 and 1 with the EYE keys above, so the two classes cannot be
     * told apart by value.
     */
    public static class EYE_MODE {
        public final static int EYE_PROTECT_STANDARD = 0;
        public final static int EYE_PROTECT_ENHANCE = 1;
        public final static int EYE_PROTECT_AUTO = 2;
    }

    /**
     * UNKNOWN at -1 lies outside the valid range of 0 to 2.
     */
    public static class Light {
        public static final int RED_LIGHT = 0; // 标准光
        public static final int WHITE_LIGHT = 1;// 柔和光
        public static final int BLUE_LIGHT = 2;// 舒适光
        public static final int UNKNOWN = -1;// 无效
    }

    public static class HDR {
        public static final int MODE_OFF = 0;
        public static final int MODE_ON = 1;
        public static final int MODE_AUTO = 2;
    }


    /**
     * Lower numbers mean stronger levels: high is 1 and low is 3. Off is 4, not 0, so a test such
     * as level > 0 does not mean enabled.
     */
    public static class MEMC {
        public static final int MEMC_LEVEL_HIGH = 1;
        public static final int MEMC_LEVEL_MIDDLE = 2;
        public static final int MEMC_LEVEL_LOW = 3;
        public static final int MEMC_LEVEL_OFF = 4;
        public static final int MEMC_LEVEL_UNKNOWN = -1;
    }


    /**
     * Strength rises from off at 0 to high at 3, the reverse of MEMC, and auto at 4 sits above
     * every fixed level.
     */
    public static class DNR {
        public static final int MODE_OFF = 0;
        public static final int MODE_LOW = 1;
        public static final int MODE_MIDDLE = 2;
        public static final int MODE_HIGH = 3;
        public static final int MODE_AUTO = 4;
    }


    public static class Trapezoidal {

        /**
         * The direction values below reuse 0 and 1, so TRAPEZOID_HORIZONTAL equals this reset
         * value and TRAPEZOID_VERTICAL equals TRAPEZOIDAL_AUTO.
         */
        public static final int TRAPEZOIDAL_REST_DEFAULT = 0;       //重置默认

        public static final int TRAPEZOIDAL_AUTO = 1;               //梯形校正

        /**
         * Feature keys run from 1201 to 1209 with no gaps, and each _DIR key comes right after its
         * feature, as 1206 and 1207 do.
         */
        public static final int DEVICE_MOVES_TO_AUTOFOCUS = 1201;   //设备移动自动校正

        public static final int ALWAYS_KEEP_THE_IMAGE_IN_FOCUS = 1202;  //始终保持投影画面处于正中

        public static final int AUTO_ENTER_THE_CURTAIN = 1203;          //自动入幕

        public static final int AUTO_OBSTACLE_AVOIDANCE = 1204;     //自动避障

        public static final int TRAPEZOID_SIDE_STRENGTH = 1205;     //梯形修正边线强度

        public static final int IMAGE_INTELLIGENT_FLATNESS = 1206;  //图像智能平整

        public static final int IMAGE_INTELLIGENT_FLATNESS_DIR = 1207; //图像智能平整方向

        public static final int INTELLIGENT_PHOTO_FILL_CURTAIN = 1208; //照片智能补齐

        public static final int INTELLIGENT_PHOTO_FILL_CURTAIN_DIR = 1209; //照片智能补齐方向

        public static final int TRAPEZOID_HORIZONTAL = 0; //水平梯形

        public static final int TRAPEZOID_VERTICAL = 1; //垂直梯形

        /**
         * Unlike the -1 unknown markers in Light, MEMC, PictureMode and Video3D, this one is 2, so
         * a -1 test does not catch it.
         */
        public static final int TRAPEZOID_UNKNOWN = 2; //无效


    }


    /**
     * platform picture mode
     */
    public static class PictureMode {
        /**
         * Modes run from 0 to 12 and then jump to 78 for FILMMAKER, so a check for 0 to 12 leaves
         * that mode out.
         */
        public static final int PICTURE_MODE_DYNAMIC = 0;
        public static final int PICTURE_MODE_NORMAL = 1;
        public static final int PICTURE_MODE_SOFT = 2;
        public static final int PICTURE_MODE_USER = 3;
        public static final int PICTURE_MODE_GAME = 4;
        public static final int PICTURE_MODE_AUTO = 5;
        public static final int PICTURE_MODE_PC = 6;
        public static final int PICTURE_MODE_VIVID = 7;
        public static final int PICTURE_MODE_NATURAL = 8;
        public static final int PICTURE_MODE_SPORTS = 9;
        public static final int PICTURE_MODE_MOVIE = 10;
        public static final int PICTURE_MODE_ENERGY_SAVE = 11;
        public static final int PICTURE_MODE_AI = 12;
        public static final int PICTURE_MODE_FILMMAKER = 78;


        /**
         * Attribute keys reuse 0 to 5, the same numbers as the first modes, so a value is a mode
         * or an attribute only by context.
         */
        public static final int PICTURE_BRIGHTNESS = 0;
        public static final int PICTURE_CONTRAST = 1;
        public static final int PICTURE_SATURATION = 2;
        public static final int PICTURE_SHARPNESS = 3;
        public static final int PICTURE_HUE = 4;
        public static final int PICTURE_BACKLIGHT = 5;
        /**
         * The laser block has the same layout as this one, shifted by 8: mode, four choices, then
         * red, green and blue. For example, RED is 106 and laser RED is 114.
         */
        public static final int PICTURE_COLOR_TEMPERATURE_MODE = 101;
        public static final int PICTURE_COLOR_TEMPERATURE_MODE_COOL = 102;
        public static final int PICTURE_COLOR_TEMPERATURE_MODE_STANDARD = 103;
        public static final int PICTURE_COLOR_TEMPERATURE_MODE_WARM = 104;
        public static final int PICTURE_COLOR_TEMPERATURE_MODE_USER = 105;
        public static final int PICTURE_COLOR_TEMPERATURE_RED = 106;
        public static final int PICTURE_COLOR_TEMPERATURE_GREEN = 107;
        public static final int PICTURE_COLOR_TEMPERATURE_BLUE = 108;

        public static final int PICTURE_LASER_COLOR_TEMPERATURE_MODE = 109;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_MODE_COLOURFUL = 110;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_MODE_NATURAL = 111;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_MODE_SOFT = 112;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_MODE_USER = 113;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_RED = 114;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_GREEN = 115;
        public static final int PICTURE_LASER_COLOR_TEMPERATURE_BLUE = 116;


        /**
         * Both unknown markers are -1, so they compare equal.
         */
        public static final int PICTURE_DEGREE_UNKNOWN = -1;
        public static final int PICTURE_MODE_UNKNOWN = -1;
    }


    /**
     * These values sit in a band of their own, separate from the trapezoidal keys that start at
     * 1201.
     */
    public static class Focus {

        public static final int AUTO_FOCUS_BOOT_UP = 1001; //主机开机自动对焦
        public static final int AUTO_FOCUS_MOVING = 1002; //机器移动自动对焦
        public static final int FOCUS_OF_COMPENSATION = 1003; //补偿对焦
        public static final int ALWAYS_FOCUS_OF_PICTURE = 1004; //始终保持画面处于焦点
    }


    /**
     * platform 3dmode
     */
    public static class Video3D {
        /**
         * Here 0 turns 3D off, 1 and 2 are 3D formats and -1 is unknown. No constant uses 3.
         */
        public static final int VIDEO_CLOSE_3D = 0;
        public static final int VIDEO_3D_LEFT_RIGHT = 1;
        public static final int VIDEO_3D_UP_DOWN = 2;
        public static final int VIDEO_3D_UNKNOWN = -1;
        public static final int VIDEO_3D_TO_2D = 4;
        public static final int VIDEO_2D_TO_3D = 5;
        public static final int VIDEO_BLUE_RAY = 6;
        public static final int VIDEO_3D_To_2D_LEFT_RIGHT = 7;
        public static final int VIDEO_3D_TO_2D_UP_DOWN = 8;
    }


    /**
     * Each key is RANGE_BASE plus an offset; for example, TPZ_RANGE_MIN is 1300 + 3 = 1303.
     * Changing the base moves all six keys together.
     */
    public static class Range {
        public static final int RANGE_BASE = 1300;

        public static final int TPZ_RANGE_HORIZONTAL_MAX = RANGE_BASE + 1;

        public static final int TPZ_RANGE_VERTICAL_MAX = RANGE_BASE + 2;

        public static final int TPZ_RANGE_MIN = RANGE_BASE + 3;

        public static final int TPZ_REDUCTION_HORIZONTAL_MAX = RANGE_BASE + 4;

        public static final int TPZ_REDUCTION_VERTICAL_MAX = RANGE_BASE + 5;

        public static final int TPZ_REDUCTION_MIN = RANGE_BASE + 6;

    }


    public static class HDMI {
        public static final int HDMI_EDID_DEFAULT = 0;
        public static final int HDMI_EDID_1_4 = 1;
        public static final int HDMI_EDID_2_0 = 2;
        public static final int HDMI_EDID_2_1 = 3;
        public static final int HDMI_EDID_AUTO = 4;

        /**
         * The base is private, so only the derived keys are visible outside, from BOOT_HDMI_SOURCE
         * at 1401 to HDMI_GAME_MODE at 1403.
         */
        private static final int INPUT_SOURCE_BASE = 1400;
        public static final int BOOT_HDMI_SOURCE = 1 + INPUT_SOURCE_BASE;
        public static final int INPUT_SOURCE_PLAY = 2 + INPUT_SOURCE_BASE;
        public static final int HDMI_GAME_MODE = 3 + INPUT_SOURCE_BASE;

        /**
         * Game levels and input sources both restart at 0 and overlap the EDID values, so each
         * must be read against its own key.
         */
        public static final int DB_HDMI_GAME_OFF = 0;       //game mode off
        public static final int DB_HDMI_GAME_NORMAL = 1;    //game mode normal
        public static final int DB_HDMI_GAME_HIGH = 2;      //game mode high performance
        public static final int INPUT_SOURCE_LOCAL = 0;        //localmedia source

        public static final int INPUT_SOURCE_HDMI_1 = 1;    //HDMI1 source

        public static final int INPUT_SOURCE_HDMI_2 = 2;    //HDMI2 source


    }

    /**
     * Keys start at 1 and 0 is unused.
     */
    public static class Box {
        public static final int AUTO_SCREEN_RESOLUTION = 1;
        public static final int LED_SWITCH = 2;
    }


    /**
     * Uses the same numbers as Box, so the two key sets overlap.
     */
    public static class ScreenDisplay {
        public static final int SCREEN_RESOLUTION = 1;
        public static final int COLOR_SPACE = 2;
    }

    /**
     * Starts at 0, unlike Box and ScreenDisplay.
     */
    public static class CEC {
        public static final int HDMI_DEVICE_CONTROL = 0;
        public static final int DEVICE_AUTO_POWER_OFF = 1;
        public static final int TV_AUTO_POWER_ON = 2;

    }


}
