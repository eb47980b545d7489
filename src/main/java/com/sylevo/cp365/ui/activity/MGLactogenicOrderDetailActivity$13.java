/*
 * Handles the reply to the reward request. The dialog is dismissed first, so it closes on every
 * reply, including null. A "0000" code toasts success, returns the reward amount to the caller
 * under RESULT_REWARD and finishes. A "0805" code opens the recharge dialog, and any other code
 * toasts the server message.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;

import com.sylevo.cp365.caibodata.BaseData;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$13 implements Action1<BaseData> {
   final MGLactogenicOrderDetailActivity activity;
   final String reward;

   MGLactogenicOrderDetailActivity$13(MGLactogenicOrderDetailActivity activity, String reward) {
      this.activity = activity;
      this.reward = reward;
   }

   @Override
   public void call(BaseData data) {
      this.activity.dismissDialog();
      if(data != null) {
         if(data.getCode().equals("0000")) {
            this.activity.showToast("打赏成功");
            Intent intent = new Intent();
            intent.putExtra("reward", this.reward);
            this.activity.setResult(MGLactogenicOrderDetailActivity.RESULT_REWARD, intent);
            this.activity.finish();
         } else if(data.getCode().equals("0805")) {
            this.activity.showRechargeDialog();
         } else {
            this.activity.showToast(data.getMessage());
         }
      }

   }
}
