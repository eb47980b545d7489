package com.sylevo.cp365.caibodata;

/**
 * The signed-in user's account fields. userStatus "2" means the personal info is complete;
 * userSex "1" is female. height (cm) and weight (jin) may be empty or "0".
 */
public class Account {
    public String userId;
    public String userStatus;
    public String userSex;
    public String height;
    public String weight;
}
