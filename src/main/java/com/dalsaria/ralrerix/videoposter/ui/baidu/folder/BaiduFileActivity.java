/*
 * Shows one folder of a Baidu net disk listing, with a sort bar above the file list, and plays
 * media files through PlayerActivity. onCreate builds the views and presenter, reads the folder
 * path from the intent, asks the presenter for files and sort options, and registers a play-finish
 * receiver; results arrive through the IBaiduFolderViewer callbacks below. Opening a folder starts
 * a new instance of this activity for that path. Opening a playable file requests a stream URL,
 * and when it arrives the player starts and subtitle downloads from the same folder are queued. A
 * play-finish broadcast makes the next media file in the list play.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.baidu.files.BaiduFileInfo;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.setting.SettingItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.VM.BaiduFileInfoVm;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.adapter.BaiduFilesListAdapter;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.view.BaiduFilesListView;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.view.BaiduLayoutEmpty;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.base.view.adapter.CommonRecyclerAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.sort.FileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolder;
import com.dalsaria.ralrerix.videoposter.ui.secondary.holder.SortItemViewHolderOwner;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;
import com.dalsaria.leradplayer.util.ToastUtil;
import com.dalsaria.palaemon.layout.DBHorizontalRecyclerView;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;
import com.wangjie.seizerecyclerview.attacher.MultiSeizeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduFileActivity extends BaseActivity implements BaiduFileContract.IBaiduFolderViewer
        , BaiduFilesListAdapter.OnBaiduFileItemListener, SortItemViewHolder.OnSortItemViewHolderListener {

    private BaiduFilesListView baiduFilesRecycler;
    private BaiduFilePresenter presenter;
    /**
     * Wraps the list container so the screen can switch between the empty layout and the loaded
     * list.
     */
    private LoadService loadService;
    private DBHorizontalRecyclerView baiduSortRecycler;
    private MultiSeizeAdapter<SettingItem> sortAdapter;
    private GonFrameLayout baiduFilesFl;

    /**
     * Folder path from the launching intent, shown as the title and used to request the listing.
     */
    private String upPath;
    private GonTextView baiduFilesTitle;

    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private BaiduMediaPlayFinishReceiver baiduMediaPlayFinishReceiver;
    /**
     * Server filename of the file whose stream was last requested; onRequestBaiduPlayStream passes
     * it to the player and matches subtitle names against it.
     */
    private String baiduFileName;

    /**
     * Opens a listing for the given path; onBaiduFileEnterClick uses it to descend into a
     * subfolder, so each level is its own activity and going back returns to the parent folder.
     */
    public static void startBaiduFolderActivity(Context context, String path) {
        Intent intent = new Intent(context, BaiduFileActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * Same as the one-argument form, but also puts a token extra into the intent.
     */
    public static void startBaiduFolderActivity(Context context, String path, String token) {
        Intent intent = new Intent(context, BaiduFileActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalsaria.ralrerix.videoposter.R.layout.activity_baidu_folder);
        // The order matters: initView creates the views and the presenter that loadData uses, and
        // initViewState sets upPath before loadData reads it.
        initView();
        initViewState();
        loadData();
        setListener();
        initReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(baiduMediaPlayFinishReceiver);
    }

    private void initView() {
        baiduFilesTitle = (GonTextView) findViewById(com.dalsaria.ralrerix.videoposter.R.id.baidu_files_title);
        baiduFilesRecycler = (BaiduFilesListView) findViewById(com.dalsaria.ralrerix.videoposter.R.id.baidu_files_info_list);
        baiduSortRecycler = (DBHorizontalRecyclerView) findViewById(com.dalsaria.ralrerix.videoposter.R.id.baidu_file_sort_recycler);
        baiduFilesFl = (GonFrameLayout) findViewById(com.dalsaria.ralrerix.videoposter.R.id.baidu_files_list_fl);
        // Links focus so moving up from the file list reaches the sort bar and moving down from
        // the sort bar reaches the list.
        baiduFilesRecycler.setFocusUpView(baiduSortRecycler);
        baiduSortRecycler.setFocusDownView(baiduFilesRecycler);
        sortAdapter = new MultiSeizeAdapter<>();
        // Every sort item reports the same type, so all of them are bound by the
        // SortItemViewHolderOwner registered for that type on the next line.
        sortAdapter.setGetItemType(o -> -214340);
        sortAdapter.addSupportViewHolder(-214340,
                new SortItemViewHolderOwner(this, sortAdapter, this));
        baiduSortRecycler.setAdapter(CommonRecyclerAdapter.single(sortAdapter));
        baiduSortRecycler.setHorizontalSpacing(10);
        // The presenter is created and bound here, before loadData sends any request.
        presenter = new BaiduFilePresenter(this);
        presenter.bind(this);
    }

    private void initViewState() {
        Intent intent = getIntent();
        if (intent != null) {
            // upPath stays null when there is no intent.
            upPath = intent.getStringExtra("path");
        }
        // Registering the container yields the LoadService that onRequestFilesNull and
        // onRequestBaiduFiles use to show the empty layout or the list.
        loadService = Gamma.getDefault().register(baiduFilesFl);
    }

    private void loadData() {
        // The root screen is opened with the localized net disk title as its path, so that title
        // is mapped to an empty directory string; any other value, null included, is sent
        // unchanged, so "/Movies" requests "/Movies".
        if (ResUtil.getString(com.dalsaria.ralrerix.videoposter.R.string.baidu_net_disk_title).equals(upPath)) {
            presenter.requestBaiduFiles("");
        } else {
            presenter.requestBaiduFiles(upPath);
        }
        presenter.requestFileSortData();
        // The raw path becomes the heading, which for the root is the title itself.
        baiduFilesTitle.setText(upPath);
    }

    private void setListener() {
        // Routes the adapter's item callbacks to this activity's OnBaiduFileItemListener methods
        // below.
        baiduFilesRecycler.getBaiduFilesListAdapter().setOnBaiduFileItemListener(this);
    }

    private void initReceiver() {
        baiduMediaPlayFinishReceiver = new BaiduMediaPlayFinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the play-finish action handled by BaiduMediaPlayFinishReceiver.
        intentFilter.addAction("com.dalsaria.player.playfinish.baidu");
        registerReceiver(baiduMediaPlayFinishReceiver, intentFilter);
    }

    @Override
    public void onRequestIsError() {
    }

    /**
     * Static and holding the activity only through a WeakReference, so the registered receiver
     * does not keep a destroyed activity reachable; broadcasts that arrive after it is collected
     * are ignored.
     */
    public static class BaiduMediaPlayFinishReceiver extends BroadcastReceiver {

        private WeakReference<BaiduFileActivity> baiduFileActivityWeakReference;

        public BaiduMediaPlayFinishReceiver(BaiduFileActivity baiduFileActivity) {
            this.baiduFileActivityWeakReference = new WeakReference<>(baiduFileActivity);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            BaiduFileActivity baiduFileActivity = baiduFileActivityWeakReference.get();
            if (baiduFileActivity != null) {
                String fileName = intent.getStringExtra("fileName");
                int playMode = intent.getIntExtra("playMode", 0);
                // Only the order and repeat-folder modes move on to another file; any other mode
                // leaves playback where it is.
                if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                    baiduFileActivity.playNextMediaFile(fileName, playMode);
                }
            }
        }
    }

    /**
     * Finds curFileName among the media files of the current list and plays the one after it,
     * wrapping to the first. Only files that pass RalrerixMediaUtil.isMediaFile count, in the
     * order getDiskList returns them. For example, with media files a, b and c, finishing b plays
     * c and finishing c plays a.
     */
    public void playNextMediaFile(String curFileName, int playMode) {
        if (curFileName == null) return;
        List<BaiduFileInfoVm> diskList = baiduFilesRecycler.getDiskList();
        if (diskList != null && diskList.size() > 0) {//筛选出列表中的所有视频文件
            List<BaiduFileInfoVm> baiduFileInfoVms = new ArrayList<>();
            for (BaiduFileInfoVm baiduFileInfoVm : diskList) {
                if (baiduFileInfoVm != null
                        && baiduFileInfoVm.getModel() != null
                        && baiduFileInfoVm.getModel().isFile()
                        && RalrerixMediaUtil.isMediaFile(baiduFileInfoVm.getModel().getServerFilename())) {
                    baiduFileInfoVms.add(baiduFileInfoVm);
                }
            }

            if (baiduFileInfoVms.size() > 0) {//找到当前播放视频的下一个
                int index = -1;
                for (int i = 0; i < baiduFileInfoVms.size(); i++) {
                    BaiduFileInfoVm baiduFileInfoVm = baiduFileInfoVms.get(i);
                    if (baiduFileInfoVm.getModel() != null && curFileName.equals(baiduFileInfoVm.getModel().getServerFilename())) {
                        index = i;
                        break;
                    }
                }
                // index stays -1 when no media file in the list has the finished file's name, and
                // then nothing is played.
                if (index >= 0) {
                    BaiduFileInfoVm nextBaiduFileInfoVm = null;
                    // Both modes pick the same file: the next one, or the first after the last.
                    if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
                        if (index == baiduFileInfoVms.size()-1){//最后一个
                            nextBaiduFileInfoVm = baiduFileInfoVms.get(0);
                        }else{
                            nextBaiduFileInfoVm = baiduFileInfoVms.get(index + 1);
                        }
                    } else if (playMode==PlayerSetting.PLAY_MODE_ORDER){
                        if (index == baiduFileInfoVms.size()-1){//最后一个
                            nextBaiduFileInfoVm = baiduFileInfoVms.get(0);
                        }else{
                            nextBaiduFileInfoVm = baiduFileInfoVms.get(index + 1);
                        }
                    }

                    // Takes the same path as a user click, so baiduFileName is updated and a new
                    // stream is requested.
                    onBaiduFileEnterClick(nextBaiduFileInfoVm);
                }
            }
        }
    }

    @Override
    public void onRequestFilesNull() {
        // Switches the container to the empty layout instead of the list.
        loadService.showCallback(BaiduLayoutEmpty.class);
    }

    @Override
    public void onRequestBaiduFiles(List<BaiduFileInfoVm> baiduFileInfoVmList) {
        // The list is loaded unsorted first, then onRequestChangeSortMode sorts it by the current
        // mode and loads it again.
        loadService.showSuccess();
        baiduFilesRecycler.loadData(baiduFileInfoVmList);
        baiduFilesRecycler.requestFocus();
        onRequestChangeSortMode();
    }

    @Override
    public void onRequestBaiduPlayStream(String streamUrl) {
        // The stream URL becomes the intent data, and fileName is the same key the play-finish
        // receiver later reads to find the current file.
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.setData(Uri.parse(streamUrl));
        intent.putExtra("routerType", 108);
        intent.putExtra("fileName", baiduFileName);
        startActivity(intent);//播放视频

        //下载当前文件夹中的所有字幕文件
        List<BaiduFileInfoVm> diskList = baiduFilesRecycler.getDiskList();
        // Subtitles are fetched only when the folder listing has entries.
        if (!(diskList != null && diskList.size() > 0)) return;
        // Runs once per stream, before any subtitle download is queued.
        RalrerixMediaUtil.clearSubtitleDir(this);
        try {
            for (BaiduFileInfoVm baiduFileInfoVm : diskList) {
                BaiduFileInfo baiduFileInfo = baiduFileInfoVm.getModel();
                // Every subtitle file in the folder under 10 MiB (10 * 1024 * 1024 = 10,485,760
                // bytes) is downloaded, not only those matching the video; the flag below marks
                // the matches.
                if (baiduFileInfo != null
                        && baiduFileInfo.isFile()
                        && RalrerixMediaUtil.isSubtitleFile(baiduFileInfo.getServerFilename())
                        && baiduFileInfo.getSize() < 10 * 1024 * 1024) {
                    boolean isContain = false;
                    if (!TextUtil.isEmpty(baiduFileName)) {
                        // isContain is true when the subtitle name contains the video name without
                        // its last extension: for "show.ep1.mkv" the base is "show.ep1", so
                        // "show.ep1.en.srt" matches. A name with no dot, or one ending in a dot,
                        // leaves it false.
                        int index = baiduFileName.lastIndexOf('.');
                        if (index >= 0 && index < baiduFileName.length() - 1) {
                            String videoName = baiduFileName.substring(0, index);
                            isContain = !TextUtil.isEmpty(baiduFileInfo.getServerFilename()) && baiduFileInfo.getServerFilename().contains(videoName);
                        }
                    }
                    presenter.downloadBaiduFile(baiduFileInfo.getFsId(), RalrerixMediaUtil.getSubtitleDir(this), isContain);
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestFileSortData(List<SettingItem> settingItems) {
        // Defaults to position 1 when no item is marked selected; otherwise the first selected
        // item's position is used, so with the third item selected the bar selects position 2.
        int selectPos = 1;
        for (SettingItem settingItem : settingItems) {
            if (settingItem.isSelected()) {
                selectPos = settingItems.indexOf(settingItem);
                break;
            }
        }
        sortAdapter.setList(settingItems);
        sortAdapter.notifyDataSetChanged();
        baiduSortRecycler.setSelectedPosition(selectPos);
    }

    @Override
    public void onRequestChangeSortMode() {
        // Nothing is sorted when the list is empty.
        List<BaiduFileInfoVm> diskList = baiduFilesRecycler.getDiskList();
        if (CollectionUtil.isEmpty(diskList)) return;
        sortContentData(diskList);
    }

    private void sortContentData(List<BaiduFileInfoVm> diskInfoVmList) {
        // Sorts the list in place with the comparator FileSortHelper gives for the presenter's
        // current mode, then reloads it so the view shows the new order.
        int sortMode = presenter.getSecondarySortMode();
        Collections.sort(diskInfoVmList, FileSortHelper.getInstance().getSortBy(sortMode));
        baiduFilesRecycler.loadData(diskInfoVmList);
    }

    @Override
    public void onBaiduFileEnterClick(BaiduFileInfoVm baiduFileInfoViewModel) {
        // A null item is ignored.
        if (baiduFileInfoViewModel == null) return;
        BaiduFileInfo baiduFileInfo = baiduFileInfoViewModel.getModel();
        if (baiduFileInfo.isFile()) {
            int category = baiduFileInfo.getCategory();
            // Only categories 1 and 2 are played; any other file shows a not-supported toast.
            if (1 == category || 2 == category) {
                // baiduFileName must be set before the stream request, since
                // onRequestBaiduPlayStream reads it when the URL arrives.
                baiduFileName = baiduFileInfo.getServerFilename();
                presenter.requestBaiduPlayStream(baiduFileInfo.getPath());
            } else {
                ToastUtil.show(this, ResUtil.getString(com.dalsaria.ralrerix.videoposter.R.string.baidu_file_not_support));
            }
        } else {
            // A folder opens in a new activity for its path; an empty path does nothing.
            String path = baiduFileInfo.getPath();
            if (!TextUtil.isEmpty(path)) {
                startBaiduFolderActivity(this, path);
            }
        }
    }

    @Override
    public void onBaiduFileBackClick() {
        // Moves the list selection back to the first item.
        baiduFilesRecycler.setSelectedPosition(0);
    }

    @Override
    public void onSortItemClick(SettingItem settingItem) {
        // The item's id is passed as the new sort mode.
        presenter.requestChangeSortMode(settingItem.getId());
    }
}
