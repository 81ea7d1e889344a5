/*
 * Gson target for the overview counts and lastExist flag, filled by getCount and getLastExits.
 */
package com.velrivik.tsmart.cloud.enums;

public class AnayCountItem {
    public int faultMessageNum;
    public boolean lastExist;
    public int alarmMessageNum;
    public int abnormalNum;
}
