/*
 * Handles the create voucher reply. The dialog is dismissed before the code is checked, so it
 * closes on every reply. With "0000" and a voucher_flag of "1", the red packet dialog opens with
 * "10" and the voucher end date.
 */
package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.caibodata.CreateVoucherData;
import com.sylevo.cp365.util.StringUtil;

import rx.functions.Action1;

class MGLactogenicOrderDetailActivity$26 implements Action1<CreateVoucherData> {
    final MGLactogenicOrderDetailActivity activity;

    MGLactogenicOrderDetailActivity$26(MGLactogenicOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(CreateVoucherData data) {
        this.activity.dismissDialog();
        if (data.getCode().equals("0000")) {
            if (data.getVoucher_flag().equals("1")) {
                this.activity.showRedPacketDialog("10", data.getVoucher_end_date());
            }

            if (!StringUtil.isEmpty(data.getData())) {
                data.getData().size();
            }
        }

    }
}
