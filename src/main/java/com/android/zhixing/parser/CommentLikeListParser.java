/*
 * Deserialises JSON into a CommentUserLikeListEntity; on any exception the stack trace is printed,
 * entity is left unchanged and 0 is returned.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.CommentUserLikeListEntity;

public class CommentLikeListParser  extends BaseJsonParser{


    public CommentUserLikeListEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, CommentUserLikeListEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
