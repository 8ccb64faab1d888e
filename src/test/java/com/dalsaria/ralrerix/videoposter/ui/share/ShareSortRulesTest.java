package com.dalsaria.ralrerix.videoposter.ui.share;

import com.dalsaria.ralrerix.videoposter.ui.ftp.model.FTPFileModel;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileNameComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileNameReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.ftp.util.FTPFileTimeReverseComparator;
import com.dalsaria.ralrerix.videoposter.ui.nfs.model.NFSFileModel;
import com.dalsaria.ralrerix.videoposter.ui.nfs.util.NFSFileTimeComparator;
import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;
import com.dalsaria.ralrerix.videoposter.ui.samba.sort.SambaFileSortHelper;
import com.dalsaria.ralrerix.videoposter.ui.webdav.model.WebDAVFileModel;
import com.dalsaria.ralrerix.videoposter.ui.webdav.util.WebDAVFileNameComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The sort orders of the share file lists: folders before files, then by name or time.
 */
public class ShareSortRulesTest {

    private static FTPFileModel ftp(String name, boolean file, long time) {
        FTPFileModel m = new FTPFileModel();
        m.setName(name);
        m.setFile(file);
        m.setModifyTime(time);
        return m;
    }

    private static List<String> sortFtp(Comparator<FTPFileModel> comparator, FTPFileModel... models) {
        List<FTPFileModel> list = new ArrayList<>(Arrays.asList(models));
        Collections.sort(list, comparator);
        List<String> names = new ArrayList<>();
        for (FTPFileModel m : list) {
            names.add(m == null ? null : m.getName());
        }
        return names;
    }

    @Test
    public void ftpOrdersFoldersFirstThenByNameOrTime() {
        FTPFileModel b = ftp("b.mkv", true, 300);
        FTPFileModel a = ftp("a.mp4", true, 100);
        FTPFileModel upper = ftp("Z.avi", true, 200);
        FTPFileModel dir = ftp("movies", false, 400);

        // case-sensitive names: "Z" sorts before "a"; nulls first
        assertEquals(Arrays.asList(null, "movies", "Z.avi", "a.mp4", "b.mkv"), sortFtp(new FTPFileNameComparator(), b, null, a, upper, dir));
        assertEquals(Arrays.asList("movies", "b.mkv", "a.mp4", "Z.avi"), sortFtp(new FTPFileNameReverseComparator(), b, a, upper, dir));
        // time: newest first, and the reverse oldest first; folders stay first in both
        assertEquals(Arrays.asList("movies", "b.mkv", "Z.avi", "a.mp4"), sortFtp(new FTPFileTimeComparator(), a, b, upper, dir));
        assertEquals(Arrays.asList("movies", "a.mp4", "Z.avi", "b.mkv"), sortFtp(new FTPFileTimeReverseComparator(), b, upper, a, dir));
    }

    @Test
    public void nfsAndWebDavKeepFoldersFirst() {
        NFSFileModel old = new NFSFileModel();
        old.setName("old.mp4");
        old.setFile(true);
        old.setModifyTime(1);
        NFSFileModel young = new NFSFileModel();
        young.setName("new.mp4");
        young.setFile(true);
        young.setModifyTime(2);
        NFSFileModel dir = new NFSFileModel();
        dir.setName("dir");
        dir.setModifyTime(3);
        List<NFSFileModel> nfs = new ArrayList<>(Arrays.asList(young, dir, old));
        Collections.sort(nfs, new NFSFileTimeComparator());
        assertEquals(Arrays.asList(dir, old, young), nfs);

        WebDAVFileModel file = new WebDAVFileModel();
        file.setFileName("a.mp4");
        file.setFile(true);
        WebDAVFileModel folder = new WebDAVFileModel();
        folder.setFileName("z");
        List<WebDAVFileModel> dav = new ArrayList<>(Arrays.asList(file, folder));
        Collections.sort(dav, new WebDAVFileNameComparator());
        assertEquals(Arrays.asList(folder, file), dav);
    }

    @Test
    public void sambaNamesSortByPinyinThenLength() {
        List<SambaFileModel> list = new ArrayList<>();
        for (String name : new String[]{"上海", "北京", "北京2", "阿里"}) {
            SambaFileModel m = new SambaFileModel();
            m.setName(name);
            list.add(m);
        }
        Collections.sort(list, new SambaFileSortHelper());
        List<String> names = new ArrayList<>();
        for (SambaFileModel m : list) {
            names.add(m.getName());
        }
        // a (阿) < bei (北) < shang (上); a longer name after its prefix
        assertEquals(Arrays.asList("阿里", "北京", "北京2", "上海"), names);
    }
}
