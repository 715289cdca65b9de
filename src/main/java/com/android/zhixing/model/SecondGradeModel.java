/*
 * Wraps the service returned by getKnowhereApiService for the search, detail, comment, calendar,
 * site, video and user-center screens. Each static method builds one service call, adds the
 * session token from MyApplication where the endpoint takes one, fills in paging with LIMIT, and
 * returns the call passed through fuckThread. The class keeps no state beyond the constant, so the
 * methods are independent and can be called in any order. Callers subscribe to the returned
 * Observable to get the bean.
 */
package com.android.zhixing.model;

import android.app.Activity;
import android.content.Context;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.entity.DiscoverDetailEntity;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.entity.GalleryDetailEntity;
import com.android.zhixing.entity.GalleryItemTwoCommentEntity;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.entity.PavilionInfoEntity;
import com.android.zhixing.entity.ZhanxunEntity;
import com.android.zhixing.model.bean.ArticleDetailBean;
import com.android.zhixing.model.bean.CalendarListBean;
import com.android.zhixing.model.bean.CommentResultBean;
import com.android.zhixing.model.bean.CommonResultBean;
import com.android.zhixing.model.bean.FollowOrNotBean;
import com.android.zhixing.model.bean.HorizonBean;
import com.android.zhixing.model.bean.SimpleMessageBean;
import com.android.zhixing.model.bean.SiteDetailBean;
import com.android.zhixing.model.bean.SiteListBean;
import com.android.zhixing.model.bean.TopicListBean;
import com.android.zhixing.model.bean.TrendsBean;
import com.android.zhixing.model.bean.UploadedVideoBean;
import com.android.zhixing.model.bean.UserCenterCommentBean;
import com.android.zhixing.model.bean.VideoCollectBean;
import com.android.zhixing.model.bean.VideoDeleteBean;
import com.android.zhixing.model.bean.VideoDetailBean;
import com.android.zhixing.model.bean.VideoUserLikedListBean;
import com.android.zhixing.model.bean.VideosListBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

/* 二级页面的model层：搜索、详情、评论、小站、视频等请求，均在io线程执行、主线程回调。 */
public class SecondGradeModel extends BaseModel {

    /**
     * Page size of every paged list requested here; the adapters stop loading on an empty page.
     */
    private static final int LIMIT = 10;

    // ==================【搜索】====================
    public static Observable<TrendsBean> fetchTrendsData(Activity activity) {
        // Sends neither a session token nor a page, unlike most requests here.
        return fuckThread(getKnowhereApiService(activity).fetchTreadsData());
    }

    public static Observable<TrendsBean> fetchGalleryTrendsData(Activity activity) {
        // Same as fetchTrendsData, but goes through fetchGalleryTreadsData.
        return fuckThread(getKnowhereApiService(activity).fetchGalleryTreadsData());
    }

    /**
     * sType "city" searches by city with key as the city name; any other value ("key") searches
     * by keyword. The unused one is left out of the query.
     */
    public static Observable<PavilionDetailEntity> fetchGallerySearchData(String sType, String key, Activity activity) {
        // "city".equals keeps a null sType from throwing; a null sType counts as a keyword search.
        // For sType "city" and key "上海" the service gets (null, "上海", token); for "key" it gets
        // ("上海", null, token).
        boolean byCity = "city".equals(sType);
        return fuckThread(getKnowhereApiService(activity).fetchGallerySearchData(byCity ? null : key,
                byCity ? key : null, MyApplication.getSessionToken()));
    }

    public static Observable<GalleryAllExhibitionEntity> fetchExhibitionSearchData(String sType, String key, Activity activity) {
        // Uses the same keyword/city split as the gallery search, sent to fetchExbitionSearchData.
        boolean byCity = "city".equals(sType);
        return fuckThread(getKnowhereApiService(activity).fetchExbitionSearchData(byCity ? null : key,
                byCity ? key : null, MyApplication.getSessionToken()));
    }

    public static Observable<DiscoverEntity> fetchDiscoverSearchData(String sType, String key, Activity activity) {
        // Uses the same keyword/city split, sent to the discover search.
        boolean byCity = "city".equals(sType);
        return fuckThread(getKnowhereApiService(activity).fetchDiscoverSearchData(byCity ? null : key,
                byCity ? key : null, MyApplication.getSessionToken()));
    }

    /**
     * mediaType is ApiService.SEARCH_BOOK or SEARCH_CONTENT and becomes the path segment.
     */
    public static Observable<BookContentEntity> fetchBookContentSearchData(String sType, String mediaType, String key, Activity activity) {
        // mediaType goes first, followed by the same keyword/city pair and the token.
        boolean byCity = "city".equals(sType);
        return fuckThread(getKnowhereApiService(activity).fetchBookContentSearchData(mediaType, byCity ? null : key,
                byCity ? key : null, MyApplication.getSessionToken()));
    }

    // ==================【展馆】====================
    public static Observable<PavilionInfoEntity> fetchPavilionInfoData(String gid, Activity activity) {
        return fuckThread(getKnowhereApiService(activity).fetchPavilionDetailData(gid, MyApplication.getSessionToken()));
    }

    public static Observable<ZhanxunEntity> fetchPavilionZhanxunData(String gid, String page, Activity activity) {
        // page is sent as the caller's string and LIMIT as "10", so each request asks for ten
        // items. No token is sent.
        return fuckThread(getKnowhereApiService(activity).fetchPavilionCenterZhanxunData(gid, page, String.valueOf(LIMIT)));
    }

    public static Observable<GalleryAllExhibitionEntity> fetchPavilionExhibitionData(String gid, String page, Activity activity) {
        // Uses the same string paging as the 展讯 list above, without a token.
        return fuckThread(getKnowhereApiService(activity).fetchPavilionCenterExbitionData(gid, page, String.valueOf(LIMIT)));
    }

    // ==================【展览】====================
    public static Observable<GalleryDetailEntity> fetchGalleryDetailData(String gid, Activity activity) {
        return fuckThread(getKnowhereApiService(activity).fetchGalleryDetailData(gid, MyApplication.getSessionToken()));
    }

    public static Observable<GalleryAllItemEntity> fetchExhibitionItemsData(String gid, Activity activity) {
        // Returns all the works of exhibition gid in one response, with no paging.
        return fuckThread(getKnowhereApiService(activity).fetchExhibitionItemsData(gid, MyApplication.getSessionToken()));
    }

    //展品详情及其评论
    public static Observable<GalleryItemTwoCommentEntity> fetchExhibitionItemTwoComment(Activity activity, String itemId) {
        // Takes the activity first and itemId second, the reverse of the gid methods above.
        return fuckThread(getKnowhereApiService(activity).fetchItemTwoComment(itemId, MyApplication.getSessionToken()));
    }

    // ==================【展讯】====================
    public static Observable<DiscoverDetailEntity> fetchDiscoverDetail(String objectId, String sessionToken, Activity activity) {
        // The token comes from the caller instead of MyApplication, so the caller decides which
        // session is sent.
        return fuckThread(getKnowhereApiService(activity).fetchDiscoverDetailData(objectId, sessionToken));
    }

    // ==================【评论】====================
    /**
     * type is the route segment, e.g. ApiService.ZhanxunPath or BookContentCommentPath.
     */
    public static Observable<CommentContentEntity> fetchZhanxunComment(String type, String objectId, String sessionToken, Activity activity) {
        // type picks the comment route, and the caller again supplies the token.
        return fuckThread(getKnowhereApiService(activity).fetchZhanxunCommentData(type, objectId, sessionToken));
    }

    public static Observable<CommentResultBean> postCommentData(String type, String objectId, String sessionToken, String content, Activity activity) {
        // Posts content as a new comment on objectId under the route type, using the caller's
        // token.
        return fuckThread(getKnowhereApiService(activity).postCommentData(type, objectId, sessionToken, content));
    }

    // ==================【日历、专题】====================
    public static Observable<CalendarListBean> fetchCalendarList(Activity activity, String date) {
        // Always sends "all" as the second argument, together with the caller's date string.
        return fuckThread(getKnowhereApiService(activity).fetchCalendarList(date, "all"));
    }

    public static Observable<TopicListBean> fetchTopicList(Activity activity, String objectId) {
        // Sends only objectId, with no token.
        return fuckThread(getKnowhereApiService(activity).fetchTopicList(objectId));
    }

    // ==================【小站】====================
    public static Observable<SiteDetailBean> fetchSiteDetailData(Activity activity, String id) {
        return fuckThread(getKnowhereApiService(activity).getSiteDetailData(id, MyApplication.getSessionToken()));
    }

    public static Observable<DiscoverEntity> fetchSiteList(String objectId, Activity activity, HashMap<String, String> params) {
        // The params map goes to the service unchanged; no token and no LIMIT are added here.
        return fuckThread(getKnowhereApiService(activity).fetchSiteListData(objectId, params));
    }

    public static Observable<FollowOrNotBean> followOrNotSite(Activity activity, String id) {
        // Calls followSite only; unfollowing goes through unfollowSite below.
        return fuckThread(getKnowhereApiService(activity).followSite(id, MyApplication.getSessionToken()));
    }

    public static Observable<FollowOrNotBean> unfollowSite(Activity activity, String id) {
        return fuckThread(getKnowhereApiService(activity).unfollowSite(id, MyApplication.getSessionToken()));
    }

    public static Observable<ArticleDetailBean> fetchArticleDetailBean(Activity activity, String articleId) {
        return fuckThread(getKnowhereApiService(activity).fetchArticleDetailBean(articleId, MyApplication.getSessionToken()));
    }

    public static Observable<SiteListBean> fetchSiteCollectList(String id, int page, int limit, Activity activity) {
        // Unlike the other paged lists, page and limit both come from the caller as ints, and
        // LIMIT is not used.
        return fuckThread(getKnowhereApiService(activity).fetchSiteCollectList(id, page, limit, MyApplication.getSessionToken()));
    }

    // ==================【视频】====================
    public static Observable<SimpleMessageBean> fetchSimpleMessage(String objectId, String type, Activity activity) {
        // The order changes on the way: the service takes type before objectId.
        return fuckThread(getKnowhereApiService(activity).fetchSimpleMessage(type, objectId));
    }

    /**
     * path is "exhibition" or "exinformation", giving /Api/v1/{path}/{eid}/videos.
     */
    public static Observable<UploadedVideoBean> uploadExhibitionVideo(Activity activity, String eid, List<MultipartBody.Part> parts, String path) {
        // The service takes parts, eid and path in that order; no session token goes with this
        // upload.
        return fuckThread(getKnowhereApiService(activity).uploadVideo(parts, eid, path));
    }

    public static Observable<UploadedVideoBean> uploadUnnamedVideo(Activity activity, List<MultipartBody.Part> parts) {
        // Uploads the parts with no exhibition or 展讯 id attached.
        return fuckThread(getKnowhereApiService(activity).uploadUnnamedVideo(parts));
    }

    public static Observable<VideoDetailBean> fetchVideoDetail(Activity activity, String vid) {
        return fuckThread(getKnowhereApiService(activity).fetchVideoDetail(vid, MyApplication.getSessionToken()));
    }

    /**
     * cancel 0 likes the video, 1 takes the like back.
     */
    public static Observable<CommonResultBean> likeVideo(Activity activity, int cancel, String videoId) {
        // cancel is passed last, after the token. For example, likeVideo(a, 1, id) withdraws the
        // like.
        return fuckThread(getKnowhereApiService(activity).likeVideo(videoId, MyApplication.getSessionToken(), cancel));
    }

    public static Observable<VideoDeleteBean> deleteVideo(Activity activity, String videoId) {
        return fuckThread(getKnowhereApiService(activity).deleteVideo(videoId, MyApplication.getSessionToken()));
    }

    //某个展览/展讯的视频
    public static Observable<VideosListBean> fetchVideoList(Activity activity, String eid) {
        // This overload takes an eid and returns that item's videos in one response; the overload
        // below pages by page and all.
        return fuckThread(getKnowhereApiService(activity).fetchVideoList(eid, MyApplication.getSessionToken()));
    }

    /**
     * all 1 lists every video, 0 only the recommended ones.
     */
    public static Observable<HorizonBean> fetchVideoList(Activity activity, int page, int all) {
        // Sends LIMIT before page. For example, page 2 with all 0 asks for ten recommended videos
        // on page 2.
        return fuckThread(getKnowhereApiService(activity).fetchVideoList(MyApplication.getSessionToken(), LIMIT, page, all));
    }

    public static Observable<VideoUserLikedListBean> fetchVideoUserLikedList(Activity activity, int page, String videoId) {
        // Lists the users who liked videoId, ten per page, with no token.
        return fuckThread(getKnowhereApiService(activity).fetchVideoUserLikedList(videoId, LIMIT, page));
    }

    public static Observable<HorizonBean> fetchVideoFavoredList(Activity activity, int page) {
        // Here page comes before LIMIT, the reverse of fetchVideoList, because arguments are
        // passed by position to each service method.
        return fuckThread(getKnowhereApiService(activity).fetchVideoFavoredList(MyApplication.getSessionToken(), page, LIMIT));
    }

    //当前用户分享的视频
    public static Observable<HorizonBean> fetchUserSharedVideoList(Activity activity) {
        // Uses getUserId_2 as the user id and asks for the whole list, with no paging.
        return fuckThread(getKnowhereApiService(activity).fetchUserSharedVideoList(MyApplication.getUserId_2(),
                MyApplication.getSessionToken()));
    }

    public static Observable<VideoCollectBean> favorVideo(Activity activity, String videoId) {
        // The token comes before videoId here, the reverse of the like and delete calls.
        return fuckThread(getKnowhereApiService(activity).favorVideo(MyApplication.getSessionToken(), videoId));
    }

    public static Observable<VideoCollectBean> unfavorVideo(Activity activity, String videoId) {
        return fuckThread(getKnowhereApiService(activity).unFavorVideo(MyApplication.getSessionToken(), videoId));
    }

    // ==================【用户中心】====================
    /**
     * The user is the one whose profile is shown: UserDetailActivity stores that id under
     * "userId" in the "isSelf" preferences, read here as BaseFragment reads it.
     */
    public static Observable<UserCenterCommentBean> fetchUserCommentList(Activity activity, int page) {
        // Falls back to the logged-in user's id while no profile id is stored under "userId".
        String uid = activity.getSharedPreferences("isSelf", Context.MODE_PRIVATE)
                .getString("userId", MyApplication.getUserId_2());
        // page is sent as an int, while LIMIT is sent as the string "10".
        return fuckThread(getKnowhereApiService(activity).fetchUserCommentList(uid, MyApplication.getSessionToken(),
                page, String.valueOf(LIMIT)));
    }
}
