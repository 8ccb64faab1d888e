package com.dalsaria.ralrerix.videoposter.util;

import com.zenderex.godzilla.bean.file.ApkFile;
import com.zenderex.godzilla.bean.file.FolderFile;
import com.zenderex.godzilla.bean.file.MdFile;
import com.zenderex.godzilla.bean.file.MusicFile;
import com.zenderex.godzilla.bean.file.NoneFile;
import com.zenderex.godzilla.bean.file.PsdFile;
import com.zenderex.godzilla.bean.file.TxtFile;
import com.zenderex.godzilla.bean.file.VideoFile;
import com.zenderex.godzilla.bean.file.WpsExcelFile;
import com.zenderex.godzilla.bean.file.WpsPdfFile;
import com.zenderex.godzilla.bean.file.WpsPptFile;
import com.zenderex.godzilla.bean.file.WpsWordFile;
import com.zenderex.godzilla.bean.file.ZipFile;
import com.zenderex.godzilla.config.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Classifies files for the video screens: folder, video, music, apk, documents, archives, or none.
 */
public class VideoDiskInfoManager {

    private static volatile VideoDiskInfoManager instance;

    /**
     * Tried in this order: folders first, video before music (names such as "mka" are in both),
     * the catch-all NoneFile last.
     */
    private final List<FileType> fileTypes = new ArrayList<>();
    private final FileType noneType = new NoneFile();

    private VideoDiskInfoManager() {
        fileTypes.add(new FolderFile());
        fileTypes.add(new VideoFile());
        fileTypes.add(new MusicFile());
        fileTypes.add(new ApkFile());
        fileTypes.add(new TxtFile());
        fileTypes.add(new MdFile());
        fileTypes.add(new PsdFile());
        fileTypes.add(new WpsWordFile());
        fileTypes.add(new WpsExcelFile());
        fileTypes.add(new WpsPptFile());
        fileTypes.add(new WpsPdfFile());
        fileTypes.add(new ZipFile());
        fileTypes.add(noneType);
    }

    public static VideoDiskInfoManager getInstance() {
        if (instance == null) {
            synchronized (VideoDiskInfoManager.class) {
                if (instance == null) {
                    instance = new VideoDiskInfoManager();
                }
            }
        }
        return instance;
    }

    public FileType getFileTypeByPath(File file) {
        if (file == null) {
            return noneType;
        }
        return getFileTypeByPath(file.getAbsolutePath());
    }

    /**
     * The first type whose judge accepts the path; a null path gives the none type.
     */
    public FileType getFileTypeByPath(String path) {
        if (path == null) {
            return noneType;
        }
        for (FileType fileType : fileTypes) {
            if (fileType.judge(path)) {
                return fileType;
            }
        }
        return noneType;
    }
}
