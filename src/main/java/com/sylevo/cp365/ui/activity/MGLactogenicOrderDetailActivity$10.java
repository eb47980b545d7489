/*
 * Click listener that opens ShowPicActivity and passes the picture URL, fixed at construction,
 * under the "url" extra.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.view.View;

class MGLactogenicOrderDetailActivity$10 implements View.OnClickListener {
   final MGLactogenicOrderDetailActivity activity;
   /**
    * Set once in the constructor, so every click of the bound view shows the same picture.
    */
   final String url;

   MGLactogenicOrderDetailActivity$10(MGLactogenicOrderDetailActivity activity, String url) {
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
