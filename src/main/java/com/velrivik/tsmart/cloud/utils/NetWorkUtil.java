/*
 * Static helpers that read the device's Wi-Fi and connectivity state through Android system
 * services. They derive a router address from the DHCP address, check whether a network is active
 * and which type it is, and read the current SSID and BSSID. A private ping helper runs the ping
 * command and collects its output into an optional buffer. The methods share no state, and each
 * looks up the service it needs from the given Context on every call.
 */
package com.velrivik.tsmart.cloud.utils;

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
     * 获取热点路由器IP
     */
    public static String getHostIP(Context context) {
        // Goes through the application context, so the Wi-Fi service lookup is not tied to the
        // caller's own context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (null!=wifiManager){
            DhcpInfo dhcpInfo= wifiManager.getDhcpInfo();
            // This holds the device's own address from the DHCP info.
            int mask=dhcpInfo.ipAddress;
            String routeIp = Formatter.formatIpAddress(mask);
            // Everything after the last dot is replaced by 1, so an address ending in .23 yields
            // the same prefix ending in .1.
            int index=routeIp.lastIndexOf(".");
            String addRoot=routeIp.substring(0,index);
            return addRoot+".1";
        }
        return "";
    }


    /**
     * Callback shape for reporting a ping outcome together with the address that was tested.
     */
    public interface PingResult{
        void onPingResult(boolean result, String ip);
    }

    /**
     * Returns true only when the ping process exits with status 0; sb may be null, and append then
     * drops the output.
     */
    private static boolean ping(String ip, int count, StringBuffer sb){
        String cmd = "ping -c " + count + " " + ip;
        Process p = null;
        BufferedReader reader = null;
        String str = null;
        boolean bRet = false;
        try {
            // exec without a shell splits the command on whitespace, so count and ip become
            // separate arguments to ping.
            p = Runtime.getRuntime().exec(cmd);
            if(p == null){
                append(sb, "ping fail:process is null.");
            }else{
                reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                // Output is read to the end before waitFor, so the process cannot stall on a full
                // output pipe while this thread waits.
                while((str = reader.readLine()) != null){
                    append(sb, str);
                    Log.e("ping", "readLine");
                }
                // ping exits with 0 when replies were received; any other status counts as
                // failure.
                int nStatu = p.waitFor();
                if(nStatu == 0){
                    bRet = true;
                    Log.i("ping", "exec cmd success:" + cmd);
                    append(sb, "exec cmd success:" + cmd);
                }else{
                    Log.e("ping", "exec cmd fail.");
                    append(sb, "exec cmd fail.");
                }
                append(sb, "exec finished.");
            }
        }catch(IOException e){
            // On an IOException or an interruption, bRet stays false and sb gets no result line.
            Log.e("ping", e.getLocalizedMessage());
        } catch(InterruptedException e) {
            Log.e("ping", e.getLocalizedMessage());
        } finally{
            Log.i("ping", "ping exit.");
            // The process is destroyed even after a normal exit, and then the reader is closed
            // with its own error logging.
            if(p != null){
                p.destroy();
            }
            if(reader != null){
                try{
                    reader.close();
                }catch(IOException e){
                    Log.e("ping", e.getLocalizedMessage());
                }
            }
        }

        return bRet;
    }

    /**
     * Each piece is written as one line ending in a newline; a null buffer is ignored.
     */
    private static void append(StringBuffer sb, String str){
        if(sb != null){
            sb.append(str + "\n");
        }
    }


    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context act) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing manager or no active network both mean unavailable, and any exception is
            // logged and also yields false.
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                return false;
            } else {
                return connectivityManager.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // && binds tighter than ||, so the result is true when the active network is connected, of
        // any type, or when the telephony network type equals 3.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED
                || telephonyManager.getNetworkType() == 3;
    }

    /**
     * 判断数据网络是否已经打开
     *
     * @return true  启用；false  禁用
     */
    public static boolean is3rd(Context pCon) {
        ConnectivityManager cm = (ConnectivityManager) pCon.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = cm.getActiveNetworkInfo();
        if (workinfo == null) {
            return false;
        }
        // True only when the active network is mobile; no active network gives false.
        return workinfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    /**
     * This indicates whether connected to wifi.
     */
    public static boolean IsWiFiConnected(Context context) {
        // A null context returns false before any service lookup.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo workinfo = cm.getActiveNetworkInfo();
        if (workinfo == null) {
            return false;
        }

        // Any other active transport, such as mobile, returns false.
        return workinfo.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * 获取当前SSID
     */
    public static String getSSID(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                // A hidden network yields a fixed placeholder instead of its name; otherwise the
                // double quotes that Android puts around the name are removed.
                if (!wi.getHiddenSSID()) {
                    return wi.getSSID().replaceAll("\"", "");
                } else {
                    return "Unkonw WiFi";
                }
            }
        }

        // The empty string means the Wi-Fi service or its connection info was unavailable.
        return "";
    }


    /**
     * 获取当前SSID的bssid
     */
    public static String getBSSID(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                String bssid = wi.getBSSID();
                // getBSSID can return null when no access point is associated, and that case falls
                // through to the empty string.
                if (bssid != null) {
                    return bssid.replaceAll("\"", "");
                }
            }
        }

        return "";
    }


    // Only reads the SDK level; no settings screen is opened.
    public static void startWiFiSetting(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
    }

}
