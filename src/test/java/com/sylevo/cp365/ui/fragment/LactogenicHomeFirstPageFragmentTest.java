/*
 * Tests the home page fragment: the banner pager with its dots and timed rotation, a start from
 * kept data when the server cannot be reached, and a late answer that replaces the pager. It also
 * covers banner clicks routed by jump type, including the sign-in and profile checks, the search
 * bar, and the service rows on both the home page and the make-order list. The helpers start
 * MainActivity through setup, take the fragment in main_content, set the current account, and find
 * the lit dot by its drawable resource.
 */
package com.sylevo.cp365.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.dialog.AlarmDialog;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.CaiboSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LactogenicHomeFirstPageFragmentTest extends AppTestBase {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static LactogenicHomeFirstPageFragment home(MainActivity a) {
        return (LactogenicHomeFirstPageFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    static void signIn(String userId, String userStatus) {
        Account account = new Account();
        account.userId = userId;
        account.userStatus = userStatus;
        CaiboApp.getInstance().setCurrentAccount(account);
    }

    /**
     * Returns the index of the dot whose background is icon_pager_select, or -1 if none is. A
     * second lit dot fails the test.
     */
    static int selectedDot(LactogenicHomeFirstPageFragment f) {
        int selected = -1;
        for (int i = 0; i < f.llViewpagerDots.getChildCount(); i++) {
            if (shadowOf(f.llViewpagerDots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.icon_pager_select) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    @Test
    public void bannersDotsRotationAndCachedStart() {
        LactogenicHomeFirstPageFragment f = home(start());
        // Six banners produce six dots and an adapter of six pages.
        waitUntil(() -> f.llViewpagerDots.getChildCount() == 6);
        assertEquals(6, f.vpHomeAdvertisement.getAdapter().getCount());
        assertEquals(f.vpHomeAdvertisement.getCurrentItem(), selectedDot(f)); // the first, unless it has rotated already
        f.vpHomeAdvertisement.setCurrentItem(3);
        assertEquals(3, selectedDot(f));
        // First waits for rotation to leave page 3, then times the next step, so the measured gap
        // covers one full interval.
        waitUntil(() -> f.vpHomeAdvertisement.getCurrentItem() != 3);
        int page = f.vpHomeAdvertisement.getCurrentItem();
        long moved = System.currentTimeMillis();
        waitUntil(() -> f.vpHomeAdvertisement.getCurrentItem() != page);
        assertTrue(System.currentTimeMillis() - moved >= 2000); // ROTATION "3": every 3 s, give or take a loaded machine
        assertEquals(f.vpHomeAdvertisement.getCurrentItem(), selectedDot(f));
        // Swiped onto the last banner while rotation runs forward, rotation turns back from there.
        f.rotationStep = 1;
        f.vpHomeAdvertisement.setCurrentItem(5);
        // Index 5 is the last of six pages, so the next step goes back to 4 instead of on to 6.
        waitUntil(() -> f.vpHomeAdvertisement.getCurrentItem() == 4);
        waitUntil(() -> f.serviceAdapter.getItemCount() == 4);

        // The next start shows the kept banners and rows at once, and keeps them when the load fails.
        CaiboSetting.putString(CaiboApp.getInstance(), "server_url", "http://localhost:1/");
        LactogenicHomeFirstPageFragment g = home(start());
        assertEquals(6, g.llViewpagerDots.getChildCount());
        assertEquals(4, g.serviceAdapter.getItemCount());
        // Waiting for two toasts lets both failed loads finish, and the checks after it show the
        // kept banners and rows survived the failures.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(6, g.vpHomeAdvertisement.getAdapter().getCount());
        assertEquals(4, g.rvType.getChildCount());

        // An answer that comes once the kept pager has moved on starts the new pager at page 0, one dot lit.
        CaiboSetting.putString(CaiboApp.getInstance(), "server_url", "http://localhost:" + server.port() + "/");
        // The TestScheduler holds every IO task until triggerActions, so the kept pager can be
        // moved to page 2 before the answer is handled.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        LactogenicHomeFirstPageFragment h = home(start());
        List<ImageView> kept = h.imageViews;
        h.vpHomeAdvertisement.setCurrentItem(2);
        held.triggerActions();
        // Restored before the wait so later IO runs normally.
        RxJavaHooks.reset();
        // A new imageViews list and a page past 0 mean the fresh pager is in place. Page 1 with
        // dot 1 lit shows it began at 0 and has rotated once, instead of carrying over page 2.
        waitUntil(() -> h.imageViews != kept && h.vpHomeAdvertisement.getCurrentItem() > 0);
        assertEquals(1, h.vpHomeAdvertisement.getCurrentItem());
        assertEquals(1, selectedDot(h));
    }

    /**
     * Idling after the page change lets the pager lay out that page, so its image can take the
     * click. Returns the started intent, or null when the click started nothing.
     */
    static Intent clickBanner(MainActivity a, LactogenicHomeFirstPageFragment f, int page) {
        f.vpHomeAdvertisement.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        f.imageViews.get(page).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bannerClicksByJumpType() {
        MainActivity a = start();
        LactogenicHomeFirstPageFragment f = home(a);
        // imageViews is null until the banners arrive.
        waitUntil(() -> f.imageViews != null && f.imageViews.size() == 6);
        String url = "http://localhost:" + server.port();
        Intent i = clickBanner(a, f, 0);
        // substring(13) drops the 13 characters of ".ui.activity.", leaving
        // "BaseHomePageActivity".
        assertEquals("BaseHomePageActivity 006 1 5 CR", i.getComponent().getShortClassName().substring(13) + " "
                + i.getStringExtra("roleCode") + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("distance") + " " + i.getStringExtra("serviceCode"));
        i = clickBanner(a, f, 2);
        assertEquals(".ui.activity.MGServiceProductionActivity", i.getComponent().getShortClassName());
        assertEquals(url + "/h5/activity", i.getStringExtra("h5_url"));
        i = clickBanner(a, f, 3);
        // Page 3 hands the URL to any viewer through ACTION_VIEW instead of an in-app screen.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url + "/h5/activity", i.getDataString());
        // Signed out, page 4 starts login; page 5 starts nothing at all.
        assertEquals(".ui.activity.LoginActivity", clickBanner(a, f, 4).getComponent().getShortClassName());
        assertNull(clickBanner(a, f, 5));
        signIn("10001", "2");
        // With userStatus "2", page 4 opens its H5 page with the userId appended.
        assertEquals(url + "/h5/liuliang?userId=10001", clickBanner(a, f, 4).getStringExtra("h5_url"));
        signIn("10002", "1");
        // With userStatus "1", nothing starts and an AlarmDialog is shown instead.
        assertNull(clickBanner(a, f, 4));
        AlarmDialog dialog = (AlarmDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "完善信息", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after the line "请先完善信息"
        assertEquals(".ui.activity.PersonalInfoActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        // Page 1 switches the main content to MGCowMotherServiceFragment and hides the home
        // fragment, without starting an activity.
        assertNull(clickBanner(a, f, 1));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MGCowMotherServiceFragment);
        assertTrue(f.isHidden());
    }

    @Test
    public void searchBarOpensSearch() {
        MainActivity a = start();
        home(a).llSearch.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks for the next test
        assertEquals(".ui.activity.SearchTabActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds the short class name followed by each string extra; a missing extra shows as "null".
     */
    static String extras(Intent i, String... keys) {
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName());
        for (String key : keys) {
            s.append(' ').append(i.getStringExtra(key));
        }
        return s.toString();
    }

    @Test
    public void serviceRowsOnTheHomePageAndTheServiceList() {
        MainActivity a = start();
        String h5 = "http://localhost:" + server.port() + "/h5/cuiru";
        // Pass 0 uses the home page list; pass 1 opens the make-order page, whose fragment root
        // view is itself the RecyclerView.
        for (int list = 0; list < 2; list++) {
            if (list == 1) {
                a.showMakeOrderPage();
            }
            RecyclerView rv = (RecyclerView) (list == 0 ? home(a).rvType : a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView());
            waitUntil(() -> rv.getChildCount() > 1);
            assertEquals(4, rv.getAdapter().getItemCount());
            View row = rv.getChildAt(1);
            // Both lists show the same name, description and price; only the additional text
            // differs.
            assertEquals("催乳 手法催乳，缓解奶水不足 " + (list == 0 ? "约60分钟" : "哺乳期") + " ¥268/次", text(row, R.id.service_name) + " "
                    + text(row, R.id.service_desp) + " " + text(row, R.id.service_additional) + " " + text(row, R.id.service_price));
            waitUntil(() -> ((ImageView) row.findViewById(R.id.service_img)).getDrawable() != null);
            row.performClick();
            // The row click on the make-order list passes only h5_url, so the other four extras
            // are null.
            assertEquals(".ui.activity.MGServiceProductionActivity " + h5 + (list == 0 ? " 催乳 CR CR02 2" : " null null null null"),
                    extras(shadowOf(a).getNextStartedActivity(), "h5_url", "title", "service_code", "service_a_code", "type"));
            if (list == 0) {
                // With no account, the submit button starts login; signing in again lets the next
                // submit reach the order screen.
                CaiboApp.getInstance().setCurrentAccount(null);
                row.findViewById(R.id.service_submit).performClick();
                assertEquals(".ui.activity.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
                signIn("10001", "2");
            }
            row.findViewById(R.id.service_submit).performClick();
            // Both lists build the same order-submission intent for row 1.
            assertEquals(".ui.activity.MGSubmitLactogenicOrderActivity 催乳 CR CR02 006 催乳师 催乳 " + h5 + " 2", extras(shadowOf(a).getNextStartedActivity(),
                    "title", "service_code", "service_a_code", "role_code", "role_name", "service_name", "h5_url", "type"));
        }
    }
}
