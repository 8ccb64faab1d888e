/*
 * Builds the request payload for one matched video, writes a server match response into the local
 * match database, and picks the toast text for the result. getMatchVideoJson copies a fixed set of
 * fields into a fresh item and serialises it as a one-element JSON array. updateLocalDatabase
 * reads the first library item of the response and that item's first match. For film or other it
 * replaces the single record; for TV or anime it rewrites every local record that shares the old
 * match id. getMatchToastTips builds the message for the chosen type. The class keeps no state,
 * and all persistence goes through VideoMatchHelper.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.helper;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibListData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.google.gson.Gson;
import com.wangjiegulu.dal.request.gson.DalGsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MatchVideoJsonHelp {

    /**
     * Only the twelve fields set below are carried over, so any other field keeps the default of a
     * new VideoMatchItem. Wrapping the copy in a list means the result is always a one-element
     * JSON array of the form "[{...}]".
     */
    public static String getMatchVideoJson(VideoMatchItem videoMatchItem) {
        VideoMatchItem item = new VideoMatchItem();
        item.setChangeName(videoMatchItem.getChangeName());
        item.setFilename(videoMatchItem.getFilename());
        item.setMd5(videoMatchItem.getMd5());
        item.setFilePath(videoMatchItem.getFilePath());
        item.setLastModify(videoMatchItem.getLastModify());
        item.setPinYinName(videoMatchItem.getPinYinName());
        item.setDuration(videoMatchItem.getDuration());
        item.setHeight(videoMatchItem.getHeight());
        item.setFps(videoMatchItem.getFps());
        item.setAudioCodecName(videoMatchItem.getAudioCodecName());
        item.setVideoCodecName(videoMatchItem.getVideoCodecName());
        item.setSourceType(videoMatchItem.getSourceType());

        List<VideoMatchItem> videoMatchItemList = new ArrayList<>();
        videoMatchItemList.add(item);
        Gson gson = DalGsonHelper.getOriginalGson();
        return gson.toJson(videoMatchItemList);
    }

    /**
     * Returns the first match of the first library item in the response. If either list is empty,
     * it returns a fresh, empty VideoMatchItem and leaves the database untouched. currentType is
     * the type being matched to, and matchItem is the existing local record.
     */
    public static VideoMatchItem updateLocalDatabase(VideoLibListData videoLibListData, int currentType, VideoMatchItem matchItem) {
        VideoMatchItem responseChangeVideo = new VideoMatchItem();
        List<VideoLibItem> videoLibItemList = videoLibListData.getList();
        if (!CollectionUtil.isEmpty(videoLibItemList)) {
            VideoLibItem videoLibItem = videoLibItemList.get(0);
            // This is the library item's type, not the match's own type, and it is written onto
            // every rewritten TV or anime record further down.
            int type = videoLibItem.getType();
            List<VideoMatchItem> videoMatchItems = videoLibItem.getMatchList();
            if (!CollectionUtil.isEmpty(videoMatchItems)) {
                responseChangeVideo = videoMatchItems.get(0);
                // 修改 数据库信息
                if (currentType == VideoType.VIDEO_FILM || currentType == VideoType.VIDEO_OTHER) {
                    // If the returned match keeps currentType, insertOrUpdate replaces the record
                    // in place. Otherwise the old record is first deleted under currentType and
                    // then the response item is stored.
                    if (currentType == responseChangeVideo.getType()) {
                        VideoMatchHelper.getInstance().insertOrUpdate(responseChangeVideo);
                    } else {
                        VideoMatchHelper.getInstance().deleteMatchItem(matchItem, currentType);
                        VideoMatchHelper.getInstance().insertOrUpdate(responseChangeVideo);
                    }
                } else if (currentType == VideoType.VIDEO_TV || currentType == VideoType.VIDEO_ANIME) {
                    // For TV and anime, every local record of that type whose match id equals
                    // matchItem's old match id is rematched together. For example, if the old id
                    // is 42 and three TV records carry id 42, all three are deleted and then
                    // reinserted with the new match and type.
                    List<VideoMatchItem> allTvAndAnimeItem = new ArrayList<>();
                    if (currentType == VideoType.VIDEO_TV) {
                        allTvAndAnimeItem = VideoMatchHelper.getInstance().queryAllTvVideo();
                    } else if (currentType == VideoType.VIDEO_ANIME) {
                        allTvAndAnimeItem = VideoMatchHelper.getInstance().queryAllAnimeVideo();
                    }
                    List<VideoMatchItem> updateItemList = new ArrayList<>();
                    // If matchItem has no match there is no id to compare, so nothing is
                    // rewritten, but responseChangeVideo is still returned.
                    VideoInfoData videoInfoData = matchItem.getMatch();
                    if (videoInfoData != null) {
                        int tvId = videoInfoData.getId();
                        for (VideoMatchItem item : allTvAndAnimeItem) {
                            if (item.getMatch() != null) {
                                int currentId = item.getMatch().getId();
                                if (tvId == currentId) {
                                    // The delete runs before setType, so it uses the record's old
                                    // type. Reading item.getType() after the overwrite would give
                                    // the new type instead.
                                    VideoMatchHelper.getInstance().deleteMatchItem(item, item.getType());
                                    item.setMatch(responseChangeVideo.getMatch());
                                    item.setType(type);
                                    updateItemList.add(item);
                                }
                            }
                        }
                    }

                    // Inserts run only after the scan has finished all of its deletes.
                    if (!CollectionUtil.isEmpty(updateItemList)) {
                        for (VideoMatchItem item : updateItemList) {
                            VideoMatchHelper.getInstance().insertOrUpdate(item);
                        }
                    }
                }
            }
        }
        return responseChangeVideo;

    }

    /**
     * Starts from match_success and appends a suffix for film, TV or anime. VIDEO_OTHER replaces
     * the whole text with match_nothing, and any unlisted type returns match_success on its own.
     */
    public static String getMatchToastTips(int currentType) {
        String toastTips = ResUtil.getString(R.string.match_success);
        switch (currentType) {
            case VideoType.VIDEO_FILM:
                toastTips += ResUtil.getString(R.string.match_movie);
                break;
            case VideoType.VIDEO_TV:
                toastTips += ResUtil.getString(R.string.match_tv);
                break;
            case VideoType.VIDEO_OTHER:
                toastTips = ResUtil.getString(R.string.match_nothing);
                break;
            case VideoType.VIDEO_ANIME:
                toastTips += ResUtil.getString(R.string.match_anim);
                break;
            default:
                break;
        }
        return toastTips;
    }
}
