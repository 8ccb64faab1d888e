/*
 * Shows a video's title, optional score and description, and a strip of technical tags for
 * duration, height, fps and audio inside an inflated relative layout. initView inflates the layout
 * and caches its child views once per constructor; setData then drives each refresh, first showing
 * or hiding the score and description group by match type, then filling the title from either the
 * matched metadata or the file name, and finally updating each tag, which hides itself, and for
 * duration and height its separator line too, when its value is missing.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.videos.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.annotation.VideoType;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.MediaDetailHotDescription;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoInfoData;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.ralrerix.videoposter.ui.main.videos.LocalVideoType;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.VideoFilesUtil;
import com.dalsaria.palaemon.layout.DBRelativeLayout;
import com.dalsaria.palaemon.view.DBTextView;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;

import java.util.List;

public class VideoTitleWithDetailView extends DBRelativeLayout {

    private DBTextView fragmentRecommendTitleTv;
    private DBTextView fragmentRecommendScoreTv;
    private GonView scoreLine;
    private DBTextView fragmentRecommendDescTv;
    private GonImageView recommendOtherAudioIv;
    private DBTextView recommendOtherDurationTv;
    private DBTextView recommendOtherHeightTv;
    private DBTextView recommendOtherFpsTv;
    private GonView durationLine;
    private GonView heightLine;

    public VideoTitleWithDetailView(Context context) {
        super(context);
        initView();
    }

    public VideoTitleWithDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoTitleWithDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this layout, so the
        // findViewById lookups below search them.
        inflate(getContext(), R.layout.fragment_title_with_detial_view, this);

        fragmentRecommendTitleTv = (DBTextView) findViewById(R.id.fragment_recommend_title_tv);
        fragmentRecommendScoreTv = (DBTextView) findViewById(R.id.fragment_recommend_score_tv);
        fragmentRecommendDescTv = (DBTextView) findViewById(R.id.fragment_recommend_desc_tv);
        recommendOtherDurationTv = (DBTextView) findViewById(R.id.recommend_other_duration_tv);
        recommendOtherHeightTv = (DBTextView) findViewById(R.id.recommend_other_height_tv);
        recommendOtherFpsTv = (DBTextView) findViewById(R.id.recommend_other_fps_tv);
        recommendOtherAudioIv = (GonImageView) findViewById(R.id.recommend_other_audio_iv);

        scoreLine = (GonView) findViewById(R.id.fragment_recommend_score_line);
        durationLine = (GonView) findViewById(R.id.fragment_duration_line);
        heightLine = (GonView) findViewById(R.id.fragment_height_line);

    }

    /**
     * 设置数据
     */
    public void setData(VideoMatchItem videoMItem) {
        // The type decides both which of the score and description views setViewState shows and
        // where the title comes from.
        int matchSearchType = videoMItem.getType();
        setViewState(matchSearchType);
        // 类型 1、3、4 使用匹配到的信息，其余使用文件名
        if (matchSearchType != VideoType.VIDEO_FILM && matchSearchType != VideoType.VIDEO_TV && matchSearchType != VideoType.VIDEO_ANIME) {
            // Any other type, including unknown ones, falls back to the raw file name.
            setVideoTitle(videoMItem.getFilename());
        } else {
            VideoInfoData videoInfoData = videoMItem.getMatch();
            // When the match object is null, title, description and score text are not written
            // here, so whatever they held before stays; the tag rows below are still updated.
            if (videoInfoData != null) {
                setVideoTitle(videoInfoData.getTitle());
                //描述数据
                fragmentRecommendDescTv.setText(videoInfoData.getDesc());

                // Items whose inner type is RECORD never show a score, even when the match data
                // carries one.
                if(LocalVideoType.RECORD == videoMItem.getInnerType()){
                    ViewUtil.hideView(fragmentRecommendScoreTv);
                    ViewUtil.hideView(scoreLine);
                }else {
                    // A score is hidden when empty or the literal "0"; otherwise a value such as
                    // "8.5" is shown with the video_score string appended. The score line was
                    // already made visible by setViewState for these types, so only the text view
                    // is shown here.
                    if (TextUtils.isEmpty(videoInfoData.getScore()) || "0".equals(videoInfoData.getScore())) {
                        ViewUtil.hideView(fragmentRecommendScoreTv);
                        ViewUtil.hideView(scoreLine);
                    } else {
                        ViewUtil.showView(fragmentRecommendScoreTv);
                        fragmentRecommendScoreTv.setText(videoInfoData.getScore() + ResUtil.getString(R.string.video_score));
                    }
                }


            }
        }
        // The tag setters run for every type, independent of the match branch above.
        setLongDuration(videoMItem);
        setHeightTag(videoMItem);
        setFpsTag(videoMItem);
        setAudioTag(videoMItem);
    }

    private void setViewState(int type) {
        // Same three types as the title check in setData; visibility set here is later narrowed
        // per item when the score is missing or the item is a recording.
        if (type == VideoType.VIDEO_FILM || type == VideoType.VIDEO_TV || type == VideoType.VIDEO_ANIME) {
            ViewUtil.showView(fragmentRecommendScoreTv);
            ViewUtil.showView(scoreLine);
            ViewUtil.showView(fragmentRecommendDescTv);
        } else {
            ViewUtil.hideView(fragmentRecommendScoreTv);
            ViewUtil.hideView(scoreLine);
            ViewUtil.hideView(fragmentRecommendDescTv);
        }
    }

    /**
     * 设置视频标题
     */
    private void setVideoTitle(String videoTitle) {
        // An empty title clears the text but leaves the previous text size in place.
        if (TextUtil.isEmpty(videoTitle)) {
            fragmentRecommendTitleTv.setText("");
            return;
        }
        int length = videoTitle.length();
        // Titles of up to 12 characters get size 60 and longer ones 40; a 15-character title, for
        // example, gets 40.
        if (length <= 0 || length > 12) {
            fragmentRecommendTitleTv.setGonTextSize(40);
        } else {
            fragmentRecommendTitleTv.setGonTextSize(60);
        }
        fragmentRecommendTitleTv.setText(videoTitle);
    }

    private void setHotDesc(VideoInfoData videoInfoData) {
        List<MediaDetailHotDescription> hotDes = videoInfoData.getHotDes();
        if (!CollectionUtil.isEmpty(hotDes)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            MediaDetailHotDescription mediaDetailHotDescription;
            for (int i = 0, size = hotDes.size(); i < size; i++) {
                mediaDetailHotDescription = hotDes.get(i);
                if (TextUtil.isEmpty(mediaDetailHotDescription.getDes())) {
                    continue;
                }
                Integer hotDesColor = mediaDetailHotDescription.getColor();
                builder.append(mediaDetailHotDescription.getDes());
                if (TextUtil.isEmpty(mediaDetailHotDescription.getKeyword()) || hotDesColor == null) {
                    continue;
                }
                int index = mediaDetailHotDescription.getDes().indexOf(mediaDetailHotDescription.getKeyword());
                if (index >= 0) {
                    index = builder.length() - mediaDetailHotDescription.getDes().length() + index;
                    builder.setSpan(new ForegroundColorSpan(hotDesColor), index, index + mediaDetailHotDescription.getKeyword().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.append("  ");
                }
            }
        }
    }

    private void setLongDuration(VideoMatchItem videoMItem) {
        long duration = videoMItem.getDuration();
        // Zero or negative durations hide the tag and its separator; otherwise
        // VideoFilesUtil.getDurationTag formats the value.
        if (duration <= 0) {
            ViewUtil.hideView(recommendOtherDurationTv);
            ViewUtil.hideView(durationLine);
            return;
        }
        ViewUtil.showView(recommendOtherDurationTv);
        ViewUtil.showView(durationLine);
        recommendOtherDurationTv.setText(VideoFilesUtil.getDurationTag(duration));
    }

    private void setHeightTag(VideoMatchItem videoMItem) {
        int height = videoMItem.getHeight();
        // Only exactly zero hides the height tag; any other value, even a negative one, is passed
        // to getHeightTag.
        if (height == 0) {
            ViewUtil.hideView(recommendOtherHeightTv);
            ViewUtil.hideView(heightLine);
            return;
        }
        ViewUtil.showView(recommendOtherHeightTv);
        ViewUtil.showView(heightLine);
        recommendOtherHeightTv.setText(VideoFilesUtil.getHeightTag(height));
    }

    private void setFpsTag(VideoMatchItem videoMItem) {
        // The fps tag has no separator line of its own, so only the text view toggles; zero hides
        // it.
        int fps = videoMItem.getFps();
        if (fps == 0) {
            ViewUtil.hideView(recommendOtherFpsTv);
            return;
        }
        ViewUtil.showView(recommendOtherFpsTv);
        recommendOtherFpsTv.setText(VideoFilesUtil.getFpsTag(fps));
    }

    private void setAudioTag(VideoMatchItem videoMItem) {
        String audioCodecName = videoMItem.getAudioCodecName();
        // The icon shows only for the codec names ac3, eac3 and truehd, compared case-sensitively;
        // a null name hides it because equals is called on the literals.
        if ("ac3".equals(audioCodecName) || "eac3".equals(audioCodecName)
                || "truehd".equals(audioCodecName)) {
            ViewUtil.showView(recommendOtherAudioIv);
        } else {
            ViewUtil.hideView(recommendOtherAudioIv);
        }
    }
}
