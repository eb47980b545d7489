/*
 * Dialog click listener that always sends cancelOrder for the activity's orderId and userId with
 * "0" as the third argument. Replies go to the cancel handler, and failures go to a plain
 * ErrorAction.
 */
package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$19 implements DialogInterface.OnClickListener {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$19(MGLactogenicOrderDetailActivity activity) {
      this.activity = activity;
   }
 
   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.bindObservable(this.activity.mAppClient.cancelOrder(this.activity.orderId, this.activity.userId, "0"), new MGLactogenicOrderDetailActivity$19$1(this), new ErrorAction(this.activity));
   }
}
