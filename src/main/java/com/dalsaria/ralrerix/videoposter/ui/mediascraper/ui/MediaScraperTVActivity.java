/*
 * Shows the episodes matched for one TV show. The match passed in the tvMatchItem extra supplies
 * the starting title and description, and TVListRecyclerView lists its sub-items. Focusing a row
 * calls back here and replaces the title and description with that episode's values.
 */
package com.dalsaria.ralrerix.videoposter.ui.mediascraper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoSubMatchItem;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;

/**
 * @function tvshow选集的匹配用界面
 */
public class MediaScraperTVActivity extends BaseActivity {

    private TextView mTitle;
    private TextView mDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_scrapter_t_v);

        init();
    }

    private void init() {
        // Without the item or its match there is nothing to show, so the screen closes at once and
        // the return skips the rest of init.
        VideoMatchItem videoMatchItem = getIntent().getParcelableExtra("tvMatchItem");
        if (videoMatchItem == null || videoMatchItem.getMatch() == null) {
            finish();
            return;
        }

        GonImageView imageView = findViewById(R.id.tv_image_view);
        // The same drawable serves as content, placeholder and error image, so the poster area
        // shows img_error.
        GlideApp.with(imageView.getContext())
                .load(R.drawable.img_error)
                .placeholder(R.drawable.img_error)
                .error(R.drawable.img_error)
                .centerCrop()
                .into(imageView);

        mTitle = findViewById(R.id.tv_title);
        mTitle.setText(videoMatchItem.getMatch().getTitle());
        mDescription = findViewById(R.id.tv_description);
        // An empty description clears the text rather than showing the label on its own; otherwise
        // the label string and a space come before it.
        if (TextUtils.isEmpty(videoMatchItem.getMatch().getDesc())) {
            mDescription.setText("");
        } else {
            mDescription.setText(getResources().getString(R.string.scraper_tv_description) + " " + videoMatchItem.getMatch().getDesc());
        }

        TVListRecyclerView tvListView = findViewById(R.id.tv_list_view);
        tvListView.setItemFocusChangeListener(new TVListRecyclerView.ItemFocusChangeListener() {
            @Override
            public void onFocusChange(@NonNull VideoSubMatchItem videoInfoData) {
                if (!TextUtils.isEmpty(videoInfoData.match.getTitle())) {
                    mTitle.setText(videoInfoData.match.getTitle());
                }
                if (!TextUtils.isEmpty(videoInfoData.match.getDesc())) {
                    mDescription.setText(getResources().getString(R.string.scraper_tv_description) + " " + videoInfoData.match.getDesc());
                }
            }
        });
        // setList sorts this sub list in place before showing it.
        tvListView.setList(videoMatchItem.getSubTVList());
    }

    /**
     * The item goes in as a parcelable extra, which init reads back under the same key.
     */
    public static void launch(Context context, VideoMatchItem videoMatchItem){
        Intent intent = new Intent();
        intent.setClass(context,MediaScraperTVActivity.class);
        intent.putExtra("tvMatchItem", videoMatchItem);

        context.startActivity(intent);
    }
}
