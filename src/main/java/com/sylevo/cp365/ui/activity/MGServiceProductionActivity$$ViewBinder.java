/*
 * ButterKnife binder for MGServiceProductionActivity. After the base binder runs, it loads the
 * WebView into wv_introdution and wires the make_order view to onMakeOrder through a debouncing
 * click listener. unbind clears only the WebView field.
 */
package com.sylevo.cp365.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sylevo.cp365.R;

public class MGServiceProductionActivity$$ViewBinder<T extends com.sylevo.cp365.ui.activity.MGServiceProductionActivity> extends com.sylevo.cp365.ui.activity.BaseActivity$$ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.wv_introdution, "field 'wv_introdution'");
    target.wv_introdution = finder.castView(view, R.id.wv_introdution, "field 'wv_introdution'");
    // The make_order view is not stored; it only receives the listener. findRequiredView fails if
    // the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.make_order, "method 'onMakeOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMakeOrder();
        }
      });
  }

  public void unbind(T target) {
    super.unbind(target);

    target.wv_introdution = null;
  }
}
