/*
 * Holds no logic, only String constants. Each constant is an event key, and the keys are grouped
 * in nested holder classes so callers write names such as VoiceEvent.SETTINGS.LED.LED_BREATH_ON.
 * Most values follow a dotted domain.target.action form such as mediacontrol.media.pause, but
 * IGNORE uses slash paths and CUSTOM_DEFINE uses a package-style name. Every field is a
 * compile-time String constant, so callers can use it as a switch case label or compare it with
 * equals. Both kinds of match are exact and case-sensitive, so a value here must equal the
 * incoming key character for character.
 */
package com.dalsaria.ralrerix.voice.api;

/**
 * 语音事件
 */
public class VoiceEvent {

    /**
     * This is a non-static inner class, and it may declare static fields only because each one is
     * a constant variable. Adding a static member that is not a constant would not compile on
     * language levels before 16, and the same holds for every nested holder below. These two
     * values are slash paths, so splitting them on '.' yields a single part.
     */
    public class IGNORE {
        public static final String MUTE = "/audio/mute";
        public static final String UNMUTE = "/audio/unmute";
    }

    /**
     * This group mixes several domains (appjump.tv, media, tvcontrol and mediacontrol), so the
     * group name does not say which domain a key belongs to; read the value.
     */
    public class LAUNCHER {

        /**
         * Go by the value: this is the tvcontrol.tv changechannel key, not an appjump key like the
         * other "online" entry below.
         */
        public static final String LAUNCHER_TV_ONLINE = "tvcontrol.tv.changechannel";
        /**
         * The value is media.video.seasons, whose wording has no link to the constant name; only
         * the value takes part in matching.
         */
        public static final String LAUNCHER_INDEX = "media.video.seasons";
        /**
         * This is the first of the appjump.tv.* keys in this group, which differ only in their
         * last segment (online, education, story, ege, douyin, sing, shopping, shortvideo, news).
         */
        public static final String LAUNCHER_SEARCH_ONLINE = "appjump.tv.online";
        /**
         * 陪孩子读书
         */
        public static final String LAUNCHER_EDUCATION = "media.education.search";
        /**
         * LAUNCHER_EDUCATION above uses the media.education domain while this key uses appjump.tv,
         * so the two never match each other's events.
         */
        public static final String LAUNCHER_SEARCH_EDUCATION = "appjump.tv.education";
        public static final String LAUNCHER_SEARCH_CHILD_STORY = "appjump.tv.story";
        public static final String LAUNCHER_SEARCH_CHILD_SING = "appjump.tv.ege";
        public static final String LAUNCHER_SEARCH_DOU_YIN = "appjump.tv.douyin";
        /**
         * This value ends in sing, although the constant named CHILD_SING above has the value ege;
         * choose between them by value, not by name.
         */
        public static final String LAUNCHER_SEARCH_KTV = "appjump.tv.sing";
        public static final String LAUNCHER_SEARCH_SHOPPING = "appjump.tv.shopping";

        public static final String LAUNCHER_SEARCH_SHORT_VIDEO = "appjump.tv.shortvideo";
        public static final String LAUNCHER_SEARCH_TV_NEWS = "appjump.tv.news";

        public static final String LAUNCHER_VIDEO_SEARCH = "media.video.search";
        /**
         * It shares the media.video prefix with LAUNCHER_INDEX and LAUNCHER_VIDEO_SEARCH, and only
         * the final segment (pages, seasons, search) tells the three apart.
         */
        public static final String LAUNCHER_USER_CONTROL = "media.video.pages";

        /** U盘/文件管理*/
        public static final String LAUNCHER_OPEN_FILE_MANAGER = "tvcontrol.tv.openudisk";
        /**
         * It holds the same string as LAUNCHER_OPEN_FILE_MANAGER, so both names match one incoming
         * event, and the two cannot both be case labels in one switch because the labels would be
         * duplicates.
         */
        public static final String LAUNCHER_OPEN_U_DISK = "tvcontrol.tv.openudisk";

        /**
         * 影视搜索 - 联动音控
         */
        public static final String LAUNCHER_VIDEO_TIPS = "vod.x.onsearchtips";

        /**
         * 视频返回首页
         */
        public static final String LAUNCHER_MEDIA_CONTROL_EXIT = "mediacontrol.media.exit";

        /**
         * 直播频道控制
         */
        public static final String LAUNCHER_ONLINETV_CHANNEL_CONTROLL = "tvcontrol.tv.controlchannel";

        /**
         * 播放控制：切换清晰度
         */
        public static final String LAUNCHER_MEDIA_CONTROL_SWITCH_CLARITY = "mediacontrol.media.switchingclarity";

        /**
         * 播放控制：下一集
         */
        public static final String LAUNCHER_MEDIA_CONTROL_NEXT_EPISODE = "mediacontrol.x.nextepisode";

        /**
         * 播放控制：上一集
         */
        public static final String LAUNCHER_MEDIA_CONTROL_PRE_EPISODE = "mediacontrol.x.prevepisode";

        /**
         * 播放控制：快进
         */
        public static final String LAUNCHER_MEDIA_CONTROL_FAST_FORWARD = "mediacontrol.media.fastforward";

        /**
         * 播放控制：快退
         */
        public static final String LAUNCHER_MEDIA_CONTROL_FAST_BACKWARD = "mediacontrol.media.fastbackward";

        /**
         * 播放控制：重播
         */
        public static final String LAUNCHER_MEDIA_CONTROL_REPLAY = "mediacontrol.media.replay";

        /**
         * 播放控制：暂停
         */
        public static final String LAUNCHER_MEDIA_CONTROL_PAUSE = "mediacontrol.media.pause";

        /**
         * 播放控制：播放
         */
        public static final String LAUNCHER_MEDIA_CONTROL_PLAY = "mediacontrol.media.play";

        /**
         * 播放控制：向下翻页
         */
        public static final String LAUNCHER_PAGE_NEXT = "mediacontrol.media.nextpage";

        /**
         * 播放控制：向上翻页
         */
        public static final String LAUNCHER_PAGE_PRE = "mediacontrol.media.prevpage";

        /**
         * 播放控制：取消全屏播放
         */
        public static final String LAUNCHER_PLAY_CANCEL_WHOLE_SCREEN = "mediacontrol.media.cancelfullscreen";

        /**
         * 播放控制：播放全屏
         */
        public static final String LAUNCHER_PLAY_WHOLE_SCREEN = "mediacontrol.media.fullscreen";

        /**
         * 播放控制：取消收藏
         */
        public static final String LAUNCHER_MEDIA_CANCEL_FAVORITE = "mediacontrol.media.cancelfavorite";

        /**
         * 播放控制：收藏至播单
         */
        public static final String LAUNCHER_MEDIA_FAVORITE = "mediacontrol.media.favorite";
        /**
         * 播放控制：回到顶部
         */
        public static final String LAUNCHER_CONTROL_SCROLL_TO_TOP = "mediacontrol.turntop";
        /**
         * 播放控制：回到底部
         */
        public static final String LAUNCHER_CONTROL_SCROLL_TO_BOTTOM = "mediacontrol.turnbottom";

        /**
         * 运动健身
         */
        public static final String LAUNCHER_FITNESS = "tvcontrol.sports.fitness";

        /**
         * 体育
         */
        public static final String LAUNCHER_SPORT = "tvcontrol.tv.sports";

        /**
         * 运动健身赛事安排
         */
        public static final String LAUNCHER_SPORT_MATCH = "tvcontrol.sports.schedule";

        /**
         * 切换儿童模式
         */
        public static final String LAUNCHER_SWITCH_CHILD_MODE = "system.application.changechildmode";

        /**
         * 应用列表应用控制
         */
        public static final String LAUNCHER_APP_CONTROL = "system.application.operation";

        /**
         * 应用列表分类
         */
        public static final String LAUNCHER_APP_CATEGORY_SEARCH = "application.classification.open";
    }

    /**
     * This is the only key in reverse-domain form. It has four dot-separated parts instead of
     * three, so code expecting domain.target.action would read it differently.
     */
    public class CUSTOM_DEFINE {
        public static final String LAUNCHER_JUMP_CONFIG = "com.ralrerix.launcher.jumpcomfig";
    }

    /**
     * This holder nests a second level, so names take three qualifiers, for example
     * VoiceEvent.SETTINGS.CONTROLLER_SYSTEM.SETTINGS_CONTROL_HOME.
     */
    public class SETTINGS {

        /**
         * Almost every key here is tvcontrol.tv.*, and SETTINGS_SCREEN_RESOLUTION_SETTINGS is the
         * one appjump.tv value.
         */
        public class CONTROLLER_SETTINGS_APP {

            public static final String SETTINGS_OPEN = "tvcontrol.tv.systemsetting";
            public static final String SETTINGS_NET_OPEN = "tvcontrol.tv.networksetting";
            public static final String SETTINGS_AREA_DATE = "tvcontrol.tv.timesettings";
            public static final String SETTINGS_SCREEN_SETTINGS = "tvcontrol.tv.screensettings";
            public static final String SETTINGS_OPEN_BLUETOOTH = "tvcontrol.tv.openbluetooth";


            public static final String SETTINGS_SCREEN_SCALE = "tvcontrol.tv.screenscale";
            public static final String SETTINGS_OPEN_ABOUT = "tvcontrol.tv.systeminformation";
            public static final String SETTINGS_MANUAL_FOCUS = "tvcontrol.tv.manualfocus";
            public static final String SETTINGS_MANUAL_TRAPEZOID = "tvcontrol.tv.manualcorrect";
            public static final String SETTINGS_VOICE_SETTING = "tvcontrol.tv.soundsettings";
            /**
             * Its value begins with the whole value of SETTINGS_FIND_CONTROLLER in
             * CONTROLLER_SYSTEM, so a startsWith test on that shorter value would also accept this
             * one, while equals keeps them apart.
             */
            public static final String SETTINGS_SCREEN_RESOLUTION_SETTINGS = "appjump.tv.yitu12";

            public static final String SETTINGS_RESTORE_FACTORY = "tvcontrol.tv.factoryreset";
        }

        /**
         * This is the largest group, and it mixes the mediacontrol, tvcontrol, voice, modeswitch,
         * modetype and appjump domains. The entries are arranged by the section comments, not by
         * domain.
         */
        public class CONTROLLER_SYSTEM {
            /**
             * 通用控制
             */
            public static final String SETTINGS_CONTROL_BACK = "mediacontrol.media.back";
            /** 回到主页 */
            public static final String SETTINGS_CONTROL_HOME = "tvcontrol.tv.returnhome";

            /** 远近场模式*/
            public static final String SETTINGS_SPC_CALLBACK_MODE = "voice.farnear.mode";

            /** 智能音响和智能影院 */
            public static final String SETTINS_CONYROL_OPEN_LOUDSPEAK_MODE     = "modeswitch.speaker.open";
            /**
             * It pairs with SETTINS_CONYROL_OPEN_LOUDSPEAK_MODE: both are modeswitch keys ending
             * in open and differ only in the middle segment, speaker or projection.
             * SETTINGS_DEVICE_MODE_SPEAKER below is a separate modetype.speaker.enter key.
             */
            public static final String SETTINS_CONYROL_OPEN_NORMAL_MODE        = "modeswitch.projection.open";

            /**
             * 开关机控制
             */
            /** 关机 */
            public static final String SETTINGS_DEVICE_TURN_OFF = "tvcontrol.tv.turnoff";
            /** 待机 */
            public static final String SETTINGS_DEVICE_STAND_BY = "tvcontrol.tv.standby";
            /** 开机音乐 */
            public static final String SETTINGS_DEVICE_BOOT_MUSIC = "tvcontrol.tv.bootmusic";
            /** 进入音箱模式 */
            public static final String SETTINGS_DEVICE_MODE_SPEAKER = "modetype.speaker.enter";
            /** 虚拟环绕 */
            public static final String SETTINGS_DEVICE_AMPLIFLER_SWITCH = "tvcontrol.tv.virtulsurround";
            /** 按键音效 */
            public static final String SETTINGS_DEVICE_KEY_SOUND_SWITCH = "tvcontrol.tv.keysound";
            /** 更新开关 */
            public static final String SETTINGS_APP_UPDATE_SWITCH = "tvcontrol.tv.autoupdate";
            /** 三方安装开关 */
            public static final String SETTINGS_APP_INSTALL_SWITCH = "tvcontrol.tv.tripartiteinstall";

            /**
             * 连接信号控制
             */
            public static final String SETTINGS_WIFI_CONNECT = "tvcontrol.tv.connectwifi";
            public static final String SETTINGS_SIGNAL_INPUT = "tvcontrol.tv.inputinterfacechange";
            /**
             * Unlike its tvcontrol neighbours, this is an appjump.tv key.
             */
            public static final String SETTINGS_FIND_CONTROLLER = "appjump.tv.yitu1";

            /**
             * 投影
             */
            public static final String SETTINGS_OPEN_PROJECTION_MANAGER = "appjump.tv.projectionmanager";


            /** rom更新*/
            public static final String SETTINGS_ROM_UPDATE = "tvcontrol.tv.systemupgrade";
            /**
             * 流控制
             */
            /** 打开屏保 */
            public static final String SETTINGS_SCREEN_SAVER_OPEN = "tvcontrol.tv.openscreensaver";
            /** 关闭屏保 */
            public static final String SETTINGS_SCREEN_SAVER_CLOSE = "tvcontrol.tv.closescreensaver";
            /**
             * 梯形设置
             */
            public static final String SETTINGS_DEVICE_HOIST_ORTHOGRAPHIC = "tvcontrol.tv.hoistingOrthographic";
            /**
             * This value and its three neighbours keep camelCase after tvcontrol.tv., unlike the
             * all-lowercase keys elsewhere, and because String.equals is case-sensitive, an
             * all-lowercase incoming key would not match them.
             */
            public static final String SETTINGS_DEVICE_FORMAL_ORTHOGRAPHIC = "tvcontrol.tv.formalOrthographic";
            /**
             * The four keys form a two-by-two set: hoisting or formal, each combined with
             * Orthographic or Rear.
             */
            public static final String SETTINGS_DEVICE_HOIST_REAR = "tvcontrol.tv.hoistingRear";
            public static final String SETTINGS_DEVICE_FORMAL_REAR = "tvcontrol.tv.formalRear";

            /** 对焦 */
            public static final String SETTINGS_DIAPLAY_AUTOFOCUS = "tvcontrol.tv.autofocus";
            /** 梯形校正*/
            public static final String SETTINGS_DISPLAY_TRAPEZOIDAL = "tvcontrol.tv.keystonecorrection";
            /** 音量调节*/
            public static final String SETTINGS_VOICE_ADJUST = "tvcontrol.tv.volume";
            /** 亮度调节*/
            public static final String SETTINGS_DISPLAY_BRIGHTNESS = "tvcontrol.tv.adjustbrightness";
            /** 高亮*/
            public static final String SETTINGS_DISPLAY_HIGH_BRIGHT = "tvcontrol.tv.highlight";
            /** 标准*/
            public static final String SETTINGS_DISPLAY_HIGH_STANDARD = "tvcontrol.tv.standardlight";
            /** 低亮*/
            public static final String SETTINGS_DISPLAY_HIGH_LOW = "tvcontrol.tv.lowlight";


            /**--------------------------------- device-----------------------------------*/
            /** 方向键  上 */
            public static final String SETTINGS_DEVICE_KEY_UP = "tvcontrol.tv.keyup";

            /** 方向键 下 */
            public static final String SETTINGS_DEVICE_KEY_DOWN = "tvcontrol.tv.keydown";

            /**  方向键  右*/
            public static final String SETTINGS_DEVICE_KEY_RIGHT = "tvcontrol.tv.keyright";

            /**  方向键  左*/
            public static final String SETTINGS_DEVICE_KEY_LEFT = "tvcontrol.tv.keyleft";

            /**  方向键  Back*/
            public static final String SETTINGS_DEVICE_KEY_BACK = "tvcontrol.tv.keyback";

            /**  方向键  确认*/
            public static final String SETTINGS_DEVICE_KEY_CENTER = "tvcontrol.tv.keycenter";
            /**
             * This is the last of the tvcontrol.tv.key* family (up, down, right, left, back,
             * center, menu). Its keyback member differs from SETTINGS_CONTROL_BACK, which is
             * mediacontrol.media.back, so the two back keys are matched separately.
             */
            public static final String SETTINGS_DEVICE_KEY_MENU = "tvcontrol.tv.keymenu";
        }

        /**
         * These are the only keys under the sys domain, a start and end pair that shares the
         * sys.dialog prefix.
         */
        public class LED {
            /**
             * LED 控制
             */
            /** 打开对话流程*/
            public static final String LED_BREATH_ON = "sys.dialog.start";
            /** 关闭对话流程*/
            public static final String LED_BREATH_OFF = "sys.dialog.end";
        }
    }

    /**
     * All three keys share media.literacy and differ only in their last segment.
     */
    public class EDUCATION {
        /**教育*/
        public static final String QUESTION_ANSWER = "media.literacy.answer";
        public static final String QUESTION_SKILL = "media.literacy.skill";
        /**
         * The action segment nextquestion is written as one lowercase word with no separator, like
         * cancelfullscreen and prevepisode elsewhere.
         */
        public static final String QUESTION_NEXT = "media.literacy.nextquestion";
    }
}
