/*
 * One page of records, each with content, id, time and a numeric type, plus totalPage.
 */
package com.velrivik.tsmart.cloud.enums;

import java.util.ArrayList;

public class RecoedListEntity {
    public ArrayList<Data> list;
    public int totalPage;

    public class Data {
        public String content;
        public String id;
        public String time;
        public int type;
    }
}
