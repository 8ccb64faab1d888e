/*
 * Turns SMB URLs into playback addresses on the local stream servers. Credentials come, in order,
 * from the URL's user info, from preferences keyed by the path or one of its parents, and from
 * preferences keyed by host. Each host is tried first with the SMB1 client and then with SMB2. The
 * first one that can connect and list the share root is recorded in hashMap, which getPlayPath
 * reads to choose NGStreamer1 or NGStreamer2. The static helpers build or inspect "user:password@"
 * forms of SMB URLs.
 */
package com.dalsaria.player.streamserver.helper;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.bll.application.ProviderApplication;
import com.dalsaria.ralrerix.videoposter.provider.dal.prefs.PrefsHelper;
import com.dalsaria.ralrerix.videoposter.provider.dal.util.TextUtil;
import com.dalsaria.player.streamserver.jcifs.CIFSContext;
import com.dalsaria.player.streamserver.jcifs.context.BaseContext;
import com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer1;
import com.dalsaria.player.streamserver.jcifs.ngstream.NGStreamer2;
import com.dalsaria.player.streamserver.jcifs.smb.NtlmPasswordAuthenticator;
import com.dalsaria.player.streamserver.jcifs.smb.SmbException;
import com.dalsaria.player.streamserver.jcifs.smb.SmbFile2;
import com.dalsaria.player.streamserver.smb1.Config;
import com.dalsaria.player.streamserver.smb1.smb.NtlmPasswordAuthentication;
import com.dalsaria.player.streamserver.smb1.smb.SmbFile1;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class SmbHelper {

    /**
     * Shared by every buildSmbUrlWithNameAndPwd call and cleared at the start of each one.
     */
    private static StringBuilder smbUrlBuilder = new StringBuilder();

    private static final String SMB_SCHEMA = "smb://";
    /**
     * A URL starting with this form has it removed whole, so new user info is not stacked on top
     * of ":0@".
     */
    private static final String ANONYMOUS_SCHEMA_OLD = SMB_SCHEMA + ":0@";
    private static final String ANONYMOUS_USER_INFO_OLD = ":0";
    private static final String ANONYMOUS_USER_INFO_NEW = "1:0@";

    private static final String TAG = "SmbHelper";

    public PrefsHelper getPrefsHelper(){
        return  ProviderApplication.getInstance().providerApplicationComponent.providerGlobalPrefsHelper();
    }

    public static class Holder {
        @SuppressLint("StaticFieldLeak")
        static SmbHelper INSTANCE = new SmbHelper();
    }

    public static SmbHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Maps each host to the protocol that worked: 1 for SMB1, 2 for SMB2. Only connectSmb1 and
     * connectSmb2 write it, and only after a successful listing. Whichever method touches it first
     * creates it.
     */
    public HashMap<String, Integer> hashMap;

    public Integer getSmbType(String serverAddr) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        return hashMap.get(serverAddr);
    }

    /**
     * Connects anonymously unless both name and password are non-empty, so a name with an empty
     * password is treated as anonymous. The domain is always empty. Null means the URL could not
     * be parsed.
     */
    public SmbFile1 createSmbFile1(String smbPath, @Nullable String name, @Nullable String pwd) {
        if (TextUtil.isEmpty(name) || TextUtil.isEmpty(pwd)) {
            try {
                return new SmbFile1(smbPath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                NtlmPasswordAuthentication auth1 = new NtlmPasswordAuthentication("", name, pwd);
                return new SmbFile1(smbPath, auth1);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Follows the same rule as createSmbFile1, but the credentials go into a new context built
     * from Config.getConfig() on every call.
     */
    public SmbFile2 createSmbFile2(String smbPath, @Nullable String name, @Nullable String pwd) {
        if (TextUtil.isEmpty(name) || TextUtil.isEmpty(pwd)) {
            try {
                return new SmbFile2(smbPath);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                BaseContext context = new BaseContext(Config.getConfig());
                NtlmPasswordAuthenticator authenticator = new NtlmPasswordAuthenticator("", name, pwd);
                CIFSContext auth = context.withCredentials(authenticator);
                return new SmbFile2(smbPath, auth);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void checkSmbTypeAndConnect(String host, String name, String pwd) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        String[] infoFromPrefs = getInstance().fetchUsernameAndPassword("smb://" + host + "/", false);
        String password_ = pwd;
        String name_ = name;

        if (TextUtil.isEmpty(name)) {
            name_ = infoFromPrefs[0];
        }

        if (TextUtil.isEmpty(password_)) {
            password_ = infoFromPrefs[1];
        }

        Integer smbType = hashMap.get(host);

        if (smbType != null) {
            if (smbType == 1) {
                SmbFile1 _smbFile1 = connectSmb1(host, name_, password_);
                if (_smbFile1 != null) {
                    return;
                }
            } else if (smbType == 2) {
                SmbFile2 _smbFile2 = connectSmb2(host, name_, password_);
                if (_smbFile2 != null) {
                    return;
                }
            }
        }

        SmbFile1 smbFile1 = connectSmb1(host, name_, password_);
        if (smbFile1 != null) {
            return;
        }
        SmbFile2 smbFile2 = connectSmb2(host, name_, password_);
        if (smbFile2 != null) {
            return;
        }

    }

    /**
     * Returns {name, password, host}, where name and password may be null. Credentials are taken
     * from the URL's user info only when isFromInputPlayUrl is true, but user info is always cut
     * from the host.
     */
    public String[] fetchUsernameAndPassword(String smbPath, boolean isFromInputPlayUrl) {
        PrefsHelper prefsHelper = getPrefsHelper();
        String name_ = null;
        String pw_ = null;
        String host = "0.0.0.0";

        try {
            String[] split = smbPath.split("/");
            host = split[2];
            if (!TextUtils.isEmpty(host)) {
                if (host.contains("@")) {
                    boolean isUsePw = false;
                    if (isFromInputPlayUrl) {
                        String[] atParts = host.split("@");

                        if (atParts.length >= 2) {
                            String usernameAndPassword = atParts[0];
                            String[] userInfoParts = usernameAndPassword.split(":");

                            // More than one '@' means the password holds an '@': "u:p@x@nas" gives
                            // name "u", password "p@x" and host "nas". With a single '@', the host
                            // is cut at that '@'.
                            if (host.indexOf("@") != host.lastIndexOf("@")) {
                                isUsePw = true;
                                usernameAndPassword = host.substring(0, host.lastIndexOf("@"));

                                if (!TextUtil.isEmpty(usernameAndPassword)) {
                                    String[] fullUserInfoParts = usernameAndPassword.split(":");

                                    if (fullUserInfoParts.length >= 2) {
                                        name_ = fullUserInfoParts[0];
                                        pw_ = fullUserInfoParts[1];
                                    } else {
                                        isUsePw = false;
                                    }
                                } else {
                                    isUsePw = false;
                                }

                            } else {
                                if (userInfoParts.length >= 2) {
                                    name_ = userInfoParts[0];
                                    pw_ = userInfoParts[1];
                                }
                            }
                        }
                    }
                    int substringStartIndex = 0;
                    if (!isUsePw) {
                        substringStartIndex = host.indexOf("@");
                    } else {
                        substringStartIndex = host.lastIndexOf("@");
                    }
                    substringStartIndex = substringStartIndex + 1;
                    if (substringStartIndex < host.length()) {
                        host = host.substring(substringStartIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        String prefsMap_ip_name = null;
        String prefsMap_ip_pw = null;
        String prefsMap_name = null;
        String prefsMap_pw = null;

        while (TextUtil.isEmpty(name_) || TextUtil.isEmpty(pw_)) {
            prefsMap_name = prefsHelper.getString(smbPath + "/_name");
            prefsMap_pw = prefsHelper.getString(smbPath + "/_password");

            if (TextUtil.isEmpty(prefsMap_name) || TextUtil.isEmpty(prefsMap_pw)) {
                if (smbPath.equals("smb:/") || smbPath.length() <= 6) {
                    break;
                }
                smbPath = smbPath.substring(0, smbPath.lastIndexOf("/"));
            } else {
                name_ = prefsMap_name;
                pw_ = prefsMap_pw;
                break;
            }

        }

        // Both values are replaced by the host-keyed entries even when only one was missing, and
        // either may end up null.
        if ((TextUtil.isEmpty(name_) || TextUtil.isEmpty(pw_))) {
            prefsMap_ip_name = prefsHelper.getString(host + "_name");
            prefsMap_ip_pw = prefsHelper.getString(host + "_password");
            name_ = prefsMap_ip_name;
            pw_ = prefsMap_ip_pw;
        }

        return new String[]{name_, pw_, host};
    }

    /**
     * 将smb链接转换为本地http server的播放地址
     * @param smbUrl  smb链接
     * @return 经过http server类型的新的url地址
     */
    public String getPlayPath(String smbUrl) {
        try {
            String[] usernameAndPassword = fetchUsernameAndPassword(smbUrl, true);
            String name_ = usernameAndPassword[0];
            String pw_ = usernameAndPassword[1];
            String host_ = usernameAndPassword[2];

            Integer smbType = getSmbType(host_);
            // Probing opens network connections, so it runs only for hosts with no cached
            // protocol.
            if (smbType == null) {
                checkSmbTypeAndConnect(host_, name_, pw_);
                smbType = getSmbType(host_);
            }

            if (smbType == null) {
                // An empty string means neither protocol connected. The null at the end means an
                // unexpected error.
                return "";
            } else {
                try {
                    String substring = smbUrl.substring(smbUrl.indexOf(host_));
                    smbUrl = SMB_SCHEMA + substring;
                } catch (Exception e) {
                    e.getMessage();
                }

                if (smbType == 1) {
                    // The streamer is closed before its source is replaced. Its URL is then joined
                    // with the encoded form of "nas/a.mkv", which getSourcePath decodes back.
                    NGStreamer1.close();
                    SmbFile1 smbFile1 = createSmbFile1(smbUrl, name_, pw_);
                    NGStreamer1.getInstance().setStreamSrc(smbFile1, null);
                    String encodedPath = Uri.fromFile(new File(smbUrl.substring(6))).getEncodedPath();
                    return NGStreamer1.URL + encodedPath;
                } else {
                    NGStreamer2.close();
                    SmbFile2 smbFile2 = createSmbFile2(smbUrl, name_, pw_);
                    NGStreamer2.getInstance().setStreamSrc(smbFile2, null);
                    String encodedPath = Uri.fromFile(new File(smbUrl.substring(6))).getEncodedPath();
                    return NGStreamer2.URL + encodedPath;
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes as many leading characters as NGStreamer1.URL has, URL-decodes the rest and puts
     * "smb:/" in front.
     */
    public static String getSourcePath(String smbUrl) {
        return  "smb:/" + URLDecoder.decode(smbUrl.substring(NGStreamer1.URL.length()));
    }

    public static String getFileName(String smbUrl) {
        final String sourcePath = getSourcePath(smbUrl);
        return sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
    }

    /**
     * Listing the root confirms that the credentials are accepted, and only then is the host
     * recorded as 1. The returned file is not closed here. Any exception, including one caused by
     * a null from createSmbFile1, goes to connectError and gives null.
     */
    public SmbFile1 connectSmb1(String serverHost, String user, String password) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        try {
            SmbFile1 smbFile1 = createSmbFile1(SMB_SCHEMA + serverHost + "/", user, password);
            smbFile1.setUseCaches(false);
            smbFile1.connect();
            smbFile1.listFiles();
            hashMap.put(serverHost, 1);
            return smbFile1;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            connectError = e;
        } catch (IOException e) {
            e.printStackTrace();
            connectError = e;
        } catch (Exception e) {
            e.printStackTrace();
            connectError = e;
        }
        return null;
    }

    public SmbFile2 connectSmb2(String serverHost, String user, String password) {
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        try {
            SmbFile2 smbFile2 = createSmbFile2(SMB_SCHEMA + serverHost + "/", user, password);
            // The finally block closes and disconnects the file whether or not the listing
            // succeeds. Callers in this class only test the returned object for null.
            smbFile2.connect();
            try {
                smbFile2.listFiles();
                smbFile2.setUseCaches(false);
            } finally {
                try {
                    smbFile2.close();
                    smbFile2.disConnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached only when connect and listFiles did not throw. A failure while closing is
            // printed and does not stop the host from being recorded.
            hashMap.put(serverHost, 2);
            return smbFile2;
        } catch (MalformedURLException | SmbException e) {
            e.printStackTrace();
            connectError = e;
        } catch (IOException e) {
            e.printStackTrace();
            connectError = e;
        } catch (Exception e) {
            connectError = e;
        }

        return null;
    }

    public Throwable getConnectError() {
        return connectError;
    }

    /**
     * Holds the latest failure from connectSmb1 or connectSmb2. A later success does not clear it.
     */
    public Throwable connectError;

    public static String buildSmbUrlWithNameAndPwd(String smbPath, String name, String pwd) {
        String _name;
        String _pwd;

        _name = name;
        _pwd = pwd;
        if (TextUtil.isEmpty(name) && TextUtil.isEmpty(pwd)) {
            _name = "1";
            _pwd = "0";
        } else {
            try {
                _name = name == null ? "" : URLEncoder.encode(name, "UTF-8");
                _pwd = pwd == null ? "" : URLEncoder.encode(pwd, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String nameAndPwd = String.format("%s:%s@", _name, _pwd);

        smbUrlBuilder.delete(0, smbUrlBuilder.length());
        smbUrlBuilder.append(SMB_SCHEMA);
        smbUrlBuilder.append(nameAndPwd);

        if (smbPath.startsWith(ANONYMOUS_SCHEMA_OLD)) {
            smbUrlBuilder.append(smbPath.replace(ANONYMOUS_SCHEMA_OLD, ""));
        } else {
            smbUrlBuilder.append(smbPath.replace(SMB_SCHEMA, ""));
        }

        return smbUrlBuilder.toString();

    }

    /**
     * Reads stored credentials only. User info in smbPath is not taken as credentials.
     */
    public static String getSmbUrlWithNameAndPwd(String smbPath) {
        String[] suggestUserNameAndPw = getInstance().fetchUsernameAndPassword(smbPath, false);
        String name = null;
        String pw = null;
        name = suggestUserNameAndPw[0];
        pw = suggestUserNameAndPw[1];
        return buildSmbUrlWithNameAndPwd(smbPath, name, pw);
    }

    public static boolean isSmbUrlContainNameAndPwd(String smbPath) {
        if(TextUtils.isEmpty(smbPath)) return false;
        String tmpUrl = smbPath.replace(SMB_SCHEMA, "");

        try {
            String[] split = tmpUrl.split("@");

            if (split.length >= 2) {
                String usernameAndPassword = split[0];
                if(usernameAndPassword.contains(":")){
                    return !ANONYMOUS_USER_INFO_OLD .equals(usernameAndPassword);
                }
            }
        } catch (Throwable e){
        }
        return false;
    }

    public static String getSampleUrl(String smbPath) {
        return SMB_SCHEMA + smbPath.substring(smbPath.indexOf("@") + 1);
    }

}
