/*
 * Error handler that runs the base ErrorAction handling first and then dismisses the activity's
 * dialog, so a failed request does not leave it open.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$14 extends ErrorAction {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$14(MGLactogenicOrderDetailActivity activity, BaseActivity baseActivity) {
      super(baseActivity);
      this.activity = activity;
   }

   @Override
   public void call(Throwable error) {
      super.call(error);
      this.activity.dismissDialog();
   }
}
