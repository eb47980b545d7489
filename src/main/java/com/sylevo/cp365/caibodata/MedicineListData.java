/*
 * Carries one page of search results together with the number of matches in all, so a caller can
 * keep loading pages until the items it holds reach totalCount. If the answer omits them,
 * totalCount reads 0 and the list stays null.
 */
package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * One page of the medicines found for a keyword, with the number found in all.
 */
public class MedicineListData extends BaseData {
    private int totalCount;
    private List<Medicine> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Medicine> getList() {
        return list;
    }

    /**
     * One medicine; originalPrice is null when it has none.
     */
    public static class Medicine {
        private String id;
        private String name;
        private String standard;
        /**
         * The price is text; parse it before comparing or computing with it.
         */
        private String price;
        private String description;
        /**
         * Primitive boolean, so an absent value reads as false.
         */
        private boolean underControl;
        private String originalPrice;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStandard() {
            return standard;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public boolean isUnderControl() {
            return underControl;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
