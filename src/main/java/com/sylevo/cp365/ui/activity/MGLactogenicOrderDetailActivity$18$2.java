/*
 * Handles the cancelOrder reply. On "0000" it reloads the appointment detail before the
 * cancellation toast, so the screen shows the new state. Any other code toasts the server message.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.caibodata.Cancel;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$18$2 implements Action1<Cancel> {
   final MGLactogenicOrderDetailActivity$18 listener;

   MGLactogenicOrderDetailActivity$18$2(MGLactogenicOrderDetailActivity$18 listener) {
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
