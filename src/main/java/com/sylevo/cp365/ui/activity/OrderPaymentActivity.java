/*
 * Builds the Intent that opens the order payment screen, carrying the order id, fee, role type,
 * pay channel and pay method as string extras under those names.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Context;
import android.content.Intent;

// Placeholder: the order payment screen, which the code only starts through createIntent.
public class OrderPaymentActivity extends BaseActivity {

    public static Intent createIntent(Context context, String orderId, String payFee, String roleType, String payChannel, String payMethod) {
        Intent intent = new Intent(context, OrderPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payFee", payFee);
        intent.putExtra("roleType", roleType);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("payMethod", payMethod);
        return intent;
    }
}
