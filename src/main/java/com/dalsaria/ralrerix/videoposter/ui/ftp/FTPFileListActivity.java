/*
 * Browses the media files on a connected FTP server through the FTPClientUtil singleton, lists
 * them in a RecyclerView and starts the player for the chosen file. Every FTP call runs as a task
 * on one single-thread executor, so listings, directory changes and subtitle downloads run one at
 * a time in submit order. Each task ends by posting MSG_UPDATE_FILES or MSG_EXIT to a Handler on
 * the main thread, where updateFiles sorts the list by the saved sort type and refreshes the
 * adapter. A play-finish broadcast receiver picks the next media file from that same list and
 * launches the player again. onDestroy shuts the executor down and sets it to null, which makes
 * every later submit a no-op, and then disconnects the client.
 */
package com.dalsaria.ralrerix.videoposter.ui.ftp;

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
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPClientUtil;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileTimeReverseComparator;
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

/**
 * FTP片列表界面
 */

public class FTPFileListActivity extends BaseActivity {
    /**
     * Gives one decimal place to the KB, MB, GB and TB sizes in each row, so 1536 bytes shows as
     * 1.5KB.
     */
    private NumberFormat nf = new DecimalFormat("0.0");
    private RecyclerView recyclerView;
    /**
     * Because there is a single worker thread, a folder click queued behind a listing waits until
     * that listing has finished. This field is null after onDestroy, and every caller checks for
     * that before submitting.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private TextView tvFTPClientTitle, tvFTPOrderByTime, tvFTPOrderByTimeReverse, tvFTPOrderByName, tvFTPOrderByNameReverse;
    private View viewFTPNoFile;
    private FTPFileListAdapter ftpFileListAdapter;
    /**
     * Holds the current listing. The adapter, updateFiles and playNextMediaFile all read this one
     * list, which is replaced on each refresh and then sorted in place. All of them run on the
     * main thread.
     */
    private List<FTPFileModel> ftpFileList;
    /**
     * Uses the default Handler constructor, so it binds to the looper of the thread that builds
     * the activity, which is the main thread. This is how worker tasks hand their results back to
     * the UI.
     */
    private Handler handler = new FTPFileListHandler(this);
    private FTPMediaPlayFinishReceiver ftpMediaPlayFinishReceiver;
    private PrefsHelper prefsHelper;

    /**
     * These are the message codes sent from worker tasks. MSG_UPDATE_FILES carries the listing in
     * obj, and MSG_EXIT carries nothing.
     */
    private static final int MSG_UPDATE_FILES = 0, MSG_EXIT = 1;

    /**
     * Maps the tapped header to a sort code and saves it under the global prefs key that
     * updateFiles reads. It then fetches the whole listing again from the server instead of
     * re-sorting the list in memory. A view id that matches no case saves 0, which updateFiles
     * treats as name order.
     */
    private View.OnClickListener onClickOrderListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // sort types: 6 name, 7 name reverse, 8 time, 9 time reverse
            int sortType = 0;
            switch (view.getId()) {
                case R.id.ftp_order_by_name:
                    sortType = 6;
                    break;
                case R.id.ftp_order_by_name_reverse:
                    sortType = 7;
                    break;
                case R.id.ftp_order_by_time:
                    sortType = 8;
                    break;
                case R.id.ftp_order_by_time_reverse:
                    sortType = 9;
                    break;
            }
            // The value is written before the fetch is queued, so the updateFiles call that
            // receives that fetch's result sees the new sort code.
            prefsHelper.putInt("PREFS_LOCAL_FILE_SORT_TYPE_INT", sortType).commit();
            getMediaFiles();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftp_client);

        recyclerView = findViewById(R.id.ftp_recycler_view);
        tvFTPClientTitle = findViewById(R.id.tv_ftp_title);
        tvFTPOrderByTime = findViewById(R.id.ftp_order_by_time);
        tvFTPOrderByTimeReverse = findViewById(R.id.ftp_order_by_time_reverse);
        tvFTPOrderByName = findViewById(R.id.ftp_order_by_name);
        tvFTPOrderByNameReverse = findViewById(R.id.ftp_order_by_name_reverse);
        viewFTPNoFile = findViewById(R.id.ftp_no_file);

        ftpFileListAdapter = new FTPFileListAdapter();
        recyclerView.setAdapter(ftpFileListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvFTPOrderByTime.setOnClickListener(onClickOrderListener);
        tvFTPOrderByTimeReverse.setOnClickListener(onClickOrderListener);
        tvFTPOrderByName.setOnClickListener(onClickOrderListener);
        tvFTPOrderByNameReverse.setOnClickListener(onClickOrderListener);

        // updateFiles needs prefsHelper, so it must be assigned before any listing result can
        // arrive.
        prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();

        // The listener is never removed, so the list asks for focus again after every layout pass
        // that leaves it without focus, including each refresh. A row that has the focus keeps it.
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

        // Listens for the player's play-finish broadcast so the next file can be chained. The
        // receiver is unregistered in onDestroy.
        ftpMediaPlayFinishReceiver = new FTPMediaPlayFinishReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalsaria.player.playfinish.ftp");
        registerReceiver(ftpMediaPlayFinishReceiver, intentFilter);

        // Loads the first listing of whatever directory the FTP client is currently in.
        getMediaFiles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already queued finish but rejects new ones. Setting the field to
        // null makes getMediaFiles, onBackPressed and the row clicks skip submitting.
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        if (ftpMediaPlayFinishReceiver != null) {
            unregisterReceiver(ftpMediaPlayFinishReceiver);
        }
        FTPClientUtil.getInstance().disconnect();
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one directory on the server. Only when the client reports it cannot go
        // up does the normal back handling close the screen.
        if (FTPClientUtil.getInstance().canChangeDirectoryUp()) {
            if (executorService != null) {
                executorService.submit(new ChangeDirectoryUpTask());
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Holds the activity only through a weak reference, so a message that arrives after the
     * activity has been collected is dropped. Any exception thrown while handling a message is
     * printed and swallowed.
     */
    static class FTPFileListHandler extends Handler {

        private WeakReference<FTPFileListActivity> ftpFileListActivityWeakReference;

        private FTPFileListHandler(FTPFileListActivity ftpFileListActivity) {
            ftpFileListActivityWeakReference = new WeakReference<>(ftpFileListActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                if (ftpFileListActivityWeakReference != null) {
                    FTPFileListActivity ftpFileListActivity = ftpFileListActivityWeakReference.get();
                    if (ftpFileListActivity != null) {
                        switch (msg.what) {
                            case MSG_UPDATE_FILES:
                                // This is an unchecked cast. obj is whatever
                                // FTPClientUtil.getMediaFiles returned, possibly null, and
                                // updateFiles shows null as the empty view.
                                ftpFileListActivity.updateFiles((List<FTPFileModel>) msg.obj);
                                break;
                            case MSG_EXIT:
                                ftpFileListActivity.exit();
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void exit() {
        finish();
    }

    /**
     * Queues a fresh listing of the current server directory. After onDestroy this does nothing.
     */
    private void getMediaFiles() {
        if (executorService != null) {
            executorService.submit(new GetFilesTask());
        }
    }

    private class GetFilesTask implements Runnable {

        @Override
        public void run() {
            // Runs on the worker thread. The listing travels to the main thread in the message's
            // obj, so the UI is never touched here.
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, FTPClientUtil.getInstance().getMediaFiles()));
        }
    }

    private class ChangeDirectoryTask implements Runnable {

        private String path;

        public ChangeDirectoryTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // The result of changeDirectory is not checked. The listing is fetched for whichever
            // directory is current afterwards.
            FTPClientUtil.getInstance().changeDirectory(path);
            handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, FTPClientUtil.getInstance().getMediaFiles()));

        }
    }

    private class ChangeDirectoryUpTask implements Runnable {

        @Override
        public void run() {
            // If climbing succeeds, the parent's listing is shown. If it fails, MSG_EXIT makes the
            // handler finish the activity.
            if (FTPClientUtil.getInstance().changeDirectoryUp()) {
                handler.sendMessage(handler.obtainMessage(MSG_UPDATE_FILES, FTPClientUtil.getInstance().getMediaFiles()));
            } else {
                handler.sendEmptyMessage(MSG_EXIT);
            }
        }
    }

    /**
     * Runs on the main thread through the handler. It sets the title to the server path, resets
     * all four sort headers to the unselected colour, then highlights only the one that matches
     * the sort applied.
     */
    private void updateFiles(List<FTPFileModel> ftpFiles) {
        tvFTPClientTitle.setText(FTPClientUtil.getInstance().getCurrentPath());
        int selectedColor = getResources().getColor(R.color.color_FF3385FF);
        int unselectedColor = getResources().getColor(R.color.color_FFFFFF_a80);

        tvFTPOrderByTime.setTextColor(unselectedColor);
        tvFTPOrderByTimeReverse.setTextColor(unselectedColor);
        tvFTPOrderByName.setTextColor(unselectedColor);
        tvFTPOrderByNameReverse.setTextColor(unselectedColor);

        ftpFileList = ftpFiles;

        // For a null or empty listing, the list is swapped for the no-file view. The adapter is
        // still notified at the end, so old rows are dropped; getItemCount returns 0 for null.
        if (ftpFileList == null || ftpFileList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            viewFTPNoFile.setVisibility(View.VISIBLE);
        } else {
            viewFTPNoFile.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            int sortType = prefsHelper.getInt("PREFS_LOCAL_FILE_SORT_TYPE_INT");
            // Codes 8, 9 and 7 sort by time, reverse time and reverse name. Each of these notifies
            // the adapter itself, because its return skips the notify at the end. Codes 6 and 0
            // break out to the name sort below the switch. Any other code keeps the server order
            // and highlights no header.
            switch (sortType) {
                case 8:
                    Collections.sort(ftpFileList, new FTPFileTimeComparator());
                    tvFTPOrderByTime.setTextColor(selectedColor);
                    ftpFileListAdapter.notifyDataSetChanged();
                    return;
                case 9:
                    Collections.sort(ftpFileList, new FTPFileTimeReverseComparator());
                    tvFTPOrderByTimeReverse.setTextColor(selectedColor);
                    ftpFileListAdapter.notifyDataSetChanged();
                    return;
                case 7:
                    Collections.sort(ftpFileList, new FTPFileNameReverseComparator());
                    tvFTPOrderByNameReverse.setTextColor(selectedColor);
                    ftpFileListAdapter.notifyDataSetChanged();
                    return;
                case 6:
                case 0:
                    break;
                default:
                    ftpFileListAdapter.notifyDataSetChanged();
                    return;
            }
            Collections.sort(ftpFileList, new FTPFileNameComparator());
            tvFTPOrderByName.setTextColor(selectedColor);
        }
        ftpFileListAdapter.notifyDataSetChanged();
    }

    /**
     * Only the order and repeat-folder play modes move on to another file. Other modes are
     * ignored, and so are broadcasts that arrive after the activity is gone.
     */
    public static class FTPMediaPlayFinishReceiver extends BroadcastReceiver {
        private WeakReference<FTPFileListActivity> ftpFileListActivityWeakReference;

        public FTPMediaPlayFinishReceiver(FTPFileListActivity ftpFileListActivity) {
            ftpFileListActivityWeakReference = new WeakReference<>(ftpFileListActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FTPFileListActivity ftpFileListActivity = ftpFileListActivityWeakReference.get();
            if (ftpFileListActivity != null) {
                String fileName = intent.getStringExtra("fileName");
                int playMode = intent.getIntExtra("playMode", 0);
                switch (playMode) {
                    case PlayerSetting.PLAY_MODE_ORDER:
                    case PlayerSetting.PLAY_MODE_REPEAT_FOLDER:
                        ftpFileListActivity.playNextMediaFile(fileName, playMode);
                        break;
                }
            }
        }
    }

    /**
     * Keeps only the media files of the current, already sorted listing, skipping folders and
     * names RalrerixMediaUtil rejects. It finds the finished file by exact name and launches the
     * one after it, wrapping to the first file after the last. Both modes pick the same file.
     * Example: with media files [a, b, c], finishing c gives position 2, which equals size-1, so a
     * plays next; finishing a plays b. With a single file, that file plays again. If the name is
     * not found or there are no media files, nothing is launched.
     */
    public void playNextMediaFile(String fileName, int playMode) {
        if (fileName == null) {
            return;
        }
        List<FTPFileModel> newFtpFileList = new ArrayList<>();
        if (ftpFileList != null && ftpFileList.size() > 0) {
            for (int i = 0; i < ftpFileList.size(); i++) {
                FTPFileModel ftpFileModel = ftpFileList.get(i);
                if (ftpFileModel != null && ftpFileModel.isFile() && RalrerixMediaUtil.isMediaFile(ftpFileModel.getName())) {
                    newFtpFileList.add(ftpFileModel);
                }
            }
        }
        if (newFtpFileList.size() > 0) {
            int position = -1;
            for (int i = 0; i < newFtpFileList.size(); i++) {
                FTPFileModel model = newFtpFileList.get(i);
                if (model != null && fileName.equals(model.getName())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                String nextName = null;

                switch (playMode) {
                    case PlayerSetting.PLAY_MODE_REPEAT_FOLDER:
                        if (position == newFtpFileList.size() - 1) {
                            nextName = newFtpFileList.get(0).getName();
                        } else {
                            nextName = newFtpFileList.get(position + 1).getName();
                        }
                        break;
                    case PlayerSetting.PLAY_MODE_ORDER:
                        if (position == newFtpFileList.size() - 1) {
                            nextName = newFtpFileList.get(0).getName();
                        } else {
                            nextName = newFtpFileList.get(position + 1).getName();
                        }
                        break;
                }
                // Uses the same request code, 104, as a row click. The play URI is built by
                // FTPClientUtil from the bare file name, so it refers to a file in the current
                // directory.
                PlayerActivity.launcher(this, FTPClientUtil.getInstance().getPlayUri(nextName), 104);
            }
            return;
        }
    }

    /**
     * Reads the activity's ftpFileList directly without copying it. Changes reach the screen only
     * through the notifyDataSetChanged calls in updateFiles.
     */
    class FTPFileListAdapter extends RecyclerView.Adapter<FTPFileListViewHolder> {

        @NonNull
        @Override
        public FTPFileListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FTPFileListViewHolder(LayoutInflater.from(FTPFileListActivity.this).inflate(R.layout.share_file_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FTPFileListViewHolder viewHolder, int position) {
            // Guards against a position beyond the list; such a holder keeps whatever it showed
            // before.
            if (ftpFileList != null && ftpFileList.size() > position) {
                viewHolder.update(ftpFileList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (ftpFileList == null) {
                return 0;
            }
            return ftpFileList.size();
        }
    }

    class FTPFileListViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFileName, tvFileSize;
        private ImageView imgIcon;
        private boolean isKeyDown;

        public FTPFileListViewHolder(View itemView) {
            super(itemView);
            // Sets each row to a fixed 1594 by 80 size in design units, converted to screen pixels
            // by AxisUtil.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(AxisUtil.scaleX(1594), AxisUtil.scaleY(80)));
            final View viewBg = itemView.findViewById(R.id.share_file_item_bg);
            imgIcon = itemView.findViewById(R.id.share_file_item_icon);
            tvFileName = itemView.findViewById(R.id.share_file_item_name);
            tvFileSize = itemView.findViewById(R.id.share_file_item_size);

            // Highlights the row background and scales it up while the row has focus, then
            // reverses both when focus leaves.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    viewBg.setBackgroundResource(hasFocus ? R.drawable.default_focus_bg : R.color.color_0DFFFFFF);
                    AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, hasFocus);
                }
            });

            // On the first centre-key press the background shrinks back, and isKeyDown makes
            // auto-repeat presses ignored. On release of DPAD_CENTER or ENTER it grows again.
            // Returning false lets the key still produce the normal click.
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCodeUtil.isCenter(keyCode) && !isKeyDown) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, false);
                        isKeyDown = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        AnimationUtil.onFocusCommonAnimationXY(viewBg, 12, true);
                        isKeyDown = false;
                    }
                    return false;
                }
            });
        }

        /**
         * A new click listener is set on every bind, because a recycled holder can move between a
         * file row and a folder row.
         */
        public void update(final FTPFileModel ftpFile) {
            if (ftpFile == null) {
                return;
            }
            if (ftpFile.isFile()) {
                imgIcon.setImageResource(R.drawable.icon_list_thumbnail_video);
                String fileSize = null;
                long length = ftpFile.getLength();
                // Picks the largest unit that keeps the value at or above 1, dividing in float.
                // For example, 3 * 1024 * 1024 bytes is 3145728, which falls in the MB range and
                // shows 3.0MB. A length of 0 or less, or of 1024^5 or more, leaves fileSize null,
                // so no size is shown.
                if (length > 0 && length < 1024) {
                    fileSize = String.format("%sB", length);
                } else if (length >= 1024 && length < 1024 * 1024) {
                    fileSize = String.format("%sKB", nf.format(length / 1024F));
                } else if (length >= 1024 * 1024 && length < 1024 * 1024 * 1024) {
                    fileSize = String.format("%sMB", nf.format(length / 1024F / 1024F));
                } else if (length >= 1024 * 1024 * 1024 && length < 1024L * 1024L * 1024L * 1024L) {
                    fileSize = String.format("%sGB", nf.format(length / 1024F / 1024F / 1024F));
                } else if (length >= 1024L * 1024L * 1024L * 1024L && length < 1024L * 1024L * 1024L * 1024L * 1024L) {
                    fileSize = String.format("%sTB", nf.format(length / 1024F / 1024F / 1024F / 1024F));
                }
                tvFileSize.setText(fileSize);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the player first, then empties the local subtitle folder on the
                        // main thread. After that it queues a download that fills the folder
                        // again, which runs once earlier tasks are done.
                        PlayerActivity.launcher(FTPFileListActivity.this, FTPClientUtil.getInstance().getPlayUri(ftpFile.getName()), 104);
                        if (executorService != null) {
                            RalrerixMediaUtil.clearSubtitleDir(FTPFileListActivity.this);
                            executorService.submit(new DownloadSubtitleFilesTask(RalrerixMediaUtil.getSubtitleDir(FTPFileListActivity.this)));
                        }
                    }
                });
            } else {
                imgIcon.setImageResource(R.drawable.icon_list_thumbnail_folder);
                tvFileSize.setText("");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (executorService != null) {
                            // Enters the named subfolder on the worker thread. Its listing comes
                            // back through the handler like any other refresh.
                            executorService.submit(new ChangeDirectoryTask(ftpFile.getName()));
                        }
                    }
                });
            }
            tvFileName.setText(ftpFile.getName());
        }
    }

    /**
     * Downloads subtitle files from the server into localFileDir. It waits one second, then
     * broadcasts that folder to the player. If anything throws, the error is printed and no
     * broadcast is sent.
     */
    private class DownloadSubtitleFilesTask implements Runnable {

        private String localFileDir;

        public DownloadSubtitleFilesTask(String localFileDir) {
            this.localFileDir = localFileDir;
        }

        @Override
        public void run() {
            try {
                FTPClientUtil.getInstance().downloadSubtitleFile(localFileDir);
                Thread.sleep(1000L);
                Intent intent = new Intent();
                intent.setAction("com.dalsaria.player.download.subtitle");
                intent.putExtra("subtitleFileDir", localFileDir);
                sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
