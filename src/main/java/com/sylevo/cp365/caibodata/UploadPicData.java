package com.sylevo.cp365.caibodata;

/**
 * The answer to a picture upload: the address the picture is served at.
 */
public class UploadPicData extends BaseData {
    private String url;

    public String getUrl() {
        return url;
    }
}
