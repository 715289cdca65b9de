/*
 * Parses city-list JSON into the public entity and returns 1. If Gson throws, the error is logged,
 * entity is left unchanged and 0 is returned.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.CityListEntity;

public class CityListParser extends BaseJsonParser {

    public CityListEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, CityListEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
