package com.sylevo.cp365.ui.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.network.AppClient;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The pages' base: requests bound to the page's views, and a loading dialog.
 */
public class BaseFragment extends Fragment {
    protected AppClient appClient = AppClient.getInstance();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ProgressDialog progressDialog;

    /**
     * Runs the request off the main thread and hands its result, or its failure, to the callbacks
     * on the main thread. The loading dialog goes when the request ends.
     */
    public <T> void bindObservable(Observable<T> observable, Action1<? super T> next, Action1<Throwable> error) {
        subscriptions.add(appClient.subscribe(observable, this, next, error));
    }

    public void showLoading(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showDialog(String message) {
        showLoading(message);
    }

    public boolean isLogin() {
        return CaiboApp.getInstance().getCurrentAccount() != null;
    }

    @Override
    public void onDestroyView() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
        hideLoading();
        super.onDestroyView();
    }
}
