/*
 * Holds a response with a status flag and a list of records that tie an item to its exhibition and
 * a device serial, using plain string fields only.
 */
package com.android.zhixing.entity;

import java.util.List;

public class ExhibitEntity {

    public List<ResultsEntity> results;

    public boolean status;

    public static class ResultsEntity {
        public String device_sn;
        public String exhibition_objectId;
        public String item_nameBase;
        public String objectId;
        public String exhibition_nameBase;
        public String jumpOther;

    }
}
