package com.sylevo.cp365.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MGLactogenicOrderDetailActivity$20 implements SwipeRefreshLayout.OnRefreshListener {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$20(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the appointment detail rather than the service times.
        this.activity.loadAppointmentDetail();
    }
}
