/*
 * Gets one device location fix and then syncs the signed-in user's location and today's step
 * totals to the server. Each time the service is constructed or handles an intent, loadLatest
 * (re)starts a location client on the main thread, provided the location permissions are granted.
 * The inner listener stores the fix in CaiboSetting, then, for an eligible account, uploads the
 * location through AppClient. It also reads today's PedometerDB row and passes step, distance and
 * calorie figures to uploadStepInfo. A successful step sync updates StepDetector's static
 * counters, posts a StepChangeEvent and writes the server's step count back to today's row.
 */
package com.sylevo.cp365.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.caibodata.GetUserLocationData;
import com.sylevo.cp365.caibodata.Step;
import com.sylevo.cp365.caibodata.SyncStepInfoData;
import com.sylevo.cp365.di.component.CheckLatestIntentServiceComponent;
import com.sylevo.cp365.di.component.DaggerCheckLatestIntentServiceComponent;
import com.sylevo.cp365.di.module.CheckNewIntentServiceModule;
import com.sylevo.cp365.events.StepChangeEvent;
import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.provider.PedometerDB;
import com.sylevo.cp365.service.step.StepDetector;
import com.sylevo.cp365.util.CaiboSetting;
import com.sylevo.cp365.util.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CheckLatestIntentService extends IntentService {

    public static final String TAG = LogUtils.makeLogTag(CheckLatestIntentService.class);
    /**
     * Filled in by component.inject in the constructor, so it is set before loadLatest can start a
     * request whose listener calls storeLocation and storeSteps.
     */
    @Inject
    AppClient appClient;
    /**
     * Replaced on every loadLatest call; the listener always stops whichever client this field
     * holds when a fix arrives, not necessarily the one it was registered on.
     */
    LocationClient locationClient = null;
    MyLocationListenner locationListener = null;
    /**
     * Set by the listener from the last valid fix and forwarded to storeLocation; it stays ""
     * until then.
     */
    String province = "";
    /**
     * Gives the yyyyMMdd date key the listener uses to look up or insert today's step row.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    CheckLatestIntentServiceComponent component;

    public CheckLatestIntentService() {
        super(TAG);
        // The service module gets this service as its argument; the component must be built and
        // injected before loadLatest runs.
        component = DaggerCheckLatestIntentServiceComponent.builder().appComponent(CaiboApp.getInstance().getAppComponent()).checkNewIntentServiceModule(new CheckNewIntentServiceModule(this)).build();
        component.inject(this);
        LogUtils.d(TAG, "start");
        // A location request starts when the service is constructed and again for every handled
        // intent; each new request stops the client of the one before.
        this.loadLatest();

    }


    /**
     * Stops any earlier client, then configures and starts a new one with a fresh listener, so
     * each request begins with an error count of zero.
     */
    private void loadLatest() {

        // Emits a single value on the Android main thread so the client is created and started
        // there, whichever thread called loadLatest (onHandleIntent runs on the service's worker
        // thread).
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        boolean isSucc = true;
                        // Both coarse and fine location must be granted; if either is denied, no
                        // request is made and nothing is uploaded.
                        if (ContextCompat.checkSelfPermission(CheckLatestIntentService.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            isSucc = false;
                        }
                        if (ContextCompat.checkSelfPermission(CheckLatestIntentService.this,
                                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            isSucc = false;
                        }
                        if (isSucc) {
                            if (locationClient != null) {
                                locationClient.stop();
                            }
                            locationClient = new LocationClient(getApplicationContext());
                            // 注册监听函数
                            locationListener = new MyLocationListenner();
                            locationClient.registerLocationListener(locationListener);
                            LocationClientOption option = new LocationClientOption();
                            // The scan span asks for a fix every 60 s, but the listener stops the
                            // client after the first valid fix or after two invalid ones.
                            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
                            //低功耗定位模式
                            option.setCoorType("bd09ll");
                            //百度经纬度坐标
                            option.setScanSpan(60 * 1000);
                            //定位请求的间隔，单位ms
                            option.setOpenGps(true);
                            option.setLocationNotify(true);
                            option.setIgnoreKillProcess(false);
                            option.SetIgnoreCacheException(false);
                            option.setWifiCacheTimeOut(5 * 60 * 1000);
                            option.setEnableSimulateGps(false);
                            locationClient.setLocOption(option);
                            locationClient.start();
                        }
                    }
                });
    }

    /**
     * Sends the given totals through AppClient on a new thread and handles the reply on another
     * new thread, so the callback below never runs on the main thread.
     */
    public final void uploadStepInfo(String userid, String step_num, String distance, String kcal, String burn_fat) {
        appClient.storeSteps(userid, step_num, distance, kcal, burn_fat)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Action1<SyncStepInfoData>() {
                    @Override
                    public void call(SyncStepInfoData result) {
                        // Only the code "0000" counts as success; any other code leaves counters,
                        // events and the database unchanged.
                        if (result.getCode().equals("0000")) {
                            Account account = CaiboApp.getInstance().getCurrentAccount();
                            // The server's step number becomes both the current and the
                            // already-synced count, so the local step counter restarts from the
                            // server's figure.
                            StepDetector.stepCount = result.getData().getStepNum();
                            StepDetector.amount = result.getData().getAmount();
                            StepDetector.syncedStepCount = result.getData().getStepNum();
                            //记步数
                            EventBus.getDefault().post(new StepChangeEvent(result.getData().getStepNum(), result.getData().getAmount()));
                            if (account != null) {
                                // Rows are keyed by user id plus today's date as yyyyMMdd, formatted
                                // here with a SimpleDateFormat of this worker thread's own.
                                Step step = PedometerDB.getInstance(CaiboApp.getInstance()).getStep(account.userId, new SimpleDateFormat("yyyyMMdd").format(new Date()));
                                if (step != null) {
                                    step.setNumber(result.getData().getStepNum());
                                    PedometerDB.getInstance(CaiboApp.getInstance()).updateStep(step);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Network or parsing failures are swallowed, so a failed sync leaves local
                    // state as it was, with no retry.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each start intent triggers a new location request; the heavy work happens in the
        // listener callback, not in this method.
        this.loadLatest();

    }

    /**
     * Treats a null fix, or one whose latitude or longitude equals Double.MIN_VALUE, as invalid.
     * Two invalid fixes in a row stop the client, while a valid fix stops it and runs the upload.
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Counts consecutive invalid fixes; it is reset on each valid fix and starts at zero for
         * each new listener.
         */
        private int errorCount = 0;

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
                errorCount++;
                if (errorCount >= 2) {
                    locationClient.stop();
                }
                return;
            }
            errorCount = 0;
            locationClient.stop();

            StringBuffer sb = new StringBuffer(256);
            sb.append(String.format("纬度：%f 经度：%f", location.getLatitude(), location.getLongitude()));
            // String.valueOf of a double is never empty, so both coordinates are always stored,
            // even as "0.0".
            if (!TextUtils.isEmpty(String.valueOf(location.getLongitude()))) {
                CaiboSetting.putString(CaiboApp.getInstance(), "LONGTITUDE", String.valueOf(location.getLongitude()));
            }
            if (!TextUtils.isEmpty(String.valueOf(location.getLatitude()))) {
                CaiboSetting.putString(CaiboApp.getInstance(), "LATITUDE", String.valueOf(location.getLatitude()));
            }
            LogUtils.d(TAG, sb.toString());
            String cityCode = "";
            String city = "";
            city = location.getCity();//城市信息

            cityCode = location.getCityCode();//城市ID

            if (!TextUtils.isEmpty(city)) {
                CaiboSetting.putString(CaiboApp.getInstance(), "CITY", city);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                CaiboSetting.putString(CaiboApp.getInstance(), "CITYCODE", cityCode);
            }
            LogUtils.d(TAG, "-----city_code-------" + cityCode);

            // Province is taken from the fix without an emptiness check and may be null.
            province = location.getProvince();
            Account account = CaiboApp.getInstance().getCurrentAccount();
            if (account != null) {

                String longitude = CaiboSetting.getString(CaiboApp.getInstance(), "LONGTITUDE", "");
                String latitude = CaiboSetting.getString(CaiboApp.getInstance(), "LATITUDE", "");
                // Uploads only when the stored coordinates, city and city code are all non-empty,
                // the account's userStatus is "2" and its userId is non-empty.
                if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(account.userStatus) && account.userStatus.equals("2") && account != null && account.userId.length() > 0) {
                    // The location upload runs independently of the step sync below; its result is
                    // only logged.
                    appClient.storeLocation(account.userId, longitude, latitude, "", "", "", "", cityCode, city, province)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .subscribe(new Action1<GetUserLocationData>() {
                                @Override
                                public void call(GetUserLocationData data) {
                                    LogUtils.d(TAG, "uploadLocation succ");
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    LogUtils.d(TAG, "uploadLocation error");
                                }
                            });
                    Step step = PedometerDB.getInstance(CaiboApp.getInstance()).getStep(account.userId, dateFormat.format(new Date()));
                    // When there is no row for today yet, a zero row is inserted and zeros are
                    // uploaded, which then gets the server's count through uploadStepInfo.
                    if (step == null) {
                        Step insertdata = new Step();
                        insertdata.setNumber(0);
                        insertdata.setUserId(account.userId);
                        insertdata.setDate(dateFormat.format(new Date()));
                        PedometerDB.getInstance(CaiboApp.getInstance()).insertStep(insertdata);
                        uploadStepInfo(account.userId, "0", "0", "0", "0");
                    } else {
                        int step_num = step.getNumber();
                        // A missing or "0" height defaults to 160 when userSex is "1" and 175
                        // otherwise; weight defaults likewise to 100 or 130. Any other value must
                        // parse as an integer or parseInt throws.
                        int height = TextUtils.isEmpty(account.height) || account.height.equals("0") ? (account.userSex.equals("1") ? 160 : 175) : Integer.parseInt(account.height);
                        int weight = TextUtils.isEmpty(account.weight) || account.weight.equals("0") ? (account.userSex.equals("1") ? 100 : 130) : Integer.parseInt(account.weight);
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Distance is steps × height × 0.45 / 100000, formatted to two decimals;
                        // for example, 2000 steps at height 160 give 1.44, and calorie is then
                        // 1.44 × 50 = "72.00".
                        String distance = df.format(step_num * height * 0.45 / 100000);
                        LogUtils.d(TAG, "distance" + distance + ": stepnem:" + step_num);
                        String calorie = df.format(Double.parseDouble(distance) * 50);
                        LogUtils.d(TAG, "calorie" + calorie);
                        // Weight only affects this figure, which is logged but not uploaded; with
                        // weight 100 it is 1.44 × 100 × 1.036 = "149.18".
                        String kcal = df.format(Double.parseDouble(distance) * weight * 1.036);
                        LogUtils.d(TAG, "kcal" + kcal);
                        // Calorie ÷ 9 is truncated to an int before formatting, so 72 gives
                        // "8.00".
                        String burn_fat = df.format(new Double(Double.parseDouble(calorie) / 9).intValue());
                        LogUtils.d(TAG, "burn_fat" + burn_fat);
                        // The kcal slot receives the calorie figure truncated to an int, and
                        // burn_fat is sent as an int; in the example, "2000", "1.44", "72" and "8"
                        // are sent.
                        uploadStepInfo(account.userId, step_num + "", distance, new Double(Double.parseDouble(calorie)).intValue() + "", new Double(Double.parseDouble(burn_fat)).intValue() + "");
                    }
                }
            }
        }
    }
}
