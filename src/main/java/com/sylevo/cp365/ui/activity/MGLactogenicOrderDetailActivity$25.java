/*
 * Error handler whose call does not invoke super, so the base ErrorAction handling never runs for
 * this request.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$25 extends ErrorAction {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$25(MGLactogenicOrderDetailActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void call(Throwable error) {
        // errors are silently ignored here
    }
}
