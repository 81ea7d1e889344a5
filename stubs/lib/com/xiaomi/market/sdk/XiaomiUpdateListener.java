// Stand-in for the Xiaomi market update SDK (not served). updateStatus: 0 a newer version exists,
// 1 this version is the latest, 3 the check failed.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
