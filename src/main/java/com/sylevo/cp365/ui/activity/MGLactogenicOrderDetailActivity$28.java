/*
 * Broadcast receiver that stores true under "iscreatesharedialog" through CaiboSetting when the
 * intent carries the boolean extra "key_weixinshare" set to true. A missing extra defaults to
 * false, and a null intent is ignored.
 */
package com.sylevo.cp365.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylevo.cp365.util.CaiboSetting;

class MGLactogenicOrderDetailActivity$28 extends BroadcastReceiver {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$28(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getBooleanExtra("key_weixinshare", false)) {
            CaiboSetting.putBoolean(this.activity, "iscreatesharedialog", true);
            return;
        }

    }
}
