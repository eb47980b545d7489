/*
 * A stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves.
 * It is not the SDK: a fix here comes from Android's own LocationManager (see LocationClient).
 * The city, city code and province are read from the Location's extras bundle under the keys
 * "city", "cityCode" and "province" (a provider or a test sets them); without them they are null.
 * Without a fix, latitude and longitude are Double.MIN_VALUE, as the SDK reports an invalid fix.
 */
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

public class BDLocation {

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String cityCode;
    private String province;

    BDLocation(Location fix) {
        if (fix == null) {
            return;
        }
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        Bundle extras = fix.getExtras();
        if (extras != null) {
            city = extras.getString("city");
            cityCode = extras.getString("cityCode");
            province = extras.getString("province");
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }
}
