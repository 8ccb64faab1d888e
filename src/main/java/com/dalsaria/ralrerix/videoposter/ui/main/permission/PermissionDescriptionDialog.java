package com.dalsaria.ralrerix.videoposter.ui.main.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalsaria.ralrerix.videoposter.R;

/**
 * Tells the user why the app asks for the storage and phone-state permissions, before the system
 * prompts. The caller starts the requests from its dismiss listener.
 */
public class PermissionDescriptionDialog extends Dialog {

    public PermissionDescriptionDialog(Context context) {
        super(context, R.style.ViewerDialogBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_dialog_permission_description);
        View sure = findViewById(R.id.permission_description_sure);
        sure.setOnClickListener(v -> dismiss());
        sure.requestFocus();
    }
}
