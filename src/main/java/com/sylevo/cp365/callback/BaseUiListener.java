package com.sylevo.cp365.callback;

import com.sylevo.cp365.util.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Receives the answer of a QQ share and logs it.
 */
public class BaseUiListener implements IUiListener {
    private static final String TAG = LogUtils.a(BaseUiListener.class);

    @Override
    public void onComplete(Object response) {
        LogUtils.a(TAG, "QQ share complete: " + response);
    }

    @Override
    public void onError(UiError error) {
        LogUtils.a(TAG, "QQ share failed: " + error.errorCode + " " + error.errorMessage);
    }

    @Override
    public void onCancel() {
        LogUtils.a(TAG, "QQ share cancelled");
    }
}
