package com.dalsaria.os.manager;

/**
 * Only SUCCESSFUL is positive and FAILED is zero. Every other code is negative, including the
 * focus and trapezoid limit codes, so a sign test alone groups reaching a limit with errors.
 */
public class ReturnValue {

    /**
     * operation succeeded.
     */
    public static final int SUCCESSFUL = 1;

    /**
     * failed to do.
     */
    public static final int FAILED = 0;

    /**
     * function dose not have this feature.
     */
    public static final int NO_SUPPORT = -1;

    /**
     * Named codes continue downward from this base, from -1001 to -1014, each value used once.
     */
    public static final int REMOTE_EXCEPTION_CODE = -1000;

    /**
     * Please turn off the 3D function before operating the projection mode.
     * 操作投影模式前请先关闭裸眼3D功能。
     */
    public static final int THE_3D_FUNCTION_NEEDS_TO_BE_TURNED_OFF_ERROR = -1001;

    /**
     * Projection mode operation is not supported in this scenario.
     * 当前场景不支持投影模式操作
     */
    public static final int PROJECTION_MODE_NOT_SUPPORT_ERROR = -1002;

    /**
     * This function is not supported in HDMI interface to play video.
     * HDMI接口播放视频，不支持该功能
     */
    public static final int HDMI_GAME_MODE_NOT_SUPPORT_ERROR = -1003;

    /**
     * The operation needs full screen playback or HDMI.
     **/
    public static final int NEEDS_TO_PLAY_IN_FULL_SCREEN_OR_HDMI_ERROR = -1004;

    /**
     * The operation needs HDMI.
     **/
    public static final int NEEDS_TO_HDMI_ERROR = -1005;

    /**
     * Manual focus to the maximum
     * 手动对焦到最大
     **/
    public static final int MANUAL_FOCUS_TO_MAX = -1006;

    /**
     * Manual focus to the smallest
     * 手动对焦到最小
     **/
    public static final int MANUAL_FOCUS_TO_MIN = -1007;


    /**
     * The current HDMI resource does not support game mode operation.
     * 当前HDMI资源不支持game模式操作。
     */
    public static final int HDMI_GAME_MODE_HIGH_NOT_SUPPORT_ERROR = -1008;


    /**
     * Trapezoidal function is not supported in projection content
     */
    public static final int TRAPEZOIDAL_NOT_SUPPORT_ERROR = -1009;


    /**
     * Projection mode operation is not supported in this scenario.
     * 当前场景不支持投影模式操作
     **/
    public static final int PROJECTION_MODE_NOT_SUPPORT_PLANE_TPZ_ERROR = -1010;

    /**
     * The trapezoid reaches the minimum value.&nbsp;&nbsp;梯形到达最小值
     */
    public static final int MANUAL_TRAPEZOIDAL_ZOOM_MIN = -1011;

    /**
     * The trapezoid is at the maximum.&nbsp;&nbsp;梯形到达最大值
     */
    public static final int MANUAL_TRAPEZOIDAL_ZOOM_MAX = -1012;

    /**
     * Audio output switch is not allowed now.
     * 当前不允许这种操作
     **/
    public static final int BT_A2DP_NOT_ALLOW_AUDIO_OUTPUT_SWITCH = -1013;


    /**
     * the device not in play environment
     * 当前处于非播放环境
     **/
    public static final int NEEDS_IN_PLAY_ERROR = -1014;

    /**
     * -2 lies between NO_SUPPORT at -1 and the -1000 block, so it cannot clash with the scenario
     * codes.
     */
    public static final int UNKNOWN_ERROR = -2;


}
