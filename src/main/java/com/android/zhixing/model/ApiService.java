/*
 * Declares the Retrofit interface that the app uses to reach its own content servers and outside
 * services. Each method maps to one HTTP request and returns an RxJava 1 Observable that sends
 * that request when subscribed. BaseModel binds each instance to one base URL, so an instance
 * sends every call to that host, and the caller picks the getter that matches the endpoint group.
 * Many GET methods add a Cache-Control request header from the constants here, and OurRetrofit's
 * interceptor replaces that header with FORCE_CACHE when the network is down. Path-segment
 * constants supply values for the {type} and {path} placeholders shared by the comment, video and
 * search endpoints.
 */
package com.android.zhixing.model;

import com.android.zhixing.entity.AccessTokenEntity;
import com.android.zhixing.entity.AccessTokenRefreshEntity;
import com.android.zhixing.entity.BookContentEntity;
import com.android.zhixing.entity.CommentContentEntity;
import com.android.zhixing.entity.DiscoverDetailEntity;
import com.android.zhixing.entity.DiscoverEntity;
import com.android.zhixing.entity.GalleryAllExhibitionEntity;
import com.android.zhixing.entity.GalleryAllItemEntity;
import com.android.zhixing.entity.GalleryDetailEntity;
import com.android.zhixing.entity.GalleryItemTwoCommentEntity;
import com.android.zhixing.entity.LoadingADEntity;
import com.android.zhixing.entity.PavilionDetailEntity;
import com.android.zhixing.entity.PavilionInfoEntity;
import com.android.zhixing.entity.ZhanxunEntity;
import com.android.zhixing.model.bean.ArticleDetailBean;
import com.android.zhixing.model.bean.CalendarListBean;
import com.android.zhixing.model.bean.CommentResultBean;
import com.android.zhixing.model.bean.CommonResultBean;
import com.android.zhixing.model.bean.FollowOrNotBean;
import com.android.zhixing.model.bean.HeaderSliderBean;
import com.android.zhixing.model.bean.HorizonBean;
import com.android.zhixing.model.bean.SimpleMessageBean;
import com.android.zhixing.model.bean.SiteDetailBean;
import com.android.zhixing.model.bean.SiteListBean;
import com.android.zhixing.model.bean.TopicListBean;
import com.android.zhixing.model.bean.TrendsBean;
import com.android.zhixing.model.bean.UploadedVideoBean;
import com.android.zhixing.model.bean.UserCenterCommentBean;
import com.android.zhixing.model.bean.UserCentreInfoBean;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.android.zhixing.model.bean.VideoCollectBean;
import com.android.zhixing.model.bean.VideoDeleteBean;
import com.android.zhixing.model.bean.VideoDetailBean;
import com.android.zhixing.model.bean.VideoFavoredUserListBean;
import com.android.zhixing.model.bean.VideoUserLikedListBean;
import com.android.zhixing.model.bean.VideosListBean;
import com.android.zhixing.model.bean.YoudaoDicBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    /**
     * Values for the {type} or {path} segments below. For example, postCommentData with
     * ZhanxunPath and id abc sends POST /Api/v1/exinformation/abc/comment, and with
     * ExhibitionItemCommentPath it targets /Api/v1/item/abc/comment.
     */
    public static final String NonePath = "none";
    public static final String ZhanxunPath = "exinformation";
    public static final String BookContentCommentPath = "archives";
    public static final String ExhibitionItemCommentPath = "item";
    public static final String ExhibitionPath = "exhibition";

    /**
     * Version prefixes are joined into paths at compile time, so "/Api" + API_VERSION_V1 +
     * "/slider" is the constant /Api/v1/slider. Annotation values must be compile-time constants,
     * so these must stay static final Strings.
     */
    public static final String API_VERSION_V1 = "/v1";
    public static final String API_VERSION_V2 = "/v2";

    public static final String CACHE_CONTROL_STATIC = "cache-control:max-age=10";
    public static final String CACHE_CONTROL_LIVE = "cache-control:no-cache";
    /**
     * Holds the same 10 seconds as the max-age in CACHE_CONTROL_STATIC, but changing one does not
     * change the other.
     */
    public static final int CACHE_TIME = 10;

    /**
     * Every path here starts with a slash, so Retrofit resolves it from the host root of the base
     * URL and drops any path the base URL carries.
     */
    @GET("/Api" + API_VERSION_V2 + "/slider")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<HeaderSliderBean> fetchSliderData();

    /**
     * Both trends calls decode into TrendsBean; this one adds the /gallery segment to the path.
     */
    @GET("/Api" + API_VERSION_V1 + "/trends/gallery")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<TrendsBean> fetchGalleryTreadsData();

    @GET("/Api" + API_VERSION_V1 + "/trends")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<TrendsBean> fetchTreadsData();

    // ==================【展馆】====================
    @GET("/Api" + API_VERSION_V1 + "/search/gallery")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<PavilionDetailEntity> fetchGallerySearchData(@Query("key") String searchText,
                                                            @Query("city") String city,
                                                            @Query("sessionToken") String sessionToken);

    @GET("/Api" + API_VERSION_V1 + "/search/exhibition")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<GalleryAllExhibitionEntity> fetchExbitionSearchData(@Query("key") String searchText,
                                                                   @Query("city") String city,
                                                                   @Query("sessionToken") String sessionToken);

    @GET("/Api" + API_VERSION_V1 + "/exinformation/{objectId}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<DiscoverDetailEntity> fetchExinfomationDetailData(@Path("objectId") String objectId,
                                                                 @Query("sessionToken") String sessionToken);

    // 展馆详情的展览信息
    @GET("/Api" + API_VERSION_V1 + "/gallery/{gid}/exhibition")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<GalleryAllExhibitionEntity> fetchPavilionCenterExbitionData(@Path("gid") String gid,
                                                                           @Query("page") String page,
                                                                           @Query("limit") String limit);

    // 获取展讯列表的数据
    @GET("/Api" + API_VERSION_V1 + "/gallery/{gid}/exInfo")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<ZhanxunEntity> fetchPavilionCenterZhanxunData(@Path("gid") String gid,
                                                             @Query("page") String page,
                                                             @Query("limit") String limit);

    //展馆详情
    @GET("/Api" + API_VERSION_V1 + "/gallery/{gid}/info")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<PavilionInfoEntity> fetchPavilionDetailData(@Path("gid") String gid,
                                                           @Query("sessionToken") String sessionToken);

    //展览列表页
    @GET("/Api" + API_VERSION_V1 + "/exhibition/recommend")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<GalleryAllExhibitionEntity> fetchExhibitionRecommendData(@QueryMap Map<String, String> params);

    //极赞列表页
    @GET("/Api" + API_VERSION_V1 + "/discover")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<DiscoverEntity> fetchDiscoverData(@QueryMap Map<String, String> params);

    /**
     * Returns the same DiscoverEntity shape as fetchDiscoverData, so search results and the paged
     * list parse into one type.
     */
    @GET("/Api" + API_VERSION_V1 + "/search/discover")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<DiscoverEntity> fetchDiscoverSearchData(@Query("key") String searchText,
                                                       @Query("city") String city,
                                                       @Query("sessionToken") String sessionToken);

    //极赞详情
    @GET("/Api" + API_VERSION_V1 + "/discover/{objectId}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<DiscoverDetailEntity> fetchDiscoverDetailData(@Path("objectId") String id,
                                                             @Query("sessionToken") String sessionToken);

    @GET("/Api" + API_VERSION_V1 + "/sample")
    Observable<SimpleMessageBean> fetchSimpleMessage(@Query("type") String type,
                                                     @Query("objectId") String objectId);

    /**
     * Shares HorizonBean with the all-videos and favoured-videos lists, so these feeds parse into
     * one type.
     */
    @GET("/Api" + API_VERSION_V1 + "/user/{uid}/videos")
    Observable<HorizonBean> fetchUserSharedVideoList(@Path("uid") String uid,
                                                     @Query("sessionToken") String sessionToken);

    //图书信息流
    @GET("/Api" + API_VERSION_V1 + "/archives")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<BookContentEntity> fetchBookContentData(@QueryMap Map<String, String> params);

    /**
     * With SEARCH_BOOK as type this requests /Api/v1/search/book, and SEARCH_CONTENT gives
     * /Api/v1/search/content. The result is decoded as BookContentEntity in both cases.
     */
    @GET("/Api" + API_VERSION_V1 + "/search/{type}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<BookContentEntity> fetchBookContentSearchData(@Path("type") String type,
                                                             @Query("key") String searchText,
                                                             @Query("city") String city,
                                                             @Query("sessionToken") String sessionToken);

    //展馆
    @GET("/Api" + API_VERSION_V1 + "/gallery/{type}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<PavilionDetailEntity> fetchPavilionListData(@PavilionType @Path("type") String type,
                                                           @Query("city") String city,
                                                           @Query("sessionToken") String sessionToken);

    //展览详情
    @GET("/Api" + API_VERSION_V1 + "/exhibition/{gid}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<GalleryDetailEntity> fetchGalleryDetailData(@Path("gid") String gid,
                                                           @Query("sessionToken") String sessionToken);

    //获取展览的所有item
    @GET("/Api" + API_VERSION_V1 + "/exhibition/{gid}/item")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<GalleryAllItemEntity> fetchExhibitionItemsData(@Path("gid") String gid,
                                                              @Query("sessionToken") String sessionToken);

    //展评一级评论
    @GET("/Api" + API_VERSION_V1 + "/{type}/{exInformationId}/comment")
    @Headers(CACHE_CONTROL_LIVE)
    Observable<CommentContentEntity> fetchZhanxunCommentData(@Path("type") String type,
                                                             @Path(value = "exInformationId") String exInformationId,
                                                             @Query("sessionToken") String sessionToken);

    //展评二级评论
    @GET("/Api/item/{itemId}")
    @Headers(CACHE_CONTROL_LIVE)
    Observable<GalleryItemTwoCommentEntity> fetchItemTwoComment(@Path("itemId") String itemId,
                                                                @Query("sessionToken") String sessionToken);

    //发表评论
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/{type}/{exInformationId}/comment")
    Observable<CommentResultBean> postCommentData(@Path("type") String type,
                                                  @Path("exInformationId") String exInformationId,
                                                  @Field("sessionToken") String sessionToken,
                                                  @Field("content") String text);

    //日历列表
    @GET("/Api" + API_VERSION_V1 + "/calendar")
    Observable<CalendarListBean> fetchCalendarList(@Query("date") String date,
                                                   @Query("type") String type);

    //启动页广告
    @GET("/Api" + API_VERSION_V1 + "/defaultLancher")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<LoadingADEntity> fetchStartPageData();

    //站点详情
    @GET("/Api" + API_VERSION_V1 + "/group/{id}")
    Observable<SiteDetailBean> getSiteDetailData(@Path("id") String id,
                                                 @Query("sessionToken") String sessionToken);

    //站点列表
    @GET("/Api" + API_VERSION_V1 + "/group/{objectId}/articles")
    Observable<DiscoverEntity> fetchSiteListData(@Path("objectId") String objectId,
                                                 @QueryMap Map<String, String> params);

    //关注站点
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/group/{id}/follow")
    Observable<FollowOrNotBean> followSite(@Path("id") String id,
                                           @Field("sessionToken") String sessionToken);

    //取消关注站点
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/group/{id}/unfollow")
    Observable<FollowOrNotBean> unfollowSite(@Path("id") String articleId,
                                             @Field("sessionToken") String sessionToken);

    //文章详情
    @GET("/Api" + API_VERSION_V1 + "/group/articles/{aid}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<ArticleDetailBean> fetchArticleDetailBean(@Path("aid") String articleId,
                                                         @Query("sessionToken") String sessionToken);

    /*
     *  仅在源码中使用的取值约束注解，编译后被丢弃。
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PavilionType {
    }

    /**
     * Values for fetchPavilionListData's {type}. RECOMMEND requests /Api/v1/gallery/recommend, and
     * MainPageModel then sends an empty city; CITY requests /Api/v1/gallery/list with the caller's
     * city.
     */
    String PAVILION_RECOMMEND = "recommend";
    String PAVILION_CITY = "list";
    String PAVILION_NONE = "";

    /**
     * With VideoPath as path and eid v1, uploadVideo posts to /Api/v1/videos/v1/videos.
     * uploadUnnamedVideo instead posts to /Api/v1/videos with no segments. Each MultipartBody.Part
     * in the list becomes one part of the body.
     */
    String VideoPath = "videos";

    /*上传匿名视频，没有路由参数*/
    @Multipart
    @POST("/Api" + API_VERSION_V1 + "/videos")
    Observable<UploadedVideoBean> uploadUnnamedVideo(@Part List<MultipartBody.Part> files);

    //上传视频
    @Multipart
    @POST("/Api" + API_VERSION_V1 + "/{path}/{eid}/videos")
    Observable<UploadedVideoBean> uploadVideo(@Part List<MultipartBody.Part> files,
                                              @Path("eid") String eid,
                                              @Path("path") String path);

    //取得视频信息
    @GET("/Api" + API_VERSION_V1 + "/videos/{vid}")
    Observable<VideoDetailBean> fetchVideoDetail(@Path("vid") String vid,
                                                 @Query("sessionToken") String sessionToken);

    //点赞/取消点赞
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/videos/{id}/good")
    Observable<CommonResultBean> likeVideo(@Path("id") String videoId,
                                           @Field("sessionToken") String sessionToken,
                                           @Field("cancel") int cancelOrNot);

    //删除视频
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/videos/{objectId}/remove")
    Observable<VideoDeleteBean> deleteVideo(@Path("objectId") String videoId,
                                            @Field("sessionToken") String sessionToken);

    //取得指定展览的视频列表
    @GET("/Api" + API_VERSION_V1 + "/videos/from/{eid}")
    Observable<VideosListBean> fetchVideoList(@Path("eid") String eid,
                                              @Query("sessionToken") String sessionToken);

    //视频点赞列表
    @GET("/Api" + API_VERSION_V1 + "/videos/{id}/good")
    Observable<VideoUserLikedListBean> fetchVideoUserLikedList(@Path("id") String videoId,
                                                               @Query("limit") int limit,
                                                               @Query("page") int pageNum);

    //取得全部视频列表
    @GET("/Api" + API_VERSION_V1 + "/videos")
    Observable<HorizonBean> fetchVideoList(@Query("sessionToken") String sessionToken,
                                           @Query("limit") int limit,
                                           @Query("page") int pageNum,
                                           @Query("all") int all);

    //视频收藏列表
    @GET("/Api" + API_VERSION_V1 + "/user/favor/video")
    Observable<HorizonBean> fetchVideoFavoredList(@Query("sessionToken") String sessionToken,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit);

    //视频收藏
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/user/favor/video/add")
    Observable<VideoCollectBean> favorVideo(@Field("sessionToken") String sessionToken,
                                            @Field("objectId") String videoId);

    //视频取消收藏
    @FormUrlEncoded
    @POST("/Api" + API_VERSION_V1 + "/user/favor/video/remove")
    Observable<VideoCollectBean> unFavorVideo(@Field("sessionToken") String sessionToken,
                                              @Field("objectId") String videoId);

    //视频收藏用户列表
    @GET("/Api" + API_VERSION_V1 + "/videos/{vid}/favor")
    Observable<VideoFavoredUserListBean> fetchVideoFavoredUserListBean(@Path("vid") String vid,
                                                                       @Query("sessionToken") String sessionToken);

    /**
     * Like PavilionType, these are source-only markers with no members or value list, so they
     * check nothing and are gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MainType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SearchType {

    }

    /**
     * Values for the {type} segment of fetchBookContentSearchData.
     */
    String SEARCH_BOOK = "book";
    String SEARCH_CONTENT = "content";

    /*
    ************************* 有道 *************************
     */

    @GET("/openapi.do")
    Observable<YoudaoDicBean> getTranslatedData(
            @Query("keyfrom") String keyfrom,
            @Query("key") String key,
            @Query("type") String type,
            @Query("doctype") String doctype,
            @Query("version") String version,
            @Query("only") String only,
            @Query("q") String validateText);

    /*
     ************************* 微信 *************************
      */

    @GET("/sns/oauth2/access_token")
    Observable<AccessTokenEntity> fetchWeChatToken(@QueryMap Map<String, String> params);

    /**
     * Like the other OAuth calls, this takes every query value from the caller's map. Retrofit
     * throws when a map key or value is null, so null entries must be removed before the call.
     */
    @GET("/sns/oauth2/refresh_token")
    Observable<AccessTokenRefreshEntity> fetchWeChatRefreshToken(@QueryMap Map<String, String> params);

    /**
     * Nothing here adds parameters, so the map must carry every parameter the user-info request
     * needs.
     */
    @GET("/sns/userinfo")
    Observable<UserInfoBean> fetchWeChatUserInfo(@QueryMap Map<String, String> params);

        /*
     ************************* knowhere服务器 *************************
      */

    @FormUrlEncoded
    @POST("/Api/user/auth")
    Observable<UserInfoParseBean> fetch3rdPlatformUserInfo(@FieldMap Map<String, String> params);

    /**
     * Posts the map as form fields, as fetch3rdPlatformUserInfo does. Both decode into
     * UserInfoParseBean, so phone login and third-party login share one result type, and neither
     * path carries a version prefix.
     */
    @FormUrlEncoded
    @POST("/Api/user/login")
    Observable<UserInfoParseBean> fetchPhonePlatformUserInfo(@FieldMap Map<String, String> params);

    //用户中心 用户信息
    @GET("/Api" + API_VERSION_V1 + "/user/{user_id}")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<UserCentreInfoBean> fetchUserInfoData(@Path("user_id") String user_id,
                                                     @Query("sessionToken") String sessionToken);

    //用户中心 我的评论
    @GET("/Api" + API_VERSION_V2 + "/user/{uid}/comment")
    Observable<UserCenterCommentBean> fetchUserCommentList(@Path("uid") String uid,
                                                           @Query("sessionToken") String sessionToken,
                                                           @Query("page") int page,
                                                           @Query("limit") String limit);

    //收藏站点列表
    @GET("/Api" + API_VERSION_V1 + "/user/{id}/favorGroup")
    @Headers(CACHE_CONTROL_STATIC)
    Observable<SiteListBean> fetchSiteCollectList(@Path("id") String id,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit,
                                                  @Query("sessionToken") String sessionToken);

    /**
     * The version is written out literally instead of through API_VERSION_V1, so changing that
     * constant does not move this endpoint. It sends no session token and no cache header.
     */
    @GET("/Api/v1/topic/{objectId}")
    Observable<TopicListBean> fetchTopicList(@Path("objectId") String objectId);

}
