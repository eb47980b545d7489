/*
 * Keeps the running Application reachable through a static getter, which onCreate sets, and stores
 * two values in settings: the signed-in account as Gson JSON under "current_account" and a random
 * id under "device_id". In both keys an empty string means nothing is stored. The dependency
 * component is built on the first request and reused after that.
 */
package com.sylevo.cp365;

import android.app.Application;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sylevo.cp365.caibodata.Account;
import com.sylevo.cp365.di.component.AppComponent;
import com.sylevo.cp365.di.component.DaggerAppComponent;
import com.sylevo.cp365.util.CaiboSetting;

import java.util.UUID;

/**
 * The application: holds the signed-in account and the app component.
 */
public class CaiboApp extends Application {
    private static CaiboApp instance;
    private AppComponent appComponent;

    public static CaiboApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so it must not be called before the
        // framework creates the application.
        instance = this;
        // The shared image loader has to be initialised before any picture is displayed; doing it
        // at process start covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The signed-in account, kept in settings; null when signed out.
     */
    public Account getCurrentAccount() {
        String json = CaiboSetting.getString(this, "current_account", "");
        // An empty string, which setCurrentAccount(null) writes, maps back to null; anything else
        // is parsed as an Account.
        return json.length() == 0 ? null : new Gson().fromJson(json, Account.class);
    }

    public void setCurrentAccount(Account account) {
        CaiboSetting.putString(this, "current_account", account == null ? "" : new Gson().toJson(account));
    }

    /**
     * This install's device id, made once and kept in settings.
     */
    public String getDeviceUuid() {
        String id = CaiboSetting.getString(this, "device_id", "");
        // A UUID is generated only while nothing is stored, so later calls return that same value
        // until settings are cleared.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            CaiboSetting.putString(this, "device_id", id);
        }
        return id;
    }

    public AppComponent getAppComponent() {
        // Built on first use and cached in the field.
        if (appComponent == null) {
            appComponent = DaggerAppComponent.create();
        }
        return appComponent;
    }
}
