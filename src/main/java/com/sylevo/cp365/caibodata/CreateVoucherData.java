package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The answer to adding a share: voucher_flag "1" when the share earned a new red packet (valid
 * until voucher_end_date), "0" when it had earned one before; data is the user's red packets.
 */
public class CreateVoucherData extends BaseData {
    private String voucher_flag;
    private String voucher_end_date;
    private List<Voucher> data;

    public String getVoucher_flag() {
        return voucher_flag;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public List<Voucher> getData() {
        return data;
    }

    public static class Voucher {
    }
}
