/*
 * File-type rule matching a broad list of audio extensions and reporting "music"; the constructor
 * passes a fixed "mp3" instead of reading the list.
 */
package com.zenderex.godzilla.bean.file;

import com.zenderex.godzilla.config.FileType;
import com.zenderex.godzilla.utlis.FileManagerFileTypeUtils;
import com.zenderex.godzilla.utlis.FileManagerFileUtils;

public class MusicFile extends FileType {



    /**
     * "mka" is listed here and in VideoFile, so both rules' judge gives the same answer for a name
     * with that extension.
     */
    private static final String[] extension = new String[]{"mp3","m4a","mka","m3u","pls","wav",
            "amr","awb","flac","mid","xmf","rtttl","rtx","ota","wma","ra","aac","ogg",
            "pcm","ac3","ec3","dtshd","ra","wav","cd","amr","mp2","ape","dts","flac","midi","mid",
    };

    public MusicFile() {
        super("mp3");
    }

    @Override
    public boolean judge(String filename) {
        return FileManagerFileTypeUtils.isThisType(FileManagerFileUtils.getExtensionName(filename), extension);
    }

    @Override
    public String accept() {
        return "music";
    }
}
