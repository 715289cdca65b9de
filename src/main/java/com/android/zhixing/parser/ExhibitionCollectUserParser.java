/*
 * Maps a JSON response onto ExhibitionCollectUserEntity; the field has no value until the first
 * successful call, and a failed call returns 0.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.ExhibitionCollectUserEntity;

public class ExhibitionCollectUserParser extends BaseJsonParser {
    public ExhibitionCollectUserEntity entity;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, ExhibitionCollectUserEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
