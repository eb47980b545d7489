package com.sylevo.cp365.ui.activity;

import android.content.Context;
import android.content.Intent;

// Placeholder: a service provider's home page, which the code only starts through newIntent.
public class BaseHomePageActivity extends BaseActivity {

    public static Intent newIntent(Context context, String userId, String roleCode, int type, String distance, String serviceCode) {
        Intent intent = new Intent(context, BaseHomePageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("roleCode", roleCode);
        intent.putExtra("type", type);
        intent.putExtra("distance", distance);
        intent.putExtra("serviceCode", serviceCode);
        return intent;
    }
}
