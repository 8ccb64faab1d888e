/*
 * Vertical adapter whose rows each hold a list of matched videos, shown by a horizontal child
 * RecommendSeizeAdapter kept in a map keyed by row type, so row-level code can notify or select
 * inside a row. loadAllMatchData builds the rows: it prepends a synthetic "more" entry to each
 * list, collapses TV, anime and recent entries by match id, and orders rows by fixed slots.
 * Because index 0 of a row's list holds that entry, later steps such as the post-import sort and
 * getMatchItemAfterSort skip it. Clearing and record updates edit the shared row list and send
 * matching notifications to this adapter or a child.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.db.helper.VideoMatchHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoLibItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoSubMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonSeizeAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LocalVideoType;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.holder.RecommendRowViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.vm.VideoLibRowVm;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendRowSeizeAdapter extends CommonSeizeAdapter<VideoLibRowVm> {

    /**
     * Child row adapters keyed by row type. getAdapter returns null for an unregistered type, and
     * every caller in this class checks for null before notifying.
     */
    private Map<Integer,RecommendSeizeAdapter> map = new HashMap<>();
    /**
     * Only held and exposed here. Row holders receive this adapter and can read it from there.
     */
    RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener;
    /**
     * Only stored and read through the accessors below; nothing else in this class uses it.
     */
    boolean hasFocus;

    public RecommendSeizeAdapter getAdapter(int viewType){
        return map.get(viewType);
    }

    public void addAdapterToMap(int viewType, RecommendSeizeAdapter adapter){
        map.put(viewType,adapter);
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    @Override
    public int getSourceItemCount() {
        return super.getSourceItemCount();
    }

    public RecommendSeizeAdapter.OnRecommendItemClickListener getOnRecommendItemClickListener() {
        return onRecommendItemClickListener;
    }

    public void setOnRecommendItemClickListener(RecommendSeizeAdapter.OnRecommendItemClickListener onRecommendItemClickListener) {
        this.onRecommendItemClickListener = onRecommendItemClickListener;
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateTypeViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row holder. It is built with this adapter, which gives it
        // access to the child adapter map and the item listener.
        return new RecommendRowViewHolder(parent, this);
    }


    @Override
    public void notifyItemInserted(int position) {
        super.notifyItemInserted(position);
    }

    @Override
    public void notifyItemChanged(int position) {
        super.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRemoved(int position) {
        super.notifyItemRemoved(position);
    }

    /**
     * 扫描导入完成对数据进行排序
     **/
    public void sortVideoAfterImportFinish() {
        // Sorts each non-record row after an import while leaving the "more" entry at index 0 in
        // place. It then refreshes that entry from the new first real item: film, TV and anime
        // rows copy its match, the normal row copies its filename, and all rows copy duration,
        // height, fps and audio codec. Example: [more, B, A], where A sorts before B, becomes
        // [more, A, B], and the head takes A's details.
        List<VideoLibRowVm> data = getList();
        for (VideoLibRowVm libRowVm : data) {
            if (LocalVideoType.RECORD != libRowVm.getModel().getType()) {
                VideoLibItem item = libRowVm.getModel();
                List<VideoMatchItem> matchList = item.getMatchList();
                Comparator<VideoMatchItem> comparator = FileSortHelper.getInstance().getSortBy(LocalVideoType.RECORD);
                if (matchList != null && matchList.size() > 0) {
                    // subList(1, size) is a view, so sorting it reorders the backing list in place
                    // from index 1 on. A list with one entry gives an empty view, and nothing
                    // moves.
                    Collections.sort(matchList.subList(1, matchList.size()), comparator);
                }

                if (item.getType() == VideoType.VIDEO_FILM
                        || item.getType() == VideoType.VIDEO_TV
                        || item.getType() == VideoType.VIDEO_ANIME) {

                    // Needs at least one real item after the head entry to copy from.
                    if (!CollectionUtil.isEmpty(matchList) && matchList.size() > 1) {
                        VideoMatchItem first = matchList.get(0);
                        first.setMatch(matchList.get(1).getMatch());
                        setVideoCommonProperty(first, matchList.get(1));

                    }
                } else if (item.getType() == LocalVideoType.NORMAL) {
                    if (!CollectionUtil.isEmpty(matchList) && matchList.size() > 1) {
                        VideoMatchItem first = matchList.get(0);
                        first.setFilename(matchList.get(1).getFilename());
                        setVideoCommonProperty(first, matchList.get(1));
                    }
                }
            }
        }
        // Whole-list refresh, since any row may have been reordered.
        notifyDataSetChanged();
    }

    /**
     * 复制视频时长、高度、帧率、音频编码等公共属性
     **/
    private void setVideoCommonProperty(VideoMatchItem first, VideoMatchItem videoMatchItem) {
        // Copies only these four fields. Match, filename and type are set by the callers as the
        // row type needs.
        first.setDuration(videoMatchItem.getDuration());
        first.setHeight(videoMatchItem.getHeight());
        first.setFps(videoMatchItem.getFps());
        first.setAudioCodecName(videoMatchItem.getAudioCodecName());
    }

    /**
     * 加载所有匹配数据 or 单独的一个匹配数据
     *
     */
    public void loadAllMatchData(List<VideoLibRowVm> datas) {

        // The first pass mutates each row's own match list. Film and normal rows get a "more" head
        // entry. TV and anime rows are collapsed by match id first and then get the entry. The
        // recently row is only collapsed, since addMoreVideoItem has no case for its type. Rows of
        // other types are left untouched here.
        for (VideoLibRowVm vm : datas) {
            int type = vm.getModel().getType();
            if (type == VideoType.VIDEO_FILM || type ==LocalVideoType.NORMAL){
                addMoreVideoItem(type, vm);
            }else if (type == VideoType.VIDEO_TV || type == VideoType.VIDEO_ANIME){
                addMoreVideoItem(type, getUniqueTvRowVm(vm));
            }else if (type == VideoType.VIDEO_RECENTLY){
                addMoreVideoItem(type, getUniqueRecentlyRowVm(vm));
            }
        }

        // The current rows are cleared and refilled in place before being passed to setList.
        List<VideoLibRowVm> data = getList();
        data.clear();
        // Six fixed slots set the row order: record, recently, film, TV, anime, normal. A later
        // row of a repeated type overwrites the earlier one, and types without a slot are dropped.
        // Example: input [film, normal, record] yields [record, film, normal].
        VideoLibRowVm[] vms = new VideoLibRowVm[6];
        if (!CollectionUtil.isEmpty(datas)){
            for (VideoLibRowVm vm : datas) {
                switch (vm.getModel().getType()){
                    case LocalVideoType.NORMAL:
                        vms[5] = vm;
                        break;
                    case VideoType.VIDEO_FILM:
                        vms[2] = vm;
                        break;
                    case VideoType.VIDEO_TV:
                        vms[3] = vm;
                        break;
                    case VideoType.VIDEO_ANIME:
                        vms[4] = vm;
                        break;
                    case VideoType.VIDEO_RECENTLY:
                        vms[1] = vm;
                        break;
                    case LocalVideoType.RECORD:
                        vms[0] = vm;
                        break;
                }
            }
        }
        // Empty slots are skipped, so the rows are packed without gaps.
        for (int i = 0; i < 6; i++) {
            if (vms[i] != null){
                data.add(vms[i]);
            }
        }

        setList(data);
        notifyDataSetChanged();

    }


    /***
     *  获取电视剧类型的唯一列表  处理单一一个
     * @param rowVm      影视数据
     */
    private VideoLibRowVm getUniqueTvRowVm(VideoLibRowVm rowVm) {

        // Sorts the row's items with the record comparator, then keeps one entry per match id: the
        // first sorted item with that id, or its TV cover when it has one. That entry's sub-list
        // holds copies of every item sharing the id. It is the same list object kept in subMap, so
        // copies added later still appear in it. Items with no match are dropped. Example: A(id
        // 7), B(id 7), C(id 9) give two entries, and the id 7 entry carries copies of A and B.
        VideoLibItem model = rowVm.getModel();
        List<VideoMatchItem> list = model.getMatchList();
        Comparator<VideoMatchItem> comparator = FileSortHelper.getInstance().getSortBy(LocalVideoType.RECORD);
        Collections.sort(list,comparator);

        Map<Integer,VideoMatchItem> map = new HashMap<>();
        Map<Integer,List<VideoSubMatchItem>> subMap = new HashMap<>();
        for (VideoMatchItem item : list){
            if (item.getMatch() == null){
                continue;
            }
            if (subMap.get(item.getMatch().getId()) == null){
                subMap.put(item.getMatch().getId(),new ArrayList<VideoSubMatchItem>());
            }
            subMap.get(item.getMatch().getId()).add(VideoSubMatchItem.copyFromMatchItem(item));
            if (!map.containsKey(item.getMatch().getId())){
                if (item.getTvCover() != null){
                    map.put(item.getMatch().getId(),item.getTvCover());
                    item.getTvCover().setSubTVList(subMap.get(item.getMatch().getId()));
                }else {
                    item.setSubTVList(subMap.get(item.getMatch().getId()));
                    map.put(item.getMatch().getId(),item);
                }
            }
        }
        // HashMap values come out in no defined order, so the collapsed list is sorted again
        // before it replaces the row's list.
        Collection<VideoMatchItem> collection = map.values();
        List<VideoMatchItem> matchItemList = new ArrayList<VideoMatchItem>(collection);
        Collections.sort(matchItemList,comparator);
        model.setMatchList(matchItemList);
        return rowVm;
    }

    /**
     * 获取去重后的唯一列表，未匹配(id为0)的项放在末尾  处理单一一个
     * @param rowVm  影视数据
     */
    private VideoLibRowVm getUniqueRecentlyRowVm(VideoLibRowVm rowVm) {
        // Same collapsing as for TV rows, except that items whose match id is 0 are not merged.
        // Each such item is kept as is and appended after the sorted collapsed entries, in the
        // order of the first sort.
        VideoLibItem model = rowVm.getModel();
        List<VideoMatchItem> list = model.getMatchList();
        Comparator<VideoMatchItem> comparator = FileSortHelper.getInstance().getSortBy(LocalVideoType.RECORD);
        Collections.sort(list,comparator);

        Map<Integer,VideoMatchItem> map = new HashMap<>();
        List<VideoMatchItem> vms = new ArrayList<>();
        Map<Integer,List<VideoSubMatchItem>> subMap = new HashMap<>();
        for (VideoMatchItem item : list){
            if (item.getMatch() == null){
                continue;
            }
            if (subMap.get(item.getMatch().getId()) == null){
                subMap.put(item.getMatch().getId(),new ArrayList<VideoSubMatchItem>());
            }
            subMap.get(item.getMatch().getId()).add(VideoSubMatchItem.copyFromMatchItem(item));
            if (item.getMatch().getId() != 0){
                if (!map.containsKey(item.getMatch().getId())){
                    if (item.getTvCover() != null){
                        map.put(item.getMatch().getId(),item.getTvCover());
                        item.getTvCover().setSubTVList(subMap.get(item.getMatch().getId()));
                    }else {
                        map.put(item.getMatch().getId(),item);
                        item.setSubTVList(subMap.get(item.getMatch().getId()));
                    }
                }
            }else {
                vms.add(item);
            }
        }
        Collection<VideoMatchItem> collection = map.values();
        List<VideoMatchItem> matchItemList = new ArrayList<VideoMatchItem>(collection);
        Collections.sort(matchItemList, comparator);
        matchItemList.addAll(vms);
        model.setMatchList(matchItemList);
        return rowVm;
    }

    /**
     * 加载更多数据到相应的类型adapter
     * @param data 原始匹配数据
     * @param type 插入位置
     * @param rowVm 更多获取的数据
     */
    private void addVerticalVideoData(List<VideoLibRowVm> data, int type, VideoLibRowVm rowVm) {
        // Prepends the "more" entry according to the row's own type, then inserts the row at index
        // type. Here type acts as a row position and must lie between 0 and the row count. The
        // change notice over all rows lets the holders after it rebind with their shifted
        // positions.
        addMoreVideoItem(rowVm.getModel().getType(), rowVm);

        data.add(type,rowVm);
        notifyItemRangeInserted(type, 1);
        notifyItemRangeChanged(0,data.size());

    }

    /**
     * 加载更多数据到相应的类型adapter横向id添加
     * @param data 原始匹配数据
     * @param type 匹配类型
     * @param rowVm 更多获取的数据
     */
    private void addHorizontalVideoData(List<VideoLibRowVm> data, int type, VideoLibRowVm rowVm) {
        // Appends a further page of items to the first row of the given type. TV and anime pages
        // go through the id-checked path, while other types take every item. Nothing is appended
        // when no child adapter is registered for the type, because the addAll sits inside that
        // check. Example: a row of 10 items and a page of 5 notify an insert at 10 with count 5.
        if (VideoType.VIDEO_TV == type || VideoType.VIDEO_ANIME == type){
            addTVHorizontalVideoData(data, type, rowVm);
        }else {
            for (VideoLibRowVm libRowVm : data) {
                if (libRowVm != null && type == libRowVm.getModel().getType()) {
                    List<VideoMatchItem> existList = libRowVm.getModel().getMatchList();
                    List<VideoMatchItem> moreList = rowVm.getModel().getMatchList();
                    int beforeItemCount = existList.size();
                    RecommendSeizeAdapter adapter = getAdapter(type);
                    if (adapter != null) {
                        existList.addAll(moreList);
                        adapter.notifyItemRangeInserted(beforeItemCount, moreList.size());
                        adapter.notifyItemRangeChanged(beforeItemCount,moreList.size());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Adds only items whose match id is not already present, checking both the row's ids and those
     * of items accepted earlier from the same page. Duplicates within the page are therefore
     * dropped too, and items with no match are skipped. If nothing new is added, it returns
     * without notifying. Example: row ids [3, 5] and page ids [5, 8, 8] append one item with id 8.
     */
    private void addTVHorizontalVideoData(List<VideoLibRowVm> data, int type, VideoLibRowVm rowVm){
        for (VideoLibRowVm libRowVm : data) {
            if (libRowVm != null && type == libRowVm.getModel().getType()) {
                List<VideoMatchItem> existList = libRowVm.getModel().getMatchList();
                List<VideoMatchItem> moreList = rowVm.getModel().getMatchList();
                int beforeItemCount = existList.size();

                List<Integer> idList = new ArrayList<>();

                for (VideoMatchItem item : existList){
                    if (item.getMatch() != null) {
                        idList.add(item.getMatch().getId());
                    }
                }

                for (VideoMatchItem item : moreList){
                    if (item.getMatch() == null || idList.contains(item.getMatch().getId())){
                        continue;
                    }
                    existList.add(item);
                    idList.add(item.getMatch().getId());
                }

                if (beforeItemCount == existList.size()){
                    return;
                }

                RecommendSeizeAdapter adapter = getAdapter(type);
                if (adapter != null) {
                    // The count is the number of items actually added, not the page size.
                    adapter.notifyItemRangeInserted(beforeItemCount, existList.size() - beforeItemCount);
                    adapter.notifyItemRangeChanged(beforeItemCount,existList.size() - beforeItemCount);
                }
                break;
            }
        }
    }

    /**
     * 添加 “更多”item
     */
    private void addMoreVideoItem(int type, VideoLibRowVm rowVm) {
        // Builds the synthetic head entry from the current first item. It copies the common
        // properties, then, by row type, the filename (normal) or the match (film, TV, anime),
        // plus a MORE_* inner type, the row type and the current time as lastModify. It inserts
        // the entry at index 0. An empty list gets no entry, and for any other type the built item
        // is discarded.
        List<VideoMatchItem> list = rowVm.getModel().getMatchList();
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        VideoMatchItem item = new VideoMatchItem();
        setVideoCommonProperty(item, list.get(0));

        switch (type){
            case LocalVideoType.NORMAL:
                item.setFilename(list.get(0).getFilename());
                item.setInnerType(LocalVideoType.MORE_OTHERS);
                item.setType(LocalVideoType.NORMAL);
                item.setLastModify(System.currentTimeMillis());
                list.add(0,item);
                break;
            case VideoType.VIDEO_FILM:
                item.setMatch(list.get(0).getMatch());
                item.setInnerType(LocalVideoType.MORE_MOVIES);
                item.setType(VideoType.VIDEO_FILM);
                item.setLastModify(System.currentTimeMillis());
                list.add(0,item);
                break;
            case VideoType.VIDEO_TV:
                item.setMatch(list.get(0).getMatch());
                item.setInnerType(LocalVideoType.MORE_TV);
                item.setType(VideoType.VIDEO_TV);
                item.setLastModify(System.currentTimeMillis());
                list.add(0,item);
                break;
            case VideoType.VIDEO_ANIME:
                item.setMatch(list.get(0).getMatch());
                item.setInnerType(LocalVideoType.MORE_ANIME);
                item.setType(VideoType.VIDEO_ANIME);
                item.setLastModify(System.currentTimeMillis());
                list.add(0,item);
                break;
        }
    }
    /**
     * 清空影吧页数据
     **/
    public void clearVideoLibData() {
        // Keeps the record row when it is first and removes every other row; otherwise it empties
        // the list. get(0) needs at least one row, so calling this on an empty adapter throws.
        // Example: [record, film, tv, normal] becomes [record], with a removal notice for
        // positions 1 to 3.
        List<VideoLibRowVm> data = getList();
        VideoLibRowVm vm = data.get(0);
        int itemCount = data.size();
        if (LocalVideoType.RECORD == vm.getModel().getType()){
            if (itemCount > 1){
                data.subList(1,itemCount).clear();
            }
            notifyItemRangeRemoved(1,itemCount - 1);
            notifyItemRangeChanged(1,itemCount);
        }else {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清除播放记录数据
     **/
    public void clearPlayRecordData() {
        // Removes row 0 only when it is the record row. Like clearVideoLibData, it needs at least
        // one row.
        List<VideoLibRowVm> data = getList();
        VideoLibRowVm vm = data.get(0);
        if (LocalVideoType.RECORD == vm.getModel().getType()){
            data.remove(0);
            notifyItemRangeRemoved(0,1);
            notifyItemRangeChanged(0,1);
        }
    }

    /**
     * 更新最近播放记录
     **/
    public void updateRecordsData(List<VideoLibRowVm> data, int upDataPosition) {
        // Uses data.get(0) as the record row. It replaces row 0 when that row is already a record
        // row. Otherwise it inserts the row at the top and notifies a change over all rows,
        // because every row shifts down. data must not be empty.
        List<VideoLibRowVm> list = getList();
        VideoLibRowVm vm = list.isEmpty() ? null : list.get(0);
        if (vm != null && LocalVideoType.RECORD == vm.getModel().getType()) {
            list.set(0,data.get(0));
            // Position 0 triggers a full refresh and moves the record child's selection back to
            // its first column. Any other position only rebinds row 0.
            if (upDataPosition == 0){
                notifyDataSetChanged();
                RecommendSeizeAdapter adapter = getAdapter(LocalVideoType.RECORD);
                if (adapter != null){
                    adapter.setHorizontalSelectPosition(0);
                }
            }else {
                notifyItemRangeChanged(0,1);
            }
        } else {
            list.add(0,data.get(0));
            notifyItemRangeInserted(0,1);
            notifyItemRangeChanged(0,list.size());
        }
    }

    /**
     * Overwrites whatever row is at index 0 with data.get(0), without checking its type, so both
     * lists must be non-empty. On position 0 it refreshes everything and resets the selection of
     * the child registered under key 5.
     */
    public void updateRecentlyData(List<VideoLibRowVm> data, int upDataPosition) {

        List<VideoLibRowVm> list = getList();
        list.set(0,data.get(0));
        if (upDataPosition == 0){
            notifyDataSetChanged();
            RecommendSeizeAdapter adapter = getAdapter(5);
            if (adapter != null){
                adapter.setHorizontalSelectPosition(0);
            }
        }else {
            notifyItemRangeChanged(0,1);
        }
    }


    /**
     * Returns the item at position in the first row whose type matches currItem's type, moving on
     * to later rows of that type if the position does not fit. It returns null for a null item, an
     * item whose inner type is RECORD, position 0 (the "more" entry slot) and any position outside
     * the list. Example: position 3 in a film row of 10 returns its fourth item.
     */
    public VideoMatchItem getMatchItemAfterSort(VideoMatchItem currItem, int position){
        List<VideoLibRowVm> data = getList();

        if (currItem == null){
            return null;
        }

        if (LocalVideoType.RECORD == currItem.getInnerType()){
            return null;
        }

        int type = currItem.getType();
        for (VideoLibRowVm vm : data){
            if (type == vm.getModel().getType()){
                List<VideoMatchItem> list = vm.getModel().getMatchList();
                if (0 == position){
                    return null;
                }else if (0 <= position && position < list.size()){
                   return list.get(position);
                }
            }
        }

        return null;
    }

    /**返回所有匹配视频的路径*/
    public List<String> getAllPathList() {
        // Reads every video from VideoMatchHelper, independent of the rows loaded into this
        // adapter, and keeps each non-empty file path. A path appears as many times as it occurs.
        List<String> pathList = new ArrayList<>();
        List<VideoLibItem> videoLibItemList = VideoMatchHelper.getInstance().queryAllVideos();
        for (VideoLibItem videoLibItem : videoLibItemList){
            List<VideoMatchItem> videoMatchItemList = videoLibItem.getMatchList();
            if (!CollectionUtil.isEmpty(videoMatchItemList)){
                for (VideoMatchItem videoMatchItem : videoMatchItemList){
                    if (!TextUtil.isEmpty(videoMatchItem.getFilePath())){
                        pathList.add(videoMatchItem.getFilePath());
                    }
                }
            }
        }
        return pathList;
    }

    /**
     * Redraws only the normal row's child adapter and leaves the outer rows as they are.
     */
    public void refreshOther() {
        RecommendSeizeAdapter adapter = getAdapter(LocalVideoType.NORMAL);
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
