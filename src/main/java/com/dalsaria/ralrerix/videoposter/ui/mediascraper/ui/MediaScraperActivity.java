/*
 * Lets the user pick a metadata source (network or local, kept as scraperType 0 or 1) and a
 * content kind (film or TV show) before an import, then hands both choices to the import code.
 * onCreate reads the scan target from intent extras and applies the default choices by clicking
 * the network and film containers itself. Each option click goes through onClick, which calls
 * resetUI to clear that option's group and then marks the chosen one. The agree button opens
 * MainActivity, posts either a disk import event or the samba model on RxBus2 with the options
 * bundle, and closes the screen.
 */
package com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.MainActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.setting.SettingManager;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileListModel;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.rxevent.DiskImportVideoEvent;
import com.dalsaria.palaemon.view.DBButton;
import com.ralrerix.ralrerix_base_support.rxbus.RxBus2;

import java.util.ArrayList;
import java.util.List;

public class MediaScraperActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mLocalSourceIV;
    private DBButton mLocalSourceTV;
    private ImageView mNetworkSourceIV;
    private DBButton mNetworkSourceTV;
    private ImageView mTvIV;
    private DBButton mTvTV;
    private ImageView mFilmIV;
    private DBButton mFilmTV;
    /**
     * 0 selects the network source and 1 the local one; it goes into the options bundle under the
     * key scraperType.
     */
    private int scraperType = 0;
    /**
     * Either VideoType.VIDEO_FILM or VideoType.VIDEO_TV. Both initial values match the defaults
     * that onCreate clicks.
     */
    private int scanFileType = VideoType.VIDEO_FILM;
    /**
     * Read from the scan_type extra, defaulting to 0. 0 means a disk import; any other value means
     * a shared-folder import through sambaFileListModel.
     */
    private int scanType;
    private String scanPath;
    private List<String> scanPathList;
    private SambaFileListModel sambaFileListModel;

    /**
     * With a null bundle there are no extras. scanType stays 0 and scanPath and scanPathList stay
     * null, so agreeing posts a disk event with an empty file list.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, MediaScraperActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_scraper);

        scanType = getIntent().getIntExtra("scan_type", 0);
        scanPath = getIntent().getStringExtra("scan_folder");
        scanPathList = getIntent().getStringArrayListExtra("scan_path_list");
        // Only the shared-folder branch of onClick reads this, and it has no null check there, so
        // a caller passing a non-zero scan_type must also supply scan_smb_model.
        sambaFileListModel = (SambaFileListModel) getIntent().getSerializableExtra("scan_smb_model");

        // Icons and labels of the four options. The click and focus listeners sit on each label's
        // parent view, not on the label itself.
        mFilmIV = (ImageView) findViewById(R.id.film_iv);
        mFilmTV = (DBButton) findViewById(R.id.film_tv);
        mTvIV = (ImageView) findViewById(R.id.tvshow_iv);
        mTvTV = (DBButton) findViewById(R.id.tvshow_tv);
        mNetworkSourceIV = (ImageView) findViewById(R.id.network_scraper_iv);
        mNetworkSourceTV = (DBButton) findViewById(R.id.network_scraper_tv);
        mLocalSourceIV = (ImageView) findViewById(R.id.local_scraper_iv);
        mLocalSourceTV = (DBButton) findViewById(R.id.local_scraper_tv);

        ((View) mNetworkSourceTV.getParent()).setOnClickListener(this);
        ((View) mNetworkSourceTV.getParent()).performClick();
        ((View) mLocalSourceTV.getParent()).setOnClickListener(this);

        ((View) mFilmTV.getParent()).setOnClickListener(this);
        ((View) mFilmTV.getParent()).performClick();
        ((View) mTvTV.getParent()).setOnClickListener(this);

        // Both buttons close the screen; only btn_agree passes the choices on.
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
    }

    /**
     * onCreate attaches this listener to the network and film parents before calling performClick
     * on them, so those calls land here and set the defaults. The switch reacts only when the
     * clicked view's id equals one of the container ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_scraper_container:
                // resetUI(1) hides both source icons and whitens both labels. Then only the chosen
                // icon is shown, with its focused image because it was just clicked.
                scraperType = 0;
                resetUI(1);
                mNetworkSourceTV.setTextColor(Color.parseColor("#FFFFFF"));
                mNetworkSourceIV.setVisibility(View.VISIBLE);
                mNetworkSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                ((View) mNetworkSourceIV.getParent()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mNetworkSourceIV.isShown()) {
                            if (hasFocus) {
                                mNetworkSourceTV.setTextColor(Color.parseColor("#FFFFFF"));
                                mNetworkSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                            } else {
                                mNetworkSourceTV.setTextColor(Color.parseColor("#21C9FD"));
                                mNetworkSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                            }
                        }
                    }
                });
                break;
            case R.id.local_scraper_container:
                // Same steps as the network case, with scraperType 1.
                scraperType = 1;
                resetUI(1);
                mLocalSourceTV.setTextColor(Color.parseColor("#FFFFFF"));

                mLocalSourceIV.setVisibility(View.VISIBLE);
                mLocalSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                ((View) mLocalSourceIV.getParent()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mLocalSourceIV.isShown()) {
                            if (hasFocus) {
                                mLocalSourceTV.setTextColor(Color.parseColor("#FFFFFF"));
                                mLocalSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                            } else {
                                mLocalSourceTV.setTextColor(Color.parseColor("#21C9FD"));
                                mLocalSourceIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                            }
                        }
                    }
                });
                break;
            case R.id.film_container:
                // resetUI(0) clears film and TV show together, so at most one of them shows its
                // icon.
                scanFileType = VideoType.VIDEO_FILM;
                resetUI(0);
                mFilmIV.setVisibility(View.VISIBLE);
                mFilmIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                mFilmTV.setTextColor(Color.parseColor("#FFFFFF"));
                ((View) mFilmIV.getParent()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mFilmIV.isShown()) {
                            if (hasFocus) {
                                mFilmTV.setTextColor(Color.parseColor("#FFFFFF"));
                                mFilmIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                            } else {
                                mFilmTV.setTextColor(Color.parseColor("#21C9FD"));
                                mFilmIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                            }
                        }
                    }
                });
                break;
            case R.id.tvshow_container:
                scanFileType = VideoType.VIDEO_TV;
                resetUI(0);
                mTvIV.setVisibility(View.VISIBLE);
                mTvIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                mTvTV.setTextColor(Color.parseColor("#FFFFFF"));
                ((View) mTvIV.getParent()).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (mTvIV.isShown()) {
                            if (hasFocus) {
                                mTvTV.setTextColor(Color.parseColor("#FFFFFF"));
                                mTvIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected_focused));
                            } else {
                                mTvTV.setTextColor(Color.parseColor("#21C9FD"));
                                mTvIV.setImageDrawable(getResources().getDrawable(R.drawable.icon_selected));
                            }
                        }
                    }
                });
                break;
            case R.id.btn_agree:
                // MainActivity opens on tab_id 1 before the event is posted. This screen then
                // finishes, leaving the import to whatever handles the posted object.
                Intent mIntentMainActivity = new Intent();
                mIntentMainActivity.setClass(MediaScraperActivity.this, MainActivity.class);
                mIntentMainActivity.putExtra("tab_id", 1);
                startActivity(mIntentMainActivity);

                // Both choices travel in this bundle, attached to whichever object is posted
                // below.
                Bundle bundle = new Bundle();
                bundle.putInt("scraperType", scraperType);
                bundle.putInt("scanFileType", scanFileType);

                //本地导入
                if (scanType == 0) {
                    DiskImportVideoEvent videoEvent = new DiskImportVideoEvent();
                    List<String> fileList = new ArrayList<>();
                    // A single folder takes priority. Only when it is null or empty is
                    // scan_path_list used, and a null list adds nothing.
                    if (!TextUtils.isEmpty(scanPath)) {
                        fileList.add(scanPath);
                    } else if (scanPathList != null) {
                        fileList.addAll(scanPathList);
                    }
                    videoEvent.setScanOption(bundle);
                    videoEvent.setFileList(fileList);
                    // importAll is always true here, and the secret flag is true only when the
                    // setting's secret mode equals 1.
                    videoEvent.setImportAll(true);
                    videoEvent.setSecretOpen(SettingManager.getSettingManager().getSecretMode() == 1);
                    RxBus2.get().post(videoEvent);
                } else {//共享导入
                    // The shared-folder model itself is posted as the event, after it receives the
                    // options bundle.
                    sambaFileListModel.setScanOption(bundle);
                    RxBus2.get().post(sambaFileListModel);
                }
                finish();
                break;
            case R.id.btn_exit:
                finish();
                break;
        }
    }

    /**
     * Restores one group to its unselected look: group 0 is film and TV show, group 1 is network
     * and local source, and any other value does nothing. Icons become INVISIBLE, which keeps
     * their layout space but makes isShown false for the focus listeners.
     */
    private void resetUI(int group) {
        switch (group) {
            case 0:
                mFilmIV.setVisibility(View.INVISIBLE);
                mTvIV.setVisibility(View.INVISIBLE);
                ((View) mFilmTV.getParent()).setBackgroundResource(R.drawable.selector_scraper_block_back);
                ((View) mTvTV.getParent()).setBackgroundResource(R.drawable.selector_scraper_block_back);
                mFilmTV.setTextColor(Color.parseColor("#FFFFFF"));
                mTvTV.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                mNetworkSourceIV.setVisibility(View.INVISIBLE);
                mLocalSourceIV.setVisibility(View.INVISIBLE);
                mNetworkSourceTV.setTextColor(Color.parseColor("#FFFFFF"));
                mLocalSourceTV.setTextColor(Color.parseColor("#FFFFFF"));
                ((View) mNetworkSourceTV.getParent()).setBackgroundResource(R.drawable.selector_scraper_block_back);
                ((View) mLocalSourceTV.getParent()).setBackgroundResource(R.drawable.selector_scraper_block_back);
                break;

        }
    }
}
