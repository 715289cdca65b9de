/*
 * Converts JSON into a GalleryItemTwoCommentEntity kept in entity; a parse exception is caught, so
 * the caller only sees the 0 return value.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.GalleryItemTwoCommentEntity;

public class GalleryItemTwoCommentParser extends BaseJsonParser {


    public GalleryItemTwoCommentEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, GalleryItemTwoCommentEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
