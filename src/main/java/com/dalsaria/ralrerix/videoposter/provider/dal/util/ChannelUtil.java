package com.dalsaria.ralrerix.videoposter.provider.dal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;

/**
 * The distribution channel of this build and the features that depend on it. The channel is the
 * manifest meta-data "CHANNEL"; without it the build is the market channel.
 */
public final class ChannelUtil {

    public static final String CHANNEL_DALSARIA_MARKET = "dalsaria";

    private static String channel;

    private ChannelUtil() {
    }

    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                Context context = ProviderApplication.getInstance().getApplication();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object meta = info.metaData.get("CHANNEL");
                    value = meta == null ? null : String.valueOf(meta);
                }
            } catch (Exception e) {
                // PlayerSetting.load asks in attachBaseContext, before the provider application is
                // configured: the default then, and the manifest's value once it can be read.
                e.printStackTrace();
                return CHANNEL_DALSARIA_MARKET;
            }
            channel = TextUtil.isBlank(value) ? CHANNEL_DALSARIA_MARKET : value.trim();
        }
        return channel;
    }

    public static boolean isDalsariaMarket() {
        return CHANNEL_DALSARIA_MARKET.equals(getChannel());
    }

    /**
     * Channels whose devices decode best with the system MediaPlayer start on it.
     */
    public static boolean mediaPlayerFirst() {
        return getChannel().endsWith("_mediaplayer");
    }

    /**
     * Channels licensed to show the Dolby/DTS badge.
     */
    public static boolean showDolbyDts() {
        return isDalsariaMarket();
    }

    /**
     * Channels not licensed for Dolby/DTS audio.
     */
    public static boolean disableDolbyDts() {
        return getChannel().endsWith("_nodolby");
    }

    public static boolean disableNetDisk() {
        return getChannel().endsWith("_nonetdisk");
    }

    public static boolean disableMediaStream() {
        return getChannel().endsWith("_nostream");
    }
}
