/*
 * Keeps the voucher id from the share voucher reply only when the code is "0000" and the id is
 * non-empty. Otherwise shareId keeps its earlier value.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.caibodata.ShareVoucherData;
import com.sylevo.cp365.util.StringUtil;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$24 implements Action1<ShareVoucherData> {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$24(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(ShareVoucherData data) {
        if (data.getCode().equals("0000") && !StringUtil.isEmpty(data.getData().getId())) {
            this.activity.shareId = data.getData().getId();
        }

    }
}
