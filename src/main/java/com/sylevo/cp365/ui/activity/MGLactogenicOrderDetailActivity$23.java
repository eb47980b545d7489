/*
 * Stores the uploaded share picture URL on the activity. It also sets the URL on the share dialog
 * when that dialog already exists; the null check covers a dialog not yet created.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.caibodata.UploadPicData;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$23 implements Action1<UploadPicData> {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$23(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(UploadPicData data) {
        this.activity.shareContent = data.getUrl();
        if (this.activity.shareDialog != null) {
            this.activity.shareDialog.shareContent = this.activity.shareContent;
        }

    }
}
