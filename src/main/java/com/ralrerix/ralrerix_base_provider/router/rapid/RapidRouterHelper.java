/*
 * Routes a JumpConfig to one of four destinations chosen by its numeric type. These are an in-app
 * page reached through a RapidRouter URI, another installed app launched through RouterUtils, an
 * HTML page, or a command; the last two are handed to the IProtocolUserData module looked up from
 * ModuleBridgeManager. Every goJump overload that takes a JumpConfig converges on the
 * five-argument goJump, which checks its inputs, shows a short Toast for missing data and returns
 * whether a route was taken. goJumpTransition is a separate path that opens an in-app route with a
 * shared-element scene transition.
 */
package com.ralrerix.ralrerix_base_provider.router.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalsaria.leradbase.base_data.entity.JumpConfig;
import com.dalsaria.leradbase.base_data.entity.JumpType;
import com.dalsaria.leradbase.base_data.entity.RouterInfo;
import com.dalsaria.leradbase.base_data.entity.target.CommandJumpParam;
import com.dalsaria.leradbase.user_data.protocol.IProtocolUserData;
import com.ralrerix.ralrerix_base_provider.application.ModuleBridgeManager;
import com.ralrerix.ralrerix_base_provider.router.RouterUtils;
import com.wangjie.rapidrouter.core.RapidRouter;
import com.wangjie.rapidrouter.core.RouterStuff;

public class RapidRouterHelper {
    private static final String TAG = "RapidRouterHelper";

    /**
     * Extra key under which goJumpTransition hands the image URL to the started activity.
     */
    public static final String TRANSITION_IMAGE_URL = "transitionImageUrl";

    /**
     * 调用统一跳转接口的 方法
     *
     * @param context    上下文
     * @param jumpConfig 跳转需要的参数
     * @return 是否成功跳转了
     */
    public static boolean goJump(@Nullable Context context, @Nullable JumpConfig jumpConfig) {
        return goJump(context, jumpConfig, null);
    }

    /**
     * 调用统一跳转接口的 方法
     *
     * @param context       上下文
     * @param jumpConfig    跳转需要的参数
     * @param transitionView 跳转的图片
     * @return 是否成功跳转了
     */
    public static boolean goJump(@Nullable Context context, @Nullable JumpConfig jumpConfig,@Nullable View transitionView) {
        return goJump(context, jumpConfig, transitionView, null, null);
    }

    /**
     * 调用统一跳转接口的 方法
     *
     * @param context       上下文
     * @param jumpConfig    跳转需要的参数
     * @param transitionView 跳转的图片
     * @param transitionName 跳转图片对应的 transitionName
     * @return 是否成功跳转了
     */
    public static boolean goJump(@Nullable Context context, @Nullable JumpConfig jumpConfig,@Nullable View transitionView,@Nullable String transitionName, @Nullable String transitionImageUrl) {
        // With a null context no Toast can be shown, so the call fails silently; a null config
        // with a context shows a Toast first.
        if (context == null || jumpConfig == null) {
            if (context != null) {
                Toast.makeText(context, "内容和跳转链接都是空的", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        Integer type = jumpConfig.getType();
        if (type == null) {
            Toast.makeText(context, "跳转页面的方式不明确", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Types are compared with JumpType ordinals, so a stored value keeps its meaning only
        // while the enum's declaration order stays the same. THIRD_OUTER and H5 report true even
        // when their handler launches nothing, and an unrecognised type returns false without a
        // Toast.
        if (type == JumpType.LAUNCHER_INNER.ordinal()){
            return launcherInnerJump(context,jumpConfig,transitionView,transitionName,transitionImageUrl);
        } else if (type == JumpType.THIRD_OUTER.ordinal()) {
            thirdOutJump(context,jumpConfig,transitionView,transitionName,transitionImageUrl);
            return true;
        } else if(type == JumpType.H5.ordinal()){
            h5Jump(context,jumpConfig);
            return true;
        }else if(type == JumpType.ETNA_COMMAND.ordinal()){
            return commandJump(context,jumpConfig);
        }

        return false;
    }

    //Etna跳转
    private static boolean commandJump(@NonNull Context context,@NonNull JumpConfig jumpConfig) {
        // Returns false when the param is not a CommandJumpParam; otherwise it returns the
        // module's result, or true when no IProtocolUserData module is registered.
        if (!(jumpConfig.getParam() instanceof CommandJumpParam)) {
            return false;
        }

        IProtocolUserData protocol = ModuleBridgeManager.getInstance().getModuleProtocol(IProtocolUserData.class);
        if (protocol != null) {
            return protocol.requestSendCommendToEtna(context,jumpConfig);
        }

        return true;
    }

    //h5处理
    private static void h5Jump(Context context, JumpConfig jumpConfig) {
        // With no registered module nothing happens, and goJump still reports true.
        IProtocolUserData protocol = ModuleBridgeManager.getInstance().getModuleProtocol(IProtocolUserData.class);
        if(protocol != null){
            protocol.requestToHtmlActivity(context,jumpConfig);
        }
    }

    //跳转到当前应用内部
    private static boolean launcherInnerJump(@NonNull Context context, @NonNull JumpConfig jumpConfig, @Nullable View transitionView, @Nullable String transitionName, @Nullable String transitionImageUrl) {
        String link = jumpConfig.getLink();
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(context, "跳转页面没有配置信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        // goAround hands the resolved RouterStuff to this runnable, which starts the intent built
        // from the link itself and so can add FLAG_ACTIVITY_NEW_TASK, which Android needs to start
        // an activity from a non-Activity context. True is returned once go() returns.
        RapidRouter.with(context).
                uri(link).
                goAround(new RouterStuff.RunnableGo() {
                    @Override
                    public void run(RouterStuff stuff) {
                        Intent intent = stuff.intent();
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }).go();
        return true;
    }

    //跳转到第三方应用
    private static void thirdOutJump(@NonNull Context context, @NonNull JumpConfig jumpConfig, @Nullable View transitionView, @Nullable String transitionName, @Nullable String transitionImageUrl) {
        // Only a RouterInfo param can be launched; any other param ends here, although goJump
        // still reports true.
        if (!(jumpConfig.getParam() instanceof RouterInfo)) {
            return;
        }
        // An app that is not installed is handed, with the whole config, to the module's
        // requestOperateApp instead of being launched.
        if (!isInstalled(context, ((RouterInfo) jumpConfig.getParam()).getPackageName())) {
            //没有安装
            IProtocolUserData protocol = ModuleBridgeManager.getInstance().getModuleProtocol(IProtocolUserData.class);
            if (protocol != null) {
                protocol.requestOperateApp(context, jumpConfig);
            }
            return;
        }
        // RouterUtils repeats the install check, this time with flag 0 on the application context,
        // and also checks that the intent resolves before launching.
        RouterUtils.routerToApp(
                context,
                (RouterInfo) jumpConfig.getParam(),
                new RouterUtils.OnRouterToAppCallback() {
                    // If the package is still reported missing, the same config falls back to an
                    // in-app jump through its link. Resolve failures show a Toast, while other
                    // exceptions, including a null intent, are dropped.
                    @Override
                    public void onRouterToAppUnInstalled() {
                        //第三方应用没有安装
                        launcherInnerJump(context, jumpConfig, transitionView, transitionName, transitionImageUrl);
                    }

                    @Override
                    public void onRouterToAppUnfindCompment() {
                        //没有对应的组件 参数配置异常
                        Toast.makeText(context, "参数配置错误.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRouterToAppException(Exception e) {
                        //其他异常
                    }
                }
        );
    }

    /**
     * 调用统一跳转接口的 方法
     *
     * @param context    上下文
     * @param jumpUrl 跳转需要的链接
     */
    public static void goJump(@Nullable Context context, @Nullable String jumpUrl) {
        // The URL is wrapped as a LAUNCHER_INNER config and the boolean result is discarded; an
        // empty URL ends in the no-configuration Toast when a context is given.
        JumpConfig jumpConfig = new JumpConfig();
        jumpConfig.setLink(jumpUrl);
        jumpConfig.setType(JumpType.LAUNCHER_INNER.ordinal());
        goJump(context,jumpConfig);
    }

    /**
     * 支持 transition动画的跳转页面
     *
     * @param context        上下文
     * @param jumpConfig     跳转需要的信息
     * @param transitionView 跳转图片
     * @param transitionName 跳转图片的对应名称
     */
    public static void goJumpTransition(@NonNull Context context, @NonNull JumpConfig jumpConfig, @NonNull View transitionView, @NonNull String transitionName, @NonNull String transitionImageUrl) {
        String link = jumpConfig.getLink();
        if (TextUtils.isEmpty(link)) {
            Toast.makeText(context, "跳转页面没有配置信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The view's own context must be an Activity because it is cast directly; a view whose
        // context only wraps an Activity throws ClassCastException here.
        final Activity activity = (Activity) transitionView.getContext();
        // setTransitionName exists only from Lollipop on. When the compat options produce no
        // bundle, the runnable falls back to a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            transitionView.setTransitionName(transitionName);
        }
        final Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName).toBundle();
        RapidRouter.with(context).
                uri(link).
                goAround(new RouterStuff.RunnableGo() {
                    @Override
                    public void run(RouterStuff router) {
                        Intent intent = router.intent();
                        // The image URL travels as an extra so the target can show the same image
                        // as the shared element; unlike launcherInnerJump, this path adds no
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.putExtra(TRANSITION_IMAGE_URL,transitionImageUrl);
                        if (bundle != null){
                            context.startActivity(intent,bundle);
                            return;
                        }
                        context.startActivity(intent);
                    }
                }).
                go();
    }

    /**
     * 检测应用是否已安装
     */
    private static boolean isInstalled(Context context, String pkgName) {
        // A package counts as installed when getPackageInfo returns a result; the activity list
        // requested by GET_ACTIVITIES is not inspected.
        PackageInfo packageInfo = getAppPackageInfo(context, pkgName, PackageManager.GET_ACTIVITIES);
        return (packageInfo != null);
    }

    private static PackageInfo getAppPackageInfo(Context context, String pkgName, int flag) {
        // A null context or an empty package name counts as not installed, and so does any
        // exception from the lookup, not only NameNotFoundException.
        if ((context == null)||TextUtils.isEmpty(pkgName)){
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();//初始化PackageManager
            return pm.getPackageInfo(pkgName, flag);
        } catch (Exception e) {
            return null;
        }
    }

}
