/*
 * Opens the main activity, switches to the inquiry tab, and checks that the department list loads
 * from the server under a progress dialog. On the next open the list comes from the kept data with
 * no dialog. Tapping a row or the header opens the doctor search, with the row's role and
 * department codes as extras. The main and dialogs fields are set by open, which every test calls
 * first, and the helpers read them.
 */
package com.sylevo.cp365.ui.fragment;

import android.content.Intent;
import android.widget.TextView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.ui.activity.SearchConsultDoctorActivity;
import com.sylevo.cp365.util.CaiboSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InquiryFragmentTest extends AppTestBase {
    private MainActivity main;
    /**
     * Counts the dialogs already shown before the tab tap, so later counts measure only what the
     * tab itself shows.
     */
    private int dialogs;

    private InquiryFragment open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogs = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.tab_inquiry).performClick();
        return (InquiryFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private InquiryFragment loaded() {
        InquiryFragment page = open();
        // The server's list has four departments.
        waitUntil(() -> page.inquiryServiceType.getChildCount() == 4);
        return page;
    }

    /**
     * Every tap is expected to open the doctor search; the intent is returned so the caller can
     * check the extras.
     */
    private Intent tapRow(InquiryFragment page, int row) {
        page.inquiryServiceType.getChildAt(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchConsultDoctorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listLoadsThenShowsFromCacheAtOnce() {
        // Stored coordinates are in place before the first load.
        CaiboSetting.putString(CaiboApp.getInstance(), "LONGTITUDE", "116.4");
        CaiboSetting.putString(CaiboApp.getInstance(), "LATITUDE", "39.9");
        InquiryFragment page = loaded();
        // Exactly one dialog is shown, for the network load.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("内科", ((TextView) page.inquiryServiceType.getChildAt(0)).getText().toString());

        // A fresh activity already holds all four items and shows no new dialog, so the list came
        // from the kept data.
        page = open();
        assertEquals(4, page.serviceItems.size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rowOpensDoctorSearchWithItsDepartments() {
        InquiryFragment page = loaded();
        Intent intent = tapRow(page, 0);
        assertEquals("001", intent.getStringExtra("roleId"));
        assertEquals("内科", intent.getStringExtra("department"));
        assertEquals("5", intent.getStringExtra("department1"));
        assertEquals("7", intent.getStringExtra("department2"));
    }

    @Test
    public void rowWithoutDepartmentsOrMatchingListsFallsBack() {
        InquiryFragment page = loaded();
        assertEquals("001", tapRow(page, 2).getStringExtra("roleId"));
        // Row 2 still yields role 001. Row 3 yields role 003 and empty strings for both department
        // extras rather than null.
        Intent intent = tapRow(page, 3);
        assertEquals("003", intent.getStringExtra("roleId"));
        assertEquals("", intent.getStringExtra("department1"));
        assertEquals("", intent.getStringExtra("department2"));
    }

    @Test
    public void headerOpensInquiryPage() {
        InquiryFragment page = open();
        // No wait for the load here, so the header works before the list arrives.
        page.inquiry.performClick();
        assertEquals(SearchConsultDoctorActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
