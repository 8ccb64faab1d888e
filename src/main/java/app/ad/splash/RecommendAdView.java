/*
 * Shows an exit screen with a title, two buttons and a two-row grid of six download buttons, each
 * bound to one recommended app. setRecommendAppData stores the list in a static field shared by
 * every instance and binds its first six entries. While the view is attached, a package-added
 * receiver is registered on the application context. It moves a newly installed app to the end of
 * that list and rebinds, so installed apps drift out of the visible grid. Detaching unregisters
 * the receiver and clears the manager's exit-or-splash flag.
 */
package app.ad.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import synchronized_.synchronized_.synchronized_.volatile_.splash.SplashAdLayout;
import app.ui.download.DownloadButton;
import app.storage.DrawableUtils;
import app.storage.ScreenAdapter;

public class RecommendAdView extends SplashAdLayout {

    /**
     * Static, so every instance and the receiver read and change the same list. It holds the
     * caller's list object, not a copy.
     */
    public static List<AdInfo> recommendList;

    public static final int RETRY_BUTTON_ID = 1118481;

    public static final int EXIT_BUTTON_ID = 0;

    /**
     * These sizes are computed once, when the class loads, from whatever scaling ScreenAdapter
     * reports at that moment.
     */
    public static final int itemSpacing = ScreenAdapter.getInstance().scaleWidth(45);

    public static final int containerPadding = ScreenAdapter.getInstance().scaleWidth(70);

    public static final int itemTopMargin = ScreenAdapter.getInstance().scaleWidth(24);

    /**
     * Number of grid slots; bindItems needs at least this many list entries.
     */
    public static final int AD_COUNT = 6;

    /**
     * 广告组件
     */
    public ImageView adImage;

    /**
     * 纯文本提示的TextView
     */
    public TextView titleView;

    /**
     * 退出按钮
     */
    public TextView btnExit;

    public TextView btnCancel;

    /**
     * 文字默认颜色
     */
    @ColorInt
    public int textColorDefault = Color.WHITE;

    public List<DownloadButton> itemViews = new ArrayList<>();

    public DownloadButton currentItemView;

    public FrameLayout.LayoutParams itemLayoutParams;

    public FrameLayout  itemContainer;

    public Drawable backgroundDrawable;

    public PackageAddedReceiver packageReceiver;

    public RecommendAdView(Context context) {
        this(context, null);
    }

    public RecommendAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }

    private ColorStateList createTextColors() {
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected},new int[]{android.R.attr.state_focused},new int[0]};
        int[] colors = new int[]{Color.BLACK,Color.BLACK, 0x99FFFFFF};
        return new ColorStateList(states, colors);
    }

    @Override
    public   void initScreenSize(Context context) {
        // Any exception is swallowed, leaving backgroundDrawable null; loadBackground reads the
        // same asset again for the rounded ad image.
        try {
            InputStream in = context.getAssets().open("app_recom_ad_bg.png");
            try {
                this.backgroundDrawable = Drawable.createFromStream(in, "app_recom_ad_bg.png");
            } finally {
                in.close();
            }
        } catch (Exception e) {
        }

        DownloadManager.getInstance(getContext());

        adImage =new ImageView(context);
        setBackgroundColor(0xCC000000);
        //设置imageview的尺寸
        RelativeLayout.LayoutParams iamgeLayoutParams = ScreenAdapter.getInstance().createLayoutParams(480, 200, 960, 540);
        iamgeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adImage.setLayoutParams(iamgeLayoutParams);
        loadBackground();
        addView(adImage);

        titleView = new TextView(context);
        RelativeLayout.LayoutParams titleLP = ScreenAdapter.getInstance().createLayoutParams(824, 226, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleLP);
        titleView.setTextSize(ScreenAdapter.getInstance().toDp(34));
        titleView.setTextColor(Color.WHITE);
        titleView.setText("为您推荐以下应用");
        addView(titleView);

        btnExit = createButton(ScreenAdapter.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        btnExit.setId(EXIT_BUTTON_ID);
        addView(btnExit);

        btnCancel = createButton(ScreenAdapter.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        btnCancel.setId(RETRY_BUTTON_ID);
        addView(btnCancel);

        //加载容器

        itemContainer = new FrameLayout(getContext());
        RelativeLayout.LayoutParams containerLP = ScreenAdapter.getInstance().createLayoutParams(480, 282, 960, 424);
        itemContainer.setLayoutParams(containerLP);
        itemContainer.setPadding(containerPadding, 0, containerPadding, 0);
        addView(itemContainer);

        // Items 0 to 2 form the top row and items 3 to 5 the bottom row. With a scale of 1, the
        // left margins are 45, 325 and 605, a step of 190 + 2 × 45 = 280, and the bottom row's top
        // margin is 200 + 24 = 224.
        for (int index = 0; index < AD_COUNT; index++) {
            // itemLayoutParams and currentItemView are fields overwritten on each pass, so after
            // the loop they hold the last item.
            itemLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            currentItemView = new DownloadButton(getContext());
            if (index < 3) {
                itemLayoutParams.setMargins(itemSpacing + (ScreenAdapter.getInstance().scaleWidth(190) + itemSpacing * 2) * index, 0, 0, 0);
            } else {
                itemLayoutParams.setMargins(itemSpacing + (index - 3) * (ScreenAdapter.getInstance().scaleWidth(190) + itemSpacing * 2), ScreenAdapter.getInstance().scaleWidth(200) + itemTopMargin, 0, 0);
            }
            currentItemView.setLayoutParams(itemLayoutParams);
            itemContainer.addView(currentItemView);
            itemViews.add(index, currentItemView);

        }

        //添加包安装监听器
        packageReceiver = new PackageAddedReceiver();
        // Registered on the application context in onAttachedToWindow, so this view has to
        // unregister it itself. onDetachedFromWindow does that.

    }

    /**
     * The receiver is kept in a field so that the same instance can be unregistered on detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerPackageReceiver(packageReceiver);
    }

    private TextView createButton(RelativeLayout.LayoutParams params, String text) {
        TextView result = new TextView(getContext());
        result.setTextColor(createTextColors());
        result.setLayoutParams(params);
        result.setText(text);
        result.setTextSize(ScreenAdapter.getInstance().toDp(32));
        result.setGravity(Gravity.CENTER);
        Drawable stateDrawable = DrawableUtils.createStateDrawable(DrawableUtils.createFocusDrawable(getContext(), Color.BLACK, 8, Color.WHITE, 4, Color.WHITE, ScreenAdapter.getInstance().scaleWidth(40)), DrawableUtils.createSolidDrawable(0xFF3C4046, ScreenAdapter.getInstance().scaleWidth(40)));
        result.setBackgroundDrawable(stateDrawable);
        return result;
    }


    //====以下为各种get set方法

    public TextView getBtCancel() {
        return btnCancel;
    }

    public TextView getBtExit() {
        return btnExit;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration made in onAttachedToWindow. Unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        DalsariaAdManager.getInstance().getApplicationContext().unregisterReceiver(packageReceiver);
        //关闭开机动画显示的标识
        DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    /**
     * 设置下载任务数据集合
     *
     * @param list 下载任务的信息
     */
    public void setRecommendAppData(final List<AdInfo> list) {
        recommendList = list;
        bindItems();
    }

    /**
     * Binds slot i to list entry i for each i below AD_COUNT. A null list throws
     * NullPointerException and fewer than six entries throw IndexOutOfBoundsException, while
     * entries past the sixth are not shown.
     */
    private void bindItems() {
        for (int index = 0; index < AD_COUNT; index++) {
            DownloadButton itemview = itemViews.get(index);
            itemview.setData(recommendList.get(index));
        }
    }

    /**
     * 清楚所有推荐下载数据
     */
    public void clearRecommendData() {
        // Clears the shared list object, which is also the one handed to setRecommendAppData, so
        // the caller's list is emptied too.
        if (recommendList != null) {
            recommendList.clear();
            recommendList = null;
        }
    }

    /**
     * 加载背景图片
     * 从asset中加载背景图片，并对背景图片中图片进行切圆角
     * */
    public void loadBackground() {
        // Rounds the corners of the asset image to the scaled radius 6 and shows it as the ad
        // image. Any read failure leaves adImage as it was.
        if(adImage != null) {
            try {
                InputStream in = getContext().getAssets().open("app_recom_ad_bg.png");
                RoundedBitmapDrawable draw;
                try {
                    draw = RoundedBitmapDrawableFactory.create(getResources(), in);
                } finally {
                    in.close();
                }
                draw.setCornerRadius(ScreenAdapter.getInstance().scaleWidth(6));
                draw.setAntiAlias(true);
                adImage.setImageDrawable(draw);
            }catch (Exception e) {

            }
        }
    }


    /**
     * 监听包安装，已安装的应用移到列表末尾并重新绑定
     */
    public class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form package:<name>, so taking everything after the first
            // colon gives the name; package:com.example.app yields com.example.app.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String data = intent.getDataString();
                String pn = data.substring(data.indexOf(":") + 1);
                if (recommendList != null && recommendList.size() > 0) {
                    // The list is changed inside the for-each, so the break right after is needed,
                    // because continuing the iteration would throw
                    // ConcurrentModificationException. Only the first matching entry moves.
                    for (AdInfo model : recommendList) {
                        if (model.getAdKey().equals(pn)) {
                            DownloadManager downloadManager = DownloadManager.getInstance(getContext());
                            // The download entry for the icon URL is deleted before the app moves
                            // to the end. With seven entries A to G and B installed, the list
                            // becomes A, C, D, E, F, G, B, and the grid shows A and C to G.
                            downloadManager.deleteDownloadEntry(true, model.getIconUrl());
                            recommendList.remove(model);
                            recommendList.add(model);
                            bindRecommendData(RecommendAdView.this);
                            break;
                        }
                    }
                }
            }

        }
        }

    /**
     * Static entry point the receiver uses to rebind the view it belongs to.
     */
    public static void bindRecommendData(RecommendAdView view){
        view.bindItems();
    }

    public void registerPackageReceiver(PackageAddedReceiver packageReceiver) {
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: URI, and a filter without a data scheme does not
        // match intents that have data, so the scheme is required.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        DalsariaAdManager.getInstance().getApplicationContext().registerReceiver(packageReceiver, filter);
    }

}
