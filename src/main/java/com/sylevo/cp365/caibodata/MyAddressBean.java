package com.sylevo.cp365.caibodata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The user's address as it is handed to the payment screen.
 */
public class MyAddressBean {

    /**
     * The Gson that writes the address JSON (no HTML escaping, so addresses keep their text).
     */
    public static Gson buildJsonSerializer() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
