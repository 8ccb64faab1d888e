/*
 * File-type rule matching a long list of video and container extensions and reporting "video".
 * judge extracts the extension from the name and tests it against the list through the two utility
 * classes.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class VideoFile extends FileType {

    /**
     * "mka" also appears in MusicFile's list, so a name ending in it satisfies both rules' judge.
     */
    private static final String[] extension = new String[]{"mpeg","mp4","mov","m4v","3gp","3gpp","3g2","3gpp2",
            "avi","divx","divx","asf","flv","mkv","mpg","rmvb","rm","wmv","m2t","mts","ts","m2p",
            "vob","mkv","divx","xvid","mov","rmvb","rv","3g2","dat","pmp","tp","trp","rm","webm",
            "m2ts","ssif","mpe","m3u8","iso","bdmv","m4v","m2v","mka","mplt","vob",
            "f4v","swf",
    };

    public VideoFile() {
        super("video");
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename), extension);
    }

    @Override
    public String accept() {
        return "video";
    }}
