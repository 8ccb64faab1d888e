package com.dalsaria.ralrerix.videoposter.ui.samba.model;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

public class SambaFileListModel implements Serializable {

    private List<SambaFileModel> list;
    // A Bundle is not Serializable; the option is set only for the hand-over over the app's bus,
    // after the model crossed an intent, so a serialized copy leaves it out.
    private transient Bundle scanOption;

    public List<SambaFileModel> getList() {
        return list;
    }

    public void setList(List<SambaFileModel> list) {
        this.list = list;
    }

    public Bundle getScanOption() {
        return scanOption;
    }

    public void setScanOption(Bundle scanOption) {
        this.scanOption = scanOption;
    }

}
