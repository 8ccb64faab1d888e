/*
 * Subclass of AutoLocationListOptionDialog whose three constructors pass their arguments unchanged
 * to the matching base constructors, so option layout, placement and listener handling all come
 * from the base class.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.localfile.dialog;

import android.content.Context;

import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;

import java.util.List;

public class DiskOptionListDialog extends AutoLocationListOptionDialog {
    public DiskOptionListDialog(Context context, List<OptionItem> optionItems, int location, OnAutoLocationListOptionDialogListener listener) {
        super(context, optionItems, location, listener);
    }

    /**
     * Omits the location argument; what position applies then is decided by the base class.
     */
    public DiskOptionListDialog(Context context, List<OptionItem> optionItems, OnAutoLocationListOptionDialogListener listener) {
        super(context, optionItems, listener);
    }

    public DiskOptionListDialog(Context context, List<OptionItem> optionItems) {
        super(context, optionItems);
    }
}
