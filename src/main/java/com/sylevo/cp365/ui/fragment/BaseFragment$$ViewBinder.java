package com.sylevo.cp365.ui.fragment;

import butterknife.ButterKnife;

/**
 * BaseFragment binds no views; the committed binders of its pages extend this.
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
