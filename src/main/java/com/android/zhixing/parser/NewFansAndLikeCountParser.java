/*
 * Parses the notification-count JSON into NotificationCountEntity; returns 1 on success, or 0 when
 * Gson throws.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.NotificationCountEntity;

public class NewFansAndLikeCountParser extends BaseJsonParser {

    public NotificationCountEntity entity;
    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, NotificationCountEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
