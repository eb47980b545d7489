/*
 * Holds the parsed details of one order in the same wrapper as the other answers, so isSuccess and
 * getMessage from the base type apply. The order's fields sit in a nested entity reached through
 * getData, which stays null if the parsed answer has no data object; callers should check success
 * and then null before reading. Every field is kept as the received string, numbers and flags
 * included, and nothing here converts or checks them.
 */
package com.sylevo.cp365.caibodata;

import java.util.List;

/**
 * The details of one order: the service, its times and state, the patient's fields and the
 * service staff's (doctor*) fields. status: 0 waiting, 4 offered, 1 to serve, 2 served,
 * 3 cancelled, 7 cancelled by staff, -1 expired; payStatus: -1 unpaid, 0 paid, 1 refunded.
 */
public class MakeAppointmentDetailData extends BaseData {
    private DataEntity data;

    /**
     * Returns the stored object itself, so changes a caller makes are seen by later readers.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * There are no setters: the fields are filled only by reflection, as Gson does, matching JSON
     * keys to these exact names, so renaming a field stops its value from being read.
     */
    public static class DataEntity {
        private String orderId;
        private String service;
        /**
         * Text, not a number: compare it with string literals such as "3", using the codes listed
         * on the class.
         */
        private String status;
        /**
         * Also text; "-1" and "0" must be compared as strings.
         */
        private String payStatus;
        private String roleType;
        private String serviceTimes;
        private String serviceTimeText;
        private String createTime;
        /**
         * A flag kept as the received string; its values are not interpreted here.
         */
        private String isGrabOrder;
        private String phoneEnabledFlag;
        /**
         * price and payAmount are separate strings and are not parsed here; convert them before
         * doing any arithmetic.
         */
        private String price;
        private String payAmount;
        private String hasMedicine;
        private String hasTool;
        private String remark;
        private String voiceUrl;
        private String ghDate;
        private String insuranceUrl;
        private String gender;
        private String age;
        private String phoneNum;
        private String address;
        private String idCard;
        private String hospital;
        private String department;
        private String doctor;
        private String doctorId;
        private String doctorName;
        private String doctorInfo;
        private String doctorPhone;
        private String doctorHeadUrl;
        private String doctorIcon;
        private String doctorHospital;
        private String doctorDepartment;
        private String title;
        private String experience;
        private String nativePlace;
        private String introduction;
        private String skill;
        private String evaluate;
        private String distance;
        /**
         * Stays null, not empty, when the answer leaves it out; check it before iterating.
         */
        private List<String> imageNameRes;

        public String getOrderId() {
            return orderId;
        }

        public String getService() {
            return service;
        }

        public String getStatus() {
            return status;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getRoleType() {
            return roleType;
        }

        public String getServiceTimes() {
            return serviceTimes;
        }

        public String getServiceTimeText() {
            return serviceTimeText;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsGrabOrder() {
            return isGrabOrder;
        }

        public String getPhoneEnabledFlag() {
            return phoneEnabledFlag;
        }

        public String getPrice() {
            return price;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getHasMedicine() {
            return hasMedicine;
        }

        public String getHasTool() {
            return hasTool;
        }

        public String getRemark() {
            return remark;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public String getGhDate() {
            return ghDate;
        }

        public String getInsuranceUrl() {
            return insuranceUrl;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getAddress() {
            return address;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getHospital() {
            return hospital;
        }

        public String getDepartment() {
            return department;
        }

        public String getDoctor() {
            return doctor;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorInfo() {
            return doctorInfo;
        }

        public String getDoctorPhone() {
            return doctorPhone;
        }

        public String getDoctorHeadUrl() {
            return doctorHeadUrl;
        }

        public String getDoctorIcon() {
            return doctorIcon;
        }

        public String getDoctorHospital() {
            return doctorHospital;
        }

        public String getDoctorDepartment() {
            return doctorDepartment;
        }

        public String getTitle() {
            return title;
        }

        public String getExperience() {
            return experience;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getSkill() {
            return skill;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getDistance() {
            return distance;
        }

        public List<String> getImageNameRes() {
            return imageNameRes;
        }
    }
}
