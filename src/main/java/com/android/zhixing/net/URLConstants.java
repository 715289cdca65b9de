/*
 * Builds every server address the app calls as string constants: each starts with the http scheme
 * and the production host, and API calls add the "/Api/" prefix. Share pages sit outside that
 * prefix, and each ends in a slash so an id can be appended. Segments such as ":gid", ":user_id"
 * or ":eid" are kept literally in the string, and nothing in this class fills them in, so whatever
 * sends the request must swap in the real value. Constants without "public" can only be used from
 * inside the net package.
 */
package com.android.zhixing.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * url常量文件
 */

public class URLConstants {

    /**
     * Marker annotation with no members; CLASS retention keeps it in the class file but makes it
     * invisible to reflection at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Share {
    }

    public static final String HTTP_SCHEME = "http";
    public static final String KNOWHERE_AVOSAPPS_COM = "app-server.example";
    public static final String HTTP_KNOWHERE_AVOSAPPS_COM = HTTP_SCHEME + "://" + KNOWHERE_AVOSAPPS_COM;
    public static final String DEV = "dev.";
    public static final String HTTP_DEV_KNOWHERE_AVOSAPPS_COM = HTTP_SCHEME + "://" + DEV + KNOWHERE_AVOSAPPS_COM;
    public static final String API = "/Api/";
    static final String CITY_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "availableCity";

    public static final String SHARE_BOOK_CONTENT_URL = HTTP_KNOWHERE_AVOSAPPS_COM + "/share/archives/";
    public static final String SHARE_EXHIBITION_URL = HTTP_KNOWHERE_AVOSAPPS_COM + "/share/exhibition/";
    public static final String SHARE_GALLERY_URL = HTTP_KNOWHERE_AVOSAPPS_COM + "/share/gallery/";
    public static final String SHARE_ZHANXUN_URL = HTTP_KNOWHERE_AVOSAPPS_COM + "/share/exInformation/";

    //account
    public static final String GET_VERCODE_URL = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/smsVerify";
    public static final String REGISTER_URL = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/reg";
    public static final String USER_FIND_PASSWORD = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/forgetPassword";
    public static final String MODIFY_URL = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/modify";
    public static final String MODIFY_PASSWORD = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/resetPassword";

    public static final String URL_LOGIN_GOLD = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/loginbounds";


    /**
     * ":gid" stays literal, so "gallery/:gid/info" must have the gallery id put in its place
     * before use.
     */
    static final String URL_PAVILION_INFO = HTTP_KNOWHERE_AVOSAPPS_COM + API + "gallery/:gid/info";

    public static final String URL_BOOK_CONTENT_EVENT_COLLECT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/archives/add";
    public static final String EXHIBITION_FAVOR = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/exhibition";
    public static final String EXHIBITION_FAVOR_REMOVE = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/exhibition/remove";
    public static final String PAVILION_FAVOR = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/gallery";
    public static final String PAVILION_FAVOR_REMOVE = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/gallery/remove";
    //展览资讯
    public static final String ZHANXUN_FAVOR = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/exInformation";
    public static final String URL_TRASH_COMMENT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/comment/:comment/remove";
    public static final String URL_EXHIBITION_ISLIKE = HTTP_KNOWHERE_AVOSAPPS_COM + API + "comment/:cid/good";
    public static final String URL_USER_FOLLOW = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/follow";
    public static final String URL_USER_UNFOLLOW = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/unfollow";
    /**
     * The "v1/" segment adds a version step after "/Api/", as in several of the list addresses
     * below.
     */
    public static final String URL_USER_SHARE = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/user/share";


    //pavilion user
    static final String URL_PAVILION_USER_COLLECT_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "gallery/:gid/follows";
    static final String URL_USER_FOLLOWS = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/:user_id/follow";
    static final String URL_USER_FUNS = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/:user_id/fans";
    static final String URL_USER_COMMENTED = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/:user_id/comment";
    static final String URL_PAVILION_COLLECT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/:user_id/favorGallery";
    /**
     * Builds the same string as PAVILION_FAVOR, "…/Api/user/favor/gallery"; the two differ only in
     * visibility.
     */
    static final String URL_SELF_PAVILION_COLLECT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/favor/gallery";
    static final String URL_EXHIBITION_COLLECT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/user/:user_id/favorExhibition";
    static final String ZHANXUN_COLLECT_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/user/:user_id/favorExInformation";
    static final String URL_EXHIBITION_COLLECT_USER_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/exhibition/:eid/favorite";
    static final String URL_BOOK_CONTENT_COLLECT_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/user/favor/archives";
    static final String URL_ZHANXUN_COLLECT_USER_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/exinformation/:exInformationId/favorite";
    //exhibitions
    static final String URL_GALLERY_ITEM_COMMENT_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "item/:itemId/comment";
    static final String URL_GALLERY_COMMENT_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "exhibition/:eid/comment";
    static final String URL_GALLERY_ITEM_TWO_COMMENT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "item/:itemId";

    //editor
    static final String URL_STAR_EDITOR = HTTP_KNOWHERE_AVOSAPPS_COM + API + "v1/editor/exhibition";
    //pavilion zhanxun
    static final String URL_PAVILION_ZHANXUN_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "gallery/:gid/exInfo";

    //new like added list
    static final String URL_NEW_LIKE_ADDED_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/notification/good";
    static final String URL_NEW_FANS_ADDED_LIST = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/notification/fans";
    /**
     * Unlike the two lists above it, this address takes no placeholder and returns a count.
     */
    static final String URL_NEW_FANS_LIKE_ADDED_COUNT = HTTP_KNOWHERE_AVOSAPPS_COM + API + "user/notification/count";
}
