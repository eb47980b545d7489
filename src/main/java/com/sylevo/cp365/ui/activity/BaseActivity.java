/*
 * Gives the screens that extend it one place to run server requests, show a progress dialog,
 * toasts and one-button alerts, and check sign-in. Each request's subscription joins one shared
 * set, which onDestroy unsubscribes so callbacks stop once the screen is gone. The progress dialog
 * is created on first use and reused after that.
 */
package com.sylevo.cp365.ui.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.CpGenericSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The screens' base: requests bound to the screen's life, a progress dialog and short messages.
 */
public class BaseActivity extends AppCompatActivity {
    protected AppClient mAppClient = AppClient.getInstance();
    /**
     * Holds every request started through bindObservable. After onDestroy unsubscribes it,
     * RxJava's CompositeSubscription unsubscribes anything added later at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog progressDialog;

    /**
     * Runs the request off the main thread and hands its result, or its failure, to the callbacks
     * on the main thread. The progress dialog goes when the request ends.
     */
    public <T> void bindObservable(Observable<T> observable, Action1<? super T> next, Action1<Throwable> error) {
        subscriptions.add(mAppClient.subscribe(observable, this, next, error));
    }

    /**
     * Adapts CpGenericSubscriber callbacks. Only onNext of the first and onError of the second are
     * called, so the same object may be passed for both.
     */
    public <T> void bindObservable(Observable<T> observable, final CpGenericSubscriber<T> next, final CpGenericSubscriber<T> error) {
        bindObservable(observable, new Action1<T>() {
            @Override
            public void call(T t) {
                next.onNext(t);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                error.onError(throwable);
            }
        });
    }

    public void showDialog(String message) {
        // There is one dialog per screen. A second showDialog while it is open only changes its
        // message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog was ever shown or it is already closed, so onDestroy can
        // call it in every case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showPopupNotification(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    public void showSingleBtnDialog(String title, String message, String buttonText) {
        // A null or empty button text falls back to the shared confirm string. The button has no
        // listener and only closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(buttonText) ? getString(R.string.common_confirm) : buttonText, null)
                .show();
    }

    public Toolbar getactionBarToolbar() {
        return (Toolbar) findViewById(R.id.toolbar_actionbar);
    }

    public boolean isLogin() {
        // Signed in means the app holds a current account, which LoginActivity sets after a
        // successful lookup.
        return CaiboApp.getInstance().getCurrentAccount() != null;
    }

    /**
     * The name of role "003".
     */
    public String getPeizhen() {
        return "陪诊员";
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps late answers from reaching a destroyed
        // screen, and the dialog is closed along with it.
        subscriptions.unsubscribe();
        dismissDialog();
        super.onDestroy();
    }
}
