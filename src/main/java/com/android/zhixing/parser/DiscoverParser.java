/*
 * Reads JSON into a DiscoverEntity held in the public field; returns 1 when Gson succeeds,
 * otherwise 0 and the old entity remains.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.DiscoverEntity;

public class DiscoverParser extends BaseJsonParser{
    public DiscoverEntity entity = null;
    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, DiscoverEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
