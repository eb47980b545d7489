/*
 * Click listener that opens the reward dialog with a callback that checks the typed amount before
 * any reward request is sent.
 */
package com.sylevo.cp365.ui.activity;

import android.view.View;

class MGLactogenicOrderDetailActivity$2 implements View.OnClickListener {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$2(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showRewardDialog(new MGLactogenicOrderDetailActivity$2$1(this));
    }
}
