/*
 * Maps video records between the network-side VideoMatchItem/VideoLibItem shapes and five
 * per-category database entities (other, film, TV, anime, recently), and forwards each write,
 * delete or query to the matching DAO. Callers reach it through the lazily built singleton, and
 * every public method catches and logs its own exceptions instead of throwing. Writes convert
 * items to entities with the private convert overloads, which store the match data and TV cover as
 * JSON strings. Reads go the other way and parse that JSON back into objects. queryAllVideos then
 * regroups the per-table results into titled VideoLibItem groups.
 */
package com.dalsaria.ralrerix.videoposter.provider.dal.db.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoAnimeDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoFilmDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoOtherDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoRecentlyDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.contract.VideoTvDao;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoAnimeDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoFilmDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoOtherDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoRecentlyDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.dao.impl.VideoTvDaoImpl;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.BaseVideo;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoAnime;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoFilm;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoOther;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoRecently;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.model.VideoTv;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.gson.GsonHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The five DAO fields are set once in the private constructor and shared by every method; there is
 * no other writer.
 */
public class VideoMatchHelper {
    private VideoFilmDao videoFilmDao;
    private VideoTvDao videoTvDao;
    private VideoOtherDao videoOtherDao;
    private VideoAnimeDao videoAnimeDao;
    private VideoRecentlyDao videoRecentlyDao;

    /**
     * Returns the one instance held by Holder, which the JVM builds on the first call through
     * class initialisation, so callers on any thread get the same object.
     */
    public static VideoMatchHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Builds the DAOs in the order film, other, TV, anime, recently; if one constructor throws,
     * the exception is logged and the fields not yet assigned keep their null default.
     */
    private VideoMatchHelper() {

        try {
            this.videoFilmDao = new VideoFilmDaoImpl();
            this.videoOtherDao = new VideoOtherDaoImpl();
            this.videoTvDao = new VideoTvDaoImpl();
            this.videoAnimeDao = new VideoAnimeDaoImpl();
            this.videoRecentlyDao = new VideoRecentlyDaoImpl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each table is cleared on its own, so a failure on one table is logged and does not stop the
     * rest from being cleared.
     */
    public void deleteAll() {
        // Tables are cleared in the order film, TV, other, anime, recently; the anime table is the
        // only one cleared inline rather than through a helper.
        deleteFilmAll();
        deleteTvAll();
        deleteOtherAll();
        try {
            videoAnimeDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteRecentlyAll();
    }

    /**
     * Film, other, TV and recently each get a separate public clear method so a caller can wipe
     * one category; a failure inside the DAO is only printed.
     */
    public void deleteFilmAll() {
        try {
            videoFilmDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOtherAll() {
        try {
            videoOtherDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTvAll() {
        try {
            videoTvDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteRecentlyAll() {
        try {
            videoRecentlyDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type: 0 other, 1 film, 3 tv, 4 anime, 5 recently
    public void deleteMatchItem(VideoMatchItem item, int type) {
        // Unknown type codes do nothing. Any exception here is logged.
        try {
            // The item is turned into a new entity of the chosen table's class and handed to that
            // DAO's delete; which of its copied fields the DAO uses to find the row is decided by
            // the DAO.
            switch (type) {
                case VideoType.VIDEO_OTHER:
                    VideoOther videoOther = convert(item, new VideoOther());
                    videoOtherDao.delete(videoOther);
                    break;
                case VideoType.VIDEO_FILM:
                    VideoFilm videoFilm = convert(item, new VideoFilm());
                    videoFilmDao.delete(videoFilm);
                    break;
                case VideoType.VIDEO_TV:
                    VideoTv videoTv = convert(item, new VideoTv());
                    videoTvDao.delete(videoTv);
                    break;
                case VideoType.VIDEO_ANIME:
                    VideoAnime videoAnime = convert(item, new VideoAnime());
                    videoAnimeDao.delete(videoAnime);
                    break;
                case VideoType.VIDEO_RECENTLY:
                    VideoRecently videoRecently = convert(item, new VideoRecently());
                    videoRecentlyDao.delete(videoRecently);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes grouped results: each VideoLibItem's type picks the table and its whole match list is
     * converted and written in one DAO call. For a group of type VIDEO_TV holding 3 match items,
     * convert builds 3 VideoTv entities, and all 3 go to videoTvDao.insertOrUpdate together.
     */
    public void insertOrUpdate(List<VideoLibItem> items) {
        // Each item has its own try, so a failure on one item, such as a null match list, is
        // logged and the remaining items are still written. A null list is caught by the outer try.
        try {
            for (VideoLibItem item : items) {

                try {
                // A group type with no case here is skipped without error, so its match list is
                // not written anywhere.
                switch (item.getType()) {
                    case VideoType.VIDEO_OTHER:
                        List<VideoOther> videoOthers = convert(item.getMatchList(), VideoOther.class);
                        videoOtherDao.insertOrUpdate(videoOthers);
                        break;
                    case VideoType.VIDEO_FILM:
                        List<VideoFilm> videoFilms = convert(item.getMatchList(), VideoFilm.class);
                        videoFilmDao.insertOrUpdate(videoFilms);
                        break;
                    case VideoType.VIDEO_TV:
                        List<VideoTv> videoTvs = convert(item.getMatchList(), VideoTv.class);
                        videoTvDao.insertOrUpdate(videoTvs);
                        break;
                    case VideoType.VIDEO_ANIME:
                        List<VideoAnime> videoAnimes = convert(item.getMatchList(), VideoAnime.class);
                        videoAnimeDao.insertOrUpdate(videoAnimes);
                        break;
                    case VideoType.VIDEO_RECENTLY:
                        List<VideoRecently> videoRecentlys = convert(item.getMatchList(), VideoRecently.class);
                        videoRecentlyDao.insertOrUpdate(videoRecentlys);
                        break;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteMatchItem, the table is chosen by the item's own getType value, so no type
     * argument is needed; a null item returns before any work.
     */
    public void insertOrUpdate(VideoMatchItem item) {
        try {
            if (item == null)
                return;

            switch (item.getType()) {
                case VideoType.VIDEO_OTHER:
                    VideoOther videoOther = convert(item, new VideoOther());
                    videoOtherDao.insertOrUpdate(videoOther);
                    break;
                case VideoType.VIDEO_FILM:
                    VideoFilm videoFilm = convert(item, new VideoFilm());
                    videoFilmDao.insertOrUpdate(videoFilm);
                    break;
                case VideoType.VIDEO_TV:
                    VideoTv videoTv = convert(item, new VideoTv());
                    videoTvDao.insertOrUpdate(videoTv);
                    break;
                case VideoType.VIDEO_ANIME:
                    VideoAnime videoAnime = convert(item, new VideoAnime());
                    videoAnimeDao.insertOrUpdate(videoAnime);
                    break;
                case VideoType.VIDEO_RECENTLY:
                    VideoRecently videoRecently = convert(item, new VideoRecently());
                    videoRecentlyDao.insertOrUpdate(videoRecently);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always writes to the recently table whatever the item's type is. A null item fails while its
     * fields are copied, and that failure is caught and logged here.
     */
    public void insertOrUpdateRecently(VideoMatchItem item) {
        try {
            VideoRecently videoRecently = convert(item, new VideoRecently());
            videoRecentlyDao.insertOrUpdate(videoRecently);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the five tables in the order other, film, TV, anime, recently, and emits one titled
     * group per table that has rows, in that order. If film has 2 rows, TV 1 and recently 3, and
     * the rest are empty, the result holds three groups: film, TV, recently.
     */
    public List<VideoLibItem> queryAllVideos() {
        // At most five groups are added, so the initial capacity of 8 is enough.
        List<VideoLibItem> allVideos = new ArrayList<>(8);
        List<VideoMatchItem> others = queryAllOtherVideo();
        // Each query method returns null when its read fails, so a group is added only when
        // CollectionUtil.isEmpty reports rows for it.
        if (!CollectionUtil.isEmpty(others)) {
            allVideos.add(generate(VideoType.VIDEO_OTHER, others));
        }
        List<VideoMatchItem> films = queryAllFilmVideo();
        if (!CollectionUtil.isEmpty(films)) {
            allVideos.add(generate(VideoType.VIDEO_FILM, films));
        }

        List<VideoMatchItem> tvs = queryAllTvVideo();
        if (!CollectionUtil.isEmpty(tvs)) {
            allVideos.add(generate(VideoType.VIDEO_TV, tvs));
        }

        List<VideoMatchItem> animes = queryAllAnimeVideo();
        if (!CollectionUtil.isEmpty(animes)) {
            allVideos.add(generate(VideoType.VIDEO_ANIME, animes));
        }

        List<VideoMatchItem> recentlys = queryAllRecentlyVideo();
        if (!CollectionUtil.isEmpty(recentlys)) {
            allVideos.add(generate(VideoType.VIDEO_RECENTLY, recentlys));
        }

        return allVideos;
    }

    /**
     * Wraps one table's items in a VideoLibItem and sets a localized title from the application's
     * string resources, picked by type.
     */
    @NonNull
    private VideoLibItem generate(int type, List<VideoMatchItem> libItems) {
        VideoLibItem videoLibItem = new VideoLibItem();
        videoLibItem.setType(type);
        videoLibItem.setMatchList(libItems);
        // VIDEO_RECENTLY has no case here, so the recently group gets no title from this method.
        switch (type) {
            case VideoType.VIDEO_OTHER:
                videoLibItem.setTitle(ProviderApplication.getInstance().getApplication().getApplicationContext().getString(R.string.video_other_title));
                break;
            case VideoType.VIDEO_FILM:
                videoLibItem.setTitle(ProviderApplication.getInstance().getApplication().getApplicationContext().getString(R.string.video_film_title));
                break;
            case VideoType.VIDEO_TV:
                videoLibItem.setTitle(ProviderApplication.getInstance().getApplication().getApplicationContext().getString(R.string.video_tv_title));
                break;
            case VideoType.VIDEO_ANIME:
                videoLibItem.setTitle(ProviderApplication.getInstance().getApplication().getApplicationContext().getString(R.string.video_anime_title));
                break;
        }

        return videoLibItem;
    }

    /**
     * These list writers convert the whole list before calling the DAO, so a null list fails at
     * convert and nothing is written for that call.
     */
    public void insertOrUpdateOtherVideo(List<VideoMatchItem> matchItems) {
        try {
            List<VideoOther> videoOthers = convert(matchItems, VideoOther.class);
            videoOtherDao.insertOrUpdate(videoOthers);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertOrUpdateFilmVideo(List<VideoMatchItem> matchItems) {
        try {

            List<VideoFilm> videoFilms = convert(matchItems, VideoFilm.class);
            videoFilmDao.insertOrUpdate(videoFilms);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertOrUpdateTvVideo(List<VideoMatchItem> matchItems) {
        try {

            List<VideoTv> videoTvs = convert(matchItems, VideoTv.class);
            videoTvDao.insertOrUpdate(videoTvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertOrUpdateRecentlyVideo(List<VideoMatchItem> matchItems) {
        try {

            List<VideoRecently> videoRecentlys = convert(matchItems, VideoRecently.class);
            videoRecentlyDao.insertOrUpdate(videoRecentlys);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On any failure, including a DAO that was never built, the error is logged and null is
     * returned, not an empty list; callers must handle null.
     */
    public List<VideoMatchItem> queryAllOtherVideo() {
        try {
            return convert(videoOtherDao.queryAllVideoOther());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<VideoMatchItem> queryAllFilmVideo() {
        try {
            return convert(videoFilmDao.queryAllVideoFilm());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<VideoMatchItem> queryAllTvVideo() {
        try {
            return convert(videoTvDao.queryAllVideoTv());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<VideoMatchItem> queryAllAnimeVideo() {
        try {
            return convert(videoAnimeDao.queryAllVideoAnime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<VideoMatchItem> queryAllRecentlyVideo() {
        try {
            return convert(videoRecentlyDao.queryAllVideoRecently());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds entities of the requested class by switching on its simple name. A class whose name
     * matches no case adds nothing, so the list comes back empty. The unchecked casts hold only
     * because each case creates the very class it names. A null list throws at size() and the
     * caller's try catches it.
     */
    private <T extends BaseVideo> List<T> convert(List<VideoMatchItem> matchItems, Class<T> clazz) {
        List<T> videos = new ArrayList<>(matchItems.size());
        for (VideoMatchItem matchItem : matchItems) {
            switch (clazz.getSimpleName()) {
                case "VideoOther":
                    videos.add((T) convert(matchItem, new VideoOther()));
                    break;
                case "VideoFilm":
                    videos.add((T) convert(matchItem, new VideoFilm()));
                    break;
                case "VideoTv":
                    videos.add((T) convert(matchItem, new VideoTv()));
                    break;
                case "VideoAnime":
                    videos.add((T) convert(matchItem, new VideoAnime()));
                    break;
                case "VideoRecently":
                    videos.add((T) convert(matchItem, new VideoRecently()));
                    break;


            }
        }
        return videos;
    }

    /**
     * Copies every scalar field from the network item onto the given entity and returns that same
     * entity, so callers can pass a fresh instance in and use the result directly.
     */
    private <T extends BaseVideo> T convert(@NonNull VideoMatchItem item, @NonNull T t) {
        t.setMd5(item.getMd5());
        t.setFilename(item.getFilename());
        t.setFilePath(item.getFilePath());
        t.setType(item.getType());
        t.setDuration(item.getDuration());
        t.setHeight(item.getHeight());
        t.setFps(item.getFps());
        t.setAudioCodecName(item.getAudioCodecName());
        t.setInnerType(item.getInnerType());
        t.setBreakPoint(item.getBreakPoint());
        t.setLastModify(item.getLastModify());
        t.setVideoCodecName(item.getVideoCodecName());
        t.setPinYinName(item.getPinYinName());
        t.setSourceType(item.getSourceType());
        // Only the JSON steps sit inside this try, so if serialising fails, the scalar fields
        // copied above are kept and the entity is still returned.
        try {
            // The nested match object is kept in the entity as a JSON string produced by the
            // shared Gson from GsonHelper; convert(BaseVideo) parses it back as VideoInfoData.
            t.setMatch(GsonHelper.getOriginalGson().toJson(item.getMatch()));
            // Only VideoTv and VideoRecently entities hold a TV cover; it is written only when the
            // item has one, so a null cover leaves the entity's field untouched.
            if (t instanceof VideoTv && item.getTvCover() != null) {
                ((VideoTv) t).setTv_cover(GsonHelper.getOriginalGson().toJson(item.getTvCover()));
            }
            if (t instanceof VideoRecently && item.getTvCover() != null) {
                ((VideoRecently) t).setTv_cover(GsonHelper.getOriginalGson().toJson(item.getTvCover()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Maps each row read from a table back into a VideoMatchItem, keeping the table's order. A
     * null result from the DAO throws here and the calling query method returns null.
     */
    private List<VideoMatchItem> convert(List<? extends BaseVideo> videos) {
        List<VideoMatchItem> matchItems = new ArrayList<>(videos.size());
        for (BaseVideo video : videos) {
            matchItems.add(convert(video));
        }
        return matchItems;
    }

    /**
     * The reverse of the entity-building convert: scalar fields are copied back one to one, then
     * the stored JSON strings are parsed into objects.
     */
    private VideoMatchItem convert(BaseVideo video) {
        VideoMatchItem matchItem = new VideoMatchItem();
        matchItem.setMd5(video.getMd5());
        matchItem.setFilename(video.getFilename());
        matchItem.setFilePath(video.getFilePath());
        matchItem.setType(video.getType());
        matchItem.setDuration(video.getDuration());
        matchItem.setHeight(video.getHeight());
        matchItem.setFps(video.getFps());
        matchItem.setAudioCodecName(video.getAudioCodecName());
        matchItem.setInnerType(video.getInnerType());
        matchItem.setBreakPoint(video.getBreakPoint());
        matchItem.setLastModify(video.getLastModify());
        matchItem.setVideoCodecName(video.getVideoCodecName());
        matchItem.setPinYinName(video.getPinYinName());
        matchItem.setSourceType(video.getSourceType());
        try {
            // Only JsonSyntaxException is caught below, so malformed JSON leaves match or cover
            // unset but still returns the item. Any other exception reaches the calling query
            // method, which then returns null for the whole table.
            matchItem.setMatch(GsonHelper.getOriginalGson().fromJson(video.getMatch(), VideoInfoData.class));
            // An empty or null cover string is skipped, so rows saved without a cover come back
            // without one.
            if (video instanceof VideoTv && !TextUtils.isEmpty(((VideoTv) video).getTv_cover())) {
                matchItem.setTvCover(GsonHelper.getOriginalGson().fromJson(((VideoTv) video).getTv_cover(), VideoMatchItem.class));
            }

            if (video instanceof VideoRecently && !TextUtils.isEmpty(((VideoRecently) video).getTv_cover())) {
                matchItem.setTvCover(GsonHelper.getOriginalGson().fromJson(((VideoRecently) video).getTv_cover(), VideoMatchItem.class));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return matchItem;

    }

    /**
     * Holder is loaded only when getInstance first reads INSTANCE, which delays building the DAOs
     * until the helper is first used.
     */
    static class Holder {
        private static final VideoMatchHelper INSTANCE = new VideoMatchHelper();

        private Holder() {}
    }
}
