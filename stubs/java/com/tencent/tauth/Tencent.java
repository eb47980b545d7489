// A stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. There is no QQ app to
// hand a share to, so a share is taken as done at once and reported to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * The real SDK reads QQ's answer from an activity result. This stand-in never starts QQ for a
     * result, so no result is its own.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Reports the share as completed, handing the shared parameters back as the answer.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onComplete(params);
    }
}
