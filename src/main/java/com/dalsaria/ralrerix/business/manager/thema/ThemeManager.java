/*
 * Reads and writes the current theme as a Gson JSON string stored through SettingsUtils. Type
 * codes drive every branch: 2 is a user-supplied theme APK, 1 and 3 are built-in themes taken as
 * the first file under system/theme/ or system/springTheme, and 0 carries only its type. The build
 * methods create ThemeInfo objects, recording an APK's version name when the file parses, and each
 * save method drops any theme whose type does not match its route.
 */
package com.dalsaria.ralrerix.business.manager.thema;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.ralrerix.entity.theme.ThemeInfo;
import com.dalsaria.ralrerix.util.SettingsUtils;
import com.google.gson.Gson;

import java.io.File;

/**
 * 该类用来获取当前主题信息
 */
public class ThemeManager {

    public static final String THEME_DARK_PATH = "system/theme/theme_dark";
    private static final String SPRING_THEME_PATH = "system/springTheme";
    private static final String THEME_PATH = "system/theme/";
    private Gson mGson;

    public ThemeManager() {
        mGson = new Gson();
    }

    public ThemeInfo getCurrentThemeInfo(Context context) {
        String themeInfo = SettingsUtils.getThemeInfo(context);
        // Gson yields null when nothing has been stored, so callers get null rather than a default
        // theme.
        return mGson.fromJson(themeInfo, ThemeInfo.class);
    }

    /**
     * 存储主题信息, 隐藏式存储, 该方法如不支持类型将无存储效果
     */
    public void saveThemeInfo(Context context, ThemeInfo themeData) {
        // Every type other than 2, including unknown ones, goes down the built-in route; type 2
        // goes to the custom route.
        if (themeData.getType() != 2) {
            saveDefaultOrBuildInThemeInfo(context, themeData);
        } else {
            saveCustomThemeInfo(context, themeData);
        }
    }

    /**
     * 存储内部皮肤信息
     *
     * @param type    皮肤类型, 自定义类型(2)不存储
     */
    public void saveDefaultOrBuildInThemeInfo(Context context, int type) {
        // Type 2 is ignored here; a custom theme is built by buildCustomThemeInfo and saved by
        // saveCustomThemeInfo.
        if (type == 2) {
            return;
        }
        ThemeInfo themeBuild = buildDefaultOrBuildInThemeInfo(context, type);
        saveCurrentThemeInfo(context, mGson.toJson(themeBuild));
    }

    /**
     * 存储内部皮肤信息
     *
     * @param themeData 内部皮肤
     */
    public void saveDefaultOrBuildInThemeInfo(Context context, @NonNull ThemeInfo themeData) {
        if (themeData.getType() == 2) {
            return;
        }
        saveCurrentThemeInfo(context, mGson.toJson(themeData));
    }

    /**
     * 存储外部皮肤信息
     *
     * @param themeBuild 不可为内部皮肤
     */
    public void saveCustomThemeInfo(Context context, @NonNull ThemeInfo themeBuild) {
        if (themeBuild.getType() != 2) {
            return;
        }
        saveCurrentThemeInfo(context, mGson.toJson(themeBuild));
    }

    private void saveCurrentThemeInfo(Context context, @Nullable String themeInfo) {
        SettingsUtils.updateTheme(context, themeInfo);
    }

    /**
     * 创建用户自己设置的主题信息
     */
    public ThemeInfo buildCustomThemeInfo(Context context, int type, String themeName, String apkPack) {
        ThemeInfo themeInfo = new ThemeInfo();
        // Type is always 2 and the given type becomes the inner type, with the APK path as theme
        // path and that APK's version name.
        themeInfo.setType(2);
        themeInfo.setThemePath(apkPack);
        themeInfo.setInnerType(type);
        themeInfo.setThemeName(themeName);
        themeInfo.setVersion(apkInfo(context, apkPack));
        return themeInfo;
    }


    /**
     * 内置皮肤, 不保存 Package 和 Name 外部不可再使用这两个参数
     */
    public ThemeInfo buildDefaultOrBuildInThemeInfo(Context context, int type) {
        ThemeInfo themeInfo = new ThemeInfo();
        // Type 0 gets no path or version; types 1 and 3 take the first file in their folder and
        // that APK's version, e.g. type 3 with an empty system/springTheme gives an empty path and
        // an empty version.
        if (type == 0) {
            themeInfo.setType(type);
            return themeInfo;
        } else if (type == 1) {
            themeInfo.setType(type);
            themeInfo.setThemePath(getBuildInThemePath(THEME_PATH));
            themeInfo.setVersion(apkInfo(context, themeInfo.getThemePath()));
            return themeInfo;
        } else if (type == 3) {
            themeInfo.setType(type);
            themeInfo.setThemePath(getBuildInThemePath(SPRING_THEME_PATH));
            themeInfo.setVersion(apkInfo(context, themeInfo.getThemePath()));
            return themeInfo;
        } else {
            // Any other type returns a ThemeInfo whose type setter was never called.
            return themeInfo;
        }
    }

    /**
     * 内置主题路径是否符合规则
     */
    public boolean isThemeValid(int type) {
        switch (type) {
            case 0:
                return false;
            case 1:
                // Valid only when the folder exists and lists at least one entry; listFiles
                // returns null for a non-directory or on an I/O error.
                File file = new File(THEME_PATH);
                // 1. 内置主题文件夹 "system/theme/" 是否存在
                if (!file.exists()) return false;
                // 2. 内置主题文件夹中是否有文件
                File[] files = file.listFiles();
                if (files == null) return false;
                if (files.length == 0) return false;
                return true;
            case 3:
                File fileSpring = new File(SPRING_THEME_PATH);
                // 1. 内置主题文件夹 "system/springTheme" 是否存在
                if (!fileSpring.exists()) return false;
                // 2. 内置主题文件夹中是否有文件
                File[] filesSpring = fileSpring.listFiles();
                if (filesSpring == null) return false;
                if (filesSpring.length == 0) return false;
                return true;
            default:
                return false;
        }
    }


    /**
     * 获取内置主题apk路径
     */
    private String getBuildInThemePath(String path) {
        // Returns the first non-directory entry as folder path plus name, in the order File.list
        // gives, which is not guaranteed; a missing folder, or one holding only subfolders, yields
        // an empty string.
        String apkName = "";
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return apkName;
        }
        for (String name : file.list()) {
            File itemFile = new File(path + File.separator + name);
            if (!itemFile.isDirectory()) {
                apkName = itemFile.getPath();
                break;
            }
        }
        return apkName;
    }

    private String apkInfo(Context context, String apkPack) {
        File file = new File(apkPack);
        if (!file.exists()) {
            return "";
        }
        // Parses the archive without installing it; an empty string covers both a missing file and
        // an archive that does not parse.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPack,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return info.versionName;
        }
        return "";
    }
}
