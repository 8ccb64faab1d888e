/*
 * Serializable holder for a list of share file models, read and replaced whole through its getter
 * and setter.
 */
package com.dalsaria.ralrerix.videoposter.ui.share.model;

import java.io.Serializable;
import java.util.List;

public class ShareFileListModel implements Serializable {
    private List<ShareFileModel> list;

    public List<ShareFileModel> getList() {
        return list;
    }

    public void setList(List<ShareFileModel> list) {
        this.list = list;
    }
}
