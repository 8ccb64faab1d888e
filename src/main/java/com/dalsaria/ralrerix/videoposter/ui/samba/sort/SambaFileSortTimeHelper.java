package com.dalsaria.ralrerix.videoposter.ui.samba.sort;

import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;

import java.util.Comparator;

/**
 * Oldest modify time first.
 */
public class SambaFileSortTimeHelper implements Comparator<SambaFileModel> {

    @Override
    public int compare(SambaFileModel o1, SambaFileModel o2) {
        return Long.compare(o1.getModifyTime(), o2.getModifyTime());
    }
}
