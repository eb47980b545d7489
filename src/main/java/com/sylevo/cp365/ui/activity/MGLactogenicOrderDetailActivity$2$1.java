/*
 * Checks the amount typed in the reward dialog when button index 0 is pressed. The reward starts
 * only for values from 1 to 200, and it receives the raw text, not the parsed number. Every path
 * returns true, and other button indexes do nothing.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.callback.IRespCallBack;
import com.sylevo.cp365.util.StringUtil;

class MGLactogenicOrderDetailActivity$2$1 extends IRespCallBack {
   final MGLactogenicOrderDetailActivity$2 listener;

   MGLactogenicOrderDetailActivity$2$1(MGLactogenicOrderDetailActivity$2 listener) {
      this.listener = listener;
   }

   @Override
   public final boolean onResult(int which) {
      if(which == 0) {
         String amount = this.listener.activity.rewardDialog.amountInput.getText().toString();
         if(!StringUtil.isEmpty(amount)) {
            // Text that is not a number, such as ".", asks for the amount again.
            double value;
            try {
               value = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
               this.listener.activity.showToast("请输入打赏金额");
               return true;
            }
            // Both bounds are inclusive: "1" and "200" pass, while "0.5" and "200.01" get the
            // range toast.
            boolean tooSmall = value < 1.0D;

            if(!tooSmall) {
               boolean tooLarge = value > 200.0D;
               if(!tooLarge) {
                  this.listener.activity.reward(amount);
                  return true;
               }
            }

            this.listener.activity.showToast("请输入大于1元小于200元的金额");
            return true;
         }

         this.listener.activity.showToast("请输入打赏金额");
      }

      return true;
   }
}
