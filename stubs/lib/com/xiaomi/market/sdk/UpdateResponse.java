// Stand-in for the Xiaomi market update SDK (not served): what the latest-version answer holds.
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String updateLog;
    public String versionName;
    public int versionCode;
    public String path;
    public long apkSize;
    public String apkHash;
    public long diffSize;
}
