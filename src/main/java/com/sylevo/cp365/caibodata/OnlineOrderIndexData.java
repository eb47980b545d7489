package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The inquiry page's service items.
 */
public class OnlineOrderIndexData extends BaseData {
    private List<ServiceItem> list;

    public List<ServiceItem> getList() {
        return list;
    }

    /**
     * One inquiry service: its department name, the department ids with their types as parallel
     * comma lists (e.g. "5,7" and "1,2"), and the departments that serve it.
     */
    public static class ServiceItem {
        private String departName;
        private String departIds;
        private String types;
        private List<Department> departmentsList;

        public String getDepartName() {
            return departName;
        }

        public String getDepartIds() {
            return departIds;
        }

        public String getTypes() {
            return types;
        }

        public List<Department> getDepartmentsList() {
            return departmentsList;
        }
    }

    /**
     * A department, by the role of its staff (e.g. "001" doctors).
     */
    public static class Department {
        private String roleId;

        public String getRoleId() {
            return roleId;
        }
    }
}
