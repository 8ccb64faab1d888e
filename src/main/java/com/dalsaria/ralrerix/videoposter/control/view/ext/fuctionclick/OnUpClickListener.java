package com.dalsaria.ralrerix.videoposter.control.view.ext.fuctionclick;

import android.view.View;

public interface OnUpClickListener {
    void onUpClickListener(View view);
}
