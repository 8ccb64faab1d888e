/*
 * Orders VideoMatchItem entries by last-modify time, oldest first, with no directory grouping and
 * no null handling, so both items must be non-null.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import com.dalsaria.ralrerix.videoposter.provider.dal.net.http.entity.home.video.VideoMatchItem;
import com.zenderex.godzilla.bean.FileManagerFileInfo;

import java.util.Comparator;

public class FileDateComparator implements Comparator<VideoMatchItem> {
    private int doCompare(FileManagerFileInfo file1, FileManagerFileInfo file2) {
        return longToCompareInt(file2.getTimestamp() - file1.getTimestamp());
    }

    @Override
    public int compare(VideoMatchItem o1, VideoMatchItem o2) {
        long value1 = o1.getLastModify();
        long value2 = o2.getLastModify();
        // Example: times 100 and 200 give a difference of 100, which maps to -1, so the item
        // modified at 100 comes first.
        return longToCompareInt(value2 - value1);
    }

    private int longToCompareInt(long longValue) {
        if (longValue > 0) {
            return -1;
        } else if (longValue < 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
