/*
 * Parses JSON into FansAddedEntity using the shared gson; returns 1 on success, and on failure
 * prints the stack trace and returns 0.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.FansAddedEntity;

public class FansAddedParser extends BaseJsonParser {
    public FansAddedEntity entity;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, FansAddedEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
