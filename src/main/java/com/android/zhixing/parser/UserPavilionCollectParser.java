/*
 * Parses JSON into UserPavilionCollectedEntity held in entity; callers check for 1 before reading
 * the field, because failures are only signalled by 0.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.UserPavilionCollectedEntity;

public class UserPavilionCollectParser extends BaseJsonParser {

    public UserPavilionCollectedEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, UserPavilionCollectedEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
