package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * One page of the user's orders, newest first.
 */
public class AskListData extends BaseData {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One order row. times is the number of service rounds when more than one, else empty;
     * serviceTime is a text that may be empty, then start and end ("yyyy-MM-dd HH:mm") stand.
     */
    public static class ListEntity {
        private String orderId;
        private String fuwu;
        private String amount;
        private String times;
        private String status;
        private String payStatus;
        private String serviceTime;
        private String serviceTimeStart;
        private String serviceTimeEnd;

        public String getOrderId() {
            return orderId;
        }

        public String getFuwu() {
            return fuwu;
        }

        public String getAmount() {
            return amount;
        }

        public String getTimes() {
            return times;
        }

        public String getStatus() {
            return status;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getServiceTimeStart() {
            return serviceTimeStart;
        }

        public String getServiceTimeEnd() {
            return serviceTimeEnd;
        }
    }
}
