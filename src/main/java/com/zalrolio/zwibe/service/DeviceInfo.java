/*
 * Collects details that identify the handset into a Gson JsonObject, which UserApi.registerDevice
 * sends as its "device" member. The id, name and phone-number readers each first check
 * READ_PHONE_STATE on the given context and return an empty string when it is not granted. As a
 * result buildDeviceJson always emits all six keys, though some values may be empty. The telephony
 * readers get TelephonyManager from the application instance, not from the passed context.
 */
package com.zalrolio.zwibe.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.support.v4.app.ActivityCompat;

import com.zalrolio.zwibe.ZwibeApplication;
import com.google.gson.JsonObject;

class DeviceInfo {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the unique device ID,
     * for example the IMEI for GSM and the MEID or ESN for CDMA phones,
     * or an empty string without the READ_PHONE_STATE permission or when the device has none.
     */
    static String getDeviceId(Context context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) ZwibeApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        return deviceId != null ? deviceId : "";
    }

    /**
     * Upper-cases only the first character and leaves the rest as is. Null or empty input gives
     * "". For example, "acme" becomes "Acme", and "ACME" is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getAppVersion() {
        return "1.0.54";
    }

    /**
     * Reads only Build fields, but still returns "" when READ_PHONE_STATE is not granted.
     */
    public static String getDeviceName(Context context) {
        String deviceName = "";
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Avoids repeating the maker when the model already starts with it. The check is
            // case-sensitive: maker "Acme" with model "Acme X1" gives "Acme X1", while maker
            // "acme" with model "X1" gives "Acme X1".
            if (model.startsWith(manufacturer)) {
                deviceName = capitalize(model);
            } else {
                deviceName = capitalize(manufacturer) + " " + model;
            }
        }
        return deviceName;
    }

    public static String getPhoneNumber(Context context) {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) ZwibeApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * sdk_version is added as a JSON number and the other five values as strings. device_os_type
     * is always "android", whatever the readers return.
     */
    static JsonObject buildDeviceJson(Context context) {
        JsonObject deviceObject = new JsonObject();
        deviceObject.addProperty("device_id", getDeviceId(context));
        deviceObject.addProperty("device_name", getDeviceName(context));
        deviceObject.addProperty("device_os_type", "android");
        deviceObject.addProperty("sdk_version", getSdkVersion());
        deviceObject.addProperty("app_version", getAppVersion());
        deviceObject.addProperty("phone_number", getPhoneNumber(context));
        return deviceObject;
    }
}
