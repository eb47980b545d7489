/*
 * Click listener that opens ShowPicActivity and passes the URL it was built with under the "url"
 * extra.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.view.View;

class MGLactogenicOrderDetailActivity$12 implements View.OnClickListener {
   final MGLactogenicOrderDetailActivity activity;
   /**
    * Assigned only in the constructor, so repeated clicks always open the same picture.
    */
   final String url;

   MGLactogenicOrderDetailActivity$12(MGLactogenicOrderDetailActivity activity, String url) {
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
