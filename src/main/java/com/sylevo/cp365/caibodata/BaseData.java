package com.sylevo.cp365.caibodata;

/**
 * What every server answer carries: code "0000" is success, any other code is a refusal whose
 * message says why.
 */
public class BaseData {
    private String code;
    private String message;

    public boolean isSuccess() {
        return "0000".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
