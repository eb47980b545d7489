/*
 * Error handler that runs the base ErrorAction handling and then dismisses the activity's dialog,
 * so a failed request does not leave it showing.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$27 extends ErrorAction {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$27(MGLactogenicOrderDetailActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        super.call(error);
        this.activity.dismissDialog();
    }
}
