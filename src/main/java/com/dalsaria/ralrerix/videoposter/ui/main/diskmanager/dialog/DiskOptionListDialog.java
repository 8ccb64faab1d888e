/*
 * Gives the option list dialog a type of its own in this package: each of the three constructors
 * passes its arguments unchanged to the matching AutoLocationListOptionDialog constructor, and
 * nothing is added or overridden.
 */
package com.dalsaria.ralrerix.videoposter.ui.main.diskmanager.dialog;

import android.content.Context;

import com.ralrerix.ralrerix_base_viewer.base.option.AutoLocationListOptionDialog;

import java.util.List;

public class DiskOptionListDialog extends AutoLocationListOptionDialog {

    public DiskOptionListDialog(Context context, List<AutoLocationListOptionDialog.OptionItem> optionItemList, int defaultNum, OnAutoLocationListOptionDialogListener optionDialogListener) {
        super(context, optionItemList, defaultNum, optionDialogListener);
    }

    public DiskOptionListDialog(Context context, List<AutoLocationListOptionDialog.OptionItem> optionItemList, OnAutoLocationListOptionDialogListener optionDialogListener) {
        super(context, optionItemList, optionDialogListener);
    }

    /**
     * The listener and default number are left to the superclass constructor that takes only a
     * context and a list.
     */
    public DiskOptionListDialog(Context context, List<AutoLocationListOptionDialog.OptionItem> optionItemList) {
        super(context, optionItemList);
    }
}
