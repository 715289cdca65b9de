/*
 * Turns a JSON response into a BookContentEntity with the inherited gson, keeping it in entity and
 * returning 1, or 0 if Gson throws.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.BookContentEntity;

public class BookContentParser extends BaseJsonParser {


    public BookContentEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, BookContentEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
