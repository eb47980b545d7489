/*
 * Dialog click listener whose action depends on the type given at construction. A type of 1 sends
 * confirmDoor and passes the reply to the evaluation launcher. Any other value sends cancelOrder
 * with "0" as the third argument. Both requests use a plain ErrorAction, so a failure gets only
 * the base handling.
 */
package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$18 implements DialogInterface.OnClickListener {
    final int type;
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$18(MGLactogenicOrderDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.type == 1) {
            this.activity.bindObservable(this.activity.mAppClient.confirmDoor(this.activity.orderId, this.activity.userId), new MGLactogenicOrderDetailActivity$18$1(this), new ErrorAction(this.activity));
        } else {
            this.activity.bindObservable(this.activity.mAppClient.cancelOrder(this.activity.orderId, this.activity.userId, "0"), new MGLactogenicOrderDetailActivity$18$2(this), new ErrorAction(this.activity));
        }

    }
}
