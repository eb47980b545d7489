/*
 * Robolectric tests for CheckLatestIntentService that fake a last known GPS fix through the
 * shadowed LocationManager, start the service and run the main looper. They then check what the
 * service leaves behind: stored location settings, log lines under its TAG, StepChangeEvent posts
 * on EventBus, StepDetector's static counts and today's row in PedometerDB. The app context, the
 * database, today's yyyyMMdd key and the event list are shared by all helpers. A test that wants
 * events must register before starting the service. reset clears any RxJava hook and the EventBus
 * registration after each test.
 */
package com.sylevo.cp365.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.caibodata.Step;
import com.sylevo.cp365.events.StepChangeEvent;
import com.sylevo.cp365.provider.PedometerDB;
import com.sylevo.cp365.service.step.StepDetector;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.CaiboSetting;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckLatestIntentServiceTest extends AppTestBase {
    final Context app = CaiboApp.getInstance();
    final PedometerDB db = PedometerDB.getInstance(app);
    final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
    /**
     * A copy-on-write list, so events appended on one thread and read by waitUntil on another do
     * not conflict.
     */
    final List<StepChangeEvent> events = new CopyOnWriteArrayList<>();

    /**
     * greenrobot EventBus delivers to methods named onEvent by convention, so this only runs while
     * the test is registered.
     */
    public void onEvent(StepChangeEvent event) {
        events.add(event);
    }

    @After
    public void reset() {
        // Undoes the immediate new-thread scheduler one test installs, so later tests run their
        // work on real threads again.
        RxJavaHooks.reset();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A latitude of 0 sets the last known GPS location to null, meaning no fix. Any other value
     * gives a fix at longitude 120.15 with city and city-code extras, which the service copies
     * into settings.
     */
    void fix(double latitude) {
        Location fix = null;
        if (latitude != 0) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(120.15);
            Bundle city = new Bundle();
            city.putString("city", "杭州市");
            city.putString("cityCode", "179");
            fix.setExtras(city);
        }
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    CheckLatestIntentService start(Intent intent) {
        // Only create is run, not onStartCommand; idling the main looper then runs whatever the
        // service posted there.
        CheckLatestIntentService service = Robolectric.buildService(CheckLatestIntentService.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    void later() {
        // Moves the main looper clock a minute ahead, so delayed tasks run and a client that is
        // still active can read a newly faked fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    String setting(String key) {
        // Falls back to an empty string, so "" means the service never stored the key.
        return CaiboSetting.getString(app, key, "");
    }

    void signIn(String userId, String sex, String height, String weight) {
        Account account = new Account();
        account.userId = userId;
        account.userStatus = "2";
        account.userSex = sex;
        account.height = height;
        account.weight = weight;
        CaiboApp.getInstance().setCurrentAccount(account);
    }

    Step row(String userId, int steps) {
        Step step = new Step();
        step.setUserId(userId);
        step.setDate(today);
        step.setNumber(steps);
        // The row is written with both calls and then read back, so callers get the row as the
        // database holds it.
        db.insertStep(step);
        db.updateStep(step);
        return db.getStep(userId, today);
    }

    String log() {
        StringBuilder log = new StringBuilder();
        // Messages are joined with '|' so one containsString can match several consecutive log
        // lines in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CheckLatestIntentService.TAG)) {
            log.append(item.msg).append('|');
        }
        return log.toString();
    }

    @Test
    public void mainActivityStartsTheLocationClientOnlyWithBothPermissions() {
        fix(30.28);
        // The service Intent that MainActivity starts during setup is reused for both starts
        // below.
        Intent started = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedService();
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_FINE_LOCATION);
        // With only fine location granted, no client is made and no latitude is stored; with both
        // permissions the fix at 30.28 is stored.
        assertNull(start(started).locationClient);
        assertEquals("", setting("LATITUDE"));
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION);
        assertNotNull(start(started).locationClient);
        assertEquals("30.28", setting("LATITUDE"));
    }

    @Test
    public void aValidFixIsStoredAndStopsTheClient() {
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        fix(30.28);
        start(null);
        assertEquals("120.15|30.28|杭州市|179", setting("LONGTITUDE") + "|" + setting("LATITUDE") + "|" + setting("CITY") + "|" + setting("CITYCODE"));
        // The client stopped after the first valid fix, so a new fix a minute later must leave
        // 30.28 in place.
        fix(31.5);
        later();
        assertEquals("30.28", setting("LATITUDE"));
    }

    @Test
    public void oneInvalidFixIsToleratedASecondStopsTheClient() {
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // No fix exists yet: this first invalid read is tolerated and the client keeps going, so
        // the 30.28 fix set afterwards is stored after a minute. The second start then sees no fix
        // twice, stops, and never stores 31.5.
        start(null);
        fix(30.28);
        later();
        assertEquals("30.28", setting("LATITUDE"));
        fix(0);
        start(null);
        later();
        fix(31.5);
        later();
        assertEquals("30.28", setting("LATITUDE"));
    }

    @Test
    public void aValidFixStopsEveryClientTheServiceStarted() {
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // create makes one client and startCommand makes another; waitUntil confirms the field
        // changed. One valid fix must stop both, or the leftover one would store 31.5.
        ServiceController<CheckLatestIntentService> service = Robolectric.buildService(CheckLatestIntentService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        LocationClient first = service.get().locationClient;
        service.startCommand(0, 1);
        waitUntil(() -> service.get().locationClient != first);
        fix(30.28);
        later();
        fix(31.5);
        later();
        assertEquals("30.28", setting("LATITUDE"));
    }

    @Test
    public void uploadsTheLocationAndTodaysStepsAndTakesTheServersCount() {
        EventBus.getDefault().register(this);
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        fix(30.28);
        signIn("10001", "1", "160", "110");
        start(null);
        // With no row for today, the first event and the database both hold 0 steps.
        waitUntil(() -> events.size() == 1 && log().contains("uploadLocation succ"));
        assertEquals(0, events.get(0).getStepNum());
        assertEquals(0, db.getStep("10001", today).getNumber());

        row("10001", 10000);
        start(null);
        // The location upload logs from its own thread, at any point among these lines.
        assertThat(log().replace("uploadLocation succ|", ""), containsString("distance7.20: stepnem:10000|calorie360.00|kcal820.51|burn_fat40.00|"));
        waitUntil(() -> events.size() == 2);
        assertEquals(10, events.get(1).getAmount());
        // The service writes StepDetector's static counters, so they can be read here after the
        // upload.
        assertEquals("10000 10000 10", StepDetector.stepCount + " " + StepDetector.syncedStepCount + " " + StepDetector.amount);

        // The server keeps the day's highest count; today's row takes it.
        row("10001", 3000);
        start(null);
        waitUntil(() -> db.getStep("10001", today).getNumber() == 10000);
        assertEquals(10000, events.get(2).getStepNum());
    }

    @Test
    public void heightAndWeightDefaultBySexAndARefusedUploadChangesNothing() {
        shadowOf(CaiboApp.getInstance()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        fix(30.28);
        // New-thread work runs on the calling thread, so the log lines exist as soon as start
        // returns and need no waiting.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> Schedulers.immediate());
        // Height "0" and weight "" leave the service to fill in defaults. The distance and calorie
        // figures match the 160/110 account, but kcal comes out as 745.92 instead of 820.51.
        signIn("10001", "1", "0", "");
        row("10001", 10000);
        start(null);
        assertThat(log(), containsString("distance7.20: stepnem:10000|calorie360.00|kcal745.92|burn_fat40.00|"));
        ShadowLog.clear();
        // 10002's profile is not complete on the server, which refuses its steps.
        signIn("10002", "2", "", "0");
        row("10002", 3000);
        EventBus.getDefault().register(this);
        start(null);
        assertThat(log(), containsString("distance2.36: stepnem:3000|calorie118.00|kcal317.84|burn_fat13.00|"));
        // The refused upload posts no event, leaves StepDetector at 10001's 10000 steps, and keeps
        // 10002's local 3000.
        assertTrue(events.isEmpty());
        assertEquals(10000, StepDetector.stepCount);
        assertEquals(3000, db.getStep("10002", today).getNumber());
    }
}
