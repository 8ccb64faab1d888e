/*
 * Groups the integer and string constants that callers exchange with the system service: setting
 * keys offset from a private base, key sound effect choices, audio property names with output
 * device codes, sound mode, output source and digital output option codes, remote control property
 * and modes, and flags that select stored app and server lists. Every value is a plain int or
 * String with no enum type behind it, so nothing here stops a caller from passing a value that
 * belongs to a different group.
 */
package com.dalsaria.os.manager.system;

public class DBSystemConstants {

	/*DB私有参数*/
	public static class SYSTEM {
		/**
		 * Private base for the setting keys: each public key is the base plus 1 to 12, so
		 * KEY_SOUND_SWITCH is 2001 and POWER_STR_MODE_SWITCH is 2012; code outside this class sees
		 * only the sums.
		 */
		private static final int SYSTEM_BASE                     = 2000;
		public static final int KEY_SOUND_SWITCH                 = SYSTEM_BASE + 1; // 按键声音
		public static final int KEY_SOUND_EFFECT                 = SYSTEM_BASE + 2; // 按键音效
		public static final int REMOTE_SPEECH_SWITCH             = SYSTEM_BASE + 3; // 遥控器语音
		public static final int PHONE_COMPATIBLE_SWITCH          = SYSTEM_BASE + 4; // 安卓手机兼容
		public static final int MUSIC_PLAY_NOTIFICATION_SWITCH   = SYSTEM_BASE + 5; // 音乐播放通知
		public static final int THIRD_APP_ALLOW_INSTALL_SWITCH   = SYSTEM_BASE + 6; // 第三方应用允许安装
		public static final int RC_FIND_BACK_SWITCH              = SYSTEM_BASE + 7; // 遥控器找回
		public static final int RC_PHONE_SWITCH                  = SYSTEM_BASE + 8; // 手机遥控
		public static final int SCREEN_SHOT_SWITCH               = SYSTEM_BASE + 9; // 截屏
		public static final int AUTO_BOOT_WHEN_POWER_ON          = SYSTEM_BASE + 10; // 开机自动启动
		public static final int RC_MODE_SWITCH 				     = SYSTEM_BASE + 11; // 遥控器模式开关
		public static final int POWER_STR_MODE_SWITCH            = SYSTEM_BASE + 12; // 省电开机开关
	}
	
	/*按键音效*/
	public static class KeyEffect {
		/**
		 * The three effect choices are the contiguous values 0 to 2.
		 */
		public static final int KEY_SOUND_EFFECT_LIVELY 	     = 0;
		public static final int KEY_SOUND_EFFECT_CONCISE 		 = 1;
		public static final int KEY_SOUND_EFFECT_CARTOONS 		 = 2;
	}
	
	/*智能音频输出*/
	public static class SmartAudio {
		// 音频输出内容
		public static final String PROP_CURRENT_OUTPOT           = "persist.sys.dangs.audio.output";
		// 智能音频开关
		public static final String PROP_SMART_OUTPOT              = "persist.sys.dangs.audio.smart";	
		/**
		 * The property names above begin with "persist.", which Android keeps across reboots;
		 * these device codes run from 0x0 to 0x4 and are separate from the Voice source codes
		 * below, which number the same outputs differently.
		 */
		public static final int    DEVICE_OUT_BLUETOOTH_A2DP      = 0x0;
		public static final int    DEVICE_OUT_WIRED_HEADPHONE     = 0x1;
		public static final int    DEVICE_OUT_SPEAKER             = 0x2;
		public static final int    DEVICE_OUT_HDMI_ARC            = 0x3;
		public static final int    DEVICE_OUT_SPDIF               = 0x4;
	}
	
	/** 音效/音频输出相关配置 **/
	public static class Voice {
		/**
		 * Sound modes are contiguous from 0 to 10, so an inclusive range check of 0 to
		 * SOUND_MODE_HIFI covers all of them.
		 */
		public static final int SOUND_MODE_STANDARD = 0;
		public static final int SOUND_MODE_MUSIC    = 1;
		public static final int SOUND_MODE_MOVIE    = 2;
		public static final int SOUND_MODE_SPORTS   = 3;
		public static final int SOUND_MODE_USER     = 4;
		public static final int SOUND_MODE_AI       = 5;
		public static final int SOUND_MODE_DTS      = 6;
		public static final int SOUND_MODE_3DBEAUTY = 7;
		public static final int SOUND_MODE_DYNAMICBASS = 8;
		public static final int SOUND_MODE_CLEARVOICE  = 9;
		public static final int SOUND_MODE_HIFI        = 10;
		
		/**
		 * SOURCE_MAX_NUM equals SOURCE_eARC (9), so it is the highest source code rather than a
		 * count; 0 to SOURCE_MAX_NUM inclusive covers all ten codes.
		 */
		public static final int SOURCE_UNKNOWN      = 0;
	    public static final int SOURCE_SPKR         = 1;
	    public static final int SOURCE_EARPHONE     = 2;
	    public static final int SOURCE_SPDIF        = 3;
	    public static final int SOURCE_ARC          = 4;
	    public static final int SOURCE_COAXIAL      = 5;//同轴
	    public static final int SOURCE_OPTICAL_FIBER= 6;//光纤
	    public static final int SOURCE_BLUETOOTH    = 7;//蓝牙耳机
	    public static final int SOURCE_eARC_SPDIF   = 8;
	    public static final int SOURCE_eARC         = 9;
	    public static final int SOURCE_MAX_NUM      = 9;
	    
	    /**
	     * Output option codes run from 1 to 9 but are not declared in numeric order: TRANSCODE is
	     * 4, HDMI 5 and SPDIF 6.
	     */
	    public static final int PCM      = 1;
	    public static final int AUTO     = 2;
	    public static final int BYPASS   = 3;
	    public static final int SPDIF    = 6;//rawout
	    public static final int TRANSCODE= 4;//rawout+eARC
	    public static final int HDMI     = 5;//eARCout
	    public static final int OFF      = 7;
	    public static final int RAW      = 8;//rawout+eARC
	    public static final int MANUAL   = 9;//rawout+eARC
	}
	
	/** 遥控器相关配置 **/
	public static class RC {
		/**
		 * String key for the remote control battery level, separate from the integer mode values
		 * that follow.
		 */
		public static final String  RC_BATTERY_QUANTITY = "dangs.btrc.power"; //遥控电量
		public static final int     RC_STANDARD_MODE = 0;//遥控标准模式
		public static final int     RC_MOUSE_MODE    = 1;//遥控鼠标模式
	}
	
	/** 应用限制相关配置 **/
	public static class APPLimit {
		/**
		 * Unlike the other flags, the recommended list uses 1000; the rest run from 10001 to
		 * 10013, and no constant here takes 10008.
		 */
		public static final int DB_RECOMMEND_APP_LIST_FLAG = 1000;//推荐应用列表
		public static final int DB_BLACK_LIST_FLAG         = 10001;//暗码黑名单
		public static final int DB_WHITE_LIST_FLAG         = 10002;//暗码白名单
		public static final int DB_UN_DISPLAY_LIST_FLAG    = 10003;//删除应用不显示列表
		public static final int DB_APP_LIMIT_RUNNING_LIST_FLAG = 10004;//应用限制运行列表
	    public static final int DB_PROCESS_KILL_FLAG       = 10005;//进程清理列表
	    public static final int DB_SILENT_INSTALL_BLACK_LIST_FLAG  = 10006;//静默安装黑名单
	    public static final int DB_SILENT_INSTALL_WHITE_LIST_FLAG  = 10007;//静默安装白名单
	    public static final int DB_DISABLE_SELF_UPDATE_FLAG = 10009;//禁止云端升级
	    public static final int DB_OPTIMIZER_BLOCK_LIST_FLAG= 10010;//优化清理拦截列表
	    public static final int DB_THIRD_LAUNCHER_LIST_FLAG = 10011;//三方HOME数目及列表
	    public static final int DB_NTPSERVER_LIST_FLAG      = 10012;//NTP服务器列表
	    public static final int DB_RC_SLIDE_LIST_FLAG       = 10013;//遥控滑动选择列表
	}
}
