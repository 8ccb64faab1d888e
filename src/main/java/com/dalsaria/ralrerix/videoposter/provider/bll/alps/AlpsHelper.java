/*
 * Builds analytics event maps and hands each one to the AlpsManager singleton for recording. Every
 * method fills a fresh HashMap with a model key, usually a function key and event-specific fields,
 * then passes it to record with an action label such as click, show, select, open or close.
 * recordPlayStreamError is the exception: it sets no function and calls clickRecord instead. The
 * class holds no state and cannot be instantiated, so all calls go through its static methods.
 */
package com.dalsaria.ralrerix.videoposter.provider.bll.alps;

import com.dalsaria.alps.AlpsManager;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;

import java.util.HashMap;

/**
 * 埋点
 */
public class AlpsHelper {

    private AlpsHelper() {

    }

    /**
     * 应用启动或退出事件，status 为 1 时表示启动
     */
    public static void recordAppStartOrExitEvent(int status) {
        // Only status 1 counts as a start; any other value, including 0 or a negative number, is
        // reported as app_exit with action close.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("model", "app_status");
        map.put("function", status == 1 ? "app_start" : "app_exit");
        AlpsManager.getInstance().record(map, status == 1 ? "open" : "close");
    }

    /**
     * 播放器设置	player_setting
     * 播放器设置数据，主要上报对播放器设置的操作业务
     *
     * @param settingType model=”player_setting”:
     *                    function：
     *                    play_type	播放类型
     *                    decode_type	解码类型
     *                    sort_type	排序方式
     *                    privacy_type	隐私功能
     *                    clear_play_record	清除播放记录
     *                    subtitles_online	在线字幕
     */
    public static void recordSettingEvent(int settingType, String selectTitle) {
        // Types 6 and 7 both map to subtitles_online. A type outside 1 to 7 matches no case, so
        // function stays empty, but the event is still recorded.
        String function = "";
        switch (settingType) {
            case 1:
                function = "play_type";
                break;
            case 2:
                function = "decode_type";
                break;
            case 3:
                function = "sort_type";
                break;
            case 4:
                function = "privacy_type";
                break;
            case 5:
                function = "clear_play_record";
                break;
            case 6:
            case 7:
                function = "subtitles_online";
                break;
        }

        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player_setting");
        map.put("function", function);
        // The select_title key is added only when TextUtil.isEmpty reports the title non-empty;
        // otherwise the key is left out entirely instead of being sent blank.
        if (!TextUtil.isEmpty(selectTitle)) {
            map.put("select_title", selectTitle);
        }
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 导入-选择导入方式	player_import
     * 选择导入方式数据，主要上报导入方式的业务
     *
     *   选择导入方式：
     *   model：player_import；
     *   function:import_type;
     */
    public static void recordImportTypeEvent(String importType) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player_import");
        map.put("function", "import_type");
        map.put("select_type", importType);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 导入耗时
     */
    public static void recordImportVideoEvent(String importTime, String importTotal) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player_import");
        map.put("function", "import_success");
        map.put("import_time", importTime);
        map.put("import_total", importTotal);
        AlpsManager.getInstance().record(map,"show");
    }

    /**
     * 上报视频相关的埋点
     */
    public static void uploadVideoItemAlps(int pidType, VideoMatchItem videoItem, int itemPosition) {
        // videoItem must be non-null, since its getters are called directly.
        int innerType = videoItem.getInnerType();
        String pidTitle;
        // Items with inner type VIDEO_RECORD get the title 观看记录 and report their inner type. All
        // others switch to the item's own type, titled 电影 for VIDEO_FILM and 其它 otherwise. Either
        // way, pid_type carries the type that chose the title.
        if (innerType == VideoType.VIDEO_RECORD) {
            pidTitle = "观看记录";
        } else {
            innerType = videoItem.getType();
            pidTitle = (innerType == VideoType.VIDEO_FILM) ? "电影" : "其它";
        }
        recordVideoItemEvent(pidType, pidTitle, String.valueOf(innerType), videoItem.getFilename(), videoItem.getMd5(), itemPosition);
    }

    /**
     * 视频事件记录
     * @param pidType 1 为获得焦点，其它为点击
     * @param itemPosition 点击位置
     */
    public static void recordVideoItemEvent(int pidType, String pidTitle, String pidTvType, String videoName, String videoMd5, int itemPosition) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player_import");
        // pidType 1 yields function video_focus with action select; any other value yields
        // video_click with action click.
        map.put("function", pidType == 1 ? "video_focus" : "video_click");
        map.put("pid_type", pidTvType);
        map.put("pid_title", pidTitle);
        map.put("video_name", videoName);
        map.put("video_md5", videoMd5);
        // The position is reported one-based: itemPosition 0 is sent as "1", and 4 is sent as "5".
        map.put("video_postion", String.valueOf(itemPosition + 1));
        AlpsManager.getInstance().record(map,pidType == 1 ? "select" : "click");
    }

    /**
     * 电脑共享统计	samba
     * <p>
     * 电脑共享数据
     */
    public static void sendShareStatics(String function) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "samba");
        map.put("function", function);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 磁力链接事件
     */
    public static void recordMagnetEvent(String magnetFlag, String magnetFunction, String magnetLink) {
        HashMap<String, String> map = new HashMap<>(4);
        // The caller's flag becomes the model itself, so magnet events are grouped under whatever
        // model string is passed in.
        map.put("model", magnetFlag);
        map.put("function", magnetFunction);
        map.put("link", magnetLink);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 点击事件
     */
    public static void recordClickEvent(String model, String function) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", model);
        map.put("function", function);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 搜索视频点击事件
     * search
     * search_video_click
     */
    public static void recordSearchVideoClickEvent(String videoTitle, String videoMd5, String videoPosition) {
        // Unlike recordVideoItemEvent, this method sends videoPosition exactly as given, with no
        // conversion and no shift to one-based.
        HashMap<String, String> map = new HashMap<>(6);
        map.put("model", "search");
        map.put("function", "search_video_click");
        map.put("video_title", videoTitle);
        map.put("video_position", videoPosition);
        map.put("video_md5", videoMd5);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 电影电视	player_import
     * <p>
     * 进入更多tv或更多电影
     */
    public static void recordMoreTvOrVideosEvent(int videoType) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player_import");
        map.put("function", "more_videos");
        // The numeric video type is sent as its decimal string, for example 2 becomes "2".
        map.put("video_type", String.valueOf(videoType));
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 次级页	secondary
     * <p>
     * 次级页视频点击事件
     */
    public static void recordSecondaryVideoClickEvent(String videoTitle, int videoType, String videoMd5) {
        HashMap<String, String> map = new HashMap<>(6);
        map.put("model", "secondary");
        map.put("function", "secondary_video_click");
        map.put("video_title", videoTitle);
        map.put("video_type", String.valueOf(videoType));
        map.put("video_md5", videoMd5);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 音量调节	change_volume
     * <p>
     * 音量调节埋点
     */
    public static void recordChangeVolume() {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player");
        map.put("function", "change_volume");
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 重匹配修改后点击保存
     */
    public static void recordVideoRematchClickEvent(String model, String videoName, String videoChangeTitle, int videoType) {
        HashMap<String, String> map = new HashMap<>(6);
        // The caller supplies the model, so the same video_rematch function can be reported under
        // different pages.
        map.put("model", model);
        map.put("function", "video_rematch");
        map.put("video_name", videoName);
        map.put("video_change_title", videoChangeTitle);
        map.put("video_type", String.valueOf(videoType));
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 选择在线字幕事件
     * 携带视频名、字幕下载链接
     */
    public static void recordSelectOnlineSubtitle(String videoName, String onlineSubtitleUrl) {
        HashMap<String, String> map = new HashMap<>(4);
        map.put("model", "player");
        map.put("function", "select_online_subtitle");
        map.put("video_name", videoName);
        map.put("online_subtitle_url", onlineSubtitleUrl);
        AlpsManager.getInstance().record(map,"click");
    }

    /**
     * 网盘播放出错	 baidu_net_disk
     */
    public static void recordPlayStreamError(String baiduFilePath, String baiduErrno) {
        // This event is sent through clickRecord rather than record and has no function key, so it
        // carries only the model and the two error fields.
        HashMap<String, String> map = new HashMap<>(5);
        map.put("model", "baidu_net_disk");
        map.put("baidu_file_path", baiduFilePath);
        map.put("baidu_errno", baiduErrno);
        AlpsManager.getInstance().clickRecord(map);
    }

}
