/*
 * A focusable tile that shows one AdInfo item and drives its download, install or launch through
 * the shared DownloadManager. setData fills the icon and title and reads the installed and paused
 * state. Clicks then launch the installed package, install a finished file, resume, pause, or
 * queue a new entry built from the AdInfo. A DownloadObserver, registered only while the view is
 * attached to a window, keeps updates whose packName matches the ad key and switches between the
 * progress view, status label and title. The title and the status label occupy the same spot, so
 * visibility alone decides which one shows.
 */
package app.ui.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.ant.downloader.entities.DownloadEntry;
import com.ant.downloader.entities.DownloadStatus;
import com.ant.downloader.notify.DataWatcher;
import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.File;

import app.ad.splash.AdInfo;
import app.taltebex.receiver.AppInstaller;
import app.storage.DrawableUtils;
import app.storage.PackageChecker;
import app.storage.ScreenAdapter;

public class DownloadButton extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * One observer per button, created with the view so that the same instance can be added on
     * attach and removed on detach.
     */
    private final DownloadObserver downloadObserver = new DownloadObserver();
    public ImageView icon;
    public TextView titleText;
    public DownloadProgressView progressButton;
    public AdInfo appInfo;
    /**
     * Set only when a click queues a new download; the other paths work on entries fetched from
     * the manager or passed to the observer.
     */
    public DownloadEntry entry;
    public TextView statusText;
    public TextView installedText;
    public View focusBorder;
    /**
     * Truncated title built by setData; onFocusChange puts it back when focus leaves.
     */
    public String shortTitle;

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        this.setFocusable(true);
        this.setOnClickListener(this);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(119), ScreenAdapter.getInstance().scaleHeight(119));
        imageParams.setMargins(ScreenAdapter.getInstance().scaleWidth(36), ScreenAdapter.getInstance().scaleHeight(21),
                ScreenAdapter.getInstance().scaleWidth(36), ScreenAdapter.getInstance().scaleHeight(59));
        icon = new ImageView(getContext());
        icon.setLayoutParams(imageParams);
        this.addView(icon);
        // Margins 35, 20, 35, 60 around a 120 square give 35+120+35 = 190 and 20+120+60 = 200, the
        // tile size set below, so the progress view sits one unit outside the 119 icon at its
        // top-left.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(120), ScreenAdapter.getInstance().scaleHeight(120));
        progressParams.setMargins(ScreenAdapter.getInstance().scaleWidth(35), ScreenAdapter.getInstance().scaleHeight(20),
                ScreenAdapter.getInstance().scaleWidth(35), ScreenAdapter.getInstance().scaleHeight(60));
        progressButton = new DownloadProgressView(getContext());
        progressButton.setLayoutParams(progressParams);
        this.addView(progressButton);

        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(150), LayoutParams.WRAP_CONTENT);
        statusParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), ScreenAdapter.getInstance().scaleHeight(154),
                ScreenAdapter.getInstance().scaleWidth(20), 0);
        statusText = new TextView(getContext());
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextSize(ScreenAdapter.getInstance().toDp(30));
        statusText.setMaxLines(1);
        statusText.setMaxEms(5);
        statusText.setEllipsize(TextUtils.TruncateAt.END);
        statusText.setTextColor(Color.WHITE);
        statusText.setLayoutParams(statusParams);
        this.addView(statusText);

        // Same width and margins as statusText, so the two overlap and the code makes only one of
        // them visible at a time.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(150), LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(ScreenAdapter.getInstance().scaleWidth(20), ScreenAdapter.getInstance().scaleHeight(154),
                ScreenAdapter.getInstance().scaleWidth(20), 0);
        titleText = new TextView(getContext());
        titleText.setTextSize(ScreenAdapter.getInstance().toDp(30));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit; it only scrolls while the view is selected, which
        // onFocusChange sets.
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setGravity(Gravity.CENTER);
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(Color.WHITE);
        this.addView(titleText);

        FrameLayout.LayoutParams installedParams = new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(80), ScreenAdapter.getInstance().scaleHeight(34));
        // Left margin 110 plus width 80 reaches the 190 tile width, and bottom margin 166 plus
        // height 34 reaches 200, which places the badge in the top-right corner.
        installedParams.setMargins(ScreenAdapter.getInstance().scaleWidth(110), ScreenAdapter.getInstance().scaleHeight(0),
                ScreenAdapter.getInstance().scaleWidth(0), ScreenAdapter.getInstance().scaleHeight(166));
        installedText = new TextView(getContext());
        installedText.setTextSize(ScreenAdapter.getInstance().toDp(22));
        installedText.setText("\u5df2\u5b89\u88c5");
        installedText.setTextColor(Color.WHITE);
        installedText.setGravity(Gravity.CENTER);
        installedText.setBackgroundDrawable(DrawableUtils.createCornerDrawable(Color.parseColor("#FF4EA5AD"), 0.0F, 6.0F, 0.0F, 6.0F));
        installedText.setLayoutParams(installedParams);
        this.addView(installedText);

        this.setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(190), ScreenAdapter.getInstance().scaleHeight(200)));
        this.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(Color.parseColor("#33FFFFFF"), 6.0F));
        // Each button registers its own observer while attached to a window. AppInstaller is also
        // added once for every button created.
        DownloadManager.getInstance(this.getContext()).addObserver(AppInstaller.getInstance());
        // Hidden until a download starts or refreshInstalledState finds a paused entry.
        progressButton.setVisibility(View.GONE);
        // Focus border
        this.setOnFocusChangeListener(this);
        // Built once here, but added as a child only while the tile has focus.
        focusBorder = new View(getContext());
        focusBorder.setLayoutParams(new FrameLayout.LayoutParams(ScreenAdapter.getInstance().scaleWidth(190), ScreenAdapter.getInstance().scaleHeight(200)));
        focusBorder.setBackgroundDrawable(DrawableUtils.createStrokeDrawable(getContext(), Color.WHITE, 4, Color.WHITE, 4, 0, 6.0f));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairing this with the removal in onDetachedFromWindow means a detached button receives
        // no updates and the manager does not keep delivering to it.
        DownloadManager.getInstance(this.getContext()).addObserver(downloadObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        DownloadManager.getInstance(this.getContext()).removeObserver(downloadObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Maps the AdInfo fields onto a new entry, or returns null when appInfo is null.
     * Integer.parseInt throws NumberFormatException if the tag is not a decimal integer, so such a
     * tag makes the click that queues the download fail.
     */
    public DownloadEntry buildEntry() {
        if (appInfo != null) {
            return new DownloadEntry(appInfo.getIconUrl(), appInfo.getButtonLabel(), appInfo.getPackageName(), appInfo.getDownloadUrl(), appInfo.getAdKey(), Integer.parseInt(appInfo.getTag()), appInfo.getLandingUrl(), appInfo.getDescription(), appInfo.getAppLabel());
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (appInfo == null)
            return;
        // Installed state is checked against the ad key; if that package has no launch intent, the
        // click does nothing.
        if (PackageChecker.isPackageInstalled(DalsariaAdManager.getInstance().getApplicationContext(), appInfo.getAdKey())) {
            PackageManager packageManager = DalsariaAdManager.getInstance().getApplicationContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getAdKey());
            if (intent != null) {
                getContext().startActivity(intent);
            }
            return;
        }
        // Entries are looked up by icon URL, the same key that refreshInstalledState uses.
        DownloadEntry entry = DownloadManager.getInstance(getContext()).queryDownloadEntry(appInfo.getIconUrl());
        if (entry != null) {
            switch (entry.status) {
                case completed:
                    String filePath = entry.filePath;
                    // An empty path leaves a completed entry untouched. A missing file deletes the
                    // stale entry and queues a fresh one from buildEntry, so the download starts
                    // again.
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            AppInstaller.getInstance().install(filePath, entry.packName);
                        } else {
                            DownloadManager.getInstance(getContext()).deleteDownloadEntry(true, entry.url, entry.id);
                            DownloadManager.getInstance(getContext()).add(buildEntry());
                        }
                    }
                    break;
                case paused:
                case idle: {
                    progressButton.setVisibility(View.VISIBLE);
                    DownloadManager.getInstance(getContext()).resume(entry);
                    break;
                }
                case downloading:
                case pauseding: {
                    DownloadManager.getInstance(getContext()).pause(entry);
                    break;
                }

            }
        } else {
            // No entry exists yet, so a new one is queued and the status label replaces the title
            // until the observer reports progress.
            this.entry = buildEntry();
            DownloadManager.getInstance(getContext()).add(this.entry);
            progressButton.setVisibility(View.VISIBLE);
            statusText.setText("\u7b49\u5f85\u4e0b\u8f7d");
            statusText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the tile to title-only before reading the new item, so progress or status left from
     * earlier state is cleared.
     */
    public void setData(AdInfo info) {
        progressButton.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        this.appInfo = info;
        // Example: a value of length 11 such as "VideoPlayer" becomes "Video..."; "Maps" stays as
        // is. A null value throws here.
        if (this.appInfo.getPackageName().length() > 5) {
            shortTitle = this.appInfo.getPackageName().substring(0, 5) + "...";
        } else {
            shortTitle = this.appInfo.getPackageName();
        }
        titleText.setText(shortTitle);
        Bitmap adImage = this.appInfo.getAdImage();
        // A null bitmap leaves whatever image the icon already had.
        if (adImage != null) {
            icon.setImageBitmap(adImage);
        }
        this.refreshInstalledState();
    }

    private void refreshInstalledState() {
        // Installed items show the badge and skip the download lookup. Otherwise, only a paused
        // entry brings the progress view back, through showComplete.
        if (PackageChecker.isPackageInstalled(this.getContext(), this.appInfo.getAdKey())) {
            installedText.setVisibility(View.VISIBLE);
        } else {
            installedText.setVisibility(View.GONE);
            DownloadEntry entry = DownloadManager.getInstance(this.getContext()).queryDownloadEntry(this.appInfo.getIconUrl());
            if (entry == null) {
                return;
            }
            if (entry.status == DownloadStatus.paused) {
                progressButton.setVisibility(View.VISIBLE);
                progressButton.showComplete();
            } else {
                progressButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives entries from the manager; appInfo must already be set, since it is read for every
     * non-null entry.
     */
    public class DownloadObserver extends DataWatcher {
        @Override
        public void notifyUpdate(DownloadEntry entry) {
            if (entry == null) {
                return;
            }
            // Updates for other items are dropped by comparing the entry's packName with the ad
            // key.
            if (!entry.packName.equals(appInfo.getAdKey())) {
                return;
            }
            switch (entry.status) {
                case completed:
                    showStatus(entry.status);
                    statusText.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    progressButton.onComplete();
                    return;
                case downloading: {
                    progressButton.setVisibility(View.VISIBLE);
                    // The progress view is reset before each new value is applied.
                    progressButton.resetProgress();
                    progressButton.setDownloadProgress(entry.progress);
                    showStatus(entry.status);
                }
                break;
                case paused:
                    progressButton.showComplete();
                    showStatus(entry.status);
                case pauseding: {
                    showStatus(entry.status);
                    break;
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The parent checks keep addView from receiving a view that already has a parent,
            // which throws IllegalStateException, and keep removeView from running when the border
            // is absent.
            if (focusBorder.getParent() == null) {
                this.addView(focusBorder);
            }
        } else {
            if (focusBorder.getParent() != null) {
                this.removeView(focusBorder);
            }
        }
        // Focus shows the full value and selects the TextView so the marquee scrolls; losing focus
        // restores shortTitle.
        titleText.setText(hasFocus ? this.appInfo.getPackageName() : shortTitle);
        titleText.setSelected(hasFocus);
    }

    private void showStatus(DownloadStatus status) {
        status.name();
        // The title is swapped out for the status label on every call, even when the resulting
        // label is empty.
        titleText.setVisibility(GONE);
        statusText.setVisibility(VISIBLE);
        String statusLabel = "";
        // Labels are chosen by the ordinal position of the status
        switch (status.ordinal()) {
            // The ordinal follows the declaration order of the DownloadStatus constants, so
            // reordering that enum changes which label shows. Ordinal 0 shows the package-name
            // value; 1, 3, 4 and 5 map to fixed labels; any other ordinal leaves the label empty,
            // which blanks statusText.
            case 1:
                statusLabel = "\u7b49\u5f85\u4e0b\u8f7d";
                break;
            case 3:
                statusLabel = "\u4e0b\u8f7d\u4e2d";
                break;
            case 5:
            case 4:
                statusLabel = "\u6682\u505c\u4e0b\u8f7d";
                break;
            case 0:
                statusLabel = appInfo.getPackageName();
                break;
            default:
                break;
        }

        statusText.setText(statusLabel);
    }
}
