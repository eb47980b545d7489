/*
 * Error handler whose call only delegates to the base ErrorAction handling and adds no step of its
 * own.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$6 extends ErrorAction {
   final MGLactogenicOrderDetailActivity activity;

   MGLactogenicOrderDetailActivity$6(MGLactogenicOrderDetailActivity activity, BaseActivity baseActivity) {
      super(baseActivity);
      this.activity = activity;
   }

   @Override
   public void call(Throwable error) {
      super.call(error);
   }
}
