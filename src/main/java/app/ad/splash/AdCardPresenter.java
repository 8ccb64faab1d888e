/*
 * Binds an ad image placement to a frame view and turns clicks on the view's exit-download widget
 * into one of two actions: opening an H5 page, or launching or downloading the advertised app.
 * bindAdView fills the fields adData, adEntity, context and clickState, and onClick later reads
 * them, so a click acts on whatever the last bind stored. A successful bind that has an app entity
 * also registers a nested InstallWatcher subclass, which copies download progress onto the
 * ProgressView singleton.
 */
package app.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ant.downloader.entities.DownloadEntry;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.ad.model.Advertisement;
import app.db.mapper.CursorMapper;
import app.ad.queue.AdQueueManager;
import app.ad.install.InstallWatcher;
import app.taltebex.receiver.ProgressView;
import app.ui.download.TipView;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageData;
import ad.sdk.core.ui.exit.h5.H5Router;
import app.storage.DownloadHelper;
import app.storage.PackageChecker;
import app.storage.StringParamUtil;
import app.storage.router.IntentRouter;

public class AdCardPresenter extends ViewPresenter  implements View.OnClickListener {
    public AdQueueManager eventReporter = new AdQueueManager();
    public TipView handle;
    public int buttonColor;

    public Context context;
    public Advertisement adData;
    public AdInfo adEntity;
    /**
     * Copied from the advertisement on each bind. A value of 1 selects the H5 branch in onClick, 0
     * hides the widget, and any other value takes the app branch.
     */
    public int clickState;
    /**
     * The view and data must be an AdFrameView and an AdImageData, otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public boolean canBind(View view, AdData data) throws Throwable {
        return bindAdView(((AdFrameView) view), (AdImageData) data);
    }

    /**
     * The host listener is told first, so it hears of the click even when the app branch is
     * skipped because install support is not ready or adEntity is null.
     */
    @Override
    public void onClick(View view) {

        hostListener.onComplete();

        if(clickState == 1){
            String url = StringParamUtil.parseH5Url(adData.getClickParams());
            H5Router.getInstance().getNavigator().launchH5(url,adData.getIsFullscreen() == 1?true:false);
        }else {
            // adEntity is only set when bindAdView got a usable bitmap, so a failed bind leaves
            // this branch doing nothing.
            if(InstallWatcher.isInstallReady() && adEntity != null){
                String pkgName = adEntity.getAdKey();
                if(PackageChecker.isPackageInstalled(context,pkgName)){
                    eventReporter.scheduleEvent(adData.getAdId(), CursorMapper.getEventTag(), 0);
                    IntentRouter.dispatchIntent(context,adEntity.getLayoutConfig());
                }else{
                    DownloadHelper.startDownload(context,adData,adEntity);
                }
            }

        }
    }

    @Override
    public void releaseView(View view) throws Throwable {
        unbindAdView((AdFrameView) view);
    }

    @Nullable
    @Override
    public AdFrameView createView(@NonNull Context context) {
        return new AdFrameView(context);
    }

    public static String getTagName() {
        return ViewPresenter.TAG;
    }


    /**
     * Returns false for a null view or data, a placement without an advertisement, a missing image
     * view, or a missing or recycled bitmap. The widget's listener, visibility and tag flag are
     * set before the bitmap check, so they change even when false is returned.
     */
    public boolean bindAdView(AdFrameView view, AdImageData data) throws Throwable {
        if (data == null || view == null) {
            return false;
        }

        adData = data.getPlacement().getAdvertisement();
        if(adData == null){
            return false;
        }
        Bitmap bitmap = data.getBitmap();
        ImageView imageView = view.getAdImageView();
        handle = view.getExitDownLoadwidget();
        // Uses the color last given to setButtonColor, so a later call only takes effect at the
        // next bind.
        view.setButtonColor(buttonColor);
        handle.setClickable(true);
        handle.setOnClickListener(this);
        clickState = adData.getClickable();
        if(clickState == 0){
            handle.setVisibility(View.GONE);
        }

        if(adData.getShowAd() == 1){
            view.setAdTagHideEnable(true);
        }else {
            view.setAdTagHideEnable(false);
        }
        if ((imageView != null && bitmap != null && !bitmap.isRecycled())) {

            view.setAdImageBitmap(bitmap);

            adEntity = adData.getAppEntity();
            context = view.getContext();
            // Each successful bind registers a new watcher tied to this ad id.
            if(adData != null && adEntity != null){
                InstallWatcher.register(new DownloadProgressView(adData.getAdId(), adData, eventReporter));
            }

            return true;
        } else {
            return false;
        }
    }
    /**
     * Releasing and dropping handle makes the next bindAdView fetch the widget from its view
     * again.
     */
    public void unbindAdView(AdFrameView view) throws Throwable {
        if (view != null) {
            view.release();
            if (handle != null) {
                handle.release();
                handle = null;
            }
            view.setAdImageBitmap(null);

        }
    }

    public class DownloadProgressView extends InstallWatcher {

        public DownloadProgressView(long adId, Advertisement advertisement, AdQueueManager queueManager) {
            super(adId, advertisement, queueManager);
        }

        @Override
        public void notifyUpdate(DownloadEntry data){
            super.notifyUpdate(data);
            AdCardPresenter.getTagName();
            switch (data.status){
                case downloading: {
                    // The float progress is cast to int, so 42.7 shows as 42%. Statuses other than
                    // these two leave the progress view unchanged.
                    ProgressView.getInstance().update("正在下载\n"+(int)data.progress+"%", (int)data.progress);
                    break;
                }
                case completed:{
                    ProgressView.getInstance().update("正在下载\n100%", 100);

                    break;
                }
            }
        }

    }

    public void setButtonColor(int color) {
        this.buttonColor = color;
    }

}
