/*
 * Shows a caller-supplied text in dialog_netdisk_list with one button that dismisses the dialog.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.networkfile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.ralrerix.videoposter.R;
import com.ralrerix.ralrerix_base_viewer.base.BaseDialog;

public class NetDiskListDialog extends BaseDialog {

    private String content;

    /**
     * content is stored after the private constructor chain and read only in onCreate, so it is
     * fixed once the dialog is first shown.
     */
    public NetDiskListDialog(Context context, String content) {
        this(context);
        this.content = content;
    }

    /**
     * Private, so every instance gets its text through the public constructor.
     */
    private NetDiskListDialog(Context context) {
        super(context);
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netdisk_list);
        initView();
        setListener();
    }

    private void setListener() {
        findViewById(R.id.net_disk_notify_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        TextView contentTv = findViewById(R.id.net_disk_notify_content);
        contentTv.setText(content);
    }
}
