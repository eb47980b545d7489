/*
 * Tests Notifier.showNotification while the app's only listed process has a chosen importance. In
 * the background, it posts notification 1000, and tapping it opens MainActivity, which then shows
 * the alert. In the foreground, no notification is posted and the MainActivity on screen shows the
 * alert instead. push sets up the process, shows the message, and returns notification 1000 or
 * null.
 */
package com.sylevo.cp365.service.apn;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class NotifierTest extends AppTestBase {
    final Context app = CaiboApp.getInstance();

    Notification push(int importance, String message, String uri) {
        // The only process listed is named after the package, so its importance alone decides
        // whether the app counts as in the foreground.
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setProcesses(Collections.singletonList(process));
        new Notifier(app).showNotification("n1", "key", "新订单", message, uri, "server", "p1");
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1000);
    }

    static void assertAlert() {
        // Every shown dialog is checked, because other dialogs may also be open. The first showing
        // dialog that has an alert title must carry the expected title and message; if none is
        // found, the test fails.
        for (android.app.Dialog alert : ShadowDialog.getShownDialogs()) {
            TextView title = alert.findViewById(R.id.alertTitle);
            if (title != null && alert.isShowing()) {
                assertEquals("新订单", title.getText().toString());
                assertEquals("护士已出发", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
                return;
            }
        }
        fail("no alert");
    }

    @Test
    public void inTheBackgroundAMessageIsANotificationThatOpensTheAlert() {
        Notification n = push(RunningAppProcessInfo.IMPORTANCE_BACKGROUND, "护士已出发", "");
        assertEquals("奶牛妈咪", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("护士已出发", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_notification, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals("android.resource://com.sylevo.cp365/" + R.raw.notification, n.sound.toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("p1", tap.getStringExtra("packetId"));
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertAlert();
    }

    @Test
    public void inTheForegroundTheShownScreenAlertsTheMessage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(push(RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "护士已出发", ""));
        assertAlert();
    }

    @Test
    public void dropsAnEmptyMessageAndOneForThisDevice() {
        assertNull(push(RunningAppProcessInfo.IMPORTANCE_BACKGROUND, "", ""));
        // A URI holding "mac:" followed by this device's UUID is also dropped without a
        // notification.
        assertNull(push(RunningAppProcessInfo.IMPORTANCE_BACKGROUND, "护士已出发", "x?mac:" + CaiboApp.getInstance().getDeviceUuid()));
    }
}
