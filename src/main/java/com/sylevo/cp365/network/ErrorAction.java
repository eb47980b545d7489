/*
 * Logs the throwable and shows a short toast, choosing a context from whatever holder it was
 * given.
 */
package com.sylevo.cp365.network;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.util.LogUtils;

import rx.functions.Action1;

/**
 * The default failure handling of a request: logs it and tells the user.
 */
public class ErrorAction implements Action1<Throwable> {
    private final Object holder;

    public ErrorAction(Object holder) {
        this.holder = holder;
    }

    @Override
    public void call(Throwable throwable) {
        LogUtils.d("ErrorAction", String.valueOf(throwable));
        // A Context is used as it is and a support Fragment only while attached, since getActivity
        // is null otherwise; anything else, including null or a detached fragment, falls back to
        // the application.
        Context context = holder instanceof Context ? (Context) holder
                : holder instanceof Fragment && ((Fragment) holder).getActivity() != null ? ((Fragment) holder).getActivity()
                : CaiboApp.getInstance();
        Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
