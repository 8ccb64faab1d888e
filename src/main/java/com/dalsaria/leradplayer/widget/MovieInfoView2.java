package com.dalsaria.leradplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.media.RalrerixMedia;

/**
 * The technical media information of what plays (file, duration, video, audio and subtitle
 * streams), refreshed by the player while it shows.
 */
public class MovieInfoView2 extends FrameLayout {

    private TextView tvInfo;

    public MovieInfoView2(Context context) {
        super(context);
        init();
    }

    public MovieInfoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieInfoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tvInfo = new TextView(getContext());
        tvInfo.setTextColor(Color.WHITE);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        tvInfo.setBackgroundColor(0xCC000000);
        int pad = 30;
        tvInfo.setPadding(pad, pad, pad, pad);
        addView(tvInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP));
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void showMediaInfo(RalrerixMedia.MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            dismiss();
            return;
        }
        StringBuilder sb = new StringBuilder();
        line(sb, "File", mediaInfo.getUrl());
        long seconds = mediaInfo.getDuration() / 1000;
        line(sb, "Duration", String.format("%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
        line(sb, "Resolution", mediaInfo.getVideoWidth() + " x " + mediaInfo.getVideoHeight());
        if (mediaInfo.getFps() > 0) {
            line(sb, "Frame rate", mediaInfo.getFps() + " fps");
        }
        line(sb, "Video", join(mediaInfo.getVideoCodecName(), mediaInfo.getVideoCodecProfile()));
        if (mediaInfo.getBitRate() > 0) {
            line(sb, "Bit rate", (mediaInfo.getBitRate() / 1000) + " kbps");
        }
        line(sb, "Audio", join(mediaInfo.getAudioCodecName(), mediaInfo.getAudioCodecProfile()));
        if (mediaInfo.getAudioSampleRate() > 0) {
            line(sb, "Sample rate", mediaInfo.getAudioSampleRate() + " Hz");
        }
        line(sb, "Audio tracks", String.valueOf(mediaInfo.getAudioChannels()));
        line(sb, "Subtitle", join(mediaInfo.getSubtitleCodecName(), mediaInfo.getSubtitleCodecProfile()));
        line(sb, "Dolby Vision", mediaInfo.getDoviInfo());
        line(sb, null, mediaInfo.getMediaInfo());
        line(sb, null, mediaInfo.getMediaInfoPro());
        tvInfo.setText(sb.toString().trim());
        setVisibility(View.VISIBLE);
    }

    private static String join(String name, String profile) {
        if (TextUtils.isEmpty(profile)) {
            return name;
        }
        return TextUtils.isEmpty(name) ? profile : name + " (" + profile + ")";
    }

    private static void line(StringBuilder sb, String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (label != null) {
            sb.append(label).append(": ");
        }
        sb.append(value).append('\n');
    }
}
