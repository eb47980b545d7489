/*
 * Fills the six view fields of a service-list row holder from the row's inflated view; ButterKnife
 * runs this when the holder's constructor calls ButterKnife.bind. Every id is required, so a row
 * layout missing any of them makes findRequiredView throw and the bind fail. castView converts
 * each view to the field's declared type. Unlike the fragment binder, there is no base-class
 * binder to call first. unbind sets the same six fields back to null.
 */
package com.sylevo.cp365.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylevo.cp365.R;

public class LactogenicHomeFirstPageFragment$MGCowMotherServiceRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends LactogenicHomeFirstPageFragment.MGCowMotherServiceRecyclerViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.service_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.service_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.service_desp, "field 'mDesp'");
    target.mDesp = finder.castView(view, R.id.service_desp, "field 'mDesp'");
    view = finder.findRequiredView(source, R.id.service_additional, "field 'mAdditional'");
    target.mAdditional = finder.castView(view, R.id.service_additional, "field 'mAdditional'");
    view = finder.findRequiredView(source, R.id.service_img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.service_img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.service_price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.service_price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.service_submit, "field 'mSubmit'");
    target.mSubmit = finder.castView(view, R.id.service_submit, "field 'mSubmit'");
  }

  @Override public void unbind(T target) {

    target.mName = null;
    target.mDesp = null;
    target.mAdditional = null;
    target.mImg = null;
    target.mPrice = null;
    target.mSubmit = null;
  }
}
