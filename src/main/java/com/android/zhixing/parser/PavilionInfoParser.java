/*
 * Deserialises JSON into PavilionInfoEntity stored in the public entity field; any exception is
 * printed and turns into a 0 return.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.PavilionInfoEntity;

public class PavilionInfoParser extends BaseJsonParser {


    public PavilionInfoEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, PavilionInfoEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
