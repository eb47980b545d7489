/*
 * Click listener that opens ShowPicActivity and passes its constructor-supplied URL under the
 * "url" extra.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.view.View;

class MGLactogenicOrderDetailActivity$11 implements View.OnClickListener {
   final MGLactogenicOrderDetailActivity activity;
   /**
    * Fixed for the life of the listener, so each click sends this same URL.
    */
   final String url;

   MGLactogenicOrderDetailActivity$11(MGLactogenicOrderDetailActivity activity, String url) {
      this.activity = activity;
      this.url = url;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, ShowPicActivity.class);
      intent.putExtra("url", this.url);
      this.activity.startActivity(intent);
   }
}
