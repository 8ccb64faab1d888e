/*
 * Turns a RouterInfo2 description into an Android Intent and sends it. navigate wraps a bare
 * package name in a package-type RouterInfo2 and hands it to dispatchIntent. dispatchIntent calls
 * buildIntent and then picks startActivity, sendBroadcast or startService by the start type.
 * buildIntent sets the package, data or component according to the intent type, then adds
 * categories, flags and typed extras, with nested bundle extras converted by buildBundle. When
 * buildIntent returns null, dispatch ends without sending anything.
 */
package app.storage.router;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.dalsaria.taltebex.manager.DalsariaAdManager;

import java.util.List;

import app.storage.CollectionUtil2;
import app.storage.StringParamUtil;

public class IntentRouter {
    
    /**
     * The start type is never set here, so it stays at the int default 0, which is TYPE_ACTIVITY.
     * No action object is set either, so buildIntent falls back to the package's launch intent and
     * dispatch resolves it before starting it as a new task.
     */
    public static void navigate(Context context, String appPkg) {
        RouterInfo2 routerInfo = new RouterInfo2();
        routerInfo.setPackageName(appPkg);
        routerInfo.setIntentType(RouterInfo2.INTENT_TYPE_PACKAGE);
        
        IntentRouter.dispatchIntent(context, routerInfo);
    }
    
    public static void dispatchIntent(Context context, RouterInfo2 routerInfo) {
        Intent intent = buildIntent(routerInfo);
        if(intent == null)
            return;

        // Only ActivityNotFoundException and SecurityException are swallowed. buildIntent runs
        // before this try, so exceptions from parsing extras reach the caller. A start type that
        // matches no case sends nothing.
        try{
            switch (routerInfo.getStartType()) {
                case RouterInfo2.TYPE_ACTIVITY:
                    // MATCH_DEFAULT_ONLY matches only activities that accept CATEGORY_DEFAULT, as
                    // startActivity requires for implicit intents. When nothing resolves, the
                    // start is skipped. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
                    // the activity. TYPE_ACTIVITY_DIRECT skips both the check and the flag.
                    ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if(info != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                case RouterInfo2.TYPE_BROADCAST:
                    context.sendBroadcast(intent);
                    break;
                case RouterInfo2.TYPE_ACTIVITY_DIRECT:
                    context.startActivity(intent);
                    break;
                case RouterInfo2.TYPE_SERVICE:
                    context.startService(intent);
                    break;
            }
        }catch (ActivityNotFoundException|SecurityException e){
        }
    }
    
    /**
     * 生成Intent
     */
    public static Intent buildIntent(RouterInfo2 routerInfo){
        // Returns null for a null info, a blank package name, or a component type with no action
        // object. Every other path returns an intent, even when the intent type matches no case.
        if(routerInfo == null)
            return null;
        
        String pkg = routerInfo.getPackageName();
        String[] category = routerInfo.getCategories();
        Integer flags = routerInfo.getFlags();
        
        if(StringParamUtil.isBlank(pkg))
            return null;
        
        RouterInfo2.ActionObject actionObject = routerInfo.getActionObject();
        // Starting from an empty string makes the blank checks below treat a missing action object
        // and a blank action string the same way.
        String action = "";
        if(actionObject != null)
            action = actionObject.getActionString();
        
        Intent intent = new Intent();
        if(!StringParamUtil.isBlank(action))
            intent.setAction(action);

        switch (routerInfo.getIntentType()){
            case RouterInfo2.INTENT_TYPE_PACKAGE:
                // With no action, the launch intent replaces the intent built so far. If the
                // package has no launcher entry, a bare Intent is used, and after setPackage it
                // names only the package.
                if(StringParamUtil.isBlank(action)) {  // 若action为空，通过启动项寻找可以解析的action
                    // The package manager comes from the imported manager singleton's application
                    // context, not from the caller's context.
                    Intent tempIntent = DalsariaAdManager.getInstance().getApplicationContext().getPackageManager().getLaunchIntentForPackage(pkg);
                    if(tempIntent == null) {
                        tempIntent = new Intent();
                    }
                    intent = tempIntent;
                }

                intent.setPackage(pkg);
                break;
            case RouterInfo2.INTENT_TYPE_DATA:
                if(actionObject != null)
                    intent.setData(Uri.parse(actionObject.getActionUri()));
                break;
            case RouterInfo2.INTENT_TYPE_COMPONENT:
                if(actionObject == null)
                    return null;
                // componentString is passed as the class argument of ComponentName, paired with
                // the router's package name.
                String name = actionObject.getComponentString();
                ComponentName cn = new ComponentName(pkg, name);
                intent.setComponent(cn);
                break;
        }
        
        // category
        if(category != null){
            // Categories are added on top of any the intent already has, such as LAUNCHER from a
            // launch intent. The flags step that follows replaces all existing flags, and only
            // when the value is positive.
            for(String catego:category)
                intent.addCategory(catego);
        }
        // flags
        if(flags != null && flags > 0)
            intent.setFlags(flags);
        
        // params
        List<RouterInfo2.RouterParam> args = routerInfo.getArgs();
        // Each param's type is matched against string, int, boolean, long or bundle. Any other
        // type adds no extra.
        if(!CollectionUtil2.isCollectionEmpty(args)){
            for(RouterInfo2.RouterParam param:args){
                String type = param.getType();
                if(StringParamUtil.equalsSafe(type, "string")){
                    intent.putExtra(param.getKey(), param.getValue());
                }else if(StringParamUtil.equalsSafe(type, "int")){
                    // A non-numeric value throws NumberFormatException out of buildIntent.
                    intent.putExtra(param.getKey(), Integer.parseInt(param.getValue()));
                }else if(StringParamUtil.equalsSafe(type, "boolean")){
                    // parseBoolean gives true only for "true" in any letter case; every other
                    // value, including null, gives false.
                    intent.putExtra(param.getKey(), Boolean.parseBoolean(param.getValue()));
                }else if(StringParamUtil.equalsSafe(type, "long")){
                    // Long.valueOf yields a boxed Long, so overload resolution picks
                    // putExtra(String, Serializable) rather than the long overload.
                    intent.putExtra(param.getKey(), Long.valueOf(param.getValue()));
                }else if(StringParamUtil.equalsSafe(type, "bundle")){
                    intent.putExtra(param.getKey(), buildBundle(param.getBundleValue()));
                }
            }
        }
        
        return intent;
    }
    
    /**
     * 通过pactdatabeans构造bundle
     */
    public static Bundle buildBundle(List<RouterInfo2.RouterParam> pactDatas){
        // Converts only string, int and boolean entries; long, bundle and unknown types are
        // skipped, so bundles nest one level.
        Bundle bundle = new Bundle();
        
        for(RouterInfo2.RouterParam param:pactDatas){
            String type = param.getType();
            if(StringParamUtil.equalsSafe(type, "string")){
                bundle.putString(param.getKey(), param.getValue());
            }else if(StringParamUtil.equalsSafe(type, "int")){
                bundle.putInt(param.getKey(), Integer.parseInt(param.getValue()));
            }else if(StringParamUtil.equalsSafe(type, "boolean")){
                bundle.putBoolean(param.getKey(), Boolean.parseBoolean(param.getValue()));
            }
        }
        
        return bundle;
    }
}
