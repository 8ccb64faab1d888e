package com.dalsaria.ralrerix.videoposter.ui.share.sort;

import com.dalsaria.ralrerix.videoposter.ui.share.model.ShareFileModel;

import java.util.Comparator;

/**
 * Oldest creation time first.
 */
public class ShareFileSortTimeHelper implements Comparator<ShareFileModel> {

    @Override
    public int compare(ShareFileModel o1, ShareFileModel o2) {
        return Long.compare(o1.getCreateTime(), o2.getCreateTime());
    }
}
