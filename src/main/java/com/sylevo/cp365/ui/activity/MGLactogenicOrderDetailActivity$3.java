/*
 * Click listener that only calls backToHome on the owning activity.
 */
package com.sylevo.cp365.ui.activity;

import android.view.View;

class MGLactogenicOrderDetailActivity$3 implements View.OnClickListener {
    final MGLactogenicOrderDetailActivity activity;


    MGLactogenicOrderDetailActivity$3(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.backToHome();
    }
}
