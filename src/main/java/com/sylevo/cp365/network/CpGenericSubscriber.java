package com.sylevo.cp365.network;

import android.content.Context;

import rx.Subscriber;

/**
 * A request's subscriber. Built with a context, its failure is handled as ErrorAction does.
 */
public abstract class CpGenericSubscriber<T> extends Subscriber<T> {
    private final Context context;

    public CpGenericSubscriber() {
        this(null);
    }

    public CpGenericSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (context != null) {
            new ErrorAction(context).call(e);
        }
    }
}
