/*
 * Reads JSON into a GalleryAllExhibitionEntity stored in the public entity field and returns 1.
 * Any exception during parsing is logged, entity is left as it was and 0 is returned.
 */
package com.android.zhixing.parser;

import com.android.zhixing.entity.GalleryAllExhibitionEntity;

public class StarEditorParser extends BaseJsonParser {

    public GalleryAllExhibitionEntity entity = null;

    @Override
    public int parser(String json) {
        int result = 0;
        try {
            entity = gson.fromJson(json, GalleryAllExhibitionEntity.class);
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
