/*
 * Static helpers that query the device's connectivity through ConnectivityManager, WifiManager and
 * TelephonyManager and return plain booleans or strings. Several of them fall back to false or an
 * empty string when a service or its info is missing. The connectivity checks read the active
 * network's state or type, and the Wi-Fi helpers read the DHCP or connection info of the current
 * Wi-Fi link. A private ping routine runs the system ping command and copies its output into an
 * optional buffer. No state is kept between calls, so the methods can be called in any order.
 */
package com.velrivik.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetWorkUtil {
    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception from the service lookup is caught and printed, so the method falls through
        // to false instead of throwing. A null manager or no active network also gives false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null && connectivity.getActiveNetworkInfo() != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                return info.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }




    public interface PingResult {
        void onPingResult(boolean pingResult, String msg);
    }

    /**
     * 获取热点网关的地址
     */
    public static String getHostIP(Context context) {
        // The Wi-Fi service is looked up on the application context, whatever kind of context was
        // passed in.
        Context applicationContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String ipAddress = Formatter.formatIpAddress(dhcpInfo.ipAddress);

            String prefix = ipAddress.substring(0, ipAddress.lastIndexOf("."));
            return prefix + ".1";
        }

        // An empty string is returned when no WifiManager exists.
        return "";
    }

    /**
     * ping命令
     *
     * @param ip        ip地址
     * @param pingTimes ping次数
     * @param result    整个执行过程的打印信息
     * @return true or false
     */
    private static boolean ping(String ip, int pingTimes, StringBuffer result) {
        Process p = null;
        boolean success = false;
        BufferedReader bufferedReader = null;
        try {
            // Builds "ping -c N ip", so pingTimes becomes the count of echo requests sent.
            String cmd = "ping -c " + pingTimes + " " + ip;
            p = Runtime.getRuntime().exec(cmd);
            if (p == null) {
                append(result, "ping fail:process is null.");
                return false;
            }
            String line;
            // Standard output is read to the end before waitFor, so every line reaches result and
            // the child is not left blocked on a full pipe.
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = bufferedReader.readLine()) != null) {
                append(result, line);
                Log.e("ping", "readLine");
            }
            int status = p.waitFor();
            // Exit status 0 is the only success case. Any other status, and any IOException or
            // InterruptedException, leaves success false.
            if (status == 0) {
                success = true;
                append(result, "exec cmd success:" + cmd);
                Log.i("ping", "exec cmd success:" + cmd);
            } else {
                append(result, "exec cmd fail.");
                Log.e("ping", "exec cmd fail.");
            }
            append(result, "exec finished.");
        } catch (IOException e) {
            Log.e("ping", e.getLocalizedMessage());
        } catch (InterruptedException e) {
            Log.e("ping", e.getLocalizedMessage());
        } finally {
            // This block runs on every path. It destroys the process and closes the reader, and a
            // close failure is logged but not rethrown.
            Log.i("ping", "ping exit.");
            if (p != null) {
                p.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ping", e.getLocalizedMessage());
                }
            }
        }
        return success;
    }

    private static void append(StringBuffer result, String text) {
        // result may be null, in which case the text is dropped. Each appended piece ends with a
        // newline.
        if (result != null) {
            result.append(text + "\n");
        }
    }

    public static boolean isWifiEnabled(Context context) {
        boolean enabled = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        TelephonyManager telephone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // True when the active network of any type is CONNECTED, so mobile data counts too.
        // Otherwise the result depends on the telephony network type being 3.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            enabled = true;
        } else if (telephone.getNetworkType() == 3) {
            enabled = true;
        }
        return enabled;
    }

    // 判断是否流量
    public static boolean is3rd(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and its type is TYPE_MOBILE. No active network
        // gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    // 判断是否wifi
    public static boolean IsWiFiConnected(Context context) {
        // A null context returns false before any service lookup.
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @param context 上下文
     * @return 连接WiFi的SSID
     */
    public static String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // A visible SSID is returned with its double quotes removed, so "HomeNet" becomes
                // HomeNet. A hidden SSID returns the fixed text Unkonw WiFi instead.
                if (!wifiInfo.getHiddenSSID()) {
                    return wifiInfo.getSSID().replaceAll("\"", "");
                }
                else{
                    return "Unkonw WiFi";
                }
            }
        }

        // An empty string is returned when there is no WifiManager or no connection info.
        return "";
    }
    /**
     * @param context 上下文
     * @return 连接WiFi的BSSID
     */
    public static String getBSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getBSSID();
                // A null BSSID yields an empty string; otherwise any double quotes are stripped.
                if (bssid != null) {
                    return bssid.replaceAll("\"", "");
                }
            }
        }

        return "";
    }

    public static void startWiFiSetting(Context context)
    {
        int apiVersion = Build.VERSION.SDK_INT;
    }
}
