/*
 * Static helpers that read device and network facts from Android system services: the telephony
 * device id, the Wi-Fi MAC, connectivity state, launchable apps, and the country and operator
 * parts of the SIM operator code. Most of them catch any exception and return an empty or "none"
 * default, so callers get a value and not an error.
 */
package com.alteto.unit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Iterator;
import java.util.List;

public class HodoDevice {

        public static String getIMEI(Context context) {
                String s = "";
                // Any exception, such as a missing permission, leaves the empty default;
                // getDeviceId itself may also return null.
                try {
                        TelephonyManager telephonyManager = ((TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE));
                        s = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
                return s;
        }

        /**
         * 取得wifi mac
         * 
         * @param context
         * @return
         */
        public static String getMacAddress(Context context) {
                String s = "";
                try {
                        WifiManager wifiManager = (WifiManager) context
                                        .getSystemService(Context.WIFI_SERVICE);
                        // A failure reaching the Wi-Fi service or its connection info returns the
                        // empty default.
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        s = wifiInfo.getMacAddress();
                } catch (Exception e) {
                }

                return s;

        }

        public static boolean haveInternet(Context context) {
                boolean isNETWork = false;
                // Unlike the other helpers this has no try block, so a failure reading the service
                // reaches the caller.
                ConnectivityManager conn = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conn.getActiveNetworkInfo();
                // True only when an active network exists, is connected and is also reported
                // available; no active network gives false.
                if ((info != null) && (info.isConnected())) {
                        isNETWork = info.isAvailable();

                }
                return isNETWork;

        }

        /*
         * 檢查手機裡的程式
         */
        public static boolean checkPrograme(Context cx, String package_name) {
                PackageManager pm = cx.getPackageManager();
                // The query lists MAIN/LAUNCHER activities, so an installed package with no
                // launcher activity is not found and the method returns false.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
                Iterator<ResolveInfo> it = list.iterator();

                while (it.hasNext()) {
                        ResolveInfo resolveInfo = it.next();
                        ActivityInfo appInfo = resolveInfo.activityInfo;
                        String appname = appInfo.packageName;
                        // Exact, case-sensitive match on the package name; the first hit returns
                        // true.
                        if (appname.equals(package_name)) {
                                return true;
                        } else {
                                continue;
                        }

                }

                return false;
        }

        public static String WifyOr3G(Context context) {
                String use_type = "";
                ConnectivityManager mConnectivity = null;
                try {
                        mConnectivity = (ConnectivityManager) context
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

                        // A null active network throws here and is caught, giving "none"; any type
                        // other than Wi-Fi or mobile also maps to "none".
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) { // Wifi
                                use_type = "wifi";
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 3g
                                // network
                                use_type = "3g";
                        } else {
                                use_type = "none";
                        }

                } catch (Exception e) {
                        use_type = "none";
                }
                return use_type;
        }

        public static String getCountry(Context context) {
                String country = "";
                try {

                        TelephonyManager tm = (TelephonyManager) context
                                        .getSystemService(Context.TELEPHONY_SERVICE);

                        // getSimOperator gives the MCC followed by the MNC, so "12345" yields
                        // "123"; an empty code, as with no SIM, throws in substring and the empty
                        // default is returned.
                        String imsi = tm.getSimOperator();
                        country = imsi.substring(0, 3);

                } catch (Exception e) {

                }
                return country;

        }
        public static String getOperatorName(Context context)
        {
            String operator = "";
            
            try {
                TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                
                String imsi = tm.getSimOperator();
                // Only characters 3 and 4 are taken, so "12345" gives "45" and a six-character
                // code loses its last character; a code shorter than five characters returns the
                // empty default.
                operator = imsi.substring(3, 5);
            } catch (Exception e) {
                
            }
            
            return operator;
        }
}
