/*
 * Attaches the six views of one MGCowMotherServiceFragment service row to the ViewHolder's fields,
 * and can detach them again. bind is reached through ButterKnife.bind in the ViewHolder
 * constructor, and unbind clears the same six fields.
 */
package com.sylevo.cp365.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylevo.cp365.R;

public class MGCowMotherServiceFragment$MGCowMotherServiceRecyclerViewAdapter$ViewHolder$$ViewBinder<T extends MGCowMotherServiceFragment.MGCowMotherServiceRecyclerViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and cast to the field's type. findRequiredView fails with a
   * message naming the field if the row layout lacks that id, so the layout must contain all six.
   */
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

  /**
   * Sets every field assigned in bind back to null, which releases the holder's view references.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mDesp = null;
    target.mAdditional = null;
    target.mImg = null;
    target.mPrice = null;
    target.mSubmit = null;
  }
}
