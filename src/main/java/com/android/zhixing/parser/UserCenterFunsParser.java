/*
 * Reads JSON into UserCenterFunsEntity via the inherited gson; returns 1 on success, and 0 leaves
 * the entity field as it was.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.UserCenterFunsEntity;

public class UserCenterFunsParser  extends BaseJsonParser{


    public UserCenterFunsEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, UserCenterFunsEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
