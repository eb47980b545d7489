package com.sylevo.cp365.ui.activity;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTestBase {
    @Test
    public void refusesAnUnknownIdAndSignsInAKnownOne() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.userIdInput.setText("99999");
        activity.loginButton.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(CaiboApp.getInstance().getCurrentAccount());
        assertFalse(activity.isFinishing());

        activity.userIdInput.setText("10001");
        activity.loginButton.performClick();
        waitUntil(activity::isFinishing);
        assertEquals("10001", CaiboApp.getInstance().getCurrentAccount().userId);
        assertEquals("2", CaiboApp.getInstance().getCurrentAccount().userStatus);
    }
}
