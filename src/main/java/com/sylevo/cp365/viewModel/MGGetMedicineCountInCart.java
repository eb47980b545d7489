/*
 * Keeps the cart's medicine count for the signed-in user and refreshes it from the server in
 * loadCount. The outcome goes to the callback, and getCount then reads the stored value. The count
 * changes only on success or sign-out, so it should be read after an RS_NOERROR callback.
 */
package com.sylevo.cp365.viewModel;

import android.content.Context;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.caibodata.CartCountData;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.ErrorAction;

import rx.functions.Action1;

/**
 * The number of medicines in the signed-in user's cart; zero when signed out.
 */
public class MGGetMedicineCountInCart {
    private int count = 0;

    public void loadCount(Context context, final IGetDataCallback callback) {
        Account account = CaiboApp.getInstance().getCurrentAccount();
        // Signed out needs no request: the count is reset and success is reported at once, before
        // loadCount returns.
        if (account == null) {
            count = 0;
            callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
            return;
        }
        AppClient client = AppClient.getInstance();
        client.subscribe(client.getCartCount(account.userId), context, new Action1<CartCountData>() {
            @Override
            public void call(CartCountData data) {
                // A rejected answer keeps the previous count.
                if (!data.isSuccess()) {
                    callback.onGetDataResult(EGetdataResult.RS_SERVER_APPLICATON_ERROR, null);
                    return;
                }
                count = data.getCount();
                callback.onGetDataResult(EGetdataResult.RS_NOERROR, null);
            }
        }, new ErrorAction(context) {
            @Override
            public void call(Throwable throwable) {
                // ErrorAction's own handling runs first, and then the callback learns of the
                // network error together with its cause.
                super.call(throwable);
                callback.onGetDataResult(EGetdataResult.RS_NETWORK_ERROR, throwable);
            }
        });
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
