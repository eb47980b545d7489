package com.sylevo.cp365.ui.fragment;

import rx.functions.Action1;

/**
 * A request's answer handed to onSuccess.
 */
public abstract class ResponseAction<T> implements Action1<T> {

    @Override
    public void call(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
