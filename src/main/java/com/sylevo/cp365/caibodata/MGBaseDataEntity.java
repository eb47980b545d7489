package com.sylevo.cp365.caibodata;

/**
 * The answer of the offer calls: retcode "0000" is success, retdesc says why otherwise.
 */
public class MGBaseDataEntity {
    private String retcode;
    private String retdesc;

    public String getRetcode() {
        return retcode;
    }

    public String getRetdesc() {
        return retdesc;
    }
}
