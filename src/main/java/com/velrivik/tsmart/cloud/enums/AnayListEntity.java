/*
 * Gson target for one page of per-device alarm and fault counts with totalPage, filled by
 * getWarningList.
 */
package com.velrivik.tsmart.cloud.enums;

import java.util.ArrayList;

public class AnayListEntity {
    public ArrayList<Data> list;
    public int totalPage;


    public class Data {
        public String deviceId;
        public int alarmMessageNum;
        public String cabinetSn;
        public int faultMessageNum;
    }
}
