package com.dalsaria.player.streamserver.smb1.util;

import android.net.Uri;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.player.streamserver.jcifs.context.BaseContext;
import com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer;
import com.dalsaria.player.streamserver.jcifs.smb.NtlmPasswordAuthenticator;
import com.dalsaria.player.streamserver.jcifs.smb.SmbFile;
import com.dalsaria.player.streamserver.smb1.Config;
import com.dalsaria.player.streamserver.smb1.stream.Streamer;

import java.io.File;
import java.net.URLDecoder;

public class SmbHelper {
    /**
     * Holds "prefix=name=password"; it is used only when preferences give no credentials, splits
     * into exactly three parts, and the path starts with its prefix.
     */
    public static String CachePath;

    public static String getPlayPath(String path) {
        try {
            PrefsHelper prefsHelper = ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
            String ip = path.substring(6);
            if (ip.contains("/")) {
                ip = ip.substring(0, ip.indexOf("/"));
            }
            String name = prefsHelper.getString(ip + "_name");
            String password = prefsHelper.getString(ip + "_password");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ip = path.substring(0, 6);
                String prePath = path.substring(6);
                String[] preArr = prePath.split("/");
                int len = preArr.length;
                String dirPath = ip + preArr[0] + "/";
                if (len >= 2) {
                    for (int i = 1; i < len; i++) {
                        dirPath = dirPath + preArr[i] + "/";
                        name = prefsHelper.getString(dirPath + "_name");
                        password = prefsHelper.getString(dirPath + "_password");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                            break;
                        }
                    }
                }
            }
            if (CachePath != null && CachePath.length() > 5 && (TextUtils.isEmpty(name) || TextUtils.isEmpty(password))) {
                String[] cached = CachePath.split("=");
                if (cached.length == 3 && path.startsWith(cached[0])) {
                    name = cached[1];
                    password = cached[2];
                }
            }
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                // The previous server is stopped first so that getInstance builds a new one and
                // the new source is set on it.
                Streamer.close();
                com.dalsaria.player.streamserver.smb1.smb.SmbFile smbFile = new com.dalsaria.player.streamserver.smb1.smb.SmbFile(path);
                Streamer.getInstance().setStreamSrc(smbFile, null);
                return Streamer.URL + Uri.fromFile(new File(path.substring(6))).getEncodedPath();
            }
            NGStreamer.close();
            // The saved credentials go to NTLM with an empty domain.
            SmbFile smbFile = new SmbFile(path, new BaseContext(Config.getConfig()).withCredentials(new NtlmPasswordAuthenticator("", name, password)));
            NGStreamer.getInstance().setStreamSrc(smbFile, null);
            return NGStreamer.URL + Uri.fromFile(new File(path.substring(6))).getEncodedPath();
        } catch (Throwable th) {
            // Any failure, including a path shorter than six characters, returns null.
            th.printStackTrace();
            return null;
        }
    }

    public static String getSourcePath(String realPath) {
        return "smb:/" + URLDecoder.decode(realPath.substring(Streamer.URL.length()));
    }

    public static String getFileName(String realPath) {
        realPath = getSourcePath(realPath);
        return realPath.substring(realPath.lastIndexOf("/") + 1);
    }
}
