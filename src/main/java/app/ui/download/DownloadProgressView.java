/*
 * Combines a circular progress shade and a pause image over a background image into one scaled 120
 * by 120 badge. loadResources reads both images from the app's assets and builds the children.
 * setDownloadProgress shows the shade and forwards the value to it half a second later, while
 * showComplete stops the shade and swaps in the pause image. Once showComplete has run, forwarded
 * values are ignored until resetProgress resumes the shade. The view registers itself as the
 * shade's completion listener and hides itself entirely when notified.
 */
package app.ui.download;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import app.storage.ScreenAdapter;

public class DownloadProgressView extends FrameLayout implements CircleProgressView.OnCompleteListener {

	public CircleProgressView progressView;
	public ImageView pauseImage;
	
	public Drawable backgroundDrawable, pauseDrawable;
	public static final String TAG = "instanceof";

	public DownloadProgressView(@NonNull Context context) {
		this(context, null);
	}

	public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadResources();
	}
	
	
	
	
	
	private void loadResources() {
		InputStream bgStream = null, pauseStream = null;
		// Any failure while opening or decoding is swallowed, which leaves the affected drawable
		// null, so the background or image shows no picture.
		try {
			bgStream = getContext().getAssets().open("app_download_bg.png");
			backgroundDrawable = Drawable.createFromStream(bgStream, "app_download_bg.png");
			pauseStream = getContext().getAssets().open("app_download_pause.png");
			pauseDrawable = Drawable.createFromStream(pauseStream, "app_download_pause.png");
		} catch (Exception e) {

		} finally {
			// Closed in finally so that a stream opened before a failure is still released; either
			// stream may be null here.
			closeQuietly(bgStream);
			closeQuietly(pauseStream);
		}
		progressView = new CircleProgressView(getContext());
		// The 80 by 80 child plus 20 of margin on each side fills the 120 by 120 frame set below,
		// which centres the shade on the background.
		FrameLayout.LayoutParams progressParams = 
				new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(80), 
						ScreenAdapter.getInstance().scaleHeight(80));
		progressParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), 
				ScreenAdapter.getInstance().scaleHeight(20), ScreenAdapter.getInstance().scaleWidth(20),
				ScreenAdapter.getInstance().scaleHeight(20));
		progressView.setLayoutParams(progressParams);
		addView(progressView);
		pauseImage = new ImageView(getContext());
		FrameLayout.LayoutParams imageViewParams = 
				new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(80), 
						ScreenAdapter.getInstance().scaleHeight(80));
		imageViewParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), 
				ScreenAdapter.getInstance().scaleHeight(20), ScreenAdapter.getInstance().scaleWidth(20), 
				ScreenAdapter.getInstance().scaleHeight(20));
		pauseImage.setBackgroundDrawable(pauseDrawable);
		pauseImage.setLayoutParams(imageViewParams);
		addView(pauseImage);
		// Starts hidden; only showComplete makes it visible.
		pauseImage.setVisibility(GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
				(ScreenAdapter.getInstance().scaleWidth(120), ScreenAdapter.getInstance().scaleHeight(120));
		setLayoutParams(layoutParams);
		setBackgroundDrawable(backgroundDrawable);
		progressView.setOnDownloadProgressCompleteListener(this);
	}
	
	private static void closeQuietly(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * 重置
	 */
	public void resetProgress(){
		progressView.resume();
	}
	
	/**
	 * 显示完成
	 */
	public void showComplete(){
		progressView.stop();
		// stop runs first, so values still queued by setDownloadProgress are dropped rather than
		// applied.
		progressView.setVisibility(View.GONE);
		pauseImage.setVisibility(View.VISIBLE);
	}
	
	public static CircleProgressView getProgressView(DownloadProgressView view){
		return  view.progressView;
	}
	
	/**
	 * 设置下载进度
	 */
	public void setDownloadProgress(final float progress){
		if(progressView==null){
			return;
		}
		// Any incoming progress switches the badge back from the paused look to the shade.
		if(pauseImage.getVisibility()==View.VISIBLE){
			pauseImage.setVisibility(View.GONE);
		}
		if(progressView.getVisibility()!=View.VISIBLE){
			progressView.setVisibility(View.VISIBLE);
		}
		
		// The value reaches the shade after a 500 ms delay through the view's message queue, and
		// successive calls queue separate updates that apply in call order.
		this.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getProgressView(DownloadProgressView.this).setProgress(progress);
			}
		},500);
	}

	@Override
	public void onComplete() {
		// Hides the whole badge, not just the shade.
		setVisibility(View.GONE);
	}
}
