/*
 * Wraps a FileManagerFileInfo model with per-row state for the folder scan list. That state is a
 * check flag that the row holder reads and toggles, an isNull flag, a list of child image files, a
 * next-child index, a category and an origin path. Every field is plain get and set except
 * classify, which falls back to the model's file type.
 */
package com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalsaria.ralrerix.videoposter.provider.bll.vm.VM;
import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FolderBeanVm extends VM<FileManagerFileInfo> implements Serializable {
    private boolean isNull;
    private List<File> childImage;
    /**
     * Starts at -1, and in this class only setNextChild changes it.
     */
    private int mNextChild = -1;
    //影片分类
    private String classify;
    //影片来源地址
    private String originPath;
    //是否选中
    private boolean select = false;

    public FolderBeanVm(@NonNull FileManagerFileInfo fileManagerFileInfo) {
        super(fileManagerFileInfo);
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public List<File> getChildImage() {
        return childImage;
    }

    public void setChildImage(List<File> childImage) {
        this.childImage = childImage;
    }

    public int getNextChild() {
        return mNextChild;
    }

    public void setNextChild(int nextChild) {
        this.mNextChild = nextChild;
    }

    public String getClassify() {
        // Null and empty both count as unset, so setting an empty string still yields the model
        // file type's accept() value.
        if (TextUtils.isEmpty(classify)) {
            return getModel().getFileType().accept();
        }
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Lists only the wrapped model's fields under the model's class label, and none of this
        // class's own state appears.
        return "FileManagerFileInfo{" +
                "path='" + getModel().getPath() + '\'' +
                ", fileName='" + getModel().getFileName() + '\'' +
                ", extensionName='" + getModel().getExtensionName() + '\'' +
                ", fileSize=" + getModel().getFileSize() +
                ", time='" + getModel().getTime() + '\'' +
                ", timestamp=" + getModel().getTimestamp() +
                ", fileType=" + getModel().getFileType() +
                ", upperLevelDirectory='" + getModel().getUpperLevelDirectory() + '\'' +
                '}';
    }
}
