/*
 * Builds request URLs for a fixed API host and hands each call to MLHttpConnect2, passing along
 * the caller's parameter map, JSON parser and Handler. Endpoints with path placeholders such as
 * ":user_id" take the value from the map entry under that same key, substitute it into the path,
 * then remove that entry, so the map handed on holds only the remaining parameters. Paged lists go
 * through getFirstPageData with an integer tag per list kind, while single requests use getData.
 * Callers must pass a mutable map holding every placeholder key the method uses.
 */
package com.android.zhixing.net;

import android.content.Context;
import android.os.Handler;

import com.android.zhixing.parser.BaseJsonParser;

import java.util.Map;

public class MLHttpConnect {
    /**
     * No placeholder to fill, so parmas goes to getData exactly as the caller built it.
     */
    public static void getCityListData(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/availableCity";
        MLHttpConnect2.getData(context,URL,parmas,baseJsonParser,handler);
    }

    //gallery/:gid/follows
    public static void getPavilionUserCollectList(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        // parmas must hold ":gid": with ":gid" mapped to "42" the path becomes gallery/42/follows;
        // if the key is absent, get returns null and String.replace throws NullPointerException.
        String URL = "http://api.example/Api/gallery/:gid/follows".replace(":gid",parmas.get(":gid"));
        // The entry is removed only after substitution, which needs a mutable map and leaves the
        // caller's map changed once this returns.
        parmas.remove(":gid");
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 200);
    }

    public static void getBookCollectList(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/v1/user/favor/archives";
        // parmas must hold "type" or equals throws NullPointerException; "book" selects tag 213,
        // any other value 212, and "type" itself stays in the map.
        if(parmas.get("type").equals("book"))
            MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 213);
        else
            MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 212);

    }

    public static void getZhanxunCollectList(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        // Same fill-then-remove pattern as the gallery follows list, keyed on ":user_id".
        String URL = "http://api.example/Api/v1/user/:user_id/favorExInformation".replace(":user_id",parmas.get(":user_id"));
        parmas.remove(":user_id");
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 211);
    }
    public static void getStarEditor(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/v1/editor/exhibition";
        MLHttpConnect2.getData(context, URL, parmas, baseJsonParser, handler);
    }
    /**
     * 获取用户收藏的展览
     */
    public static void getUserExhibitionCollectUrl(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/v1/user/:user_id/favorExhibition".replace(":user_id",parmas.get(":user_id"));
        parmas.remove(":user_id");
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 201);
    }
    /**
     * 展览收藏
     */
    public static void getExhibitionCollectUrl(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        // Single exhibition favorite request, so it uses getData rather than the paged call, after
        // the same ":eid" fill and removal.
        String URL = "http://api.example/Api/v1/exhibition/:eid/favorite".replace(":eid",parmas.get(":eid"));
        parmas.remove(":eid");
        MLHttpConnect2.getData(context, URL, parmas, baseJsonParser, handler);
    }

    /**
     * 用户关注的人
     */
    public static void getUserFollows(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/:user_id/follow".replace(":user_id",parmas.get(":user_id"));
        parmas.remove(":user_id");
        // Follows and the fans list below pass the same tag 204 to getFirstPageData.
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 204);
    }
    /**
     * 获取用户粉丝列表
     */
    public static void getUserFuns(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/:user_id/fans".replace(":user_id",parmas.get(":user_id"));
        parmas.remove(":user_id");
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 204);
    }
    /**
     * 获取用户的展区关注
     */
    public static void getUserPavilionCollectUrl(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/:user_id/favorGallery".replace(":user_id",parmas.get(":user_id"));
        parmas.remove(":user_id");
        // Shares tag 202 with getSelfUserPavilionCollectUrl; only the path differs.
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 202);
    }
    /**
     * 获取当前用户的展区关注
     */
    public static void getSelfUserPavilionCollectUrl(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        // The path names no user, so nothing is substituted or removed from parmas.
        String URL = "http://api.example/Api/user/favor/gallery";
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 202);
    }

    /**
     * 展讯收藏
     */
    public static void getZhanxunCollectUrl(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        // ":exInformationId" must be present; it is substituted and removed like the other
        // placeholders.
        String URL = "http://api.example/Api/v1/exinformation/:exInformationId/favorite".replace(":exInformationId",parmas.get(":exInformationId"));
        parmas.remove(":exInformationId");
        MLHttpConnect2.getData(context, URL, parmas, baseJsonParser, handler);
    }
    /**
     * 获取赞和粉丝总数
     */
    public static void getLikeAndFansCount(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/notification/count";
        // Count request, not a list, so it goes through getData.
        MLHttpConnect2.getData(context, URL, parmas, baseJsonParser, handler);
    }
    /**
     * 获取赞增长
     */
    public static void getLikeAddList(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/notification/good";
        // The likes and fans notification lists use separate tags, 206 and 207.
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 206);
    }
    /**
     * 获取粉丝增长
     */
    public static void getFansAddList(Context context,Map<String,String> parmas,BaseJsonParser baseJsonParser,Handler handler){
        String URL = "http://api.example/Api/user/notification/fans";
        MLHttpConnect2.getFirstPageData(context, URL, parmas, baseJsonParser, handler, 207);
    }
}
