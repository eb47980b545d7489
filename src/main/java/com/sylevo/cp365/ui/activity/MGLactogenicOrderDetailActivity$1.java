package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;

class MGLactogenicOrderDetailActivity$1 implements DialogInterface.OnClickListener {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$1(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirms the visit for this order and user. Success updates the counters in place, and a
        // failure reloads the service times.
        this.activity.bindObservable(this.activity.mAppClient.confirmDoor(this.activity.orderId, this.activity.userId), new MGLactogenicOrderDetailActivity$1$1(this), new MGLactogenicOrderDetailActivity$1$2(this, this.activity));
    }
}
