/*
 * Shows the login URL inside a WebView and listens on the shared WebSocketManager connection for a
 * login result. The launcher passes the URL as an intent extra, and onCreate finishes at once
 * without one. Otherwise it prepares the WebView provider through reflection, configures the
 * WebView and loads the URL with display=mobile added. Load errors tear down the WebView and
 * switch the load service to the BaiduLoginLayoutError layout, which draws the URL as a QR code.
 * On success the activity closes, posts BaiduLoginSuccessEvent and opens the folder screen. On
 * destroy it cancels the socket, clears cookies and WebView cache files, and destroys the WebView.
 */
package com.dalsaria.ralrerix.videoposter.ui.baidu.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaria.gonzalez.GonScreenAdapter;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.event.BaiduLoginSuccessEvent;
import com.dalsaria.ralrerix.videoposter.ui.baidu.folder.BaiduFileActivity;
import com.dalsaria.ralrerix.videoposter.ui.baidu.login.view.BaiduLoginLayoutError;
import com.dalsaria.ralrerix.videoposter.ui.base.BaseActivity;
import com.dalsaria.ralrerix.videoposter.util.QrUtil;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;
import com.dalsaria.ralrerix.videoposter.util.ViewUtil;
import com.zenderex.gamma.core.Gamma;
import com.zenderex.gamma.core.LoadService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HtmlActivity extends BaseActivity implements WebSocketManager.OnWebSocketListener {
    private WebView webView;
    /**
     * Switches the screen between the loading, success and error layouts; created in onCreate and
     * used by the WebViewClient callbacks.
     */
    private LoadService loadService;
    /**
     * Read from the intent in onCreate; it is reused later to build the error-screen QR code.
     */
    private String htmlUrl;
    public static final String KEY_HTML_URL = "url";

    public static void launcherHtmlActivity(Context context, String url) {
        // A null context is ignored. A non-activity context gets FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when starting an activity from outside an activity.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, HtmlActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(KEY_HTML_URL, url);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a URL there is nothing to show, so the screen closes before any view is built.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(KEY_HTML_URL))) {
            finish();
            return;
        }
        // Runs before setContentView, so the provider is in place before the layout's WebView is
        // constructed.
        hookWebView();
        setDisableClearUnusedLayout(true);
        setContentView(R.layout.activity_html);
        loadService = Gamma.getDefault().register(this, null);
        webView = (WebView) findViewById(R.id.activity_html_webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        webView.setBackgroundResource(R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("enable();", null);
        } else {
            webView.loadUrl("javascript:enable();");
        }
        // Focusable but not in touch mode, so a remote or D-pad can move focus into the page;
        // onPageFinished then requests focus.
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(false);

        WebSettings ws = webView.getSettings();
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        ws.setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        ws.setBuiltInZoomControls(false); // 设置是否可以缩放
        ws.setSupportZoom(false);//不允许变焦
        ws.setAllowFileAccess(true); // 设置允许访问文件数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An HTTPS page may not load plain-HTTP subresources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        ws.setGeolocationEnabled(true);
        // Every load goes to the network instead of the WebView cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MyWebViewClient());
        htmlUrl = getIntent().getStringExtra(KEY_HTML_URL);
        // For "x/login?a=1" this loads "x/login?a=1&display=mobile", and for "x/login" it loads
        // "x/login?display=mobile". A URL from BaiduLoginActivity already carries display=tv, so
        // it ends up with both flags.
        if (!TextUtils.isEmpty(htmlUrl) && htmlUrl.contains("?")) {
            webView.loadUrl(htmlUrl + "&display=mobile");
        } else {
            webView.loadUrl(htmlUrl + "?display=mobile");
        }
        WebSocketManager.getInstance().setOnWebSocketListener(this);
        WebSocketManager.getInstance().requestConnectMobileWithSocket();
    }

    @Override
    public void onDestroy() {
        // The socket is cancelled first, and clearCache runs before unregisterWebView because it
        // still calls the WebView, which unregisterWebView destroys.
        WebSocketManager.getInstance().requestCancelMobileConnect();
        clearCache(this);
        unregisterWebView();
        super.onDestroy();

    }

    /**
     * Inner class, so it works directly with the activity's webView and loadService.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished page makes the WebView visible, switches to the success layout and takes
            // focus for remote navigation.
            ViewUtil.showView(view);
            loadService.showSuccess();
            webView.requestFocus();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // After each resource loads, this runs script that passes the page's html markup to
            // window.java_obj.getSource.
            view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On M and above, the newer overload handles errors; this legacy callback acts only
            // below M, where any error, including a subresource failure, shows the error layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            // The WebView is detached and destroyed before the error layout replaces it.
            if (webView.getParent() != null) {
                unregisterWebView();
            }
            loadService.showCallback(BaiduLoginLayoutError.class);
            showErrorView();

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure shows the error layout; a failed image or script leaves
            // the page up.
            if (request.isForMainFrame()) {
                if (webView.getParent() != null) {
                    unregisterWebView();
                }
                loadService.showCallback(BaiduLoginLayoutError.class);
                showErrorView();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Detaches the WebView from its parent, stops loading, clears history, turns off JavaScript
     * and then destroys it; the null check covers a screen that finished before the WebView was
     * bound.
     */
    private void unregisterWebView() {

        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(false);
            if (webView.getChildCount() > 0) {
                webView.removeAllViews();
            }
            webView.destroy();
        }


    }

    public void clearCache(Context context) {
        try {
            // Cookie removal uses CookieManager's async API plus flush on Lollipop and later, and
            // the older CookieSyncManager path below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
            webView.clearCache(true);
            // The folder is app_webview beside the cache directory. The cutoff is the current
            // time, so nearly every file already there is older and gets deleted.
            clearCacheFolder(new File(context.getCacheDir().getParent() + "/app_webview"), System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree depth first, deleting children before their parent, and returns how many
     * files and folders were deleted. A folder is removed only if it is empty by then, because
     * File.delete fails on a non-empty directory. For one folder holding two old files and one old
     * empty subfolder, the count is 3. If listFiles returns null, the loop throws, the catch logs
     * it, and the count so far is returned.
     */
    private int clearCacheFolder(File dir, long cutoffMillis) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffMillis);
                    }
                    if (child.lastModified() < cutoffMillis) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    public void requestConnectLoginSuccess() {
        // Finishing first and then posting the event closes this page, and BaiduLoginActivity's
        // subscriber closes the QR screen too; the folder screen is opened last.
        finish();
        BaiduLoginSuccessEvent.postLoginSuccess();
        BaiduFileActivity.startBaiduFolderActivity(this, ResUtil.getString(R.string.baidu_net_disk_title));
    }

    @Override
    public void requestConnectClosedInSubThread() {

    }

    private void showErrorView() {
        // The callback is set only if the error layout is current. It draws htmlUrl as a QR code,
        // with display=tv joined by "&" or "?" in the same way as onCreate.
        if (loadService.getCurrentCallback() == BaiduLoginLayoutError.class) {
            loadService.setCallBack(BaiduLoginLayoutError.class, (context, view) -> {
                GonImageView baiduLoginErrorQrIv = (GonImageView) view.findViewById(R.id.baidu_login_error_qr_iv);
                baiduLoginErrorQrIv.setImageBitmap(
                        QrUtil.createQrBlackBitmap(
                                htmlUrl + (htmlUrl.contains("?") ? "&" : "?") + "display=tv",
                                GonScreenAdapter.getInstance().scaleX(350),
                                GonScreenAdapter.getInstance().scaleY(350)
                        )
                );
            });
        }
    }

    @SuppressLint("PrivateApi")
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (sProviderInstance != null) {
                return;
            }

            Method getProviderClassMethod;
            // Above API 22 the factory method is getProviderClass, on API 22 it is
            // getFactoryClass, and below that the hook does nothing.
            if (sdkInt > Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == Build.VERSION_CODES.LOLLIPOP_MR1) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                return;
            }
            getProviderClassMethod.setAccessible(true);
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
            if (providerConstructor != null) {
                providerConstructor.setAccessible(true);
                Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                sProviderInstance = providerConstructor.newInstance(declaredConstructor.newInstance());
                // For a static field, Field.set ignores its first argument, so this stores the new
                // provider in sProviderInstance.
                field.set("sProviderInstance", sProviderInstance);
            }
        } catch (Throwable e) {
            return;
        }
    }
}
