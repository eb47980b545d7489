/*
 * Walks from the home page's first service row to the service detail screen and checks that its
 * web view loaded the H5 page from the test server. Ordering while signed out leads to login;
 * after logging in, ordering starts order submission with extras that come from that row. It also
 * checks how the web view client handles a link within the pages and the page address that closes
 * the screen.
 */
package com.sylevo.cp365.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MGServiceProductionActivityTest extends AppTestBase {
    @Test
    public void loadsTheServicePageAndMakesAnOrderAfterSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.homepage_rv_type);
        waitUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        // The intent started by the row click is reused to build the detail screen, so it gets
        // exactly the extras the home page sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        MGServiceProductionActivity detail = Robolectric.buildActivity(MGServiceProductionActivity.class, intent).setup().get();
        String h5 = "http://localhost:" + server.port() + "/h5/kainai";
        assertEquals(h5, shadowOf(detail.wv_introdution).getLastLoadedUrl());

        detail.findViewById(R.id.make_order).performClick();
        // No account is set in this test, so the first order tap starts login.
        Intent login = shadowOf(detail).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.userIdInput.setText("10001");
        loginActivity.loginButton.performClick();
        // Login finishes only after the server accepts the user id, and the second tap then sees
        // the account.
        waitUntil(loginActivity::isFinishing);
        detail.findViewById(R.id.make_order).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-enables ButterKnife's debounced clicks for the next test
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(MGSubmitLactogenicOrderActivity.class.getName(), order.getComponent().getClassName());
        // All eight extras are joined with spaces in one assertion, so a mismatch shows every
        // value at once; type is "1" for this service.
        assertEquals("开奶 CR CR01 006 催乳师 开奶 " + h5 + " 1", order.getStringExtra("title") + " " + order.getStringExtra("service_code") + " "
                + order.getStringExtra("service_a_code") + " " + order.getStringExtra("role_code") + " " + order.getStringExtra("role_name") + " "
                + order.getStringExtra("service_name") + " " + order.getStringExtra("h5_url") + " " + order.getStringExtra("type"));

        // Links within the service pages open in place; the page address in the code closes the screen.
        assertFalse(shadowOf(detail.wv_introdution).getWebViewClient().shouldOverrideUrlLoading(detail.wv_introdution, h5));
        assertFalse(detail.isFinishing());
        // A true return means the client handled the URL itself, which here finishes the screen.
        assertTrue(shadowOf(detail.wv_introdution).getWebViewClient().shouldOverrideUrlLoading(detail.wv_introdution,
                "http://m.health-service.example/public.shtml?from=app"));
        assertTrue(detail.isFinishing());
    }
}
