package com.sylevo.cp365.caibodata;

/**
 * The answer to storing today's steps: the day's step count the server keeps and the amount
 * it has earned.
 */
public class SyncStepInfoData extends BaseData {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int stepNum;
        private int amount;

        public int getStepNum() {
            return stepNum;
        }

        public int getAmount() {
            return amount;
        }
    }
}
