package com.dalsaria.ralrerix.videoposter.ui.main.localfile;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.adapter.MainDiskBlockAdapter;
import com.dalsaria.ralrerix.videoposter.ui.main.localfile.view.MainDiskListView;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.vm.DiskBeanVm;
import com.zenderex.godzilla.bean.FileManagerDiskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local-files tab's disk row: the disks show by name, and ENTER on a disk hands it to the
 * listener (LocalFileFragment opens FolderDetailActivity with its path); LEFT on the first disk
 * leaves the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class MainDiskListViewTest {

    private static DiskBeanVm disk(String name, String path, String type) {
        FileManagerDiskInfo info = new FileManagerDiskInfo();
        info.name = name;
        info.path = path;
        info.isExsit = true;
        DiskBeanVm vm = new DiskBeanVm(info);
        vm.setType(type);
        return vm;
    }

    @Test
    public void enterOpensTheFocusedDiskAndLeftLeavesTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainDiskListView list = new MainDiskListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        List<String> events = new ArrayList<>();
        list.getMainDiskBlockAdapter().setOnDiskBlockItemListener(new MainDiskBlockAdapter.onDiskBlockItemListener() {
            @Override
            public void onDiskItemMenuClick(View view, DiskBeanVm form) {
                events.add("menu " + form.getModel().path);
            }

            @Override
            public void onDiskItemEnterClick(DiskBeanVm form) {
                events.add("enter " + form.getModel().path);
            }

            @Override
            public void onEdgeBack() {
                events.add("back");
            }

            @Override
            public void onEdgeLeft() {
                events.add("left");
            }
        });
        list.loadData(new ArrayList<>(Arrays.asList(disk("Local disk", "/storage/emulated/0", "local_Dsk"),
                disk("USB", "/mnt/usb/sda1", "mount_Disk"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Local disk", ((TextView) first.findViewById(R.id.main_view_disk_item_title)).getText().toString());
        View back = first.findViewById(R.id.main_view_disk_item_back);
        assertTrue(back.requestFocus());

        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        back.performClick();
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(Arrays.asList("left", "enter /storage/emulated/0", "menu /storage/emulated/0"), events);
    }
}
