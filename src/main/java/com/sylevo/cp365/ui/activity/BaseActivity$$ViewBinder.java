package com.sylevo.cp365.ui.activity;

import butterknife.ButterKnife;

/**
 * BaseActivity binds no views; the committed binders of its screens extend this.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
    }

    @Override
    public void unbind(T target) {
    }
}
