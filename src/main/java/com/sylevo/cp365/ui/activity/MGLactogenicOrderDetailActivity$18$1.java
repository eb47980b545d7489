/*
 * Handles the confirmDoor reply sent from the type 1 branch of the dialog listener. On "0000" it
 * copies the activity's user and order fields into a Bundle and adds the fixed values type "1" and
 * coupons_bl "true". It then opens EvaluationActivity with that Bundle as the "friendInfo" extra.
 * Unlike the per-visit confirmation handler, it leaves the visit counters untouched and does not
 * finish the activity. Other codes only toast the server message.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sylevo.cp365.caibodata.Door;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$18$1 implements Action1<Door> {
   final MGLactogenicOrderDetailActivity$18 listener;

   MGLactogenicOrderDetailActivity$18$1(MGLactogenicOrderDetailActivity$18 listener) {
      this.listener = listener;
   }

   @Override
   public void call(Door door) {
      if(door.getCode().equals("0000")) {
         Intent intent = new Intent(this.listener.activity, EvaluationActivity.class);
         Bundle bundle = new Bundle();
         bundle.putString("userId", this.listener.activity.userId);
         bundle.putString("orderId", this.listener.activity.orderId);
         bundle.putString("headUrl", this.listener.activity.headUrl);
         bundle.putString("userName", this.listener.activity.userName);
         bundle.putString("hospitalName", this.listener.activity.hospitalName);
         bundle.putString("title", this.listener.activity.title);
         bundle.putString("departmentName", this.listener.activity.departmentName);
         bundle.putString("type", "1");
         bundle.putString("roleType", this.listener.activity.roleType);
         bundle.putString("experience", this.listener.activity.experience);
         bundle.putString("nativePlace", this.listener.activity.nativePlace);
         bundle.putString("coupons_bl", "true");
         intent.putExtra("friendInfo", bundle);
         this.listener.activity.startActivity(intent);
      } else {
         this.listener.activity.showToast(door.getMessage());
      }
   }
}
