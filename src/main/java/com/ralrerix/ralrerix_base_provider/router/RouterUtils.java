/*
 * Turns a RouterInfo description into an Android Intent and launches it in another installed app
 * as an activity, broadcast or service. routerToApp runs the steps in order: parseRouterInfo
 * builds the intent, getPackageInfo confirms that the target package is installed, and
 * resolveComponent checks that a matching activity or service exists. The start type then picks
 * the launch call. A failed check or a caught launch exception reports through one callback method
 * and ends the call. A null callback makes those failures silent, and a launch call that returns
 * normally reports nothing.
 */
package com.ralrerix.ralrerix_base_provider.router;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalsaria.leradbase.base_data.entity.RouterInfo;

import java.util.List;

public class RouterUtils {

    /**
     * Receives at most one failure outcome per routerToApp call; none of these methods runs when
     * the launch call returns normally.
     */
    public interface OnRouterToAppCallback {
        void onRouterToAppException(Exception e);//异常情况回调

        void onRouterToAppUnInstalled();//跳转目标 应用没有安装回调

        void onRouterToAppUnfindCompment();//intent 没有匹配的Component
    }

    public static void routerToApp(Context context, RouterInfo info, OnRouterToAppCallback callback) {
        Intent intent = parseRouterInfo(context, info);
        // Must stay before the package lookup. A null info, an empty package name or intentType 3
        // with no action object yields null here, and the next step dereferences info.
        if (intent == null) {
            if (callback != null) {
                callback.onRouterToAppException(new NullPointerException("intent is null"));
            }
            return;
        }

        PackageInfo packageInfo = getPackageInfo(context, info.getPackageName());
        if (packageInfo == null) {
            if (callback != null) {
                callback.onRouterToAppUnInstalled();
            }
            return;
        }
        // Only start types 0 and 3 are resolved in advance and types 1 and 2 always pass here, so
        // a broadcast with no receiver is sent with no callback, while a type 2 activity that does
        // not resolve surfaces as ActivityNotFoundException below.
        if (!resolveComponent(context, intent, info.getStartType())) {
            if (callback != null) {
                callback.onRouterToAppUnfindCompment();
            }
            return;
        }


        try {
            // Start type 0 adds FLAG_ACTIVITY_NEW_TASK after parseRouterInfo has applied the
            // configured flags, so setFlags cannot remove it; type 2 starts without it. Any other
            // start type passes resolveComponent, matches no case, and returns with nothing
            // launched and no callback.
            switch (info.getStartType()) {
                case 0:
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case 1:
                    context.sendBroadcast(intent);
                    break;
                case 2:
                    context.startActivity(intent);
                    break;
                case 3:
                    context.startService(intent);
                    break;
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onRouterToAppUnfindCompment();
            }
        } catch (SecurityException e) {
            if (callback != null) {
                callback.onRouterToAppException(e);
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits activity matches to filters that declare CATEGORY_DEFAULT, which
     * is the set startActivity uses for implicit intents; types other than 0 and 3 count as
     * resolvable.
     */
    private static boolean resolveComponent(@NonNull Context context, @NonNull Intent intent, int type) {
        if (context == null) {
            return false;
        }
        if (intent == null) {
            return false;
        }

        switch (type) {
            case 0:
                ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return info != null;

            case 3:
                ResolveInfo serviceResolveInfo = context.getPackageManager().resolveService(intent, PackageManager.GET_INTENT_FILTERS);
                return serviceResolveInfo != null;

            default:
                return true;
        }
    }


    // 解析 RouterInfo 对象的参数 生成Intent对象
    private static Intent parseRouterInfo(Context context, RouterInfo info) {
        if (info == null) {
            return null;
        }

        String packageName = info.getPackageName();
        String[] category = info.getCategory();
        Integer flags = info.getFlags();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        RouterInfo.ActionInfo actionObject = info.getActionObject();
        String actionString = (actionObject != null) ? actionObject.getActionString() : null;

        Intent intent = new Intent();

        // The action is set before the switch, so intentTypes 2 and 3 keep it, and so does type 1
        // when it is present; only an empty action lets type 1 replace the intent with the
        // package's launcher intent, or with a bare Intent when there is none.
        if (!TextUtils.isEmpty(actionString)) {
            intent.setAction(actionString);
        }

        // intentType 1 scopes the intent to the package, 2 adds a data URI plus the package, and 3
        // names an explicit component; any other value leaves only the action. For example,
        // package a.b with componentString a.b.Main under type 3 yields ComponentName(a.b,
        // a.b.Main).
        switch (info.getIntentType()) {
            case 1:
                if (TextUtils.isEmpty(actionString)) {
                    PackageManager pm = context.getApplicationContext().getPackageManager();
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                    if (launchIntent != null) {
                        intent = launchIntent;
                    } else {
                        intent = new Intent();
                    }
                }
                intent.setPackage(packageName);
                break;
            case 2:
                String actionUri = (actionObject != null) ? actionObject.getActionUri() : null;
                // With no URI, case 2 sets neither data nor package, so the intent stays implicit
                // with only its action.
                if (actionUri != null) {
                    intent.setData(Uri.parse(actionUri));
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                }
                break;
            case 3:
                if (actionObject == null) {
                    return null;
                }
                String componentString = actionObject.getComponentString();
                ComponentName mComponentName = new ComponentName(packageName, componentString);
                intent.setComponent(mComponentName);
                break;
            default:
                break;
        }

        if (category != null) {
            for (String categoryItem : category) {
                intent.addCategory(categoryItem);
            }
        }

        // setFlags replaces every flag already on the intent, including those of a launcher intent
        // taken in case 1; a null, zero or negative value leaves the intent's flags as they are.
        if (flags != null && flags > 0) {
            intent.setFlags(flags);
        }

        // Each argument becomes an extra whose type follows vtype: for example, vtype int with
        // value 42 stores the int 42, and a null or unknown vtype is skipped. A value that
        // Integer.parseInt or Long.valueOf cannot parse throws NumberFormatException, which
        // neither this method nor routerToApp catches.
        List<RouterInfo.PactData> list = info.getArgs();
        if ((list != null) && (list.size() > 0)) {
            for (RouterInfo.PactData data : list) {
                String vtype = data.getVtype();
                if (isEquals(vtype, "string")) {
                    intent.putExtra(data.getKey(), data.getValue());
                } else if (isEquals(vtype, "int")) {
                    intent.putExtra(data.getKey(), Integer.parseInt(data.getValue()));
                } else if (isEquals(vtype, "boolean")) {
                    intent.putExtra(data.getKey(), Boolean.parseBoolean(data.getValue()));
                } else if (isEquals(vtype, "long")) {
                    intent.putExtra(data.getKey(), Long.valueOf(data.getValue()));
                } else if (isEquals(vtype, "bundle")) {
                    intent.putExtra(data.getKey(), getBundle(data.getBundleValue()));
                }
            }
        }

        return intent;
    }

    /**
     * Builds the nested extras for a bundle argument; only string, int and boolean entries are
     * copied, so long or nested bundle entries are dropped.
     */
    private static Bundle getBundle(List<RouterInfo.PactData> list) {
        Bundle bundle = new Bundle();
        for (RouterInfo.PactData data : list) {
            String vtype = data.getVtype();
            if (isEquals(vtype, "string")) {
                bundle.putString(data.getKey(), data.getValue());
            } else if (isEquals(vtype, "int")) {
                bundle.putInt(data.getKey(), Integer.parseInt(data.getValue()));
            } else if (isEquals(vtype, "boolean")) {
                bundle.putBoolean(data.getKey(), Boolean.parseBoolean(data.getValue()));
            }
        }
        return bundle;
    }


    /**
     * 获取应用PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        // Flag 0 asks only for basic package data, and the NameNotFoundException thrown for a
        // package that is not installed is mapped to null.
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                return packageInfo;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return null;
    }


    private static boolean isEquals(String content, String vtype){
        return content != null && content.equals(vtype);
    }

}
