/*
 * Reads and writes device settings such as locations, device names, update records, power and
 * screensaver options, remote-control state and boot-guide rules, all stored as named columns
 * behind one content-provider URI. Most methods either build a one-off projection, query the
 * provider and copy the cursor values into a return value or entity, or fill a ContentValues and
 * call update with no selection. The class holds no state beyond constants, so calls are
 * independent. Each getter and setter pair agrees only through identical column-name strings, so
 * renaming a column on one side silently breaks the pair. Provider calls sit inside try blocks, so
 * callers get a default value or false rather than an exception.
 */
package com.dalsaria.ralrerix.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalsaria.ralrerix.api.RalrerixAPI;
import com.dalsaria.ralrerix.business.manager.guider.BootGuideType;
import com.dalsaria.ralrerix.business.manager.guider.BootGuiderRoot;
import com.dalsaria.ralrerix.business.manager.guider.BootGuiderRule;
import com.dalsaria.ralrerix.entity.settings.area.AreaAttributeEntity;
import com.dalsaria.ralrerix.entity.settings.coreinfo.CoreInfoProviderEntity;
import com.dalsaria.ralrerix.entity.settings.launcher.LauncherInfoProviderEntity;
import com.dalsaria.ralrerix.entity.settings.remotecontrol.RemoteControlOtaProviderEntity;
import com.dalsaria.ralrerix.gson.GsonHelper;

import java.util.LinkedList;

/**
 * Only static members. Every update here passes a null selection, so which stored row a write
 * reaches is decided entirely by the provider.
 */
public class SettingsUtils {

    /**
     * Returned by getIntScreenSaverType when no row is read or the query fails.
     */
    private static final int DEFAULT_SCREENSAVER_TYPE = 4;
    /**
     * Returned by getScreenSaverTypeName when no row is read or the query fails.
     */
    private static final String DEFAULT_SCREENSAVER_TYPE_NAME = "风景屏保";

    /**
     * Returns a non-null entity built from the four manually saved location columns. If the cursor
     * has several rows, the last row's values win. When setDefault is true and the query returns a
     * null cursor, fixed province, city and district strings are filled in.
     */
    public static AreaAttributeEntity getSavedLocalAreas(Context context, boolean setDefault) {
        AreaAttributeEntity areaAttributeEntity = new AreaAttributeEntity();
        // The projection doubles as the name lookup below, so the entries must stay in the order
        // province, city, district, code to match the setters in the loop.
        String[] cities = {
                "location_province",
                "location_city",
                "location_district",
                "location_code"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, cities, null, null, null);
            if (cursor != null) {
                // Each row overwrites the same entity. With no rows the entity keeps whatever the
                // no-argument constructor gave it, and the default branch is not reached.
                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 when the provider leaves a column out. Any
                    // exception the read then raises goes to the catch below, and the fields
                    // already set are kept.
                    String province = cursor.getString(cursor.getColumnIndex(cities[0]));
                    String city = cursor.getString(cursor.getColumnIndex(cities[1]));
                    String dist = cursor.getString(cursor.getColumnIndex(cities[2]));
                    String code = cursor.getString(cursor.getColumnIndex(cities[3]));
                    areaAttributeEntity.setProvince(province);
                    areaAttributeEntity.setCity(city);
                    areaAttributeEntity.setArea(dist);
                    areaAttributeEntity.setCityCode(code);
                }
            } else {
                // The fallback is used only for a null cursor, not an empty one. The city code is
                // never set on this path.
                if (setDefault) {
                    areaAttributeEntity.setProvince("\u6d59\u6c5f\u7701");
                    areaAttributeEntity.setCity("\u676d\u5dde\u5e02");
                    areaAttributeEntity.setArea("\u6ee8\u6c5f\u533a");
                }
            }
        } catch (Exception e) {
            // The error is printed and the partly filled entity is still returned, so callers
            // never receive null.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaAttributeEntity;
    }

    /**
     * Writes all four manual-location columns in a single update. The return value reports only
     * whether update returned: a row count of 0 still gives true, because 0 >= 0. Only a thrown
     * exception, which leaves result at -1, gives false.
     */
    public static boolean saveLocalAreas(Context context, String province, String city, String district, String cityCode) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("location_province", province);
            contentValues.put("location_city", city);
            contentValues.put("location_district", district);
            contentValues.put("location_code", cityCode);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: update returns 1 gives true, returns 0 gives true, and if it throws, result
        // stays -1 and gives false.
        return result >= 0;
    }

    /**
     * Same flow as getSavedLocalAreas, but it reads the separate _auto columns. The automatically
     * detected location and the manually chosen one are therefore stored and read independently.
     */
    public static AreaAttributeEntity getSavedLocalAreasAuto(Context context, boolean setDefault) {
        AreaAttributeEntity areaAttributeEntity = new AreaAttributeEntity();
        String[] cities = {
                "location_province_auto",
                "location_city_auto",
                "location_district_auto",
                "location_code_auto"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, cities, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String province = cursor.getString(cursor.getColumnIndex(cities[0]));
                    String city = cursor.getString(cursor.getColumnIndex(cities[1]));
                    String dist = cursor.getString(cursor.getColumnIndex(cities[2]));
                    String code = cursor.getString(cursor.getColumnIndex(cities[3]));
                    areaAttributeEntity.setProvince(province);
                    areaAttributeEntity.setCity(city);
                    areaAttributeEntity.setArea(dist);
                    areaAttributeEntity.setCityCode(code);
                }
            } else {
                // As in the manual variant, the fallback applies only when the cursor is null and
                // setDefault is true, and it leaves the city code unset.
                if (setDefault) {
                    areaAttributeEntity.setProvince("\u6d59\u6c5f\u7701");
                    areaAttributeEntity.setCity("\u676d\u5dde\u5e02");
                    areaAttributeEntity.setArea("\u6ee8\u6c5f\u533a");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaAttributeEntity;
    }

    /**
     * Writes the _auto location columns read by getSavedLocalAreasAuto. It does not touch the
     * manual columns written by saveLocalAreas.
     */
    public static boolean saveLocalAreasAuto(Context context, String province, String city, String district, String cityCode) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("location_province_auto", province);
            contentValues.put("location_city_auto", city);
            contentValues.put("location_district_auto", district);
            contentValues.put("location_code_auto", cityCode);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Used by getDeviceInfoName when the caller's default is null or empty.
     */
    private static final String DEFAULT_DEVICEINFO_NAME = "客厅的当贝投影";

    /**
     * Stores the name in device_name, the column read by getDeviceInfoName. It is not the
     * spc_device_name column used by setSpcDeviceName.
     */
    public static boolean saveDeviceInfoName(Context context, String deviceName) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("device_name", deviceName);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Precedence runs from the stored value of the last row, to the caller's non-empty default, to
     * the class constant. Example: default null and no rows gives the constant; default "A" and a
     * row holding "B" gives "B".
     */
    public static String getDeviceInfoName(Context context, @Nullable String defaultValue) {
        String name = defaultValue;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the constant.
        name = TextUtils.isEmpty(name) ? DEFAULT_DEVICEINFO_NAME : name;
        String[] cities = {
                "device_name",
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, cities, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String deviceName = cursor.getString(cursor.getColumnIndex(cities[0]));
                    // A row always replaces the fallback, even when its stored value is null or
                    // empty. A row holding null therefore makes the method return null.
                    name = deviceName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Copies nine rom_ columns into a new entity as strings. Each cursor column is matched by its
     * name, so the column order does not matter. Names not listed are ignored, and columns the
     * provider omits leave their setters uncalled.
     */
    public static CoreInfoProviderEntity getCoreUpdateInfo(Context context, String localVersionName) {
        CoreInfoProviderEntity coreInfoProviderEntity = new CoreInfoProviderEntity();
        String[] columns = {
                "rom_update",
                "rom_code",
                "rom_desc",
                "rom_size",
                "rom_vname",
                "rom_vname_new",
                "rom_update_ignore",
                "rom_id",
                "rom_file_path"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Walking the actual columns by position and switching on the name avoids the
                    // -1 index lookup that the location readers risk when a column is absent.
                    int columncount = cursor.getColumnCount();
                    for (int index = 0; index < columncount; ++index) {
                        String result = cursor.getString(index);
                        switch (cursor.getColumnName(index)) {
                            case "rom_update":
                                coreInfoProviderEntity.setIsNeedUpdate(result);
                                break;
                            case "rom_code":
                                coreInfoProviderEntity.setRoomOnlineCode(result);
                                break;
                            case "rom_desc":
                                coreInfoProviderEntity.setUpdateDes(result);
                                break;
                            case "rom_size":
                                coreInfoProviderEntity.setRoomOnlineSize(result);
                                break;
                            case "rom_vname":
                                coreInfoProviderEntity.setRoomLocalVersionName(result);
                                break;
                            case "rom_vname_new":
                                coreInfoProviderEntity.setRoomOnlineVersionName(result);
                                break;
                            case "rom_update_ignore":
                                coreInfoProviderEntity.setIsHotIgnore(result);
                                break;
                            case "rom_id":
                                coreInfoProviderEntity.setId(result);
                                break;
                            case "rom_file_path":
                                coreInfoProviderEntity.setFilePath(result);
                                break;
                        }
                    }
                }
            } else {
                // Only a null cursor marks the entity as not needing an update, using the text
                // "false". An empty cursor leaves that field as constructed.
                coreInfoProviderEntity.setIsNeedUpdate("false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This runs after the try block whatever happened inside it, so the stored rom_vname is
        // always replaced by the caller's localVersionName, even after an exception.
        coreInfoProviderEntity.setRoomLocalVersionName(localVersionName);
        return coreInfoProviderEntity;
    }

    /**
     * Writes all nine rom_ columns, including rom_vname from the entity's local version name,
     * although getCoreUpdateInfo later replaces that field with its own argument. A null entity
     * throws inside the try and returns false.
     */
    public static boolean saveCoreUpdateInfo(Context context, CoreInfoProviderEntity coreInfoProviderEntity) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("rom_update", coreInfoProviderEntity.getIsNeedUpdate());
            contentValues.put("rom_code", coreInfoProviderEntity.getRoomOnlineCode());
            contentValues.put("rom_desc", coreInfoProviderEntity.getUpdateDes());
            contentValues.put("rom_size", coreInfoProviderEntity.getRoomOnlineSize());
            contentValues.put("rom_vname", coreInfoProviderEntity.getRoomLocalVersionName());
            contentValues.put("rom_vname_new", coreInfoProviderEntity.getRoomOnlineVersionName());
            contentValues.put("rom_update_ignore", coreInfoProviderEntity.getIsHotIgnore());
            contentValues.put("rom_id", coreInfoProviderEntity.getId());
            contentValues.put("rom_file_path", coreInfoProviderEntity.getFilePath());
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Updates only rom_file_path and leaves the other rom_ columns as stored.
     */
    public static boolean saveFilePath(Context context, String filePath) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("rom_file_path", filePath);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Updates just the need-update flag and the id. The flag is written as the text "true" or
     * "false", matching the text getCoreUpdateInfo uses for its null-cursor default.
     */
    public static boolean updateCorePartInfo(Context context, boolean needupdate, String id) {
        int result = -1;
        try {
            // Boolean.TRUE.toString() is "true" and Boolean.FALSE.toString() is "false", so the
            // column always holds one of those two strings.
            String reulst = needupdate ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("rom_update", reulst);
            contentValues.put("rom_id", id);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Writes ten launcher_ columns. The keys must match the projection and switch cases in
     * getLauncherUpdateInfo for the values to round-trip.
     */
    public static boolean saveLauncherUpdateInfo(Context context, LauncherInfoProviderEntity updateEntity) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("launcher_need_update", updateEntity.getNeedUpdate());
            contentValues.put("launcher_id", updateEntity.getId());
            contentValues.put("launcher_down_file_path", updateEntity.getDownloadFilePath());
            contentValues.put("launcher_package_name", updateEntity.getPackageName());
            contentValues.put("launcher_version_name", updateEntity.getVersionName());
            contentValues.put("launcher_version_code", updateEntity.getVersionCode());
            contentValues.put("launcher_file_name", updateEntity.getFileName());
            contentValues.put("launcher_app_name", updateEntity.getAppName());
            contentValues.put("launcher_app_icon", updateEntity.getIcon());
            contentValues.put("launcher_app_update_info", updateEntity.getUpdateInfo());

            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Uses the same dispatch by column name as getCoreUpdateInfo: column order does not matter,
     * unknown columns are ignored and missing ones leave fields unset. With several rows, later
     * rows overwrite earlier ones.
     */
    public static LauncherInfoProviderEntity getLauncherUpdateInfo(Context context) {
        LauncherInfoProviderEntity launcherInfoProviderEntity = new LauncherInfoProviderEntity();
        String[] columns = {
                "launcher_need_update",
                "launcher_id",
                "launcher_down_file_path",
                "launcher_package_name",
                "launcher_version_name",
                "launcher_version_code",
                "launcher_file_name",
                "launcher_app_name",
                "launcher_app_icon",
                "launcher_app_update_info"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int columncount = cursor.getColumnCount();
                    for (int index = 0; index < columncount; ++index) {
                        String result = cursor.getString(index);
                        switch (cursor.getColumnName(index)) {
                            case "launcher_need_update":
                                launcherInfoProviderEntity.setNeedUpdate(result);
                                break;
                            case "launcher_id":
                                launcherInfoProviderEntity.setId(result);
                                break;
                            case "launcher_down_file_path":
                                launcherInfoProviderEntity.setDownloadFilePath(result);
                                break;
                            case "launcher_package_name":
                                launcherInfoProviderEntity.setPackageName(result);
                                break;
                            case "launcher_version_name":
                                launcherInfoProviderEntity.setVersionName(result);
                                break;
                            case "launcher_version_code":
                                launcherInfoProviderEntity.setVersionCode(result);
                                break;
                            case "launcher_file_name":
                                launcherInfoProviderEntity.setFileName(result);
                                break;
                            case "launcher_app_name":
                                launcherInfoProviderEntity.setAppName(result);
                                break;
                            case "launcher_app_icon":
                                launcherInfoProviderEntity.setIcon(result);
                                break;
                            case "launcher_app_update_info":
                                launcherInfoProviderEntity.setUpdateInfo(result);
                                break;
                        }
                    }
                }
            } else {
                // As in the core reader, only a null cursor sets need-update to "false"; an empty
                // cursor does not.
                launcherInfoProviderEntity.setNeedUpdate("false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return launcherInfoProviderEntity;
    }

    /**
     * Stores the ignore flag as "true" or "false" text. getCoreUpdateInfo later hands that text to
     * setIsHotIgnore unchanged.
     */
    public static boolean updateCoreIsIgnoreUpdate(Context context, boolean isIgnore) {
        int result = -1;
        try {
            String reulst = isIgnore ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("rom_update_ignore", reulst);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Writes the argument unchanged to current_percentage_state. Nothing is returned, so a failed
     * write is visible only in the printed stack trace. getPercentageState counts only the exact
     * text "true" as on.
     */
    public static void savePercentageState(Context context, String powerMode) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("current_percentage_state", powerMode);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the argument unchanged to power_saving_mode, which queryPowerSavingMode reads.
     * Failures are printed and otherwise ignored.
     */
    public static void savePowerMode(Context context, String powerMode) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("power_saving_mode", powerMode);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true and returns it when the cursor is null, the column is missing, there are no
     * rows or the query throws. Once a first row exists, only the exact text "true" keeps it true.
     */
    public static boolean getPercentageState(@NonNull Context context) {
        ContentResolver resolver = context.getContentResolver();
        String[] columns = {
                "current_percentage_state",
        };
        boolean modeOn = true;
        Cursor cursor = null;
        try {
            cursor = resolver.query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            // A null cursor or an absent column yields -1, which skips the read and keeps the
            // default.
            int index = cursor != null ? cursor.getColumnIndex("current_percentage_state") : -1;
            if (index >= 0) {
                // Reads only the first row, unlike the while loops elsewhere in this class, where
                // the last row wins.
                if (cursor.moveToFirst()) {
                    // The comparison is case-sensitive. Example: "true" gives true, while "TRUE",
                    // "1" or null give false, even though the starting value was true.
                    modeOn = Boolean.TRUE.toString().equals(cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modeOn;
    }

    /**
     * Same structure as getPercentageState, except that the default is false. A missing column, no
     * rows or an error all return false.
     */
    public static boolean queryPowerSavingMode(@NonNull Context context) {
        String[] columns = {
                "power_saving_mode",
        };
        boolean modeOn = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            int index = cursor != null ? cursor.getColumnIndex("power_saving_mode") : -1;
            if (index >= 0) {
                if (cursor.moveToFirst()) {
                    modeOn = Boolean.TRUE.toString().equals(cursor.getString(index));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modeOn;
    }

    /**
     * Stores the screensaver name in screensaver_type_name. That column is separate from the
     * integer screensaver_type written by saveIntScreenSaverType, and neither method updates the
     * other.
     */
    public static boolean saveScreenSaverType(Context context, String screenSaverType) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("screensaver_type_name", screenSaverType);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Starts from DEFAULT_SCREENSAVER_TYPE_NAME and takes the value of the last row, which may be
     * null. Exceptions are swallowed without printing, and the value reached so far is returned.
     */
    public static String getScreenSaverTypeName(Context context) {
        String screenSaverTypeName = DEFAULT_SCREENSAVER_TYPE_NAME;
        String[] column = {
                "screensaver_type_name",
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, column, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    screenSaverTypeName = cursor.getString(cursor.getColumnIndex(column[0]));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return screenSaverTypeName;
    }

    /**
     * Stores the integer in screensaver_type, the column read by getIntScreenSaverType. The result
     * follows the same rule of returning true whenever update did not throw.
     */
    public static boolean saveIntScreenSaverType(Context context, int screenSaverType) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("screensaver_type", screenSaverType);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }

    /**
     * Starts from DEFAULT_SCREENSAVER_TYPE and reads the column with getInt, so the last row wins.
     * Errors are swallowed silently and leave the default or the last value read.
     */
    public static int getIntScreenSaverType(Context context) {
        int screenSaverType = DEFAULT_SCREENSAVER_TYPE;
        String[] column = {
                "screensaver_type",
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, column, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    screenSaverType = cursor.getInt(cursor.getColumnIndex(column[0]));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return screenSaverType;
    }

    /**
     * Passed to the entity constructor as its starting local version name, so callers see it when
     * no row is read.
     */
    public final static String DEFAULT_REMOTE_CONTROLLER_OTA_LOCAL_VER = "1.0.0";

    /**
     * Returns a non-null entity filled from six remote_control_ columns. When a row exists,
     * setLocalVerName replaces the constructor default with the stored value, which may be null.
     * Exceptions are swallowed silently.
     */
    public static RemoteControlOtaProviderEntity getRemoteControlProviderEntity(Context context) {
        RemoteControlOtaProviderEntity entity = new RemoteControlOtaProviderEntity(DEFAULT_REMOTE_CONTROLLER_OTA_LOCAL_VER);
        String[] columns = {
                "remote_control_filepath",
                "remote_control_manufactor",
                "remote_control_md5",
                "remote_control_info",
                "remote_control_vername",
                "remote_control_local_vername"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Index lookups follow the order of the columns array. Those names must match
                    // the keys written by saveRemoteControlOtaInfo.
                    String filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
                    String manufactor = cursor.getString(cursor.getColumnIndex(columns[1]));
                    String md5 = cursor.getString(cursor.getColumnIndex(columns[2]));
                    String mark = cursor.getString(cursor.getColumnIndex(columns[3]));
                    String versionName = cursor.getString(cursor.getColumnIndex(columns[4]));
                    String localVersionName = cursor.getString(cursor.getColumnIndex(columns[5]));
                    entity.setOtaFilePath(filePath);
                    entity.setMd5Str(md5);
                    entity.setOtaManufactor(manufactor);
                    entity.setMark(mark);
                    entity.setOtaVerName(versionName);
                    entity.setLocalVerName(localVersionName);

                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entity;
    }

    /**
     * Writes the six columns read by getRemoteControlProviderEntity. It returns true whenever
     * update returns, including for 0 rows, and false without logging when anything throws,
     * including a null entity.
     */
    public static boolean saveRemoteControlOtaInfo(Context context, RemoteControlOtaProviderEntity remoteControlProviderEntity) {
        int results = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("remote_control_filepath", remoteControlProviderEntity.getOtaFilePath());
            values.put("remote_control_manufactor", remoteControlProviderEntity.getOtaManufactor());
            values.put("remote_control_md5", remoteControlProviderEntity.getMd5Str());
            values.put("remote_control_info", remoteControlProviderEntity.getMark());
            values.put("remote_control_vername", remoteControlProviderEntity.getOtaVerName());
            values.put("remote_control_local_vername", remoteControlProviderEntity.getLocalVerName());
            results = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, values, null, null);
        } catch (Exception e) {

        }
        return results >= 0;
    }

    /**
     * Defaults to true. For each row, a stored 0 gives false and any other integer gives true, and
     * the last row wins. Example: 2 gives true, 0 gives false.
     */
    public static boolean getSearchRemoteControllerState(Context context) {
        String[] columns = {
                "search_remote_controller"
        };
        Cursor cursor = null;
        boolean result = true;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Reads the value as an integer because setSearchRemoteControllerState stores
                    // 1 or 0.
                    int returnInt = cursor.getInt(cursor.getColumnIndex(columns[0]));
                    result = returnInt == 0 ? false : true;

                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    public static void setSearchRemoteControllerState(Context context, boolean state) {
        try {
            ContentValues contentValues = new ContentValues();
            // Writes 1 or 0, which getSearchRemoteControllerState maps back to true or false.
            contentValues.put("search_remote_controller", state ? 1 : 0);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads process_kill_list from the first row only. It returns "" when there is no row or an
     * error occurs, and null if the stored value is null. Try-with-resources closes the cursor and
     * skips the close for a null cursor.
     */
    public static String getProcessWhiteList(Context context) {
        String returnString = "";
        String[] columns = {
                "process_kill_list"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnString = cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString;
    }

    /**
     * Stores the string unchanged. No format is imposed or checked here, so the reader must accept
     * whatever was written.
     */
    public static void updateProcessWhiteList(Context context, String value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("process_kill_list", value);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads theme_change through the base settings URI, while updateTheme writes through an
     * id-appended URI. Whether both reach the same stored value depends on the provider.
     */
    public static String getThemeInfo(Context context) {
        String returnString = "";
        String[] columns = {
                "theme_change"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnString = cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }

    public static void updateTheme(Context context, String value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("theme_change", value);
            // ContentUris.withAppendedId adds "/" followed by the id to the URI path, so this
            // update goes to an id-specific URI, unlike every other write in this class.
            Uri themeUri = ContentUris.withAppendedId(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI_THEME_ID);
            context.getContentResolver().update(themeUri, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes spc_device_name, which is a different column from device_name used by
     * saveDeviceInfoName and getDeviceInfoName.
     */
    public static void setSpcDeviceName(Context context, String deviceName) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("spc_device_name", deviceName);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row's spc_device_name. It gives "" when nothing is read or an error is
     * printed, and null when the stored value is null.
     */
    public static String getSpcDeviceName(Context context) {
        String returnString = "";
        String[] columns = {
                "spc_device_name"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnString = cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnString;
    }


    public static void setAutoTrapezoidAfterBoot(Context context, boolean state) {
        try {
            ContentValues contentValues = new ContentValues();
            // The flag is put as a Boolean. isAutoTrapezoidAfterBoot reads the column back as
            // text.
            contentValues.put("auto_trapezoid_after_boot", state);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when there is no row or an error occurs. Otherwise the first row's text is
     * parsed.
     */
    public static boolean isAutoTrapezoidAfterBoot(Context context) {
        boolean returnBoolean = false;
        String[] columns = {
                "auto_trapezoid_after_boot"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Boolean.parseBoolean returns true only for "true", ignoring case, so "TRUE"
                    // gives true while null or any other text gives false.
                    returnBoolean = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(columns[0])));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBoolean;
    }


    /**
     * Starts at true, but that default survives only a null cursor, an empty result or an
     * exception. Once a row exists, its parsed text decides, so a stored null gives false.
     */
    public static boolean isRemoteVoiceFarrecodeOn(Context context) {
        boolean returnBoolean = true;
        String[] columns = {
                "spc_remote_voice_farrecode_status"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Reads column 0 by position, which relies on the one-column projection above.
                    returnBoolean = Boolean.parseBoolean(cursor.getString(0));
                }
            }
        } catch (Exception e) {
        }
        return returnBoolean;
    }

    /**
     * A null context returns without writing. Any failure during the write is swallowed without
     * logging.
     */
    public static void setRemoteVoiceFarrecode(Context context, boolean state) {
        if (null == context) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("spc_remote_voice_farrecode_status", state);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
        }
    }


    /**
     * Returns 1 when nothing is read, otherwise the integer stored in the first row. Errors are
     * swallowed silently.
     */
    public static int getSpeechWakeupCloseScope(Context context) {
        int returnScope = 1;
        String[] columns = {
                "spc_remote_voice_wakeup_close_scope"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnScope = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        }
        return returnScope;
    }

    /**
     * Writes the scope unchanged. No range is checked here. A null context skips the write.
     */
    public static void setSpeechWakeupCloseScope(Context context, int scope) {
        if (null == context) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("spc_remote_voice_wakeup_close_scope", scope);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
        }
    }


    /**
     * Returns 0 when nothing is read, otherwise the integer stored in the first row. Errors are
     * swallowed silently.
     */
    public static int getSpeechWakeupSensitivity(Context context) {
        int returnScope = 0;
        String[] columns = {
                "spc_remote_voice_wakeup_sensitivity"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnScope = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        }
        return returnScope;
    }

    /**
     * Writes the value unchanged with no range check. A null context skips the write, and failures
     * are ignored.
     */
    public static void setSpeechWakeupSensitivity(Context context, int senssitivity) {
        if (null == context) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("spc_remote_voice_wakeup_sensitivity", senssitivity);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to false. Otherwise the first row's text is passed to Boolean.parseBoolean, so only
     * "true", ignoring case, gives true.
     */
    public static boolean getBootGuider(Context context) {
        boolean returnBoolean = false;
        String[] columns = {
                "device.boot.guider"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    returnBoolean = Boolean.parseBoolean(cursor.getString(0));
                }
            }
        } catch (Exception e) {
        }
        return returnBoolean;
    }

    /**
     * Puts the flag as a Boolean in device.boot.guider. A null context returns early, and errors
     * are swallowed.
     */
    public static void setBootGuider(Context context, boolean guider) {
        if (null == context) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("device.boot.guider", guider);
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
        }
    }


    /**
     * The column name here must match setBootGuiderRules character for character. Returns "" when
     * nothing is read, and null if the stored value is null.
     */
    public static String getRawBootGuiderRules(Context context) {
        String value = "";
        String[] columns = {
                "device.boot.guilder.rules"
        };
        try (Cursor cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    value = cursor.getString(0);
                }
            }
        } catch (Exception e) {
        }
        return value;
    }


    /**
     * Always returns rules. Stored JSON is parsed when present, and an empty value or a parse
     * failure falls back to fetchDefaultRule. Example: "" gives the single-rule default; malformed
     * text such as "{" throws in Gson and also gives the default.
     */
    public static BootGuiderRoot getBootGuiderRules(Context context) {
        String rawRules = getRawBootGuiderRules(context);
        BootGuiderRoot bootGuiderRoot;
        if (TextUtil.isEmpty(rawRules)) {
            bootGuiderRoot = fetchDefaultRule();
        } else {
            try {
                // Uses the same GsonHelper instance as setBootGuiderRules, so whatever that method
                // serializes can be read back here.
                bootGuiderRoot = GsonHelper.getOriginalGson().fromJson(rawRules, BootGuiderRoot.class);
            } catch (Exception e) {
                bootGuiderRoot = fetchDefaultRule();
            }
        }

        return bootGuiderRoot;
    }

    /**
     * Builds a fresh root on every call, holding one BLANK rule in a new LinkedList, so callers
     * may change the result without affecting later calls.
     */
    private static BootGuiderRoot fetchDefaultRule() {
        BootGuiderRoot bootGuiderRoot = new BootGuiderRoot();
        LinkedList<BootGuiderRule> ruleLinkedList = new LinkedList<>();
        BootGuiderRule rule = new BootGuiderRule(BootGuideType.BLANK, "com.dalsaria.ralrerix.bootguider.blank");
        ruleLinkedList.add(rule);
        bootGuiderRoot.setRules(ruleLinkedList);
        return bootGuiderRoot;
    }

    /**
     * Serializes the rules to JSON with the same Gson used by getBootGuiderRules and stores the
     * text in the rules column. A null context returns early, and serialization or update errors
     * are swallowed.
     */
    public static void setBootGuiderRules(Context context, BootGuiderRoot rules) {
        if (null == context) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("device.boot.guilder.rules", GsonHelper.getOriginalGson().toJson(rules));
            context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to false. It returns true only when the first row's first column is named
     * custom_brightness and holds exactly the text "true"; any other name or value keeps false.
     */
    public static boolean isCustomBrightnessMode(Context context) {
        String[] columns = {
                "custom_brightness"
        };
        boolean isCustomMode = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, columns, null, null, null);
            if (null != cursor) {
                // Checking that the column count is above zero keeps getString(0) and
                // getColumnName(0) from reading a cursor that has no columns.
                if (cursor.moveToNext() && cursor.getColumnCount() > 0) {
                    String modeStr = cursor.getString(0);
                    String column = cursor.getColumnName(0);
                    switch (column) {
                        case "custom_brightness":
                            isCustomMode = "true".equals(modeStr);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isCustomMode;
    }

    /**
     * The flag is put as a Boolean, while isCustomBrightnessMode reads the column as text. Returns
     * true whenever update returns without throwing, even if 0 rows changed.
     */
    public static boolean saveCustomBrightness(Context context, boolean isCustom) {
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("custom_brightness", isCustom);
            result = context.getContentResolver().update(RalrerixAPI.PROVIDER.RALRERIX_PROVIDER_SETTINGS_CONTENT_URI, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result >= 0;
    }
}
