/*
 * Finds removable storage: it counts attached USB devices, collects mount paths of readable
 * volumes, and maps a disk label to a display description. On Lollipop and later, getUsbName and
 * getName reach the StorageManager.getVolumes and VolumeInfo methods through reflection. Any
 * reflective failure is printed, and the code then falls back: to parsing the mount command output
 * in getUsbName, or to returning the label in getName. getAllSDPath runs mount as a child process
 * and filters its lines by keywords. getUsbName then drops any path that overlaps the primary
 * external storage directory.
 */
package com.dalsaria.ralrerix.videoposter.util;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UsbNameUtil {

    private static final String TAG = "UsbNameUtil";

    // 创建一个方法来计算已检测到的usb设备的数量
    public static int getDetectedUsbDevicesNum(Context context) {
        // Returns 0 when the USB service is unavailable; otherwise the count is the size of the
        // device map returned by UsbManager.
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        int num = 0;
        if (manager != null) {
            HashMap<String, UsbDevice> map = manager.getDeviceList();
            num = map.size();
        }
        return num;
    }

    public static Set<String> getUsbName(Context context) {
        // Stays null until reflection yields the volume list; a null or empty set makes the method
        // fall through to the mount-table scan below.
        Set<String> describe = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // VolumeInfo and these methods are looked up by name at run time, so any lookup or
                // invoke can throw; every such exception lands in the catch below.
                Class<?> volumeInfo = Class.forName("android.os.storage.VolumeInfo");
                Method methodDescribe = StorageManager.class.getMethod("getBestVolumeDescription", volumeInfo);
                Method methodVolume = StorageManager.class.getMethod("getVolumes");
                Method isMountedReadable = volumeInfo.getMethod("isMountedReadable");
                Method getType = volumeInfo.getMethod("getType");
                Method getPath = volumeInfo.getMethod("getPath");

                @SuppressWarnings("unchecked") List<Object> objectList = (List<Object>) methodVolume.invoke(sm);
                describe = new HashSet<>();
                for (Object volume : objectList) {
                    // Keeps only volumes that report mounted-readable and whose getType result is
                    // 0; the null check comes first, so a null volume is never invoked on.
                    if (null != volume && (boolean) isMountedReadable.invoke(volume) && (int) getType.invoke(volume) == 0) {
                        File path = (File) getPath.invoke(volume);
                        methodDescribe.invoke(sm, volume);

                        describe.add(path.getPath());
                    }
                }
            } catch (Exception ex) {
                // An exception partway through the loop leaves whatever paths were already added,
                // and that partial set is still returned below if it is non-empty.
                ex.printStackTrace();
            }
            // Only a non-empty set is returned here; an empty result from reflection is handled
            // like a failure and triggers the fallback.
            if (describe != null && describe.size() > 0) {
                return describe;
            }
        }

        // Fallback when reflection is unavailable, failed or found nothing: start from every mount
        // point parsed out of the mount table.
        HashSet<String> external = getAllSDPath();
        if (null != external) {
            Iterator<String> it = external.iterator();
            while (it.hasNext()) {
                String path = it.next();
                // The primary external storage path is read for each entry, and the entry is
                // dropped when either path contains the other; for example, with sdcard
                // /mnt/sdcard, an entry /mnt/sdcard/ext is removed because it contains sdcard.
                File sdcardFile = Environment.getExternalStorageDirectory();
                String sdcard;
                if (sdcardFile != null)
                    sdcard = sdcardFile.getPath();
                else sdcard = null;
                if (null != path && sdcard != null) {
                    if (path.contains(sdcard) || sdcard.contains(path)) {
                        // Removing through the iterator lets entries be dropped while the set is
                        // being walked without a ConcurrentModificationException.
                        it.remove();
                        continue;
                    }
                }
            }
            describe = new HashSet<>(external);
        }


        return describe;
    }

    /**
     * 获取所有U盘路径
     */
    public static HashSet<String> getAllSDPath() {

        // 设备U盘挂载点
        HashSet<String> addresses = new HashSet<>();

        // Mount-table lines are read from the child process's standard output; the finally block
        // closes the reader and destroys the process even when reading fails.
        Process process = null;
        BufferedReader bufferedReader2 = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            bufferedReader2 = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader2.readLine()) != null) {

                // Each check is a plain substring test, so a keyword anywhere on the line, in the
                // device, path or options, excludes the whole line before any path is extracted.
                if (line.contains("secure"))
                    continue;    //secure 是一些安全相关的文件系统?
                if (line.contains("asec"))
                    continue;    //asec 是以.asec 为扩展名的加密文件?
                if (line.contains("legacy"))
                    continue;    //legacy 跟设备上分区的挂载顺序有关
                if (line.contains("shell"))
                    continue;
                if (line.contains("private"))
                    continue;      //private指的是APP之间是私有的?
                if (line.contains("obb"))
                    continue;          //OBB (Opaque Binary Blob) 大容量存储文件都是OBB格式
                if (line.contains("media"))
                    continue;        //media在这里指的是设备上的内存分区.?
                if (line.contains("smb"))
                    continue;          //smb指的是某些手机通过局域网共享的结点?
                if (line.contains("Boot0loader"))
                    continue;  //Boot0loader 是代码在芯片运行的时错误日志文件系统
                if (line.contains("Reserve"))
                    continue;
                if (line.contains("runtime"))
                    continue;        //runtime 是运行时信息
                if (line.contains("bootloader"))
                    continue;    //bootloader 是开机时用的加载器
                if (line.contains("storage/emulated"))
                    continue;    //设备内部存储/内置SDCard
                // For lines containing fat, the second space-separated column is taken as the
                // mount path; for example, "/dev/block/sda1 /mnt/usb vfat rw" yields /mnt/usb.
                if (line.contains("fat")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        String mountPath = columns[1];
                        if (mountPath != null && mountPath.contains("/")) {
                            addresses.add(mountPath);
                        }
                    }
                } else if (line.contains("/storage/udisk") || line.contains("/storage/usbotg") || line.contains("/dev/block/vold")) {
                    String columns[] = line.split(" ");
                    if (columns.length > 1) {
                        addresses.add(columns[1]);
                    }
                } else if (line.contains("ntfs")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 2) {
                        String mountPath = columns[2];
                        if (mountPath != null && mountPath.contains("/")) {
                            addresses.add(mountPath);
                        }
                    }

                }
                // This check runs independently of the branches above, so one line can add several
                // entries here, one for each column containing storage; the set absorbs
                // duplicates.
                if (line.contains("/dev/fuse") && line.contains("/storage/")
                        && (!line.contains("/storage/emulated"))) {
                    String columns[] = line.split(" ");

                    if (columns != null && columns.length > 1) {
                        for (String path : columns) {
                            if (path.contains("storage")) {
                                addresses.add(path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader2 != null) {
                try {
                    bufferedReader2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Parse errors are only printed, so the caller gets whatever was collected before the
        // exception, possibly an empty set, and never null.
        return addresses;
    }


    /**
     * Returns the system description of the first readable volume whose path ends with "/" plus
     * diskLabel; for example, label ABCD matches /storage/ABCD. If no match has a non-blank
     * description, if reflection fails, or before Lollipop, the label itself comes back unchanged.
     * A null or empty label is returned as is.
     */
    public static String getName(Context context, String diskLabel) {
        if (diskLabel != null && diskLabel.length() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                try {
                    Class<?> volumeInfo = Class.forName("android.os.storage.VolumeInfo");
                    Method methodDescribe = StorageManager.class.getMethod("getBestVolumeDescription", volumeInfo);
                    Method methodVolume = StorageManager.class.getMethod("getVolumes");
                    Method isMountedReadable = volumeInfo.getMethod("isMountedReadable");
                    Method getType = volumeInfo.getMethod("getType");
                    Method getPath = volumeInfo.getMethod("getPath");

                    @SuppressWarnings("unchecked") List<Object> objectList = (List<Object>) methodVolume.invoke(sm);
                    String labelSuffix = "/" + diskLabel;
                    for (Object volume : objectList) {
                        if (null != volume && (boolean) isMountedReadable.invoke(volume) && (int) getType.invoke(volume) == 0) {
                            File path = (File) getPath.invoke(volume);
                            String descrip = (String) methodDescribe.invoke(sm, volume);
                            if (path.getPath().endsWith(labelSuffix)) {
                                // A matching path with a blank description does not stop the loop,
                                // so a later volume can still supply the name.
                                if (descrip != null && descrip.trim().length() > 0) {
                                    return descrip;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return diskLabel;
        } else {
            return diskLabel;
        }
    }
}
