/*
 * Builds an explanatory message for one net disk: initView maps diskType to a title string
 * resource and formats it into net_disk_notify_dialog_content, and the sure button gets the
 * listener stored by setOnSureBtnClickListener. Nothing here dismisses the dialog on that click;
 * the listener decides what happens.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.ralrerix.ralrerix_base_viewer.base.BaseDialog;

/**
 * 网盘动态说明弹窗
 * <p>
 * type:阿里->ali_net_disk/ 百度->baidu_net_disk/ 天翼->tianyi_cloud_disk/ 115->115_disk
 */
public class NetDiskNotifyDialog extends BaseDialog {

    private OnSureBtnClick btnClick;
    private String diskType;

    public NetDiskNotifyDialog(Context context, String diskType) {
        this(context);
        this.diskType = diskType;
    }

    /**
     * Leaves diskType null, and onCreate's switch on a null String throws NullPointerException, so
     * this constructor alone is not enough to show the dialog.
     */
    public NetDiskNotifyDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netdisk_notify);
        initView();
        setListener();
    }

    private void setListener() {
        // btnClick is read once here, so setOnSureBtnClickListener must be called before the
        // dialog is first shown; a later call does not reach the button.
        findViewById(R.id.net_disk_notify_sure).setOnClickListener(btnClick);
    }

    private void initView() {
        TextView contentTv = findViewById(R.id.net_disk_notify_content);
        String diskTitle = "";
        // Any type outside these four keeps the initial diskTitle.
        switch (diskType) {
            case "ali_net_disk":
                diskTitle = getContext().getString(R.string.ali_net_disk_title);
                break;
            case "115_disk":
                diskTitle = getContext().getString(R.string.oneonefive_net_disk_title);
                break;
            case "tianyi_cloud_disk":
                diskTitle = getContext().getString(R.string.tianyi_cloud_title);
                break;
            case "baidu_net_disk":
                diskTitle = getContext().getString(R.string.baidu_net_disk_title);
                break;
        }
        // diskTitle is supplied as both format arguments.
        contentTv.setText(getContext().getString(R.string.net_disk_notify_dialog_content, diskTitle, diskTitle));
    }

    public void setOnSureBtnClickListener(OnSureBtnClick btnClick) {
        this.btnClick = btnClick;

    }

    /**
     * Adds no methods, so any instance is a plain View.OnClickListener and can be passed straight
     * to setOnClickListener.
     */
    public interface OnSureBtnClick extends View.OnClickListener {

    }
}
