/*
 * Handles the server reply to a visit confirmation. A "0000" code advances the visit counters on
 * the activity and relabels the confirm button. Any other code reloads the service times and shows
 * the server message.
 */
package com.sylevo.cp365.ui.activity;

import android.view.View;

import com.sylevo.cp365.caibodata.Door;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$1$1 implements Action1<Door> {
   final MGLactogenicOrderDetailActivity$1 listener;

   MGLactogenicOrderDetailActivity$1$1(MGLactogenicOrderDetailActivity$1 listener) {
      this.listener = listener;
   }

   @Override
   public void call(Door door) {
      if(door.getCode().equals("0000")) {
         MGLactogenicOrderDetailActivity activity = this.listener.activity;
         ++activity.serviceIndex;
         // completedCount always ends one below serviceIndex: an index of 3 becomes 4, and the
         // served count then shows 3.
         activity.completedCount = activity.serviceIndex - 1;
         activity.tv_service_number.setText("已服务" + activity.completedCount + "次");
         // With serviceTimes "4" and a new index of 4, the button switches to the final-visit
         // confirmation text.
         if(Integer.parseInt(activity.serviceTimes) == activity.serviceIndex) {
            activity.orderDetailConfirmBtn.setText("确认已上门");
         } else {
            activity.orderDetailConfirmBtn.setText("确认第" + activity.serviceIndex + "次服务");
         }

         // Cancel stays hidden once any visit is confirmed.
         activity.orderDetailCancleBtn.setVisibility(View.GONE);
      } else {
         this.listener.activity.loadServiceTimes();
         this.listener.activity.showToast(door.getMessage());
      }
   }
}
