/*
 * Click listener that opens ChargeActivity and passes the activity's orderId under the "orderId"
 * extra. The orderId is read at click time, not at construction.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.view.View;

class MGLactogenicOrderDetailActivity$15 implements View.OnClickListener {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$15(MGLactogenicOrderDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, ChargeActivity.class);
      intent.putExtra("orderId", this.activity.orderId);
      this.activity.startActivity(intent);
   }
}
