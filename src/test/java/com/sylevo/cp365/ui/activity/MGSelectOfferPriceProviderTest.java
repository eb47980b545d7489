/*
 * Drives the offer-selection screen through Robolectric against the test server. Each test opens
 * it with an order id, a countdown in minutes and an optional role code, and may wait for the two
 * offer rows. It then checks the title, the countdown text, the toasts on submit, the payment
 * intent, and the timeout and cancel flows. The account set before each test is the one the
 * payment intent carries as JSON. The helpers read rows and their child views by position, so they
 * depend on the row layout order: radio button, name, then price.
 */
package com.sylevo.cp365.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.Account;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MGSelectOfferPriceProviderTest extends AppTestBase {
    /**
     * Runs before every test so the screen finds a current account; the payment check compares
     * against this same object.
     */
    @Before
    public void signIn() {
        Account account = new Account();
        account.userId = "10001";
        account.userStatus = "2";
        CaiboApp.getInstance().setCurrentAccount(account);
    }

    /**
     * setup() takes the activity through create, start and resume, so its load request is already
     * under way when this returns. A null role leaves the extra out, which is the case where the
     * title reads 选择陪诊员.
     */
    static MGSelectOfferPriceProvider open(String orderId, int time, String role) {
        Intent intent = new Intent(CaiboApp.getInstance(), MGSelectOfferPriceProvider.class)
                .putExtra("orderId", orderId).putExtra("time", time).putExtra("serviceCode", "s1");
        if (role != null) {
            intent.putExtra("mroletype", role);
        }
        return Robolectric.buildActivity(MGSelectOfferPriceProvider.class, intent).setup().get();
    }

    /**
     * Child index i matches adapter position i only while every row is laid out, which holds for
     * the two rows of order 2013.
     */
    static ViewGroup row(MGSelectOfferPriceProvider a, int i) {
        return (ViewGroup) a.nearbyRecyclerView.getChildAt(i);
    }

    /**
     * The view argument picks a child of the row by index: 1 is the name and 2 is the price.
     */
    static String text(MGSelectOfferPriceProvider a, int i, int view) {
        return ((TextView) row(a, i).getChildAt(view)).getText().toString();
    }

    /**
     * Order 2013 answers with exactly two offers.
     */
    static void loaded(MGSelectOfferPriceProvider a) {
        waitUntil(() -> a.nearbyRecyclerView.getChildCount() == 2);
    }

    /**
     * The comparison is called on the expected text, so a null latest toast just keeps the wait
     * going instead of throwing.
     */
    static void submitSays(MGSelectOfferPriceProvider a, String toast) {
        a.commit_order_btn.performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensWithTheOffersAndTheCountdown() {
        MGSelectOfferPriceProvider a = open("2013", 15, null);
        assertEquals("选择陪诊员", a.getSupportActionBar().getTitle());
        loaded(a);
        // The progress dialog shown for the fetch is dismissed once the rows have arrived.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertEquals("刘洋", text(a, 0, 1));
        assertEquals("120元", text(a, 0, 2));
        assertEquals("赵磊", text(a, 1, 1));
        assertEquals("100元", text(a, 1, 2));
        // A 15-minute countdown reads 14:59 right after setup. Advancing the main looper by one
        // minute gives 13:59, so the countdown follows looper time, not the wall clock.
        assertEquals("追加15分钟 14:59", a.tvTimeup.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("追加15分钟 13:59", a.tvTimeup.getText().toString());
    }

    @Test
    public void eachRoleHasItsName() {
        // Each pair holds a role code and the name that appears in both the title and the submit
        // toast.
        String[][] roles = {{"004", "护工"}, {"001", "月嫂"}};
        for (String[] role : roles) {
            MGSelectOfferPriceProvider a = open("2013", 15, role[0]);
            assertEquals("选择" + role[1], a.getSupportActionBar().getTitle());
            // No row is chosen here, so submit only shows a toast.
            submitSays(a, "请选择" + role[1]);
        }
    }

    @Test
    public void submitsTheChosenOfferThenPays() {
        // order 2012 has no offers: nothing to choose
        MGSelectOfferPriceProvider none = open("2012", 15, "003");
        waitUntil(() -> shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        submitSays(none, "请选择陪诊员");

        MGSelectOfferPriceProvider a = open("2013", 15, "003");
        loaded(a);
        row(a, 1).performClick();
        // Idling lets the click update the radio buttons, so exactly one row ends up checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((RadioButton) row(a, 0).getChildAt(0)).isChecked());
        assertTrue(((RadioButton) row(a, 1).getChildAt(0)).isChecked());
        a.commit_order_btn.performClick();
        // The payment screen starts only after the server accepts the selection, so the test waits
        // for it instead of reading it straight away.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(MGPayToApliActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2013", pay.getStringExtra("orderId"));
        assertEquals("003", pay.getStringExtra("roleCode"));
        assertEquals("s1", pay.getStringExtra("serviceCode"));
        // The extra must equal Gson's serialization of the current account character for
        // character.
        assertEquals(new Gson().toJson(CaiboApp.getInstance().getCurrentAccount()), pay.getStringExtra("locationJson"));
        // the order is no longer offered: the server refuses a second selection
        submitSays(a, "该订单不在报价中");
    }

    @Test
    public void timeUpOrWaitingClosesTheScreen() {
        // With a one-minute countdown, one minute of looper time is enough to reach zero, show the
        // cancellation toast and finish the screen.
        MGSelectOfferPriceProvider a = open("2013", 1, "003");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("对不起，本次预约已取消。", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        MGSelectOfferPriceProvider b = open("2013", 15, "003");
        // Tapping the countdown text closes the screen.
        b.tvTimeup.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertTrue(b.isFinishing());
    }

    @Test
    public void cancelAsksFirst() {
        MGSelectOfferPriceProvider a = open("2013", 15, "003");
        shadowOf(a).clickMenuItem(R.id.menu_search_cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消预约？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog and leaves the screen open. The second attempt
        // uses the positive button, and the screen finishes once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(R.id.menu_search_cancel);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
