/*
 * Handler in which a message with what 1 schedules a new message with what 2 on the activity's
 * handler field after 3000 ms. A what of 2, or any other value, does nothing here.
 */
package com.sylevo.cp365.ui.activity;

import android.os.Handler;
import android.os.Message;

class MGLactogenicOrderDetailActivity$4 extends Handler {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$4(MGLactogenicOrderDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         Message next = Message.obtain();
         next.what = 2;
         this.activity.handler.sendMessageDelayed(next, 3000L);
         break;
      default:
         break;
      }
   }
}
