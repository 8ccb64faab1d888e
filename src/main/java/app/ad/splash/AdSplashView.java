/*
 * Presents an image splash ad and turns clicks and keys into host callbacks. For a clickable ad it
 * also opens a page, launches an app or starts a download. canBind runs bindAd, which pulls the
 * Advertisement from the image data and wires clicks and keys on the image, cancel and exit views.
 * It sets focus by clickability and shows a countdown dialog only when a usable bitmap is present.
 * handleClick sorts the clicked view into image, cancel or exit. releaseView releases the card and
 * clears its bitmap.
 */
package app.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import app.sdk.ads.core.logic.data.AdData;
import app.ad.sdk.core.display.binding.presenter.ViewPresenter;
import app.db.mapper.CursorMapper;
import app.ad.model.Advertisement;
import app.ad.queue.AdQueueManager;
import app.ad.install.InstallWatcher;
import synchronized_.synchronized_.synchronized_.volatile_.strictfp_.ad.AdImageData;
import ad.sdk.core.ui.exit.h5.H5Router;
import app.ads.core.ui.render.splash.widget.CountdownDialog;
import app.storage.DownloadHelper;
import app.storage.PackageChecker;
import app.storage.StringParamUtil;
import app.storage.router.IntentRouter;

public class AdSplashView extends ViewPresenter implements View.OnClickListener {
    public Advertisement adData;
    public AdInfo adInfo;
    /**
     * Passed to each InstallWatcher and used for the open-app event, so both report through the
     * same queue manager.
     */
    public AdQueueManager eventReporter = new AdQueueManager();
    public Context context;
    public ImageView adImageView;
    public TextView cancelButton;
    public CountdownDialog countdownDialog;
    public TextView exitButton;
    /**
     * Copied from getClickable(). A value of 1 sends image clicks to an H5 page, and any other
     * value takes the install or open path. Any non-zero value also makes the image focusable and
     * gives it focus.
     */
    public int tipMode;

    private boolean handleClick(View view) {
        // Unlike onKey, this does not null-check hostListener; onClick catches whatever is thrown
        // here.
        if (view == adImageView && adData != null) {
            // Completion is reported before the click action, so the host hears of it even if that
            // action then fails.
            hostListener.onComplete();
            
            if (tipMode == 1) {
                String url = StringParamUtil.parseH5Url(adData.getClickParams());
                // A value of 1 opens the page fullscreen.
                boolean isFullscreen = adData.getIsFullscreen().intValue() == 1;
                H5Router.getInstance().getNavigator().launchH5(url, isFullscreen);
            } else if (InstallWatcher.isInstallReady() && adInfo != null) {
                // The installed check uses adKey, while the toast shows packageName.
                if (PackageChecker.isPackageInstalled(context, adInfo.getAdKey())) {
                    // Schedules an event with the ad id and the mapper's event tag before routing
                    // into the installed app.
                    eventReporter.scheduleEvent(adData.getAdId(), CursorMapper.getEventTag(), 0);
                    IntentRouter.dispatchIntent(context, adInfo.getLayoutConfig());
                    Toast.makeText(context, "正在为你跳转至" + adInfo.getPackageName(), Toast.LENGTH_SHORT).show();
                } else {
                    DownloadHelper.startDownload(context, adData, adInfo);
                    Toast.makeText(context, "正在下载" + adInfo.getPackageName(), Toast.LENGTH_SHORT).show();
                }
            }
            
            // The dialog is dismissed on every image-click path, whichever action ran.
            CountdownDialog.dismissQuietly(countdownDialog);
            return true;
        }
        
        if (view == cancelButton) {
            hostListener.onSkip();
            CountdownDialog.dismissQuietly(countdownDialog);
            return true;
        }
        
        // Like the key path in AdExitController, exit sets the manager's request flag before
        // onFinish.
        if (view == exitButton) {
            DalsariaAdManager.setIsRequest(true);
            hostListener.onFinish("click exit");
            CountdownDialog.dismissQuietly(countdownDialog);
            return true;
        }
        
        return false;
    }

    @Override
    public boolean canBind(View view, AdData adData) throws Throwable {
        // Both casts assume the view came from createView and the data is AdImageData; any other
        // type throws ClassCastException.
        return bindAd((AdCardView) view, (AdImageData) adData);
    }

    @Override
    public void onClick(View view) {
        // Every exception from handling is dropped, so a failure before the dismiss leaves the
        // dialog showing.
        try {
            handleClick(view);
        } catch (Exception e) {
            // errors while handling a click are ignored
        }
    }

    @Override
    public void releaseView(View view) throws Throwable {
        unbindAd((AdCardView) view);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKey(view, keyCode, event);
        }
        
        // Only Back and Escape are handled. Other keys go unconsumed, so Android's default
        // handling, such as clicking the focused view on center or Enter, still applies.
        if (hostListener != null && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)) {
            hostListener.onSkip();
            CountdownDialog.dismissQuietly(countdownDialog);
        }
        
        // Returns false even after handling Back, so the event keeps travelling to other handlers.
        return false;
    }

    @Override
    @Nullable
    public AdCardView createView(@NonNull Context context) {
        return new AdCardView(context);
    }

    public boolean bindAd(AdCardView cardView, AdImageData imageData) throws Throwable {
        // With no advertisement there is nothing to show, and returning here leaves the view
        // unwired.
        this.adData = imageData.getPlacement().getAdvertisementOrNull();
        if (this.adData == null) {
            return false;
        }
        
        Bitmap adBitmap = imageData.getBitmap();
        this.adImageView = cardView.getAdImageView();
        this.adImageView.setOnClickListener(this);
        this.adImageView.setOnKeyListener(this);
        
        this.cancelButton = cardView.getBtCancel();
        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setOnKeyListener(this);
        
        this.exitButton = cardView.getBtExit();
        this.exitButton.setOnClickListener(this);
        // Both buttons are focusable for remote navigation; the image joins them only when tipMode
        // is non-zero.
        this.cancelButton.setFocusable(true);
        this.exitButton.setFocusable(true);
        this.exitButton.setOnKeyListener(this);
        
        cardView.setSplashAdTipVisible(false);
        this.tipMode = this.adData.getClickable();
        cardView.setOkTipVisible(this.tipMode);
        
        if (this.tipMode != 0) {
            this.adImageView.setFocusable(true);
            this.adImageView.requestFocus();
        } else {
            this.exitButton.requestFocus();
        }
        
        // A showAd value of 1 enables hiding the ad tag; a missing value defaults to 0.
        cardView.setAdTagHideEnable(this.adData.getShowAdOrDefault(0) == 1);
        
        // A missing or recycled bitmap returns false after listeners are wired. No dialog is
        // shown, and context and adInfo are not updated.
        if (this.adImageView != null && adBitmap != null && !adBitmap.isRecycled()) {
            cardView.setAdImageBitmap(adBitmap);
            this.countdownDialog = new CountdownDialog(cardView.getContext());
            this.countdownDialog.show();
            this.countdownDialog.bindView(cardView);
            
            // context and adInfo are set only here, so handleClick's install path depends on a
            // bind that reached this point.
            this.context = cardView.getContext();
            this.adInfo = this.adData.getAppEntity();
            
            // adData is already known to be non-null here; the watcher is registered only when app
            // details exist.
            if (this.adData != null && this.adInfo != null) {
                InstallWatcher.register(new InstallWatcher(this.adData.getAdId(), this.adData, this.eventReporter));
            }
            
            return true;
        }
        
        return false;
    }

    public void unbindAd(AdCardView cardView) throws Throwable {
        // A null view is skipped; otherwise the card is released before its bitmap is cleared.
        if (cardView != null) {
            cardView.release();
            cardView.setAdImageBitmap(null);
        }
    }
}
