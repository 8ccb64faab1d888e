package com.zenderex.godzilla.bean;

import com.zenderex.godzilla.config.FileType;

import java.io.Serializable;

/**
 * One file or folder of a listing: path, name without extension, extension, size, modified time
 * (formatted and as a timestamp), its file type, its folder and, for a folder, its number of entries.
 */
public class FileManagerFileInfo implements Serializable {
    private String path;
    private String fileName;
    private String extensionName;
    private long fileSize;
    private String time;
    private long timestamp;
    private transient FileType fileType;
    private String upperLevelDirectory;
    private boolean isDir;
    private int childFileNum;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getUpperLevelDirectory() {
        return upperLevelDirectory;
    }

    public void setUpperLevelDirectory(String upperLevelDirectory) {
        this.upperLevelDirectory = upperLevelDirectory;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public int getChildFileNum() {
        return childFileNum;
    }

    public void setChildFileNum(int childFileNum) {
        this.childFileNum = childFileNum;
    }

    @Override
    public String toString() {
        return "FileManagerFileInfo{path='" + path + "', fileName='" + fileName + "', extensionName='" + extensionName
                + "', fileSize=" + fileSize + ", time='" + time + "', timestamp=" + timestamp + ", isDir=" + isDir + '}';
    }
}
