/*
 * Wraps one role's service items in the base answer type; getData gives the list, or null if the
 * answer carries none. Each item keeps the received strings and has no setters, so its values come
 * only from parsing by field name.
 */
package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The service items of one role.
 */
public class ServiceItemData extends BaseData {
    private List<ServiceItem> data;

    public List<ServiceItem> getData() {
        return data;
    }

    public static class ServiceItem {
        private String name;
        private String descrip;
        private String scope;
        private String code;
        private String serviceCode;
        /**
         * Kept separate from serviceCode, and the name must stay exactly as written for its key to
         * match.
         */
        private String sub_ServiceCode;
        private String pic;
        private String h5_introduction;
        /**
         * Kept as text; parse it before doing any arithmetic.
         */
        private String singlePrice;
        private String serviceTime;

        public String getName() {
            return name;
        }

        public String getDescrip() {
            return descrip;
        }

        public String getScope() {
            return scope;
        }

        public String getCode() {
            return code;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getSub_ServiceCode() {
            return sub_ServiceCode;
        }

        public String getPic() {
            return pic;
        }

        public String getH5_introduction() {
            return h5_introduction;
        }

        public String getSinglePrice() {
            return singlePrice;
        }

        public String getServiceTime() {
            return serviceTime;
        }
    }
}
