/*
 * Builds a JSON string that identifies the device, with the Wi-Fi MAC address under mac and a
 * device id under device_id. The id falls back in order from the telephony device id to the MAC
 * address, then to the Android secure ID.
 */
package com.lanmetia.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

public class PhoneInfos {


    /**
     * 组装设备信息
     *
     * @param context context
     * @return JSON串
     */
    public static String getDeviceInfo(Context context) {

        // Any exception, such as a SecurityException from getDeviceId without phone-state
        // permission, makes the method return null instead of a JSON string.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifilManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo winfo = wifilManager.getConnectionInfo();
            String mac = winfo.getMacAddress();
            json.put("mac", mac);
            String device_id = tm.getDeviceId();

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
