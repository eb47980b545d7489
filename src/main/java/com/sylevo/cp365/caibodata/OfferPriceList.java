package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The offers made for an order. offer_id names this round of offers; it is sent back with the
 * chosen offer's id.
 */
public class OfferPriceList extends MGBaseDataEntity {
    private String offer_id;
    private List<RetListEntity> retList;

    public String getOffer_id() {
        return offer_id;
    }

    public List<RetListEntity> getRetList() {
        return retList;
    }

    /**
     * One offer: who offers (doctorName) and the price in yuan.
     */
    public static class RetListEntity {
        private String id;
        private String doctorName;
        private String price;

        public String getId() {
            return id;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getPrice() {
            return price;
        }
    }
}
