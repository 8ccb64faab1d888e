/*
 * Static helpers. A CRC-64 checksum uses a lookup table filled once in the static initializer, and
 * charsToBytes supplies input bytes for it. Other helpers build a cache file path, tighten its
 * permissions with chmod, test byte prefixes and render a Drawable into a Bitmap. A launcher reads
 * a comma-separated "key:value" config string. tryStartIntent wraps startIntentFromConfig, which
 * calls isPackageInstalled on the same string before parsing it.
 */
package app.storage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    /**
     * XORed into the register whenever a one bit is shifted out of the low end in the static table
     * loop.
     */
    public static final long CRC_POLYNOMIAL = -7661587058870466123L;
    /**
     * Lookup table for the CRC-64 computation.
     */
    public static long[] CRC_TABLE = new long[256];

    /**
     * crc64 starts from this all-ones value and returns the register with no final inversion, so
     * an empty array yields exactly this value (-1).
     */
    public static final long CRC_SEED = 0xffffffffffffffffL;
    public static final String TAG = "Utils";

    static {
        // Each of the 256 entries is the register after eight bit steps, starting from the byte
        // value. This lets crc64 process a whole byte with one lookup.
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int j = 0; j < 8; j++) {
                // (int) crc & 1 tests the lowest bit. The >> is an arithmetic shift, so a set sign
                // bit is copied down rather than cleared.
                crc = (crc >> 1) ^ (((int) crc & 1) != 0 ? CRC_POLYNOMIAL : 0);
            }
            CRC_TABLE[i] = crc;
        }
    }

    public static byte[] toBytes(String key) {
        return charsToBytes(key);
    }

    /**
     * String to byte array
     */
    public static byte[] charsToBytes(String key) {
        // Two bytes per char, low byte first: "A" (0x0041) gives {0x41, 0x00}. An empty key gives
        // an empty array, and a null key throws NullPointerException.
        byte[] chars = new byte[key.length() * 2];
        int index = 0;
        for (char c : key.toCharArray()) {
            chars[index++] = (byte) (c & 0XFF);

            // The char widens to a non-negative int, so shifting by 8 leaves exactly the high
            // byte.
            chars[index++] = (byte) (c >> 8);
        }
        return chars;
    }

    /**
     * acquire cache file, on external storage when mounted, otherwise in internal cache.
     */
    public static File getCacheFile(Context context, String cacheName) {
        String cachePath;
        // Uses the hand-built external path while external storage is mounted, otherwise the app's
        // internal cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        cachePath += File.separator + cacheName;
        // chmod 700 runs on the path before any file exists. If nothing is there yet, it fails and
        // chmodFile swallows the error.
        chmodFile(cachePath);
        return new File(cachePath);
    }

    /**
     * 启动匹配成功的apk
     * @param appStr 响应规则
     */
    public static boolean startIntentFromConfig(Context context, String appStr) {
        // When the named package is not installed, nothing is parsed or launched, and false is
        // returned.
        boolean installed = isPackageInstalled(context,appStr);
        if(installed) {
            // Example: "packageName:p,class:q.Main,params:a:1;b:2". Entries split on commas. The
            // params entry splits on semicolons; its first piece drops "params:" and splits on
            // "a:", giving a="1", and "b:2" gives b="2".
            String[] array = appStr.split(",");
            String className = "",packageName = "",actionName = "",h5Name = "",h5Prefix = "",h5Url = "",h5Suffix = "";
            Intent intent = new Intent();
            for(String temp : array) {
                if(temp.contains("params")) {
                    if(temp.split(":").length != 1) {
                        for (String param :temp.split(";")) {
                            String key,value;
                            if(param.split(":").length != 2) {
                                param = param.replace("params:","").trim();
                                key = param.split(":")[0].trim();
                                // Splitting on key + ":" instead of every colon keeps colons
                                // inside the value.
                                value = param.split(key + ":")[1].trim();
                            } else {
                                key = param.split(":")[0].trim();
                                value = param.split(":")[1].trim();
                            }
                            if(!TextUtils.isEmpty(key)) intent.putExtra(key,value);
                        }
                    }
                } else {
                    // Splitting once keeps colons in the h5 values. The switch below splits on
                    // every colon, so packageName, actionName and class lose any text after a
                    // second colon and are not trimmed.
                    String[] tempArray = temp.split(":", 2);
                    if(tempArray.length != 1) {
                        if(tempArray[0].equals("h5Prefix")) {
                            h5Prefix = tempArray[1].trim();
                        }
                        if(tempArray[0].equals("h5Url")) {
                            h5Url = tempArray[1].trim();
                        }
                        if(tempArray[0].equals("h5Suffix")) {
                            h5Suffix = tempArray[1].trim();
                        }
                        if(tempArray[0].equals("h5Name")) {
                            h5Name = tempArray[1].trim();
                        }
                        switch (temp.split(":")[0]) {
                            case "packageName":
                                packageName = temp.split(":")[1];
                                break;
                            case "actionName":
                                actionName = temp.split(":")[1];
                                break;
                            case "class":
                                className = temp.split(":")[1];
                                break;
                        }
                    }
                }
            }

            if(!TextUtils.isEmpty(h5Name)) {
                // Example: h5Name:k, h5Prefix:p, h5Url:u, h5Suffix:s adds the extra k="pus".
                intent.putExtra(h5Name,((h5Prefix + h5Url + h5Suffix).trim()));
            }
            if(!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // A class name wins over an action, and the action is then never set. Without
            // packageName, the class is resolved inside this app's own package.
            if(!TextUtils.isEmpty(className)){
                intent.setClassName(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, className);
            } else if(!TextUtils.isEmpty(actionName)){
                intent.setAction(actionName);
            }

            // setFlags replaces any earlier flags. NEW_TASK lets a non-Activity context start the
            // activity, and launch failures propagate to the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return installed;
    }

    /**
     * 启动配置文件中的配置
     */
    @SuppressLint("NewApi")
    public static boolean tryStartIntent(Context context, String action) {
        // Catching Throwable turns parse errors and launch failures into false. False therefore
        // means either not installed or the launch failed, while true comes only from a completed
        // startActivity call.
        try {
            return startIntentFromConfig(context, action);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 判断配置文件中的配置安装包是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String action) {
        String packageName = "";
        // The last packageName entry wins. Entries are split on every colon, so only the text up
        // to a second colon is kept.
        for(String temp : action.split(",")) {
            String[] tempArray = temp.split(":");
            if(tempArray.length != 1) {
                switch (tempArray[0]) {
                    case "packageName":
                        packageName = tempArray[1];
                        break;
                }
            }
        }
        if(TextUtils.isEmpty(packageName)) return false;

        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);
        List<String> installList = new ArrayList<>();
        if (apps != null) {
            for (int i=0;i<apps.size();i++) {
                installList.add(apps.get(i).packageName);
            }
        }
        // An exact, case-sensitive match, so surrounding spaces in the config value make the check
        // fail.
        return installList.contains(packageName);
    }

    /**
     * Package-specific cache directory on external storage.
     */
    public static File getExternalCacheDir(Context context) {
        // Built by hand under getExternalStorageDirectory and not created here, so the directory
        // may not exist yet.
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Whether source start with bytes.
     */
    public static boolean startsWithBytes(byte[] bytes, byte[] source) {
        // True when source begins with every byte of bytes. An empty bytes array always matches.
        int bytesSize = bytes.length;
        // source has too few bytes.
        if (source.length < bytesSize) {
            return false;
        }
        for (int i = 0; i < bytesSize; i++) {
            if (bytes[i] != source[i]) return false;
        }
        return true;
    }

    /**
     * CRC-64 checksum.
     */
    public static long crc64(byte[] bytes) {
        long crc = CRC_SEED;
        for (byte b : bytes) {
            // The low byte of the register XOR b selects the table entry, and & 0xff cancels the
            // sign extension of the signed byte.
            crc = CRC_TABLE[((int) crc ^ b) & 0xff] ^ (crc >> 8);
        }
        return crc;
    }

    public static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
        // A drawable without an intrinsic size, reported as zero or negative, gets a blank 100 by
        // 100 bitmap and is never drawn into it.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return Bitmap.createBitmap(100, 100, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        // Opaque drawables get RGB_565, which uses half the memory per pixel. All other drawables
        // keep alpha with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the drawable itself, so the new bounds stay in effect after this
        // method returns.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void chmodFile(String path) {
        try {
            // The argument array is run without a shell, so the path needs no quoting. waitFor
            // blocks until chmod exits, and every failure, including interruption, is swallowed.
            String[] command = {"chmod", "700", path};
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (Throwable e) {
        }
    }
}
