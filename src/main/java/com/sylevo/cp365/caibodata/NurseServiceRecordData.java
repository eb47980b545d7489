package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The finished service rounds of an order, one entry a round.
 */
public class NurseServiceRecordData extends BaseData {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One finished round: its number (from "1") and when it was confirmed.
     */
    public static class ListEntity {
        private String times;
        private String finishTime;

        public String getTimes() {
            return times;
        }

        public String getFinishTime() {
            return finishTime;
        }
    }
}
