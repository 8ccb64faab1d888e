/*
 * Declares, as nested interfaces inside one final holder class, the contracts for driving display
 * output, projection mode, Trapezoidal correction, zoom, brightness, HDR, MEMC, focus, sound, boot
 * source, battery, HDMI-CEC and system control; no method bodies appear except enum helpers. Each
 * mode enum pairs an int code with a display name and maps a raw code back through a static
 * convert that walks values() and falls back to its UNKNOW or UNKNOWN constant. Option sets that
 * stay plain ints or strings are annotation types holding constants, marked with source-retained
 * IntDef or StringDef so that only lint checks arguments against them. PlatformFrameworkWrapper
 * hands out one implementation per nested interface.
 */
package com.dalsaria.ralrerix.api;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import com.dalsaria.ralrerix.entity.settings.SettingsScreenValue;
import com.dalsaria.ralrerix.entity.settings.device.DeviceInfoEntity;
import com.dalsaria.ralrerix.util.TextUtil;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

@SuppressWarnings("All")
public final class PlatFormFrameworkApi {

    /**
     * 画面显示
     */
    public static final class Display{
        /**
         * 投影仪投影图片显示模式
         */
         public static final class Image{
            public  interface Project {

                /**
                 * Four placements carry codes 0 to 3 and EM_PROJECT_MODE_UNKNOW carries -1;
                 * convert matches on code rather than ordinal, and here the first four codes
                 * happen to equal their ordinals.
                 */
                enum EmProjectMode{
                    EM_PROJECT_MODE_POSITIVE_CAST(0,"正装正投"),
                    EM_PROJECT_MODE_POSITIVE_HOSITING(1,"吊装正投"),
                    EM_PROJECT_MODE_FORMAL_BACKROP(2,"正装背投"),
                    EM_PROJECT_MODE_HOSITING_BACKROP(3,"吊装背投"),
                    EM_PROJECT_MODE_UNKNOW(-1,"未知");

                    /**
                     * Both fields are package-private and non-final, so any class in this package
                     * can rewrite them directly without going through the setters.
                     */
                    int code;
                    String name;
                    public final String getName() {
                        return name;
                    }
                    EmProjectMode(int code, String name){
                        this.code = code;
                        this.name = name;
                    }

                    /**
                     * Linear search over values() in declaration order: convert(2) returns
                     * EM_PROJECT_MODE_FORMAL_BACKROP, convert(-1) matches UNKNOW inside the loop,
                     * and convert(7) leaves the loop and falls back to UNKNOW.
                     */
                    public static EmProjectMode convert(int code){
                        EmProjectMode[] values = values();
                        for (EmProjectMode value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return EM_PROJECT_MODE_UNKNOW;
                    }
                    public final int getCode() {
                        return code;
                    }

                    /**
                     * Enum constants are single shared instances, so a changed code is what every
                     * later convert call in the process matches; if two constants end up with the
                     * same code, convert returns whichever is declared first.
                     */
                    public final void setCode(int code) {
                        this.code = code;
                    }

                    /**
                     * Changes the text getName returns for every holder of this constant; convert
                     * is unaffected because it compares codes only.
                     */
                    public final void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * Takes the enum rather than a raw code, so an int from elsewhere must first go
                 * through EmProjectMode.convert, which yields UNKNOW for anything outside 0 to 3.
                 */
                boolean setProjectMode(EmProjectMode emProjectMode);
                EmProjectMode getCurrentProjectMode();
                /***
                 * 保存屏幕缩放百分比
                 * 100: 全部放大
                 * 50: 放大50%*/
                void saveScalePercent(int scale);

            }

             /**
              * Groups output mode, zoom, position, colour format, colour depth, HDR, best
              * resolution, HDMI adaption and Dolby Vision calls; many take or return bare strings
              * and ints whose allowed values are given only by the annotation sets declared beside
              * them.
              */
             public static interface Graphics{

                 /**
                  * Source retention means the annotation is gone after compilation; it only lets
                  * lint flag ints outside this set where a parameter is marked with HdrOptions, as
                  * setHdrOption is.
                  */
                 @Retention(RetentionPolicy.SOURCE)
                 @IntDef({
                         HdrOptions.HDR_CLOSE,
                         HdrOptions.HDR_OPEN,
                         HdrOptions.HDR_AUTO,
                         HdrOptions.HDR_H1_SDR,
                         HdrOptions.HDR_H1_HDR_10,
                         HdrOptions.HDR_H1_HLG,
                         HdrOptions.HDR_H1_AUTO,
                 })
                 public @interface HdrOptions{
                     // Fields of an annotation type are implicitly public static final; values 0
                     // to 2 equal those in Display.Hdr.HdrOptions, while 3 to 6 are the
                     // H1-prefixed options found only here.
                     int HDR_CLOSE = 0;
                     int HDR_OPEN = 1;
                     int HDR_AUTO = 2;

                     int HDR_H1_SDR = 3;
                     int HDR_H1_HDR_10 = 4;
                     int HDR_H1_HLG = 5;
                     int HDR_H1_AUTO = 6;
                 }

                 /**
                  * 获取当前输出模式(非最佳分辨率)
                  * e.g. 1920x1080px60Hz
                  * @return
                  */
                 String getOutputMode();

                 /**
                  * 获取支持的模式名称列表
                  * @return
                  */
                 String getOutputModeTitleList();

                 /**
                  *  获取支持的模式值列表
                  * @return
                  */
                 String getOutputModeValueList();

                 boolean setOutputMode(String value);


                 int getScreenZoom();
                 boolean screenZoom(int percent);
                 int getScreenZoomFramework();

                 //屏幕移动
                 boolean screenMove(int up, int down, int left, int right);
                 /**
                  * 获取屏幕位置数据
                  * @return
                  */
                 SettingsScreenValue getScreenPosition();


                 /**
                  * Carries no StringDef, so marking a parameter with it gives lint nothing to
                  * check; its four constants share names with ColorAttribute apart from the _NAME
                  * suffix.
                  */
                 @Retention(RetentionPolicy.SOURCE)
                 public @interface ColorAttributeName{
                     String COLOR_RGB_NAME = "RGB";
                     String COLOR_YCBCR_444_NAME = "YCbCr444";
                     String COLOR_YCBCR_422_1_NAME = "YCbCr422_1";
                     String COLOR_YCBCR_422_2_NAME = "YCbCr422_2";
                 }

                 @Retention(RetentionPolicy.SOURCE)
                 public @interface ColorAttribute{
                     /**
                      * Each value joins a sampling format and a bit depth with a comma; the two
                      * 422 entries differ only in depth, 8bit for COLOR_YCBCR_422_1 and 10bit for
                      * COLOR_YCBCR_422_2.
                      */
                     String COLOR_RGB = "rgb,8bit";
                     String COLOR_YCBCR_444 = "444,8bit";
                     String COLOR_YCBCR_422_1 = "422,8bit";
                     String COLOR_YCBCR_422_2 = "422,10bit";
                 }

                 String getColorAttributeName();

                /**
                 * 获取当前支持的色彩格式
                 * 可能会有( RGB, YCbCr444, YCbCr422_1, YCbCr422_2 )
                 */
                 List<String> getHdmiSupportColorAttributeNames();

                 boolean setColorAttribute(String attribute);

                 /**
                  * 获取色彩通道值（8，10，12）
                  * 单位 位
                  * @return
                  */
                int getColorDepth();
                /**
                 * @param on 8 -> 10
                 *            10 -> 8
                 * @return
                 */
                boolean setColorDepth(boolean on);


                 /**
                  * Returns a plain int with no HdrOptions mark, so lint cannot flag a comparison
                  * against a value outside 0 to 6.
                  */
                 int getHdrOption();
                 /**
                  * 输出 argb8888
                  *
                  * @param OToASet
                  * @return 真：动态HDR开启；假：动态HDR开启异常
                  */
                 boolean setHdrOption(@HdrOptions  int OToASet);


                 boolean setBestResolution(boolean isBest);
                 boolean isBestOutputmode();

                 boolean isHdmiMode();
                 int getHdmiSelfAdaption();
                 /**
                  * The setter takes a boolean while getHdmiSelfAdaption returns an int, so a
                  * caller should not assume the value read back is limited to 0 and 1.
                  */
                 boolean  setHdmiSelfAdaption(boolean  chooseOn);


                 boolean setDolbyVision(boolean isOn);
                 boolean getDolbyVision();

            }


            /**
             * 视频配置
             */
            public  static interface VideoConfig{

                /**
                 * Constant names run 1 to 4 but codes run 0 to 3, so EM_VIDEO_CONFIG_MODE_1 has
                 * code 0 and EM_VIDEO_CONFIG_MODE_4 has code 3.
                 */
                enum EmVideoConfigMode{
                    EM_VIDEO_CONFIG_MODE_1(0,"柔和"),
                    EM_VIDEO_CONFIG_MODE_2(1,"标准"),
                    EM_VIDEO_CONFIG_MODE_3(2,"明亮"),
                    EM_VIDEO_CONFIG_MODE_4(3,"用户"),
                    EM_VIDEO_CONFIG_MODE_UNKNOW(-1,"未知");

                    int code;
                    String name;

                    public final String getName() {
                        return name;
                    }
                    EmVideoConfigMode(int code, String name){
                        this.code = code;
                        this.name = name;
                    }

                    /**
                     * Same search as the other converts: convert(3) returns
                     * EM_VIDEO_CONFIG_MODE_4, and convert(4) finds no match and returns
                     * EM_VIDEO_CONFIG_MODE_UNKNOW.
                     */
                    public static EmVideoConfigMode convert(int code){
                        EmVideoConfigMode[] values = values();
                        for (EmVideoConfigMode value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return EM_VIDEO_CONFIG_MODE_UNKNOW;
                    }
                    public final int getCode() {
                        return code;
                    }

                    /**
                     * Rewrites the code on the shared constant, which shifts what convert matches
                     * for every caller.
                     */
                    public final void setCode(int code) {
                        this.code = code;
                    }

                    public final void setName(String name) {
                        this.name = name;
                    }
                }
                /**
                 * 0~255
                 */
                int getVideoDegree(int degree);

                /**
                 * Neither this degree parameter nor the one in getVideoDegree carries the
                 * VideoDegree annotation, so lint does not restrict either call to that set.
                 */
                boolean setVideoDegree(int degree, int value);

                /**
                 * 0 - 关闭
                 * 1 - 左右3D
                 * 2 - 上下3D
                 * @param value
                 * @return
                 */
                boolean setVideo3D(int value);

                /**
                 * DEGREE_UNKNOWN at -1 is listed in the IntDef, so lint accepts it wherever a
                 * VideoDegree parameter is marked.
                 */
                @Retention(RetentionPolicy.SOURCE)
                @IntDef({
                        VideoDegree.DEGREE_BRIGHTNESS,
                        VideoDegree.DEGREE_CONTRAST,
                        VideoDegree.DEGREE_COLOUR,
                        VideoDegree.DEGREE_SHARP,
                        VideoDegree.DEGREE_SATURATION,
                        VideoDegree.DEGREE_BACKLIGHT,
                        VideoDegree.DEGREE_UNKNOWN,
                })
                public @interface VideoDegree{
                    // The six real options take 0 to 5 in declaration order, brightness first and
                    // backlight last.
                    int DEGREE_BRIGHTNESS = 0;
                    int DEGREE_CONTRAST = 1;
                    int DEGREE_COLOUR = 2;
                    int DEGREE_SHARP = 3;
                    int DEGREE_SATURATION = 4;
                    int DEGREE_BACKLIGHT = 5;
                    int DEGREE_UNKNOWN = -1;
                }


                EmVideoConfigMode getCurrentVideoConfigMode();

                boolean setVideoConfigMode(EmVideoConfigMode tarMode);


            }

            /**
             * Covers manual and automatic Trapezoidal correction: reading the current values as a
             * map, writing or saving an eight-value coordinate set, orientation limits, mode
             * switches and a reboot method.
             */
            public interface Trapezoidal{
                /**
                 * 获取梯形校正值
                 * @return
                 */
                Map<String,Integer> getTrapezoidalValues();

                /**
                 * 设置手动梯形位置数值
                 */
                public void setTrapezoidalPositionManaual(int position);

                /**
                 * Reads back the manual position as a bare int; the setter above takes the same
                 * type.
                 */
                public int getTrapezoidalPositionManaual();

                //设置梯形校正位置信息
                enum EmTrapezoidalAcherPosition{
                    /**
                     * Corners are coded 0 to 3, left before right and top before bottom, with -1
                     * kept for UNKNOW.
                     */
                    EM_TRAPEZOIDAL_ACHER_POSITION_LEFT_TOP(0),
                    EM_TRAPEZOIDAL_ACHER_POSITION_RIGHT_TOP(1),
                    EM_TRAPEZOIDAL_ACHER_POSITION_LEFT_BOTTOM(2),
                    EM_TRAPEZOIDAL_ACHER_POSITION_RIGHT_BOTTOM(3),
                    EM_TRAPEZOIDAL_ACHER_POSITION_UNKNOW(-1);

                    /**
                     * No getter exposes this field and it is package-private, so code outside the
                     * package can map an int to a constant through convert but cannot read the int
                     * back.
                     */
                    int code;
                    EmTrapezoidalAcherPosition(int code){
                        this.code = code;
                    }

                    /**
                     * convert(3) returns EM_TRAPEZOIDAL_ACHER_POSITION_RIGHT_TOP's successor
                     * RIGHT_BOTTOM, and convert(4) falls through to UNKNOW.
                     */
                    public static EmTrapezoidalAcherPosition convert(int code){
                        EmTrapezoidalAcherPosition[] values = values();
                        for (EmTrapezoidalAcherPosition value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return EM_TRAPEZOIDAL_ACHER_POSITION_UNKNOW;
                    }


                }

                /**
                 * Within this interface it appears only as the argument of getMaxReductionValue
                 * and getMaxTrapezoidalValue.
                 */
                enum EmTrapeOrientation{
                    HORIZONTAL(0,"水平"),
                    VERTICAL(1,"垂直"),
                    UNKNOWN(-1,"未知");

                    int code;
                    String name;
                    public final String getName() {
                        return name;
                    }
                    EmTrapeOrientation(int code, String name){
                        this.code = code;
                        this.name = name;
                    }

                    /**
                     * convert(1) returns VERTICAL; any code other than 0, 1 or -1 returns UNKNOWN.
                     */
                    public static EmTrapeOrientation convert(int code){
                        EmTrapeOrientation[] values = values();
                        for (EmTrapeOrientation value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return UNKNOWN;
                    }
                    public final int getCode() {
                        return code;
                    }

                    /**
                     * Rewrites the code on the shared constant, so later convert calls match the
                     * new value.
                     */
                    public final void setCode(int code) {
                        this.code = code;
                    }

                    public final void setName(String name) {
                        this.name = name;
                    }
                }

                /**
                 * 获取梯形校正最大缩减值
                 * 值越大 校正范围大  暂时提供竖直方向获取 横向根据水平方向自定义
                 * @param orientation  方向
                 * @return
                 */
                int  getMaxReductionValue(EmTrapeOrientation orientation);

                /**
                 * 获取梯形校正最大值
                 * 值越大 梯形校正的范围小(绘制的边线短)
                 * 暂时提供竖直方向获取 横向根据水平方向自定义
                 * @param orientation 方向
                 * @return
                 */
                 int  getMaxTrapezoidalValue(EmTrapeOrientation orientation);

                /**
                 * 保存梯形校正值
                 * @param orgLtx
                 * @param orgLty
                 * @param orgRtx
                 * @param orgRty
                 * @param orgMax
                 * @param orgMay
                 * @param orgMbx
                 * @param orgMby
                 */
                boolean saveTrapezoidal(int orgLtx, int orgLty, int orgRtx, int orgRty,
                                                int orgMax, int orgMay, int orgMbx, int orgMby);

                /**
                 * 梯形校正
                 * @param orgLtx
                 * @param orgLty
                 * @param orgRtx
                 * @param orgRty
                 * @param orgMax
                 * @param orgMay
                 * @param orgMbx
                 * @param orgMby
                 */
                boolean setTrapezoidal(int orgLtx, int orgLty, int orgRtx, int orgRty,
                                               int orgMax, int orgMay, int orgMbx, int orgMby);

                /**
                 * 水平对齐处理
                 * @param left
                 * @param right
                 */
                boolean  horizontalAlignment(float left, float right,float  value);


                /**
                 * 设置梯形校正模式 true 开 false 关闭
                 * @param
                 */
                void setTrapezoidalMode(boolean on);

                /**
                 * 查询是否开启了自动梯形校正
                 * @return
                 */
                boolean isAutoTrapezoidal();

                /**
                 * 自动校正优先灵敏度
                 *
                 * @return
                 */
                boolean isSensitiveAutomaticCorrectionPriorityOn();
                /**
                 * 判断是否是瞬时梯形纠正
                 */
                boolean isInstanceTrapezoidalOn();
                /**
                 * 切换梯形校正模式
                 * @param enable
                 * @return
                 */
                boolean setInstanceTrapezoidal(boolean enable);

                /**
                 * 设置灵敏度
                 *
                 * @param isOn
                 * @return
                 */
                boolean sensitiveAutomaticCorrectionPrioritySet(boolean isOn);

                /**
                 * 设置自动梯形校正
                 * @param chooseOn
                 * @return
                 */
                boolean setTrapezoidalAuto(boolean chooseOn);

                /**
                 * 重启机器
                 */
                void reboot();

            }

            /**
             * 无极变焦
             */
            public static interface StepLessZoom{

                /**
                 * These strings double as the name field of the matching enum constants below,
                 * which is what convert(String) compares.
                 */
                String MODE_16_9 = "16_9";
                String MODE_16_10 = "16_10";
                String MODE_CUSTOM = "custom";




                /**
                 * Plain ints 1 to 3, separate from EmSteplesszoomMode codes 0 to 2, so the same
                 * number can appear in both with different meanings.
                 */
                int CUSTOM_GOLBAL = 1;
                int CUSTOM_HORIZONTAL = 2;
                int CUSTOM_VERCITAL = 3;


                enum EmSteplesszoomMode{
                    EM_TEPLESSZOOM_16_9(0,MODE_16_9),
                    EM_TEPLESSZOOM_16_10(1,MODE_16_10),
                    EM_TEPLESSZOOM_CUSTOM(2,MODE_CUSTOM),
                    /**
                     * Its name is the literal MODE_UNKNOW rather than one of the constants above,
                     * so convert of that exact string matches it inside the loop.
                     */
                    EM_TEPLESSZOOM_UNKNOW(-1,"MODE_UNKNOW");

                    int code;
                    String name;
                    EmSteplesszoomMode(int code, String name){
                        this.code = code;
                        this.name = name;
                    }

                    public final int getCode() {
                        return code;
                    }

                    public final void setCode(int code) {
                        this.code = code;
                    }

                    public final String getName() {
                        return name;
                    }

                    /**
                     * Unlike the other enums here, renaming also changes lookup: after
                     * EM_TEPLESSZOOM_16_9.setName("x"), convert("16_9") returns
                     * EM_TEPLESSZOOM_UNKNOW.
                     */
                    public final void setName(String name) {
                        this.name = name;
                    }
                    /**
                     * Looks a constant up by its name, skipping the search when TextUtil.isEmpty
                     * reports the argument empty: convert("16_10") returns EM_TEPLESSZOOM_16_10
                     * and convert("custom") returns EM_TEPLESSZOOM_CUSTOM.
                     */
                    public static EmSteplesszoomMode convert(String name){
                        if(!TextUtil.isEmpty(name)){
                            EmSteplesszoomMode[] values = values();
                            for (EmSteplesszoomMode value : values) {
                                // equals is case-sensitive, so "CUSTOM" or "16:9" matches nothing
                                // and the method returns EM_TEPLESSZOOM_UNKNOW.
                                if(value.name.equals(name)){
                                    return value;
                                }
                            }
                        }
                        return EM_TEPLESSZOOM_UNKNOW;

                    }
                    /**
                     * Code lookup: convert(2) returns EM_TEPLESSZOOM_CUSTOM and convert(5) returns
                     * EM_TEPLESSZOOM_UNKNOW.
                     */
                    public static EmSteplesszoomMode convert(int code){
                        EmSteplesszoomMode[] values = values();
                        for (EmSteplesszoomMode value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return EM_TEPLESSZOOM_UNKNOW;
                    }
                }
                EmSteplesszoomMode  getCurrentSteplesszoomMode();
                boolean setSteplesszoom(EmSteplesszoomMode mode);
                /**
                 * 当前无极变焦调整类型
                 * @return
                 */
                boolean adjustSteplesszoomCustom(int operate, int value, boolean isIncrement);
                /**
                 * The three readers return the global, horizontal and vertical values as bare
                 * ints.
                 */
                int getSteplesszoomValueGolbal();
                int getSteplesszoomValueHorizontal();
                int getSteplesszoomValueVertical();

                /**
                 * 无极变焦，恢复出厂
                 */
                boolean resetSteplesszoomMode();
            }


            /**
             * 屏幕亮度
             */
            public static interface Brightness{


                /**
                 * Four brightness modes coded 0 to 3 in declaration order, with -1 for
                 * EM_BRIGHTNESS_MODE_UNKNOW.
                 */
                enum EmBrightnessMode{
                    EM_BRIGHTNESS_MODE_LOW(0,"节能模式"),
                    EM_BRIGHTNESS_MODE_MIDELE(1,"标准模式"),
                    EM_BRIGHTNESS_MODE_HIGHLIGHE(2,"高亮模式"),
                    EM_BRIGHTNESS_MODE_PERFORMANCE(3,"性能模式"),
                    EM_BRIGHTNESS_MODE_UNKNOW(-1,"未知");
                    int code;
                    String name;
                    EmBrightnessMode(int code, String name){
                        this.code = code;
                        this.name = name;
                    }

                    public final int getCode() {
                        return code;
                    }

                    public final void setCode(int code) {
                        this.code = code;
                    }

                    public final String getName() {
                        return name;
                    }

                    public final void setName(String name) {
                        this.name = name;
                    }

                    /**
                     * convert(3) returns EM_BRIGHTNESS_MODE_PERFORMANCE; convert(4) returns
                     * EM_BRIGHTNESS_MODE_UNKNOW.
                     */
                    public static EmBrightnessMode convert(int code){
                        EmBrightnessMode[] values = values();
                        for (EmBrightnessMode value : values) {
                            if(value.code == code){
                                return value;
                            }
                        }
                        return EM_BRIGHTNESS_MODE_UNKNOW;
                    }
                }

                boolean setBrightnessMode(EmBrightnessMode mode);
                EmBrightnessMode getCurrentBightnessMode();

                /**
                 * Stepless brightness takes a percent as a bare int beside the enum-based mode
                 * setter; getBrightnessValue likewise returns an unconstrained int.
                 */
                boolean setBrightStepless(int percent);
                int  getBrightnessValue();
            }
        }

        /**
         * A three-value HDR contract; its options 0 to 2 carry the same numbers as the first three
         * in Graphics.HdrOptions.
         */
        public static interface Hdr{
            @Retention(RetentionPolicy.SOURCE)
            @IntDef({
                    HdrOptions.HDR_CLOSE,
                    HdrOptions.HDR_OPEN,
                    HdrOptions.HDR_AUTO,
            })
            public @interface HdrOptions{
                int HDR_CLOSE = 0;
                int HDR_OPEN = 1;
                int HDR_AUTO = 2;
            }

            /**
             * The result is unannotated, so lint does not tie it to HdrOptions.
             */
            int getHdrOption();

            /**
             * 无信号源时，切动态HDR无效
             *
             * @param OToASet
             * @return 真：动态HDR开启；假：动态HDR开启异常
             */
            boolean setHdrOption(@HdrOptions int OToASet);

        }

        /**
         * Exposes a single MEMC level through a void setter and an int getter.
         */
        public static interface Memc{

            @Retention(RetentionPolicy.SOURCE)
            @IntDef({
                    MemcLevel.MEMC_LEVEL_HIGH,
                    MemcLevel.MEMC_LEVEL_MIDDLE,
                    MemcLevel.MEMC_LEVEL_LOW,
                    MemcLevel.MEMC_LEVEL_OFF,
                    MemcLevel.MEMC_LEVEL_UNKNOW,
            })
            public @interface MemcLevel{
                // Levels start at 1, not 0: HIGH is 1 and OFF is 4, so 0 is outside the set, while
                // MEMC_LEVEL_UNKNOW at -1 is inside it.
                int MEMC_LEVEL_HIGH = 1;
                int MEMC_LEVEL_MIDDLE = 2;
                int MEMC_LEVEL_LOW = 3;
                int MEMC_LEVEL_OFF = 4;
                int MEMC_LEVEL_UNKNOW = -1;
            }

            /**
             * 设置Memc 等级
             */
            void switchMemcLevel(@MemcLevel int level);


            /**
             * 获取当前Memc 等级
             */
            int getCurrentMemcLevel();
        }

        /**
         * Declares focus controls for instant, manual, automatic and depth focus plus intelligent
         * compensation; most setters return a boolean and sit beside a boolean reader, while
         * autoFocus and autoFocusAndAutoTrapezoidal return nothing.
         */
        public interface Focus {
            /**
             * 是否是瞬时对焦模式
             * @return
             */
            boolean getInstanceFocusState();
            /**
             * 无需发指令，代码中自动切换到瞬时对焦模式
             * @param isOn
             */
            boolean setInstanceFocus(boolean isOn);
            /**
             * 手动进入瞬时对焦
             * @return
             */
            boolean manaualFocus(boolean setOn);
            /**
             * 启用自动对焦
             * @param enable
             */
            boolean setAutoFocus(boolean enable);
            /**
             * 是否启用景深自动对焦
             * @return
             */
            boolean isDepthAutoFocusOpen();
            /**
             * 是否启用了自动对焦
             */
            boolean isAutoFocus();
            /**
             * Returns void, unlike the boolean setters around it, so the result can only be
             * confirmed through isDepthAutoFocusOpen.
             */
            void toggleDepthAutoFocus(boolean isOn);
            /**
             * 执行自动对焦
             */
            void autoFocus();
            /**
             * 自动梯形校正
             */
            void autoFocusAndAutoTrapezoidal();
            /**
             * 验证是否需要智能缩放校正
             */
            boolean intelligentComensationEnable();
            /**
             * Compensation has a void setter and a boolean reader, plus
             * intelligentComensationEnable as a separate boolean query.
             */
            void setIntelligentComensation(boolean isOn);
            boolean isIntelligentComensation();

        }


    }

    /**
     * 音响模式
     */
    public interface Acoustics{
        /**
         * These three ints equal the codes of the first three EmAcousticsMode constants, 0 to 2.
         */
        int BLUE_TOOTH_ACOUSTICS = 0;
        int EASY_LISTENING = 1;
        int EXTERNAL_USB = 2;

        /**
         * Unlike the display enums it has no getters or setters; its package-private fields are
         * reachable only from this package.
         */
        enum EmAcousticsMode{
            EM_ACOUSTICS_MODE_BLUE_TOOTH(0,"蓝牙音响"),
            EM_ACOUSTICS_MODE_EASY_LISTENING(1,"随便听听"),
            EM_ACOUSTICS_MODE_EXTERNAL_USB(2,"外接U盘"),
            EM_ACOUSTICS_MODE_UNKNOW(-1,"未知");

            int code;
            String name;
            EmAcousticsMode(int code, String name){
                this.code = code;
                this.name = name;
            }

            /**
             * convert(1) returns EM_ACOUSTICS_MODE_EASY_LISTENING; convert(3) returns
             * EM_ACOUSTICS_MODE_UNKNOW.
             */
            public static EmAcousticsMode convert(int code){
                EmAcousticsMode[] values = values();
                for (EmAcousticsMode value : values) {
                    if(value.code == code){
                        return value;
                    }
                }
                return EM_ACOUSTICS_MODE_UNKNOW;
            }
        }

        /**
         * Returns the mode as an int, which EmAcousticsMode.convert maps back to a constant.
         */
        int getCurrentAcousticsType();

        /**
         * Takes a bare int with no IntDef, so nothing at compile or lint time limits it to the
         * three constants above.
         */
        boolean setAcousticsType(int type);

        boolean intelligentAcoustics();

        boolean isAutoPlayInAudioMode();

        void switchAudioModeAutoPlay(boolean isOn);
    }

    /**
     * 音频
     */
    public static interface Audio{
        short ARC_OFF = 0;
        short ARC_ON = 1;

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({
                // Five equalizer bands named by string; setEqBand marks its band with this
                // annotation but getEqBand does not, so lint checks only the setter.
                EQUALIZER_BAND.EQUALIZER_BAND_120,
                EQUALIZER_BAND.EQUALIZER_BAND_500,
                EQUALIZER_BAND.EQUALIZER_BAND_1500,
                EQUALIZER_BAND.EQUALIZER_BAND_5K,
                EQUALIZER_BAND.EQUALIZER_BAND_10K
        })
        public @interface EQUALIZER_BAND{
            // 均衡
            String EQUALIZER_BAND_120 = "EqBand120";
            String EQUALIZER_BAND_500 = "EqBand500";
            String EQUALIZER_BAND_1500 = "EqBand1500";
            String EQUALIZER_BAND_5K = "EqBand5K";
            String EQUALIZER_BAND_10K = "EqBand10K";

        }
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                SoundMode.SOUND_MODE_STANDARD,
                SoundMode.SOUND_MODE_MUSIC,
                SoundMode.SOUND_MODE_MOVIE,
                SoundMode.SOUND_MODE_SPORTS,
                SoundMode.SOUND_MODE_USER
        })
        public @interface SoundMode {
            // Sound modes 0 to 4, with SOUND_MODE_USER last at 4.
            int SOUND_MODE_STANDARD = 0;
            int SOUND_MODE_MUSIC = 1;
            int SOUND_MODE_MOVIE = 2;
            int SOUND_MODE_SPORTS = 3;
            int SOUND_MODE_USER = 4;
        }


        /**
        * 数字音频接口设置(默认PCM)
        * 直出默认为 PCM.
        * 更改直出
        */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                // Digital output options 0 to 4, PCM at 0.
                DigitalVoice.PCM,
                DigitalVoice.SPDIF,
                DigitalVoice.HDMI,
                DigitalVoice.BYPASS,
                DigitalVoice.TRANSCODE
        })
        public @interface DigitalVoice {
            int PCM = 0;
            int SPDIF = 1;
            int HDMI = 2;
            int BYPASS = 3;
            int TRANSCODE = 4;
        }

        /**
        * 杜比音效的DRC模式设置(默认 DRC_LINE)
        * 0:	DRC_OFF  drc 关闭
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                // DRC options 0 to 2 with DRC_OFF at 0.
                DolbyVoice.DRC_OFF,
                DolbyVoice.DRC_LINE,
                DolbyVoice.DRC_RF
        })
        public @interface DolbyVoice {
            int DRC_OFF = 0;
            int DRC_LINE = 1;
            int DRC_RF = 2;
        };

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                VoiceOutput.SOURCE_UNKNOWN,
                VoiceOutput.SOURCE_SPKR,
                VoiceOutput.SOURCE_EARPHONE,
                VoiceOutput.SOURCE_SPDIF,
                VoiceOutput.SOURCE_ARC
        })
        public @interface VoiceOutput {
            // Here the unknown source is 0, not -1 as in most other sets in this class, so an int
            // left at its default 0 reads as SOURCE_UNKNOWN.
            int SOURCE_UNKNOWN = 0;
            int SOURCE_SPKR = 1;
            int SOURCE_EARPHONE = 2;
            int SOURCE_SPDIF = 3;
            int SOURCE_ARC = 4;
        }


        /***
         * 是否开启了按键声音
         * @return
         */
        boolean isEnableKeySound();

        /**
         * Key, boot and tone switches each pair a boolean setter with an isEnable reader.
         */
        boolean setEnableKeySound(boolean b);

        /***
         * 是否开启了开机提示音
         * @return
         */
        boolean isEnableBootSound();

        boolean setEnableBootSound(boolean b);

        /***
         * 是否开启了可以直播预约提醒
         */
        boolean isEnableAmpliflerTone();

        boolean setEnableAmpliflerTone(boolean b);

        /***
         * 获取报警音量
         */
        int getAlarmVolume();

        /***
         * 调整报警音量
         * @param delta 变化值
         */
        boolean adjustAlarmVolume(int delta);

        /**
         * 是否静音报警音量
         */
        boolean isAlarmMute();
        /***
         * 静音报警音量
         * @param b
         */
        boolean muteAlarm(boolean b);

        /**
         * @param band 频段
         * @return 频段对应值
         */
        int getEqBand(String band);

        /**
         * 设置频段对应值
         *
         * @param band
         * @param level
         */
        boolean setEqBand(@EQUALIZER_BAND String band, int level);

        /**
         * @return 声音模式
         */
        int getAudioSoundMode();

        /**
         * 设置声音模式
         *
         * @param mode
         */
        boolean setAudioSoundMode(@SoundMode int mode);

        /**
         * @return 数字音频接口设置
         */
        int getDigitalVoiceOptions();

        /**
         * 设置数字音频接口
         *
         * @param option
         * {@link DigitalVoice#PCM,
        DigitalVoice#SPDIF,
        DigitalVoice#HDMI,
        DigitalVoice#BYPASS,
        DigitalVoice#TRANSCODE}
         */
        boolean setDigitalVoiceOptions(@DigitalVoice  int option);

        /**
         * @return 杜比音效
         */
        int getDolbyVoiceOptions();

        /**
         * 设置 杜比音效
         * @param option
         * {@link DolbyVoice#DRC_OFF,
        DolbyVoice#DRC_LINE,
        DolbyVoice#DRC_RF}
         */
        boolean setDolbyVoiceOptions(@DolbyVoice  int option);

        /**
         * 获取DTS 音效
         */
        int getDtsAudio();

        /**
         * 设置DTS 音效
         * @param soundEffect
         * {@info android.media.AudioManager#DTS_AUDIO_OFF
         * AudioManager#DTS_AUDIO_SPDIF_MODE
         * AudioManager#DTS_AUDIO_LINEOUT_MODE}
         */
        boolean setDtsAudio(int soundEffect);



        /**
         * 设置声音输出(本地声音暂时不管,url(HDMI,SPIDF,ARC)) 默认UNKNOW
         * @return
         */
        @VoiceOutput
        int getVoiceOutputSourceMode();

        /**
         * 设置声音输出源
         * @param sourceMode
         * {@link VoiceOutput#SOURCE_UNKNOWN,
        VoiceOutput#SOURCE_SPKR ,
        VoiceOutput#SOURCE_EARPHONE,
        VoiceOutput#SOURCE_SPDIF,
        VoiceOutput#SOURCE_ARC}
         */
        boolean setVoiceOutputSource(@VoiceOutput  int sourceMode);

        /**
         * 初始化数字音频出接口
         */
        void initDigitalOutputMode();
    }

    /**
     * 开机源
     */
    public static interface BootStrapSource{

        /**
         * 获取开机源
         * @return
         */
        int getBootStrapSourceID();
        /**
         * 设置开机源,更具索引设置开襟源
         * @param targetIndex
         * @return
         */
        boolean switchBootStrapSource(int targetIndex);

        /**
         * 是否切换
         * @param isHdmiAutoSwitch  ture  启用hdmi 自动切换为开机源
         *                          false 关闭hdmi自动切换
         * @return
         */
        boolean switchBootStrapSource(boolean isHdmiAutoSwitch);



        /**
         * 获取当前开机源信息
         * @return
         */
        int[] getBootStrapSources();
        /**
         *  HDMI信号状态(Hdmi 状态，勿删)
         *@return  ture ： 已经连接  false : 未连接
         * */
        boolean getBootStrapSourceHdmiStatus();

        /**
         * 设置HDMI 自动切换
         * @param isOn true - 打开HDMI 自动切换开机源
         *             false -关闭HDMI 开机源自动切换功能
         * @return  true 操作成功  false 操作失败
         */

        boolean setBootStrapSourceHdmiAutoSwitchEnable(boolean isOn);

        /**
         * Reads the flag that setBootStrapSourceHdmiAutoSwitchEnable writes by name; the separate
         * switchBootStrapSource overloads are picked by argument type, a boolean going to the HDMI
         * auto-switch form and an int to the index form.
         */
        boolean isBootStrapSourceHdmiAutoSwitchEnable();

        /**
         * 当App 收到hdmi_in连接的消息时调用此函数
         */

        void nofityHdmiInputSourceConnected();

    }

    /**
     * Reports charge level and charging state, toggles power saving and percent display, and
     * delivers charging events through one listener interface.
     */
    public static interface Battery{

        /***
         * 返回电池电池容量
         * @return 电池容量占比
         */
        int getCurrentPower();

        /**
         * 是否处于充电状态
         * @return
         */
        boolean isBatteryCharing();
        /***
         * 是否开启了节能模式
         * @return
         */
        boolean queryPowersavingMode();

        /**
         * Power saving and percent display each pair a toggle with a query method.
         */
        boolean togglePowersaving(boolean toggle);

        /**
         * 获取电池电量
         * @return
         */
        boolean quertPercent();

        boolean togglePercent(boolean toggle);



        /***
         * 注册电池广播监听
         * @param listener
         */
        void registenerCallback(OnBatteryChargingListener listener);

        /**
         * Takes no listener, so the signature gives callers no way to choose which registration is
         * removed.
         */
        void unregistenerCallback();

         /**
          * Each callback receives a String tag; onBatteryUpdate also carries the charging flag,
          * while the other two encode it in which method is called.
          */
         interface OnBatteryChargingListener{
            void onChargingOn(String tag);
            void onChargingOff(String tag);
            void onBatteryUpdate(String tag,boolean isCharging);
        }

    }


    /**
     * 设备其他信息
     */
    public interface Common{

        /**
         * Language codes as strings; UNKNOWN is "NA", the same literal as
         * RemoteControlManfactorNames.UNKNOWN.
         */
        @Retention(RetentionPolicy.SOURCE)
        @StringDef({
                LanguageSources.EN,
                LanguageSources.ZH_CH,
                LanguageSources.ZH_rHK,
                LanguageSources.ZH_rMO,
                LanguageSources.ZH_rTW,
                LanguageSources.UNKNOWN
        }
        )
        public @interface LanguageSources{
            // The constant is named ZH_CH but holds "zh_CN"; the other three Chinese entries use
            // an r-prefixed region.
            String ZH_CH = "zh_CN";
            String ZH_rHK = "zh_rHK";
            String ZH_rMO = "zh_rMO";
            String ZH_rTW = "zh_rTW";
            String EN = "en";

            String UNKNOWN = "NA";
        }



        /**
         * 获取设备信息实体
         * @return
         */
        DeviceInfoEntity getDeviceInfo();

        /**
         * The language parameter carries no LanguageSources mark, so lint does not restrict it.
         */
        void switchSystemLanguage(String language);

        /**
         * Takes a fallback value for the caller to receive when no current language is available.
         */
        String getCurrentSystemLanguage(String defaultValue);

        /**
         * 屏保相关控制
         */
        void runScreenSaver();

        /**
         * 呈现屏保时间
         * @param miniutes
         */
        void setScreenSaver(int miniutes);
         /**
          * Screen saver control runs through runScreenSaver, setScreenSaver with minutes,
          * closeScreenSaver and getScreenSaverStartupTime.
          */
         void closeScreenSaver();
        int getScreenSaverStartupTime();

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                IndicatorLight.RED_LIGHT,
                IndicatorLight.WHITE_LIGHT,
                IndicatorLight.BLUE_LIGHT,
                IndicatorLight.UNKNOWN,
        })
        public @interface IndicatorLight{
            // Lights are numbered 0 to 2 with -1 for UNKNOWN, which the IntDef also allows.
            int RED_LIGHT = 0;
            int WHITE_LIGHT = 1;
            int BLUE_LIGHT = 2;
            int UNKNOWN = -1;
        }

        /**
         * Deprecated in favour of the per-light query and setter below, which take one
         * IndicatorLight value at a time.
         */
        @Deprecated
        String[] getIndicatorLightState();

        /**
         * Each light is queried and set separately by its IndicatorLight number.
         */
        boolean isIndicatorLightStateOn(@IndicatorLight int light);
        boolean setIndicatorLightState(@IndicatorLight int light,boolean isOn);

        /***
         * 运行系统休眠. 进入休眠模式
         */
         void systemSleep();

        /**
         * 关闭屏幕. 进入休眠模式
         */
        void closeScreen();

        /**
         *打开屏幕
         */
        void openScreen();

        /**
         * 检测屏幕是否已经打开
         * @return boolean true 屏幕正常显示 false 屏幕显示异常
         */
        boolean isScreenOn();

        /**
         * 重启机器
         */
        void reboot();

        /**
         * If one class implements both Common and Trapezoidal, a single reboot body satisfies both
         * interfaces, since the two declarations share a signature.
         */
        public void connectThirdPartyApp();

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                SpeechWakeupSensitivity.high,
                SpeechWakeupSensitivity.low,
                SpeechWakeupSensitivity.unknown,
        })
        public @interface SpeechWakeupSensitivity{
            // high is 0 and low is 1, so a smaller number means higher sensitivity; unknown is -1.
            int high = 0;
            int low = 1;
            int unknown = -1;
        }

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                SpeechWakeupCloseScope.golbal,
                SpeechWakeupCloseScope.mode_project,
                SpeechWakeupCloseScope.mode_sound,
        })
        public @interface SpeechWakeupCloseScope{
            // Close scopes run 0 to 2, with global at 0.
            int golbal = 0;
            int mode_project = 1;
            int mode_sound = 2;
        }


        /**
         * Sensitivity is read and written as plain ints without the SpeechWakeupSensitivity mark.
         */
        int getRemoteSpeechSensitivity();

        void setRemoteSpeechSensitivity(int sensitivity);
        /**
         * 智能语音唤醒
         * @return
         */
        boolean isRemoteSpeechToggleOn();
        /**
         * Wakeup and noise reduction switches each pair a void setter with a boolean reader.
         */
        void switchRemoteSpeechToggle(boolean isOn);

        /**
         * 智能语音降噪开关
         */
        boolean isRemoteSpeechDistrubOn();

        void switchRemoteSpeechDistrub(boolean isOn);

        /**
         * 智能语音唤醒关闭控制
         */
        int getRemoteSpeechWakeupCloseScope();

        /***
         * 设置智能语音唤醒关闭范围
         * @param scope
         */
        void switchRemoteSpeechWakeupColseScope(@SpeechWakeupCloseScope int scope);



        @Retention(RetentionPolicy.SOURCE)
        @StringDef({
                RemoteControlManfactorNames.YT,
                RemoteControlManfactorNames.BK,
                RemoteControlManfactorNames.UNKNOWN
        })
        public @interface RemoteControlManfactorNames{
            // Manufacturer codes are short strings, with "NA" for UNKNOWN.
            String YT = "YT";
            String BK = "BK";
            String UNKNOWN = "NA";
        }
        /**
         * 获取遥控器厂商编号
         * @return
         */
        @RemoteControlManfactorNames
        public String getRemoteControlManufactor();

        /**
         * 启用改变遥控器
         * @param enable
         */
        void setRemoteControlEnable(boolean enable);

        /**
         * Pairs with setRemoteControlEnable above.
         */
        boolean isRemoteControlEnable();

        /**
         * 启用adb 调试工具
         * @return
         */
        boolean enableAdb(boolean enable);

        /**
         * Needs an Android Context, unlike the other Common calls.
         */
        void factoryReset(Context context);

        /**
         * Returns a String rather than a boolean, as does mountIso.
         */
        String screenShot();

        String mountIso(String url);

        /**
         * 获取系统序列号
         */
        String getSystemSerialNum();

        /**
         * 返回风扇速度
         * @return
         */
        int getFanSpeed();

        /**
         * 设置风扇速度
         *
         * @param speed
         */
        void setFanSpeed(int speed);

        /**
         * 3D has two pairs: enable3D with isEnable3D, and switchDimension with get3DStatus, which
         * work in ints.
         */
        boolean enable3D(boolean isOn);
        boolean isEnable3D();

        /**
         * Screenshot permission is a void setter with a boolean reader.
         */
        void setScreenShotEnable(boolean enable);
        boolean isScreenshotEnable();


        /***
         * 设置为研发模式
         * @param toggle  true: 研发模式
         *                false：专业模式
         * @return boolean  true 开关机， 请注意保存
         *                  no_op
         */
        boolean setAppEnableInstall(boolean toggle);

        /**
         * Reads the flag setAppEnableInstall writes.
         */
        boolean isAppEnableInstall();

        /**
         * 设置App 自动更新
         * @param isAutoUpdate
         * @return
         */
        boolean setAppAutoUpdate(boolean isAutoUpdate);

        /**
         * The process limit is a plain int in both directions; updateProcessLimitList is a
         * separate no-argument call.
         */
        void setAppProcessLimit(int limitNum);

        int getAppProcessLimit();

        boolean switchDimension(int dimension);
        int get3DStatus();
        void updateProcessLimitList();
    }


    /**
     * Reads and switches HDMI-CEC functions selected by an HdmiFunction number.
     */
    public static interface HdmiCec{
        /**
         * 读取cec 配置项
         * @param optionType
         * @return
         */
        int readCecOption(@HdmiFunction int optionType);

        /**
         *
         * @param function
         * @param isOn
         */
        boolean switchHdmiFunc(@HdmiFunction int function,boolean isOn);

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({
                HdmiFunction.CEC_SWITCH,
                HdmiFunction.CEC_ONEKEY_PLAY,
                HdmiFunction.CEC_ONEKEY_POWEROFF,
                HdmiFunction.CEC_AUTO_CHANGE_LANGUAGE
        })
        public @interface HdmiFunction{
            // Four CEC functions numbered 0 to 3 with no unknown value in the set.
            int CEC_SWITCH = 0;
            int CEC_ONEKEY_PLAY = 1;
            int CEC_ONEKEY_POWEROFF = 2;
            int CEC_AUTO_CHANGE_LANGUAGE = 3;
        }



    }



    /**
     * 信息控制
     */
    public static interface Control{

        /**
         * 安装8008 系统软件包
         * 内部通过shell 命令实现 需要 chmod 777 xxx.apk
         * 安装 pm install -r xxx.apk
         * 卸载 pm uninstall xxx.apk
         * @param apkPath 8008 地址
         * @param filePathStr 更新文件包存储路径
         * pm install -f -r /mnt/usb/sda4/XXX.apk
         * @return true - 成功 false - 失败
         */
        boolean install8008(String apkPath,String filePathStr);

        /**
         * 获取8008 版本号
         */
        String get8008VersionCode();

        /**
         * 设置赋值
         *
         * @param context
         * @param dirFile
         */
        void coreUpdate(Context context, File dirFile) throws IOException;

        /**
         * 核心软件升级
         * @return
         */
        void coreUpdateValidCheck(@NonNull OnCoreUpdateListener listener)
                throws IOException, InterruptedException;

        /**
         * Called back from coreUpdateValidCheck; that method declares the same two checked
         * exceptions, so an implementation can let them propagate unwrapped.
         */
        interface OnCoreUpdateListener{
            /**
             * Receives whether a core update is needed together with a file string.
             */
            public void validate(boolean isUpdateCoreNeeded,String fileStr) throws InterruptedException, IOException;
        }


        /**
         * 设置蓝色呼吸模式
         * @param toSwitch
         */
        void switchBlueBreathMode(boolean toSwitch);

        /***
         * 设置蓝牙音响模式
         */
        void openBlueToothSpeakMode();



        /***
         * 设置音响模式
         */
        void openLoudSpeakMode();

        /***
         * 设置普通炫彩模式
         */
        void openNormalMode();

        /**
         * 设置OTA 升级路径
         * @param fileName
         */
        void setOtaUpdate(String fileName);

        /**
         * 获取Ota 预备升级版本的更新内容
         * @return
         */
        String getOtaPreCode();

        /**
         * 是否在开机引导页进入后开机
         * @return
         */
        boolean isFirstBootAfterFactoryReset();

        /**
         * 呼出最近应用列表
         */
        void showRecentApps();


        /**
         * 是否显示最近应用列表
         * @return
         */
        boolean isRecentAppShow();

        /**
         * 返回主页
         */
        void removeAllTask();

        /***
         * 执行内存清理
         */
        void doRamClear();

    }




}
