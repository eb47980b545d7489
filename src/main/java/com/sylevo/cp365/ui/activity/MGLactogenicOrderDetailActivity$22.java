/*
 * Builds and shows the share dialog. It measures share_title_ll and captures a screenshot at that
 * height, keeping the file path. It then resets the share views, creates the dialog with that path
 * and starts the upload. Finally it widens the dialog to the display width and shows it.
 */
package com.sylevo.cp365.ui.activity;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

import com.sylevo.cp365.callback.IRespCallBack;
import com.sylevo.cp365.dialog.ShareToWhereDialog;
import com.sylevo.cp365.util.ScreenShot;

class MGLactogenicOrderDetailActivity$22 implements Runnable {
    final MGLactogenicOrderDetailActivity activity;
    final Activity host;
    final IRespCallBack callback;

    MGLactogenicOrderDetailActivity$22(MGLactogenicOrderDetailActivity activity, Activity host, IRespCallBack callback) {
        this.activity = activity;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        // getHeight returns 0 if the view has not been laid out yet, and that 0 is then passed to
        // the capture.
        this.activity.shareIndex = this.activity.share_title_ll.getHeight();
        String screenshotPath = ScreenShot.capture(this.activity, this.activity.share_title_ll, this.activity.shareIndex);
        this.activity.sharePicPath = screenshotPath;
        this.activity.resetShareViews();
        // The dialog is created before the upload starts, so the upload handler can pass the URL
        // to it.
        this.activity.shareDialog = new ShareToWhereDialog(this.activity, this.host, this.callback, this.activity.sharePicPath, this.activity.qqUiListener, this.activity.tencent);
        this.activity.uploadSharePic(this.activity.sharePicPath);
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.activity.shareDialog.getWindow().getAttributes();
        attributes.width = display.getWidth();
        this.activity.shareDialog.getWindow().setAttributes(attributes);
        this.activity.shareDialog.show();
    }
}
