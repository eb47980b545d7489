/*
 * Connects the four view fields of the home first-page fragment to their views in its layout, and
 * disconnects them again, following ButterKnife's generated-binder pattern. bind first runs the
 * base fragment binder for its own fields and then looks up each id. findRequiredView throws if an
 * id is absent, so the layout must contain all four. The search row also gets a debounced click
 * listener that calls jumpToSearchTab. unbind runs the base unbind and then sets the same four
 * fields back to null, so the fragment keeps no detached views.
 */
package com.sylevo.cp365.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sylevo.cp365.R;

import butterknife.internal.DebouncingOnClickListener;

public class LactogenicHomeFirstPageFragment$$ViewBinder<T extends LactogenicHomeFirstPageFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.homepage_vp_home_advertisement, "field 'vpHomeAdvertisement'");
    target.vpHomeAdvertisement = finder.castView(view, R.id.homepage_vp_home_advertisement, "field 'vpHomeAdvertisement'");
    view = finder.findRequiredView(source, R.id.homepage_ll_viewpager_dots, "field 'llViewpagerDots'");
    target.llViewpagerDots = finder.castView(view, R.id.homepage_ll_viewpager_dots, "field 'llViewpagerDots'");
    view = finder.findRequiredView(source, R.id.homepage_ll_search, "field 'llSearch' and method 'jumpToSearchTab'");
    target.llSearch = finder.castView(view, R.id.homepage_ll_search, "field 'llSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.jumpToSearchTab();
      }
    });
    view = finder.findRequiredView(source, R.id.homepage_rv_type, "field 'rvType'");
    target.rvType = finder.castView(view, R.id.homepage_rv_type, "field 'rvType'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.vpHomeAdvertisement = null;
    target.llViewpagerDots = null;
    target.llSearch = null;
    target.rvType = null;
  }
}
