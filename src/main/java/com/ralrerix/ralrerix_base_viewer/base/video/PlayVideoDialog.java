/*
 * Shows a dialog that plays one video through a PlayVideoView and passes that view's callbacks on
 * to an optional outside listener. The view is looked up in onCreate, which Android's Dialog runs
 * on the first show(), so playVideo shows the dialog before it touches the view. Closing takes two
 * steps: dismiss() asks the view to fade out, and only onVideoViewDetached really dismisses the
 * dialog. When autoDismiss is set, reaching the end of a video starts that same closing path.
 */
package com.ralrerix.ralrerix_base_viewer.base.video;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.hqplayer.HqMediaPlayerManager;
import com.dalsaria.hqplayer.constant.HqPlayerType;
import com.dalsaria.hqplayer.options.HqPlayerOption;
import com.dalsaria.ralrerix_base_viewer.R;
import com.ralrerix.ralrerix_base_viewer.base.BaseDialog;
import com.ralrerix.ralrerix_base_viewer.base.video.view.PlayVideoView;

public class PlayVideoDialog extends BaseDialog implements PlayVideoView.OnPlayVideoViewListener {

    public static final String TAG = "PlayVideoDialog";

    private PlayVideoView playVideoView;

    private boolean autoDismiss;

    private PlayVideoView.OnPlayVideoViewListener onPlayVideoViewListener;
    
    public PlayVideoDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBlurBgDisable(true);
        setContentView(R.layout.base_viewer_activity_play_video);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        if(playVideoView != null){
            playVideoView.alphaToFinishPlaying();
        }else {
            super.dismiss();
        }
    }

    public void setOnPlayVideoViewListener(PlayVideoView.OnPlayVideoViewListener onPlayVideoViewListener) {
        this.onPlayVideoViewListener = onPlayVideoViewListener;
    }
    
    public void playVideo(String url){
        
        if(!isShowing()){
            show();
        }
        
        // A null url still leaves the dialog shown; only the playback call is skipped.
        if(url == null){
            return;
        }
        playVideoView.playVideo(url);
    }

    private void initView() {
        playVideoView = (PlayVideoView) findViewById(R.id.activity_play_video_pvv);

        // Sets the options on the object returned by the player manager's getInstance() before any
        // video is played here, with ExoPlayer as the only entry in the player sequence.
        final HqPlayerOption option = new HqPlayerOption.HqPlayerConfigBuilder()
                .setLoopCount(1000)
                .setPlayerSequence(new HqPlayerType[]{HqPlayerType.EXO_PLAYER})
                .build();
        HqMediaPlayerManager.getInstance().setHqPlayerOption(option);
        playVideoView.setOnPlayVideoViewListener(this);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void onPlayStart() {
        if(onPlayVideoViewListener != null){
            onPlayVideoViewListener.onPlayStart();
        }
    }

    @Override
    public void onVideoViewDetached() {
        // Calls super.dismiss() directly, because this class's own dismiss() would only ask the
        // view to fade out again.
        super.dismiss();
        if(onPlayVideoViewListener != null){
            onPlayVideoViewListener.onVideoViewDetached();
        }
    }

    @Override
    public void onVideoComplete() {
        // dismiss() is requested before the outer listener is told the video completed.
        if(autoDismiss){
            dismiss();
        }
        if(onPlayVideoViewListener != null){
            onPlayVideoViewListener.onVideoComplete();
        }
    }
}
