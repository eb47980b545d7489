package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;

import com.sylevo.cp365.callback.IRespCallBack;

class MGLactogenicOrderDetailActivity$21 extends IRespCallBack {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$21(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onResult(int which) {
        // Only BUTTON_POSITIVE hides the share QR code and closes the share dialog. The method
        // always returns false.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            this.activity.resetShareViews();
            this.activity.shareDialog.dismiss();
        }

        return false;
    }
}
