package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

import java.util.List;

/**
 * Answer of the file-list request: one page of items and the marker of the next page.
 */
public class AliNetDiskFileList {

    private List<ItemsBean> items;
    private String next_marker;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getNext_marker() {
        return next_marker;
    }

    public void setNext_marker(String next_marker) {
        this.next_marker = next_marker;
    }

    public static class ItemsBean {
        private String drive_id;
        private String file_id;
        private String name;
        private String type;
        private String category;
        private String download_url;
        private String updated_at;
        private String size;

        public String getDrive_id() {
            return drive_id;
        }

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        /**
         * A folder has the type "folder"; files have "file".
         */
        public boolean isFolder() {
            return "folder".equals(type);
        }

        public long getSizeLong() {
            try {
                return Long.parseLong(size);
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
