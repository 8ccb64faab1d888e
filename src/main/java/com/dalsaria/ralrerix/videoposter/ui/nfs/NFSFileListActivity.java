/*
 * Lists the NFS client's current directory on a remote-driven screen and plays its media files.
 * Listing, directory changes and stream start-up run as Runnables on one single-thread executor,
 * so they never overlap and run in the order submitted. Their listings come back through
 * NFSFileListHandler on the main thread, where updateFiles sorts them by the saved sort
 * preference, highlights the matching sort button and refreshes the adapter. A folder row changes
 * directory, a file row starts a stream server and the player, and Back climbs one level or
 * finishes. A play-finished broadcast makes the screen play the next media file in the shown
 * order.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.util.AnimationUtil;
import com.dalsaria.ralrerix.videoposter.util.AxisUtil;
import com.dalsaria.ralrerix.videoposter.util.KeyCodeUtil;
import com.dalsaria.leradplayer.activity.PlayerActivity;
import com.dalsaria.leradplayer.util.PlayerSetting;
import com.dalsaria.leradplayer.util.RalrerixMediaUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NFSFileListActivity extends BaseActivity {

  /**
   * Formats file sizes with one decimal digit, for example 1.5 for 1536 bytes.
   */
  private NumberFormat nf = new DecimalFormat("0.0");
  private RecyclerView recyclerView;
  private TextView tvNFSClientTitle;
  private TextView tvNFSOrderByTime;
  private TextView tvNFSOrderByTimeReverse;
  private TextView tvNFSOrderByName;
  private TextView tvNFSOrderByNameReverse;
  private View viewNFSNoFile;
  private NFSFileListAdapter nfsFileListAdapter;
  private List<NFSFileModel> nfsFileList;
  /**
   * Set to null in onDestroy; every submit site checks for null, so taps, Back presses or
   * broadcasts after that point start no work.
   */
  private ExecutorService executorService = Executors.newSingleThreadExecutor();
  /**
   * Created while the activity is being constructed on the main thread, so the handler is bound to
   * that thread's looper and handleMessage may touch views.
   */
  private Handler handler = new NFSFileListHandler(this);
  private NFSMediaPlayFinishReceiver nfsMediaPlayFinishReceiver;
  private PrefsHelper prefsHelper;
  private View.OnClickListener onClickOrderListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Maps the tapped button to the stored sort code: 6 and 7 are name ascending and descending,
      // 8 and 9 are time ascending and descending. An unknown id keeps 0, which updateFiles treats
      // like 6.
      int index = 0;
      switch (v.getId()) {
        case R.id.nfs_order_by_time:
          index = 8;
          break;
        case R.id.nfs_order_by_time_reverse:
          index = 9;
          break;
        case R.id.nfs_order_by_name:
          index = 6;
          break;
        case R.id.nfs_order_by_name_reverse:
          index = 7;
          break;
      }
      // The list is re-fetched rather than re-sorted in place, because sorting happens only in
      // updateFiles when a fresh listing arrives.
      prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", index).commit();
      //重排文件列表
      getMediaFiles();
    }
  };
  private static final int MSG_UPDATE_FILES = 0;
  private static final int MSG_EXIT = 1;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nfs_client);
    initView();
    initDate();
  }

  private void initView() {

    recyclerView = (RecyclerView) findViewById(R.id.nfs_recycler_view);
    tvNFSClientTitle = (TextView) findViewById(R.id.tv_nfs_client_title);
    tvNFSOrderByTime = (TextView) findViewById(R.id.nfs_order_by_time);
    tvNFSOrderByTimeReverse = (TextView) findViewById(R.id.nfs_order_by_time_reverse);
    tvNFSOrderByName = (TextView) findViewById(R.id.nfs_order_by_name);
    tvNFSOrderByNameReverse = (TextView) findViewById(R.id.nfs_order_by_name_reverse);
    viewNFSNoFile = findViewById(R.id.nfs_no_file);
    nfsFileListAdapter = new NFSFileListAdapter();
    recyclerView.setAdapter(nfsFileListAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));//布局
  }

  private void initDate() {

    tvNFSOrderByTime.setOnClickListener(onClickOrderListener);
    tvNFSOrderByTimeReverse.setOnClickListener(onClickOrderListener);
    tvNFSOrderByName.setOnClickListener(onClickOrderListener);
    tvNFSOrderByNameReverse.setOnClickListener(onClickOrderListener);
    prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    // The listener stays attached, so every layout pass pulls focus back into the list and the
    // remote D-pad always has a target; a row that has the focus keeps it.
    if (recyclerView.getViewTreeObserver() != null) {
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (!recyclerView.hasFocus()) {
            recyclerView.requestFocus();
          }
        }
      });
    }
    // The receiver holds the activity only weakly and is unregistered in onDestroy, so it cannot
    // keep a finished activity in memory.
    nfsMediaPlayFinishReceiver = new NFSMediaPlayFinishReceiver(this);
    IntentFilter mediaPlayFinishFilter = new IntentFilter();
    mediaPlayFinishFilter.addAction("com.dalsaria.player.playfinish.nfs");
    registerReceiver(nfsMediaPlayFinishReceiver, mediaPlayFinishFilter);
    getMediaFiles();//获取媒体文件列表
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown still lets already queued tasks finish; they post to the handler, which drops the
    // message once the activity has been collected.
    if (executorService != null) {
      executorService.shutdown();
      executorService = null;
    }
    if (nfsMediaPlayFinishReceiver != null) {
      unregisterReceiver(nfsMediaPlayFinishReceiver);
    }
    // Stops any stream server started by StartPlayTask so it does not outlive this screen.
    NFSClientUtil.getInstance().stopStreamServer();
  }

  @Override
  public void onBackPressed() {
    // Going up runs on the executor because changeDirectoryUp and the listing touch the network;
    // if going up fails there, the task posts MSG_EXIT and the activity finishes.
    if (NFSClientUtil.getInstance().canChangeDirectoryUp()) {
      if (executorService != null) {
        executorService.submit(new ChangeDirectoryUpTask());
      }
    } else {
      super.onBackPressed();
    }
  }

  private void exit() {
    NFSFileListActivity.this.finish();
  }

  /**
   * 获取媒体文件列表
   */
  private void getMediaFiles() {
    // The result is delivered later through MSG_UPDATE_FILES, not returned here.
    if (executorService != null) {
      executorService.submit(new GetFilesTask());
    }
  }

  /**
   * @param fileName 上个视频
   */
  public void playNextMediaFile(String fileName, int playMode) {

    // Runs on the main thread from the receiver, so it reads nfsFileList as last sorted by
    // updateFiles and the next file follows the order the user sees.
    if (fileName == null) return;

    // 添加文件
    List<NFSFileModel> mediaFileList = new ArrayList<>();
    // Folders and non-media files are skipped, so the next entry is always a playable file.
    if (nfsFileList != null && nfsFileList.size() > 0) {
      for (int i = 0; i < nfsFileList.size(); i++) {
        NFSFileModel media = nfsFileList.get(i);
        if (media != null) {
          if (media.isFile() && RalrerixMediaUtil.isMediaFile(media.getName())) {
            mediaFileList.add(media);
          }
        }
      }
    }

    // 获取当前播放的index
    if (mediaFileList.size() > 0) {
      // Matches by name only; if the finished file is not in the current directory listing, for
      // example after the user changed folder, index stays -1 and nothing is played.
      int index = -1;
      for (int i = 0; i < mediaFileList.size(); i++) {
        NFSFileModel media = mediaFileList.get(i);
        if (media != null) {
          if (fileName.equals(media.getName())) {
            index = i;
            break;
          }
        }
      }

      if (index >= 0) {
        String path = null;
        if (playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
          // Wraps around: with three media files, finishing index 2 picks index 0, while finishing
          // index 1 picks index 2.
          if (index == mediaFileList.size() - 1) path = mediaFileList.get(0).getPath();
          else path = mediaFileList.get(index + 1).getPath();
        } else if (playMode == PlayerSetting.PLAY_MODE_ORDER) {
          if (index == mediaFileList.size() - 1) path = mediaFileList.get(0).getPath();
          else path = mediaFileList.get(index + 1).getPath();
        }

        // 播放视频
        if (executorService != null) {
          // path is null only for play modes other than the two handled above; the receiver passes
          // only those two.
          executorService.submit(new StartPlayTask(path));
        }
      }
    }
  }

  /**
   * Called on the main thread for each MSG_UPDATE_FILES message. It resets all sort buttons to the
   * unselected colour before highlighting one, and sorts the received list in place before the
   * adapter is notified.
   */
  private void updateFiles(List<NFSFileModel> nfsFileList) {

    tvNFSClientTitle.setText(NFSClientUtil.getInstance().getCurrentPath());
    int selectedColor = getResources().getColor(R.color.color_FF3385FF);
    int unselectedColor = getResources().getColor(R.color.color_FFFFFF_a80);
    tvNFSOrderByTime.setTextColor(unselectedColor);
    tvNFSOrderByTimeReverse.setTextColor(unselectedColor);
    tvNFSOrderByName.setTextColor(unselectedColor);
    tvNFSOrderByNameReverse.setTextColor(unselectedColor);
    // The adapter reads this field directly, so it must be replaced before notifyDataSetChanged.
    this.nfsFileList = nfsFileList;
    if (nfsFileList != null && nfsFileList.size() > 0) {
      viewNFSNoFile.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      // A code outside 0 and 6 to 9 matches no case, so the list stays in server order, no button
      // is highlighted and the final notify still runs.
      int orderBy = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
      switch (orderBy) {
        // 0 sorts the same way as 6, so an unset preference shows name ascending.
        case 0:
        case 6://根据文件名称正序排序
          Collections.sort(this.nfsFileList, new NFSFileNameComparator());
          tvNFSOrderByName.setTextColor(selectedColor);
          break;
        case 7://根据文件名称反序排序
          Collections.sort(this.nfsFileList, new NFSFileNameReverseComparator());
          tvNFSOrderByNameReverse.setTextColor(selectedColor);
          nfsFileListAdapter.notifyDataSetChanged();
          return;
        case 8://根据文件修改时间正序排序
          Collections.sort(this.nfsFileList, new NFSFileTimeComparator());
          tvNFSOrderByTime.setTextColor(selectedColor);
          nfsFileListAdapter.notifyDataSetChanged();
          return;
        case 9://根据文件名修改时间反序排序
          Collections.sort(this.nfsFileList, new NFSFileTimeReverseComparator());
          tvNFSOrderByTimeReverse.setTextColor(selectedColor);
          nfsFileListAdapter.notifyDataSetChanged();
          return;
      }
    } else {
      // An empty or null listing hides the list and shows the no-file view instead.
      recyclerView.setVisibility(View.GONE);
      viewNFSNoFile.setVisibility(View.VISIBLE);
    }
    nfsFileListAdapter.notifyDataSetChanged();
  }

  /**
   * Static with a weak reference so queued messages do not keep a destroyed activity alive;
   * messages arriving after it is collected are dropped.
   */
  static class NFSFileListHandler extends Handler {

    private WeakReference<NFSFileListActivity> nfsFileListActivityWeakReference;

    private NFSFileListHandler(NFSFileListActivity activity) {
      nfsFileListActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      try {
        NFSFileListActivity nfsFileListActivity = null;
        if (nfsFileListActivityWeakReference != null) {
          nfsFileListActivity = nfsFileListActivityWeakReference.get();
        }
        if (nfsFileListActivity != null) {
          switch (msg.what) {
            case MSG_UPDATE_FILES:
              // msg.obj is the list built by NFSClientUtil.getMediaFiles on the executor thread; a
              // wrong type would throw here and be caught below.
              nfsFileListActivity.updateFiles((List<NFSFileModel>) msg.obj);
              break;
            case MSG_EXIT:
              nfsFileListActivity.exit();
              break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads the activity's nfsFileList field on every call instead of holding its own copy, so
   * swapping that field and notifying is the whole refresh.
   */
  class NFSFileListAdapter extends RecyclerView.Adapter<NFSFileListViewHolder> {

    private NFSFileListAdapter() {
    }

    @NonNull
    @Override
    public NFSFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new NFSFileListViewHolder(LayoutInflater.from(NFSFileListActivity.this).inflate(R.layout.share_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NFSFileListViewHolder holder, int position) {

      // Guards against a bind position beyond a list that shrank before the notify arrived.
      if (nfsFileList != null && nfsFileList.size() > position) {
        holder.update(nfsFileList.get(position));
      }
    }

    @Override
    public int getItemCount() {
      return nfsFileList == null ? 0 : nfsFileList.size();
    }
  }

  class NFSFileListViewHolder extends RecyclerView.ViewHolder {

    private ImageView imgIcon;
    private TextView tvFileName, tvFileSize;
    /**
     * Lets the centre-key press animation run once per press even though a held key repeats
     * ACTION_DOWN events.
     */
    private boolean isKeyDown;

    public NFSFileListViewHolder(View itemView) {
      super(itemView);
      // Row size is scaled from design pixels through AxisUtil, so rows keep their proportions on
      // different screen sizes.
      itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
      final View viewBg = itemView.findViewById(R.id.share_file_item_bg);
      imgIcon = (ImageView) itemView.findViewById(R.id.share_file_item_icon);
      tvFileName = (TextView) itemView.findViewById(R.id.share_file_item_name);
      tvFileSize = (TextView) itemView.findViewById(R.id.share_file_item_size);
      itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
          viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
          AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
        }
      });
      itemView.setOnKeyListener(new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
          // Shrinks the focused row while the centre key is held and restores it on release.
          if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode)) {
            if (!isKeyDown) {
              AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
              isKeyDown = true;
            }
          } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
            isKeyDown = false;
          }
          // Returning false leaves the key event unconsumed, so the normal click listener still
          // fires on release.
          return false;
        }
      });
    }

    /**
     * Sets a new click listener on every bind because holders are recycled between folder and file
     * rows; a null model leaves the holder showing its previous row.
     */
    public void update(final NFSFileModel nfsFileModel) {

      if (nfsFileModel == null) return;
      // icon
      if (!nfsFileModel.isFile()) {
        imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
        tvFileSize.setText("");
        // Folder rows show no size and open the folder on the executor; the result arrives as
        // MSG_UPDATE_FILES.
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (executorService != null) {
              executorService.submit(new ChangeDirectoryTask(nfsFileModel.getPath()));
            }
          }
        });
      } else {
        imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
        long fileSizeByte = nfsFileModel.getLength();
        String fileSize = null;
        // Chooses the largest unit below 1024 of the next one: 5,368,709,120 bytes divides by 1024
        // three times to 5.0, giving "5.0GB".
        if (fileSizeByte > 0 && fileSizeByte < 1024) {
          fileSize = fileSizeByte + "B";
        } else if (fileSizeByte >= 1024 && fileSizeByte < 1024 * 1024) {
          fileSize = nf.format(fileSizeByte / 1024f) + "KB";
        } else if (fileSizeByte >= 1024 * 1024 && fileSizeByte < 1024 * 1024 * 1024) {
          fileSize = nf.format(fileSizeByte / 1024f / 1024f) + "MB";
        } else if (fileSizeByte >= 1024 * 1024 * 1024 && fileSizeByte < 1024L * 1024 * 1024 * 1024) {
          fileSize = nf.format(fileSizeByte / 1024f / 1024f / 1024f) + "GB";
        } else if (fileSizeByte >= 1024L * 1024 * 1024 * 1024 && fileSizeByte < 1024L * 1024 * 1024 * 1024 * 1024) {
          fileSize = nf.format(fileSizeByte / 1024f / 1024f / 1024f / 1024f) + "TB";
        }
        // A length of zero or less, or one of 1024 TB or more, matches no branch, so fileSize
        // stays null and the size text is cleared.
        tvFileSize.setText(fileSize);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (executorService != null) {
              executorService.submit(new StartPlayTask(nfsFileModel.getPath()));
            }
          }
        });
      }
      tvFileName.setText(nfsFileModel.getName());
    }
  }

  /**
   * Lists the current directory without changing it; used at start-up and after a sort change.
   */
  class GetFilesTask implements Runnable {

    private GetFilesTask() {
    }

    @Override
    public void run() {
      // The listing runs on the executor thread and only the result crosses to the main thread
      // through the handler.
      handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, NFSClientUtil.getInstance().getMediaFiles()));
    }
  }

  class ChangeDirectoryTask implements Runnable {

    private String path;

    public ChangeDirectoryTask(String path) {
      this.path = path;
    }

    @Override
    public void run() {
      // The listing is taken after the change, so it reflects the new directory.
      NFSClientUtil.getInstance().changeDirectory(path);
      handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, NFSClientUtil.getInstance().getMediaFiles()));
    }
  }

  class ChangeDirectoryUpTask implements Runnable {

    private ChangeDirectoryUpTask() {
    }

    @Override
    public void run() {

      // changeDirectoryUp returning false means the move up did not succeed, and the screen closes
      // instead of showing a stale listing.
      if (NFSClientUtil.getInstance().changeDirectoryUp()) {
        handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, NFSClientUtil.getInstance().getMediaFiles()));
      } else {
        handler.sendEmptyMessage(MSG_EXIT);
      }
    }
  }

  /**
   * Starts a local stream server for one file, opens the player on the returned URL, then
   * refreshes the subtitle folder and announces it by broadcast.
   */
  class StartPlayTask implements Runnable {

    private String filePath;

    public StartPlayTask(String filePath) {
      this.filePath = filePath;
    }

    @Override
    public void run() {
      try {
        // Tries port 61300 first and then up to five more ports, 61301 to 61305, so six attempts
        // in all.
        int port = 61300;
        String url = NFSClientUtil.getInstance().startStreamServer(port, filePath);
        // 端口不可用时依次尝试后面的端口，最多5次
        if (TextUtil.isEmpty(url)) {
          for (int i = 0; i < 5; i++) {
            port++;
            url = NFSClientUtil.getInstance().startStreamServer(port, filePath);
            if (!TextUtil.isEmpty(url)) break;
          }
        }
        // If every port attempt gave an empty URL, the player is not opened and no subtitle work
        // is done.
        if (TextUtil.isEmpty(url)) return;
        // 调起播放界面
        PlayerActivity.launcher(NFSFileListActivity.this, url, 106);
        // 清空字幕目录
        RalrerixMediaUtil.clearSubtitleDir(NFSFileListActivity.this);
        // 下载字幕
        NFSClientUtil.getInstance().downloadSubtitleFile(RalrerixMediaUtil.getSubtitleDir(NFSFileListActivity.this));
        // Waits one second after the download call before the broadcast tells the player where the
        // subtitle folder is.
        Thread.sleep(1000);
        // 广播
        Intent sendIntent = new Intent();
        sendIntent.setAction("com.dalsaria.player.download.subtitle");
        sendIntent.putExtra("subtitleFileDir", RalrerixMediaUtil.getSubtitleDir(NFSFileListActivity.this));
        NFSFileListActivity.this.sendBroadcast(sendIntent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Registered for the player's NFS play-finished action; onReceive runs on the main thread, so
   * playNextMediaFile may read the shown list directly.
   */
  public static class NFSMediaPlayFinishReceiver extends BroadcastReceiver {

    private WeakReference<NFSFileListActivity> nfsFileListActivityWeakReference;

    public NFSMediaPlayFinishReceiver(NFSFileListActivity activity) {
      nfsFileListActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      NFSFileListActivity activity = nfsFileListActivityWeakReference.get();
      if (activity != null) {
        String fileName = intent.getStringExtra("fileName");
        // A missing extra reads as 0; only the order and repeat-folder modes go on to the next
        // file.
        int playMode = intent.getIntExtra("playMode", 0);
        if (playMode == PlayerSetting.PLAY_MODE_ORDER || playMode == PlayerSetting.PLAY_MODE_REPEAT_FOLDER) {
          // 播放下一个视频
          activity.playNextMediaFile(fileName, playMode);
        }
      }
    }
  }
}
