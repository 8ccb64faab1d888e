package com.dalsaria.ralrerix.videoposter.ui.main.sort;

import android.app.Application;

import com.dalsaria.ralrerix.videoposter.ui.scan.folder.vm.FolderBeanVm;
import com.zenderex.godzilla.bean.FileManagerFileInfo;
import com.zenderex.godzilla.bean.file.FolderFile;
import com.zenderex.godzilla.bean.file.VideoFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The folder screen's sort bar: FolderDetailActivity sorts with FileSortHelper.getSortBy(mode)
 * for the four local-file modes (name and date, both directions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderSortRulesTest {

    private static FolderBeanVm entry(String name, boolean dir, long time) {
        FileManagerFileInfo info = new FileManagerFileInfo();
        info.setFileName(name);
        info.setPath("/disk/" + name);
        info.setDir(dir);
        info.setTimestamp(time);
        info.setFileType(dir ? new FolderFile() : new VideoFile());
        return new FolderBeanVm(info);
    }

    private static List<String> sorted(int mode) {
        List<FolderBeanVm> list = new ArrayList<>(Arrays.asList(
                entry("b.mkv", false, 300), entry("10", true, 100), entry("A.mp4", false, 200),
                entry("9", true, 400), entry("c.avi", false, 100)));
        Collections.sort(list, FileSortHelper.getInstance().getSortBy(mode));
        List<String> names = new ArrayList<>();
        for (FolderBeanVm vm : list) {
            names.add(vm.getModel().getFileName());
        }
        return names;
    }

    @Test
    public void nameOrderKeepsFoldersFirstAndNumbersByValue() {
        assertEquals(Arrays.asList("9", "10", "A.mp4", "b.mkv", "c.avi"), sorted(IFileSortType.SORT_BY_LOCAL_FILE_NAME));
        assertEquals(Arrays.asList("10", "9", "c.avi", "b.mkv", "A.mp4"), sorted(IFileSortType.SORT_BY_LOCAL_FILE_NAME_REVERSE));
    }

    @Test
    public void digitOnlyAndMixedNamesSortConsistently() {
        List<FolderBeanVm> list = new ArrayList<>(Arrays.asList(entry("9", true, 0), entry("1a", true, 0), entry("10", true, 0)));
        Collections.sort(list, FileSortHelper.getInstance().getSortBy(IFileSortType.SORT_BY_LOCAL_FILE_NAME));
        List<String> names = new ArrayList<>();
        for (FolderBeanVm vm : list) {
            names.add(vm.getModel().getFileName());
        }
        assertEquals(Arrays.asList("9", "10", "1a"), names);
    }

    @Test
    public void dateOrderKeepsFoldersFirst() {
        assertEquals(Arrays.asList("10", "9", "c.avi", "A.mp4", "b.mkv"), sorted(IFileSortType.SORT_BY_LOCAL_FILE_DATE));
        assertEquals(Arrays.asList("9", "10", "b.mkv", "A.mp4", "c.avi"), sorted(IFileSortType.SORT_BY_LOCAL_FILE_DATE_REVERSE));
    }
}
