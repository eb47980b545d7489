package com.sylevo.cp365.caibodata;

/**
 * What an order's share is known by; its id is sent back when the share is reported or added.
 */
public class ShareVoucherData extends BaseData {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
