/*
 * Empty implementations of both dialog callbacks, so callers override only onAddSuccess or
 * onLoginSuccess as needed.
 */
package com.dalsaria.ralrerix.videoposter.ui.samba.widget;

import com.dalsaria.ralrerix.videoposter.ui.samba.model.SambaFileModel;

public class SambaDialogListener implements SambaDialog.AdDeviceListener {

    @Override
    public void onAddSuccess(SambaFileModel fileModel) {

    }

    public void onLoginSuccess(SambaFileModel fileModel){}

}
