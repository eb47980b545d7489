package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.network.ErrorAction;

class MGLactogenicOrderDetailActivity$1$2 extends ErrorAction {
   final MGLactogenicOrderDetailActivity$1 listener;

   MGLactogenicOrderDetailActivity$1$2(MGLactogenicOrderDetailActivity$1 listener, BaseActivity activity) {
      super(activity);
      this.listener = listener;
   }

   @Override
   public void call(Throwable error) {
      super.call(error);
      // The service times are loaded again after the base error handling runs.
      this.listener.activity.loadServiceTimes();
   }
}
