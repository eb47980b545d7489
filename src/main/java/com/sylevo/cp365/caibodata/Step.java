package com.sylevo.cp365.caibodata;

/**
 * One day's step count of one user (date as yyyyMMdd), a row of the pedometer database.
 */
public class Step {
    private String userId;
    private String date;
    private int number;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
