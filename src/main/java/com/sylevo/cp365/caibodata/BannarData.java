package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The home page banners.
 */
public class BannarData extends BaseData {
    private List<BannarContent> data;

    public List<BannarContent> getData() {
        return data;
    }

    /**
     * One banner: its picture, how long it stays (ROTATION, seconds) and where a tap leads
     * (JUMP_TYPE "1" a role's home page, "2" the host, "3"/"4" ANDROID_URL in or out of the app,
     * "7" ANDROID_URL + user id for complete accounts).
     */
    public static class BannarContent {
        private String PIC_URL;
        private String ROTATION;
        private String JUMP_TYPE;
        private String USER_ID;
        private String ROLECODE;
        private String ROLENAME;
        private String DISTANCE;
        private String SERVICE_CODE;
        private String ANDROID_URL;

        public String getPIC_URL() {
            return PIC_URL;
        }

        public String getROTATION() {
            return ROTATION;
        }

        public String getJUMP_TYPE() {
            return JUMP_TYPE;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getROLECODE() {
            return ROLECODE;
        }

        public String getROLENAME() {
            return ROLENAME;
        }

        public String getDISTANCE() {
            return DISTANCE;
        }

        public String getSERVICE_CODE() {
            return SERVICE_CODE;
        }

        public String getANDROID_URL() {
            return ANDROID_URL;
        }
    }
}
