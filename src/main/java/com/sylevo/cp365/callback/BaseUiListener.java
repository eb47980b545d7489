package com.sylevo.cp365.callback;

import com.sylevo.cp365.util.LogUtils;
import com.tencent.tauth.IUiListener;

/**
 * Receives the answer of a QQ share and logs it.
 */
public class BaseUiListener implements IUiListener {
    private static final String TAG = LogUtils.makeLogTag(BaseUiListener.class);

    @Override
    public void onComplete(Object response) {
        LogUtils.d(TAG, "QQ share complete: " + response);
    }
}
