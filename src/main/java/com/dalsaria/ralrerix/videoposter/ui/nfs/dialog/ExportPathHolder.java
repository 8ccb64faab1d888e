/*
 * Row holder for the export-path picker list: keeps the button found by id in each inflated row,
 * plus the dialog that built the row.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.palaemon.view.DBButton;

class ExportPathHolder extends RecyclerView.ViewHolder {
    final NFSExportSelectDialog dialog;
    DBButton button;

    public ExportPathHolder(NFSExportSelectDialog dialog, View itemView) {
        super(itemView);
        this.dialog = dialog;
        button = itemView.findViewById(R.id.et_nfs_exported_path);
    }
}
