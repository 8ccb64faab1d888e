/*
 * Loads one native library for each NativeLib value through System.loadLibrary. On API 23 and
 * above it picks the plain name; below that it picks the alternate build: leradmedia_nosmb,
 * leradffmpeg_nosmb or bluray_nobdj.
 */
package com.dalsaria.media.utils;

import android.os.Build;

/**
 * 针对不同配置lib进行加载 主要针对中间链接smb的lib
 */

public class NativeLibLoader {

    public enum  NativeLib{
        MEDIA,FFMPEG,BLUE_RAY
    }

    private static void loadMedia(){
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            System.loadLibrary("leradmedia");
        } else {
            System.loadLibrary("leradmedia_nosmb");
        }
    }

    private static void loadFFmpeg(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.loadLibrary("leradffmpeg");
        } else {
            System.loadLibrary("leradffmpeg_nosmb");
        }
    }

    private static void loadBluray(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            System.loadLibrary("bluray");
        } else {
            System.loadLibrary("bluray_nobdj");
        }
    }

    /**
     * Each call loads only the library asked for, so which libraries are needed, and in what
     * order, is up to the caller.
     */
    public static void loadLibrary(NativeLib nativeLib){
        switch (nativeLib){

            case MEDIA:
                loadMedia();
                break;

            case FFMPEG:
                loadFFmpeg();
                break;

            case BLUE_RAY:
                loadBluray();
                break;

        }
    }

}
