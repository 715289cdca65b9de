/*
 * Fills entity with a UserCommentedEntity read from JSON; Gson returns null for empty input, so 1
 * can still come with a null entity.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.UserCommentedEntity;

public class UserCenterCommentedParser  extends BaseJsonParser{


    public UserCommentedEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, UserCommentedEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
