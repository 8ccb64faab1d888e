package com.dalsaria.ralrerix.videoposter.ui.alibaba.util;

import com.dalsaria.ralrerix.videoposter.ui.alibaba.model.AliNetDiskFileModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The four orders of the cloud file screen: folders always before files, then by name (A-Z or
 * Z-A) or by modify time (newest or oldest first).
 */
public class CloudFileSortTest {

    private static AliNetDiskFileModel model(String name, long time, boolean file) {
        AliNetDiskFileModel m = new AliNetDiskFileModel();
        m.setName(name);
        m.setModifyTime(time);
        m.setFile(file);
        return m;
    }

    private static List<String> sorted(Comparator<AliNetDiskFileModel> order) {
        List<AliNetDiskFileModel> list = new ArrayList<>(Arrays.asList(
                model("b.mkv", 300, true), model("Zeta", 100, false), model("a.mp4", 200, true), model("Alpha", 400, false)));
        Collections.sort(list, order);
        List<String> names = new ArrayList<>();
        for (AliNetDiskFileModel m : list) {
            names.add(m.getName());
        }
        return names;
    }

    @Test
    public void foldersComeFirstInEveryOrder() {
        assertEquals(Arrays.asList("Alpha", "Zeta", "a.mp4", "b.mkv"), sorted(new TianyiFileNameComparator()));
        assertEquals(Arrays.asList("Zeta", "Alpha", "b.mkv", "a.mp4"), sorted(new TianyiFileNameReverseComparator()));
        assertEquals(Arrays.asList("Alpha", "Zeta", "b.mkv", "a.mp4"), sorted(new TianyiFileTimeComparator()));
        assertEquals(Arrays.asList("Zeta", "Alpha", "a.mp4", "b.mkv"), sorted(new TianyiFileTimeReverseComparator()));
    }
}
