/*
 * Handles the nurse service record reply. On "0000" the record count becomes completedCount, and
 * serviceIndex is set one higher. The served count and the confirm button label are then set from
 * those fields on every reply, so a failed reply shows the previous values.
 */
package com.sylevo.cp365.ui.activity;

import android.view.View;

import com.sylevo.cp365.caibodata.NurseServiceRecordData;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$5 implements Action1<NurseServiceRecordData> {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$5(MGLactogenicOrderDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void call(NurseServiceRecordData data) {
      if("0000".equals(data.getCode())) {
         this.activity.completedCount = data.getList().size();
         this.activity.serviceIndex = this.activity.completedCount + 1;
         // Cancel shows only before any service and while the status is "0" or "1".
         if(this.activity.completedCount == 0 && (this.activity.orderStatus.equals("1") || this.activity.orderStatus.equals("0"))) {
            this.activity.orderDetailCancleBtn.setVisibility(View.VISIBLE);
         } else {
            this.activity.orderDetailCancleBtn.setVisibility(View.GONE);
         }
      }

      this.activity.tv_service_number.setText("已服务" + this.activity.completedCount + "次");
      // The final-visit text appears when serviceTimes equals the next visit number or the
      // completed count. With "4", either 3 records (index 4) or 4 records (index 5) gives that
      // text.
      if(Integer.parseInt(this.activity.serviceTimes) != this.activity.serviceIndex && Integer.parseInt(this.activity.serviceTimes) != this.activity.completedCount) {
         this.activity.orderDetailConfirmBtn.setText("确认第" + this.activity.serviceIndex + "次服务");
      } else {
         this.activity.orderDetailConfirmBtn.setText("确认已上门");
      }
   }
}
