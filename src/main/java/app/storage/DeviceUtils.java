/*
 * Classifies the device as TV, tablet or phone and returns the matching int code. The TV check
 * runs first, so a large-screen TV is not reported as a tablet. isTv adds weighted hardware and
 * configuration signals against a threshold. Any exception from the probes maps to UNKNOWN (-1).
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceUtils {

    public static final String TAG = "implements";

    public enum DeviceType {
        TV(1), PHONE(2), TABLET(3),UNKNOWN(-1);
        public int code;

        DeviceType(int code){
            this.code = code;
        }

        public final int getCode(){
            return this.code;
        }
}

    /**
     * 获取设备类型
     *
     * @param context 上下文
     * @return 设备类型编码
     */
    public static int getDeviceType(Context context) {
        try {
            if (DeviceUtils.isTv(context)) {
                return DeviceType.TV.getCode();
            }
            if (DeviceUtils.isTablet(context)) {
                return DeviceType.TABLET.getCode();
            }
            return DeviceType.PHONE.getCode();
        } catch (Throwable throwable) {
            return DeviceType.UNKNOWN.getCode();
        }
    }

    /**
     * 是否为电视
     *
     * @param context 上下文
     * @return true 电视
     */
    public static boolean isTv(Context context) {
        // The weights sum to 85, and the result must exceed 70. Without telephony the most
        // possible is 40, so no telephony is required. The remaining 45 still needs more than 25,
        // and only no NFC plus a large screen (15 + 15) reaches that. TV UI mode alone therefore
        // never decides the result.
        int countRule = 0;
        if (DeviceUtils.lacksNfc(context)) {
            countRule += 15;
        }
        if (DeviceUtils.lacksMultiTouch(context)) {
            countRule += 5;
        }
        if (DeviceUtils.isTvUiMode(context)) {
            countRule += 5;
        }

        if (DeviceUtils.lacksTelephony(context)) {
            countRule += 45;
        }
        if (DeviceUtils.isLargeScreen(context)) {
            countRule += 15;
        }
        return countRule > 70;
    }

    /**
     * 是否不支持NFC
     *
     * @param context 上下文
     * @return true 不支持NFC
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean lacksNfc(Context context) {
        // The default adapter is null when the device has no NFC hardware.
        return NfcAdapter.getDefaultAdapter(context) == null;
    }

    /**
     * 判断是否没有GPS最近位置
     *
     * @param context context
     * @return true 没有位置
     */
    @SuppressWarnings("unused")
    public static boolean lacksGpsLocation(Context context) {
        // Checks only the GPS provider's last fix, so it also returns true when no fix has been
        // taken yet. The call throws SecurityException without location permission.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER) == null;
    }

    /**
     * 判断是否不支持电话功能
     *
     * @param context context
     * @return true 不支持
     */
    public static boolean lacksTelephony(Context context) {
        // PHONE_TYPE_NONE means there is no cellular radio, as on Wi-Fi-only devices.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * 是否支持TV 模式
     *
     * @param context 上下文
     * @return true 支持
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean isTvUiMode(Context context) {
        // The mask strips the night-mode bits so that only the UI type is compared.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) ==
                Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * 是否为平板
     *
     * @param context 上下文
     * @return true 平板
     */
    public static boolean isTablet(Context context) {
        // True for the LARGE and XLARGE size classes.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否不支持多点触摸
     *
     * @param context 上下文
     * @return true 不支持多点
     */
    public static boolean lacksMultiTouch(Context context) {
        return !DeviceUtils.hasMultiTouch(context);
    }

    /**
     * 是否支持多点触摸
     *
     * @param context 上下文
     * @return true 多点触摸
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean hasMultiTouch(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    /**
     * 是否为大屏幕
     * 计算屏幕尺寸大小才能让是否为电视更加准确
     *
     * @param context 上下文
     * @return true 大屏幕
     */
    public static boolean isLargeScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // screenInches actually holds the diagonal in pixels; dividing by densityDpi gives inches.
        // Example: 1920×1080 gives about 2203 px, which at 320 dpi is 6.88 inches (true) and at
        // 480 dpi is 4.59 inches (false).
        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches / dm.densityDpi > 6.5;
    }

}
