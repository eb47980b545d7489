/*
 * Handles the reply to the cancel request from the cancel dialog. A "0000" code reloads the
 * appointment detail and then confirms the cancellation in a toast. Any other code shows the
 * server message.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.caibodata.Cancel;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$19$1 implements Action1<Cancel> {
   final MGLactogenicOrderDetailActivity$19 listener;

   MGLactogenicOrderDetailActivity$19$1(MGLactogenicOrderDetailActivity$19 listener) {
      this.listener = listener;
   }

   @Override
   public void call(Cancel cancel) {
      if(cancel.getCode().equals("0000")) {
         this.listener.activity.loadAppointmentDetail();
         this.listener.activity.showToast("该预约已取消");
      } else {
         this.listener.activity.showToast(cancel.getMessage());
      }
   }
}
