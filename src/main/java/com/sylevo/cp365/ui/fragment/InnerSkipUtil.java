/*
 * Maps a page name to the screen it opens. Only "medicalinquiry" is known, and it opens the doctor
 * search.
 */
package com.sylevo.cp365.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.sylevo.cp365.ui.activity.SearchConsultDoctorActivity;

/**
 * Opens an app page by its name.
 */
public class InnerSkipUtil {
    public static final String PAGE_NAME_MEDICALINQUIRY = "medicalinquiry";

    public static void skipActivity(Activity activity, String pageName) {
        // Calling equals on the constant means a null or unknown name simply opens nothing.
        if (PAGE_NAME_MEDICALINQUIRY.equals(pageName)) {
            activity.startActivity(new Intent(activity, SearchConsultDoctorActivity.class));
        }
    }
}
