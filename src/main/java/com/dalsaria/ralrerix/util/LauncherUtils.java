/*
 * Starts other screens through implicit intent actions and reads the signed-in user's data from a
 * content provider at a fixed authority. Each launcher method builds an action intent, marks it as
 * a new task and starts it, printing and swallowing any exception so callers never see a failure.
 * Each reader queries one column, uses only the first row, closes the cursor in a finally block,
 * and falls back to an empty string or null when the provider gives no cursor, no rows or throws.
 */
package com.dalsaria.ralrerix.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import org.json.JSONObject;

public class LauncherUtils {
    /**
     * 客户端VIP页面
     */
    public static void launcherFitnessVipActivity(Context context) {
        try {
            // Extras travel with the intent to whichever activity answers this action; if none is
            // registered, startActivity throws ActivityNotFoundException and the catch below only
            // prints it, so the call quietly does nothing.
            Intent intentVip = new Intent("com.dalsaria.leard.user.vip.transaction");
            //必须添加，否则activity无法启动
            intentVip.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentVip.putExtra("id", 3);
            intentVip.putExtra("finishAfterOption", true);
            context.startActivity(intentVip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户登录界面
     */
    public static void launcherLoginActivity(Context context) {
        try {
            Intent intentLogin = new Intent("com.dalsaria.leard.user.login");
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关机弹窗
     */
    public static void launcherShutDownActivity(Context context) {
        try {
            Intent intentShutDown = new Intent("com.dalsaria.leard.shutdown");
            intentShutDown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentShutDown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 特殊按键页面
     */
    public static void launcherSpecialActivity(Context context) {
        try {
            Intent intentSpectial = new Intent("com.dalsaria.leard.special.key");
            intentSpectial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentSpectial);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 智能小站Dialog
     */
    public static void launcherIntelligentBoxActivity(Context context) {
        try {
            Intent intentBox = new Intent("com.dalsaria.leard.leradlauncher.intelligent.box");
            intentBox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentBox);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取用户ID
     */
    public static String getUserId(Context context) {
        // Starts empty so that a null cursor, no rows, a non-positive id or any exception all give
        // an empty string, never null.
        String mUserId = "";
        Cursor cursor = null;
        try {
            Uri contenturi = Uri.parse("content://com.leradlauncher.userinfo/userinfo");
            // Asks only for user_id with no selection or sort order; the resolver can return null
            // instead of a cursor, which is checked next.
            cursor = context.getContentResolver().query(contenturi, new String[]{"user_id"}, null, null, null);
            if (cursor == null) {
                return mUserId;
            }
            int colIndex = cursor.getColumnIndex("user_id");
            // The loop always breaks after its first pass, so only the first row counts; e.g. a
            // first row of 0 or -5 yields "" even when a later row holds 42.
            while (cursor.moveToNext()) {
                long customerId = cursor.getLong(colIndex);
                if (customerId > 0)
                    mUserId = String.valueOf(customerId);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return and after an exception, so the cursor
            // is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mUserId;
    }

    /**
     * Returns the first row's JSON text as stored, without parsing it; null when there is no
     * cursor, no row or the query throws.
     */
    @Nullable
    public static String getUserInfo(Context context) {
        String userInfoJson = null;
        Cursor cursor = null;
        try {
            Uri contenturi = Uri.parse("content://com.leradlauncher.userinfo/userinfo_str");
            cursor = context.getContentResolver().query(contenturi, new String[]{"userinfo_json"}, null, null, null);
            if (cursor != null) {
                int colIndex = cursor.getColumnIndex("userinfo_json");
                if (cursor.moveToNext()) {
                    userInfoJson = cursor.getString(colIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return userInfoJson;
    }

    /**
     * Parses the first row's JSON and returns its wxToken field.
     */
    @Deprecated
    @Nullable
    public static String getUserWxToken(Context context) {
        Cursor cursor = null;
        try {
            Uri contenturi = Uri.parse("content://com.leradlauncher.userinfo/userinfo_str");
            cursor = context.getContentResolver().query(contenturi, new String[]{"userinfo_json"}, null, null, null);
            if (cursor != null) {
                int colIndex = cursor.getColumnIndex("userinfo_json");
                while (cursor.moveToNext()) {
                    // Returning inside the loop reads only the first row; optString gives "" for a
                    // missing key, so null means no cursor, no row, or an exception such as
                    // malformed JSON.
                    JSONObject jsonObject = new JSONObject(cursor.getString(colIndex));
                    return jsonObject.optString("wxToken");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return inside the loop, so the cursor is closed
            // before the token reaches the caller.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same first-row parse as getUserWxToken, returning the token field instead.
     */
    @Deprecated
    @Nullable
    public static String getToken(Context context) {
        Cursor cursor = null;
        try {
            Uri contenturi = Uri.parse("content://com.leradlauncher.userinfo/userinfo_str");
            cursor = context.getContentResolver().query(contenturi, new String[]{"userinfo_json"}, null, null, null);
            if (cursor != null) {
                int colIndex = cursor.getColumnIndex("userinfo_json");
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject(cursor.getString(colIndex));
                    return jsonObject.optString("token");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same first-row parse, returning osToken; e.g. a row {"osToken":"a"} gives "a", a row {}
     * gives "", and an empty result gives null.
     */
    @Nullable
    public static String getOsToken(Context context) {
        Cursor cursor = null;
        try {
            Uri contenturi = Uri.parse("content://com.leradlauncher.userinfo/userinfo_str");
            cursor = context.getContentResolver().query(contenturi, new String[]{"userinfo_json"}, null, null, null);
            if (cursor != null) {
                int colIndex = cursor.getColumnIndex("userinfo_json");
                while (cursor.moveToNext()) {
                    JSONObject jsonObject = new JSONObject(cursor.getString(colIndex));
                    return jsonObject.optString("osToken");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
