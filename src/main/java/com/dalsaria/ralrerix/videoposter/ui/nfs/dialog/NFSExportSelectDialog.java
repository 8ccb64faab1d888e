/*
 * Modal list of export paths. Each path in the given array becomes one row button in a vertical
 * RecyclerView. Clicking a row dismisses the dialog and hands that path to the SelectListener.
 */
package com.dalsaria.ralrerix.videoposter.ui.nfs.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalsaria.ralrerix.videoposter.R;
import com.dalsaria.ralrerix.videoposter.ui.scan.disk.dialog.BaseScaleAlphaDialog;
import com.dalsaria.ralrerix.videoposter.util.ResUtil;

public class NFSExportSelectDialog extends BaseScaleAlphaDialog {

    /**
     * Held as passed; the adapter reads it on every bind and click, and its length is the row
     * count, so an empty array shows an empty list.
     */
    private String[] exportPath;
    private SelectListener selectListener;

    public NFSExportSelectDialog(Context context, String[] exportPath, SelectListener selectListener) {
        super(context);
        this.exportPath = exportPath;
        this.selectListener = selectListener;
        setBlurBgDisable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nfs_select);
        setBgBlur(false);
        initView();
    }

    private void initView() {
        // bgView is provided by the base class; it gets a dim color because blur is turned off.
        bgView.setBackgroundColor(ResUtil.getColor(R.color.color_D9000000));
        RecyclerView recyclerView = findViewById(R.id.export_path_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new RecyclerView.Adapter<ExportPathHolder>() {
            @NonNull
            @Override
            public ExportPathHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new ExportPathHolder(NFSExportSelectDialog.this, LayoutInflater.from(getContext()).inflate(R.layout.nfs_select_item, viewGroup, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ExportPathHolder exportPathHolder, int i) {
                // getAdapterPosition is read instead of the bound index i, both here and at click
                // time, so the row's current position picks the path.
                exportPathHolder.button.setText(exportPath[exportPathHolder.getAdapterPosition()]);
                exportPathHolder.button.setOnClickListener(view -> {
                    // The dialog is dismissed first and onSelect is called after; the listener
                    // must be non-null because it is called without a check.
                    dismiss();
                    selectListener.onSelect(exportPath[exportPathHolder.getAdapterPosition()]);
                });
            }

            @Override
            public int getItemCount() {
                return exportPath.length;
            }
        });
    }

    public interface SelectListener {
        void onSelect(String path);
    }
}
