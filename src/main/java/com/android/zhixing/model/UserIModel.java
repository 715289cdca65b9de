/*
 * Static helpers for the signed-in user: parse a user JSON string with Gson, keep one local user
 * row through LitePal, and build RxJava Observables for third-party, phone and WeChat login and
 * for the personal-centre profile. The static platform field lives only in memory, while
 * saveUserInfo writes the platform into the stored row; the two are set separately.
 */
package com.android.zhixing.model;

import android.app.Activity;
import android.text.TextUtils;

import com.android.zhixing.activity.MyApplication;
import com.android.zhixing.entity.AccessTokenEntity;
import com.android.zhixing.entity.AccessTokenRefreshEntity;
import com.android.zhixing.model.bean.UserCentreInfoBean;
import com.android.zhixing.model.bean.UserInfoBean;
import com.android.zhixing.model.bean.UserInfoParseBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All members are static; BaseModel supplies the API services, parseData and fuckThread.
 */
public class UserIModel extends BaseModel {

    public final static String Platform_WeiBo = "weibo";
    public final static String Platform_Weixin = "weixin";
    public static final String Platform_Phone = "phone";
    public final static String Platform_QQ = "qq";

    private static String platform;

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatform(String pPlatform) {
        platform = pPlatform;
    }

    /**
     * ==================================用户信息的相关方法=========================================
     */
    public static UserInfoBean parseUserInfo(String userString) {
        // Gson returns null for empty input, which the check below turns into a null result;
        // malformed JSON still throws from fromJson.
        Gson iGson = new Gson();
        UserInfoParseBean iUserInfoParseBean = iGson.fromJson(userString, UserInfoParseBean.class);
        return iUserInfoParseBean != null ? iUserInfoParseBean.getResults() : null;
    }

    public static boolean saveUserInfo(UserInfoBean pInfoBean, String platform) {
        // Deleting every row first keeps at most one user stored, so getUserInfo returns the one
        // saved last; if save then fails, the table is left empty and false is returned.
        DataSupport.deleteAll(UserInfoBean.class);
        pInfoBean.setPlatform(platform);
        return pInfoBean.save();
    }

    public static UserInfoBean getUserInfo() {
        // Null when nothing has been saved.
        return DataSupport.findFirst(UserInfoBean.class);
    }

    public static String getSex(UserInfoBean pUserInfoBean) {
        String iS;
        // Returns the gender text when it is non-empty and null otherwise, e.g. "女" gives "女" and
        // "" gives null.
        if (!TextUtils.isEmpty(pUserInfoBean.getGender())) {
            iS = pUserInfoBean.getGender();
        } else {
            pUserInfoBean.getSex();
            iS = null;
        }
        return iS;
    }

    public static Observable<UserInfoParseBean> get3rdPlatformObservable(UserInfoBean pUserInfoBean,
            String openId, String pPlatform, Activity context) {
        Map<String, String> iMap = new HashMap<>();
        iMap.put("country", "CN");
        // Province and city joined by one space, e.g. Guangdong and Shenzhen give "Guangdong
        // Shenzhen".
        iMap.put("city", pUserInfoBean.getProvince() + " " + pUserInfoBean.getCity());
        // QQ profiles carry the avatar in figureurl_qq_2 and gender as text: 男 maps to "0", any
        // other value including null to "1".
        if (Platform_QQ.equals(pPlatform)) {
            iMap.put("headimgurl", pUserInfoBean.getFigureurl_qq_2());
            iMap.put("sex", "男".equals(pUserInfoBean.getGender()) ? "0" : "1");
        } else {
            // Other platforms send getSex as text via concatenation, and a fixed default avatar
            // when headimgurl is null or empty.
            iMap.put("sex", "" + pUserInfoBean.getSex());
            if (TextUtils.isEmpty(pUserInfoBean.getHeadimgurl())) {
                iMap.put("headimgurl", "http://img0.pconline.com.cn/pconline/1408/11/"
                        + "5254676_1407293-2_thumb.jpg");
            } else {
                iMap.put("headimgurl", pUserInfoBean.getHeadimgurl());
            }
        }
        // A null or empty openId is sent as an empty string, never null.
        iMap.put("openid", TextUtils.isEmpty(openId) ? "" : openId);
        iMap.put("nickname", pUserInfoBean.getNickname());
        iMap.put("language", "Chinese");
        // location is left out of the map entirely when empty.
        if (!TextUtils.isEmpty(pUserInfoBean.getLocation())) {
            iMap.put("location", pUserInfoBean.getLocation());
        }
        iMap.put("platform", pPlatform);

        // Work runs on the IO scheduler and results arrive on the main thread, so subscribers may
        // touch views.
        return getKnowhereApiService(context).fetch3rdPlatformUserInfo(iMap)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserInfoParseBean> getPhoneLoginObservable(String phoneNumber,
            String password, Activity pContext) {
        Map<String, String> iMap = new HashMap<>();
        iMap.put("mobile", phoneNumber);
        iMap.put("password", password);

        // Unlike the other calls, this builds its service from OurRetrofit with a fixed base
        // address rather than getKnowhereApiService; number and password are sent unchecked.
        return OurRetrofit.getInstance("https://www.server.example")
                          .createService(ApiService.class, pContext)
                          .fetchPhonePlatformUserInfo(iMap)
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * ================================ 微信相关接口 =======================================
     */
    public static Observable<AccessTokenEntity> getWeChatTokenObservable(Activity pActivity,
            Map<String, String> pMap) {
        // The caller's map is passed through unchanged, so it must hold every WeChat parameter;
        // the two methods below do the same.
        return getWeChatApiService(pActivity).fetchWeChatToken(pMap)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AccessTokenRefreshEntity> getWeChatRefreshTokenObservable(
            Activity pActivity, Map<String, String> pMap) {
        return getWeChatApiService(pActivity).fetchWeChatRefreshToken(pMap)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserInfoBean> getWeChatUserInfoObservable(Activity pActivity,
            Map<String, String> pMap) {
        return getWeChatApiService(pActivity).fetchWeChatUserInfo(pMap)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread());
    }

    public static UserInfoParseBean parseUserData(String s) {
        // Returns the whole UserInfoParseBean via BaseModel.parseData, not just its results as
        // parseUserInfo does.
        return BaseModel.parseData(s, UserInfoParseBean.class);
    }

    /**
     * ================================= 个人中心相关接口 ==============================================
     */
    public static Observable<UserCentreInfoBean> fetchUserInfoData(String uid, Activity pActivity) {
        // The session token is read from MyApplication at call time; threading is left to
        // fuckThread rather than set here.
        return fuckThread(getKnowhereApiService(pActivity).fetchUserInfoData(uid,
                MyApplication.getSessionToken()));
    }
}
