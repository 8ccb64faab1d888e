/*
 * Shows a detail screen whose blurred background image comes from a video item handed over through
 * a static field. startText must run before the activity is created so that onCreate can read that
 * field. The title-and-detail view, however, is filled from an item built inside onCreate with
 * fixed values.
 */
package com.dalsaria.ralrerix.videoposter.ui.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.view.VideoTitleWithDetailView;
import com.ralrerix.ralrerix_base_util.glide.GlideApp;

public class TextActivity extends BaseActivity {

    private VideoTitleWithDetailView detailView;
    private GonImageView blurImg;

    /**
     * Shared between startText and onCreate instead of being passed in the Intent. It keeps the
     * last item passed and is never cleared here, so a later launch that skips startText reuses
     * it.
     */
    private static VideoMatchItem matchItem;

    /**
     * 保存影片信息并跳转至该界面
     */
    public static void startText(Context context, VideoMatchItem item) {
        // Stored before the null check, so a null context still replaces the saved item without
        // launching anything.
        matchItem = item;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TextActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        detailView = findViewById(R.id.text_detail);
        blurImg = findViewById(R.id.text_image_blur);

        // The detail view shows this locally built item, not matchItem.
        VideoMatchItem item = new VideoMatchItem();
        VideoInfoData data = new VideoInfoData();
        data.setTitle("xxxxx");
        data.setScore("0.9");
        data.setDesc("dflsjdlsl");
        item.setMatch(data);
        detailView.setData(item);
        System.currentTimeMillis();
        // Uses the item set by startText; it may be null, for example after the process was recreated.
        VideoInfoData info = matchItem == null ? null : matchItem.getMatch();
        if (info != null && !TextUtil.isEmpty(info.getImgv())) {
            GlideApp.with(this)
                    .load(info.getImgv())
                    .dontAnimate()
                    .into(blurImg);
            System.currentTimeMillis();
        }
    }
}
