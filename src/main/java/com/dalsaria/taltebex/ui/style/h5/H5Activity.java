/*
 * Shows a web page, whose URL arrives in an intent extra, in a full-screen activity: a centred
 * WebView box sits over a half-transparent black backdrop, and a loading indicator shows until the
 * page is done. The static open and openHd set the shared isHd flag and then launch the activity.
 * onCreate builds the layout sized by that flag, configures the WebView and then loads the URL.
 * Page progress decides when the page and the back tip appear and whether Back is swallowed. APK
 * downloads either launch an app that is already installed or are reported to the shared bridge,
 * whose progress callbacks drive a percentage label and a bar.
 */
package com.dalsaria.taltebex.ui.style.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.List;

import app.taltebex.receiver.HomeKeyMonitor;
import app.storage.ScreenAdapter;
import ad.sdk.core.ui.widget.web.ContainerManager;
import ad.sdk.core.ui.widget.web.DownloadProgressBar;
import ad.sdk.core.ui.widget.web.LoadingHelper;
import ad.sdk.core.ui.widget.web.WebAdBridge;

public class H5Activity extends Activity implements WebAdBridge.DownloadCallback {
    public static final String TAG = "H5Activity";

    /**
     * Length of the window, counted from onCreate, during which Back is ignored while the page is
     * still loading.
     */
    public static final int BACK_GUARD_MS = 5000;
    /**
     * ARGB colour for the backdrop: black at about half alpha, so whatever lies under the activity
     * shows dimmed around the web box.
     */
    public static final int BACKGROUND_COLOR = 0x80000000;
    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 720;

    public static final String EXTRA_TARGET_URL = "target_url";

    /**
     * Makes sure only the first load error of this activity instance is reported, even when both
     * onReceivedError overloads fire.
     */
    public boolean adReported = false;
    public DownloadProgressBar progressBar;
    public TextView percentText;
    /**
     * currentProgress is the last fraction shown, from 0 to 1. totalBytes is the download size
     * given by onDownloadStart, and zero means no size is known yet.
     */
    public float currentProgress, totalBytes;
    public WebView webView;
    /**
     * Size and offset of the web box in ScreenAdapter design units. computeLayoutSize overwrites
     * them before the layout is built.
     */
    public int layoutWidth = DEFAULT_WIDTH;
    public int layoutHeight = DEFAULT_HEIGHT;
    public int marginLeft;
    public int marginTop;
    /**
     * Static, so open or openHd must set it before launching. It is read by the next onCreate and
     * is shared by every instance.
     */
    public static boolean isHd;
    public long startTime;
    /**
     * Last page progress from 0 to 100. It stays null until the first progress callback, and until
     * then Back is never blocked.
     */
    public Integer progress;
    public HomeKeyMonitor homeKeyMonitor;
    public ImageView backTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView below, or the framework
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startTime = System.currentTimeMillis();
        // createLayout also creates the WebView, so setupWebView has to run after this line.
        setContentView(createLayout());
        ContainerManager.getInstance().bind(this);
        setupWebView();
        if (webView != null) {
            // Sound effects stay off while the page loads and are switched on again at progress
            // 100.
            webView.setSoundEffectsEnabled(false);
            loadUrl();
        }
        setupHomeKeyMonitor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebAdBridge.getInstance().release();
        // The reference is cleared after destroy so that later lifecycle calls skip the dead
        // WebView through their null checks.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (homeKeyMonitor != null) {
            homeKeyMonitor.unregister();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed only when all three hold: less than 5000 ms since onCreate, at least
        // one progress report, and progress below 100. For example, at 3 s with progress 40 the
        // press is consumed; at 6 s, or with progress still null, it goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ((System.currentTimeMillis() - this.startTime) < BACK_GUARD_MS) && progress != null && progress < 100) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            this.webView.onResume();
        }
    }

    /**
     * Starts the activity from the application context rather than from an Activity, which is why
     * NEW_TASK is added; Android requires it for such starts.
     */
    public static void launchH5(String targetUrl) {
        Context context = DalsariaAdManager.getInstance().getApplicationContext();
        Intent intent = new Intent(context, H5Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TARGET_URL, targetUrl);
        context.startActivity(intent);
    }

    public static void open(String url) {
        isHd = false;
        launchH5(url);
    }

    private void setupHomeKeyMonitor() {
        homeKeyMonitor = new HomeKeyMonitor(this);
        // Pressing Home finishes the page. The recent-apps callback is left empty, so the page
        // stays open in that case.
        homeKeyMonitor.setListener(new HomeKeyMonitor.Listener() {
            @Override
            public void onHomeKeyPressed() {
                closeSelf();
            }

            @Override
            public void onRecentAppsPressed() {

            }
        });
        homeKeyMonitor.register();
    }

    public static void openHd(String url) {
        isHd = true;
        launchH5(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Focus is given to the WebView so that key navigation reaches the page.
        this.webView.setFocusable(true);
        this.webView.requestFocus();
        WebSettings ws = this.webView.getSettings();
        ws.setUseWideViewPort(true);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setDefaultTextEncodingName("UTF-8");
        ws.setAllowContentAccess(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportZoom(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setSavePassword(false);
        ws.setAllowFileAccess(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setSaveFormData(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                // Stores every progress value for onKeyDown. At 100 the loader is hidden and both
                // the page and the back tip become visible.
                H5Activity.this.progress = newProgress;
                if (newProgress == 100) {
                    H5Activity.this.webView.setSoundEffectsEnabled(true);
                    LoadingHelper.getInstance().hide();
                    H5Activity.this.webView.setVisibility(View.VISIBLE);
                    H5Activity.this.backTipView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Also reveals the page when the load finishes, in case progress never reported
                // exactly 100.
                LoadingHelper.getInstance().hide();
                H5Activity.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both error callbacks funnel through reportAdOnce, so only the first description
                // reaches the presenter.
                reportAdOnce(description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String errormsg = String.valueOf(error.getDescription());
                reportAdOnce(errormsg);
            }

        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                boolean installed = false;
                // The last path segment is the file name. Any text before ".apk" is treated as a
                // package name, so "a/b/foo.bar.apk" gives "foo.bar".
                String[] urls = url.split("/");
                if (urls.length > 0) {
                    String fileName = urls[urls.length - 1];
                    // The apk file name is taken as the package name
                    int apkIndex = fileName.indexOf(".apk");
                    if (apkIndex >= 0) {
                        String packageName = fileName.substring(0, apkIndex);
                        installed = hasPackage(packageName);
                        // When that package is installed, its launch intent is started if it has
                        // one, and this page closes in either case.
                        if (installed) {
                            Activity activity = H5Activity.this;
                            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                            if (launchIntent != null) {
                                activity.startActivity(launchIntent);
                            }
                            closeSelf();
                        }
                    }
                }
                if (!installed) {
                    // Otherwise the content length is kept as the total for onProgress, and the
                    // URL is handed to the bridge.
                    totalBytes = contentLength;
                    WebAdBridge.getInstance().reportDownload(url);
                }
            }
        });

        // Passes this activity, which is a DownloadCallback, to the shared bridge. onDestroy
        // releases the bridge again.
        WebAdBridge.getInstance().attach(this);
    }

    private void reportAdOnce(String errormsg) {
        if (!adReported) {
            DalsariaAdManager.getInstance().getDalsariaAdPresenter().reportOpenHtmlError(errormsg);
            adReported = true;
        }
    }

    private void loadUrl() {
        try {
            // These named interfaces are removed before any page runs. A failure is only printed,
            // and loading goes on.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // If the extra is missing, null is passed on to loadUrl.
        String url = getIntent().getStringExtra(EXTRA_TARGET_URL);
        this.webView.loadUrl(url);
    }

    @SuppressLint("RtlHardcoded")
    private RelativeLayout createLayout() {
        // The sizes must be computed first, because every child below is placed from them.
        computeLayoutSize();
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setBackgroundColor(BACKGROUND_COLOR);

        // The loading indicator goes in first, so the WebView and the other children added later
        // draw above it.
        LoadingHelper.getInstance().showIn(relativeLayout, isHd);

        webView = new WebView(this);
        webView.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(marginLeft, marginTop, layoutWidth, layoutHeight));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Kept invisible, but still laid out, until progress reaches 100 or the page finishes.
        webView.setVisibility(View.INVISIBLE);
        relativeLayout.addView(webView);
        addBackTip(relativeLayout);

        progressBar = new DownloadProgressBar(this);
        progressBar.setBackgroundColor(Color.parseColor("#FF50E3C2"));
        // An 8-unit-tall bar along the bottom edge of the web box, with the same width as the box.
        progressBar.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(marginLeft, marginTop + layoutHeight - 8, layoutWidth, 8));
        relativeLayout.addView(progressBar);

        percentText = new TextView(this);
        // A 90×40 label centred horizontally in the box and 58 units above its bottom. For a width
        // of 1280 its left edge is at marginLeft + 595.
        percentText.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(marginLeft + (layoutWidth - 90) / 2, marginTop + layoutHeight - 58, 90, 40));
        percentText.setGravity(Gravity.LEFT);
        percentText.setTextColor(Color.parseColor("#FF50E3C2"));
        percentText.setTextSize(ScreenAdapter.getInstance().toDp(30));
        percentText.setGravity(Gravity.CENTER);
        percentText.setText("0%");
        relativeLayout.addView(percentText);

        // The label and the bar stay hidden until onProgress first shows a changed value.
        percentText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        return relativeLayout;
    }

    private boolean hasPackage(String packageName) {
        // Checks for an exact package name with a linear scan of every installed package. A null
        // list counts as not installed.
        List<PackageInfo> info = getPackageManager().getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                if (packageName.equals(info.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void computeLayoutSize() {
        if (isHd) {
            this.layoutWidth = ScreenAdapter.DESIGN_WIDTH;
            this.layoutHeight = ScreenAdapter.DESIGN_HEIGHT;
        } else {
            this.layoutWidth = DEFAULT_WIDTH;
            this.layoutHeight = DEFAULT_HEIGHT;
        }
        // Centres the box in the design space with half the leftover room on each side. In HD mode
        // the box fills the design size, so both margins are 0.
        marginLeft = (ScreenAdapter.DESIGN_WIDTH - layoutWidth) / 2;
        marginTop = (ScreenAdapter.DESIGN_HEIGHT - layoutHeight) / 2;
    }

    private void closeSelf() {
        this.finish();
    }

    private void addBackTip(RelativeLayout root) {
        if (backTipView == null) {
            backTipView = new ImageView(this);
        }
        // If the asset can't be opened or decoded, image stays null. The tip view then exists but
        // is never added, so showing it later has no visible effect.
        Drawable image = null;
        InputStream in = null;
        try {
            in = this.getAssets().open("db_backtip.png");
            image = Drawable.createFromStream(in, "db_backtip.png");
        } catch (Throwable th) {
        } finally {
            // The stream is closed on every path, and errors while closing are ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable th) {
                }
            }
        }
        if (image != null) {
            backTipView.setImageDrawable(image);
            startPulse(backTipView);
            // Placed at fixed design coordinates (1600, 810) with size 300×200, independent of the
            // web box size.
            backTipView.setLayoutParams(ScreenAdapter.getInstance().createLayoutParams(1600, 810, 300, 200));
            backTipView.setAlpha(0.7f);
            backTipView.setVisibility(View.GONE);
            root.addView(backTipView);
        }
    }

    private void startPulse(ImageView view) {
        // Scales from 70% to full size around the view's centre in 800 ms and reverses without
        // end, which gives a steady pulse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Download failure and success are not acted on. Only progress updates the view.
     */
    @Override
    public void onFailed(Throwable t) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onProgress(long bytes) {
        // Progress is ignored until onDownloadStart has set a non-zero total, which also rules out
        // a division by zero.
        if (totalBytes != 0) {
            final long bytes1 = bytes;
            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    // Rounds to two decimals. For example, 512 of 2048 bytes gives round(25.0) /
                    // 100 = 0.25, which displays as "25%".
                    float current = Math.round((bytes1 / totalBytes) * 100.0f) / 100.0f;
                    // Unchanged values skip the update, so the views are only made visible and
                    // redrawn when the shown percentage moves.
                    if (Math.abs(current - currentProgress) < 0.000001d) {
                        return;
                    }
                    percentText.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    percentText.setText(((int) (current * 100.0f)) + "%");
                    currentProgress = current;
                    progressBar.setCurrentProgress(current);
                }
            });
        }
    }
}
