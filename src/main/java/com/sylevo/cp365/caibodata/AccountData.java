package com.sylevo.cp365.caibodata;

/**
 * The answer to an account lookup; data is null when the user id is unknown.
 */
public class AccountData extends BaseData {
    private Account data;

    public Account getData() {
        return data;
    }
}
