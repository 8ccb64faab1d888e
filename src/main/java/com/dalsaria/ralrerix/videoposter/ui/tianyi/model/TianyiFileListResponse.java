package com.dalsaria.ralrerix.videoposter.ui.tianyi.model;

import java.util.List;

/**
 * Answer of listFiles.action.
 */
public class TianyiFileListResponse {

    private int res_code;
    private String res_message;
    private FileListAO fileListAO;

    public int getRes_code() {
        return res_code;
    }

    public void setRes_code(int res_code) {
        this.res_code = res_code;
    }

    public String getRes_message() {
        return res_message;
    }

    public void setRes_message(String res_message) {
        this.res_message = res_message;
    }

    public FileListAO getFileListAO() {
        return fileListAO;
    }

    public void setFileListAO(FileListAO fileListAO) {
        this.fileListAO = fileListAO;
    }

    public static class FileListAO {

        private int count;
        private List<File> fileList;
        private List<Folder> folderList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<File> getFileList() {
            return fileList;
        }

        public void setFileList(List<File> fileList) {
            this.fileList = fileList;
        }

        public List<Folder> getFolderList() {
            return folderList;
        }

        public void setFolderList(List<Folder> folderList) {
            this.folderList = folderList;
        }
    }

    public static class File {

        private long id;
        private String name;
        private long size;
        private String lastOpTime;
        private int mediaType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getLastOpTime() {
            return lastOpTime;
        }

        public void setLastOpTime(String lastOpTime) {
            this.lastOpTime = lastOpTime;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }
    }

    public static class Folder {

        private long id;
        private String name;
        private String lastOpTime;
        private int fileCount;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLastOpTime() {
            return lastOpTime;
        }

        public void setLastOpTime(String lastOpTime) {
            this.lastOpTime = lastOpTime;
        }

        public int getFileCount() {
            return fileCount;
        }

        public void setFileCount(int fileCount) {
            this.fileCount = fileCount;
        }
    }
}
