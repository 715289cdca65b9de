/*
 * A user profile record that LitePal saves as a table row through DataSupport, and that
 * UserInfoParseBean carries as its results. The fields marked @Column(ignore = true) live only in
 * memory: gender, openid and figureurl_qq_2. So an instance read back from the table has them
 * null, while sex and the other fields round-trip. sessionToken carries a unique constraint, so no
 * two stored rows can share a token. Every field is reached through a plain getter and setter that
 * read or assign it with no checks or conversion.
 */
package com.android.zhixing.model.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class UserInfoBean extends DataSupport{

    //应用自身id
    private long id;
    //数据库objectId
    private String objectId;
    //用户昵称
    private String nickname;
    //用户性别
    @Column(ignore = true)/*该字段不存入数据库*/
    private String gender;
    /**
     * Integer sex value, which unlike gender is saved in the database; no code here converts
     * between the two, so callers must set each one themselves.
     */
    private int sex;
    //用户所在城市
    private String city;
    //用户所在省份
    private String province;
    //用户头像
    private String headimgurl;
    //用户出生日期
    private String birthday;
    //平台
    private String platform;
    //QQ互联中,表示用户的QQ openid
    @Column(ignore = true)
    private String openid;
    //QQ互联中，表示用户的QQ头像
    @Column(ignore = true)
    public String figureurl_qq_2;
    //用户地理位置
    private String location;
    //用户登录的token认证码,唯一
    @Column(unique=true)
    private String sessionToken;
    //用户手机号
    private String phone;

    /**
     * Returns only what was set on this instance, because openid is not a database column.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String pOpenid) {
        openid = pOpenid;
    }

    /**
     * Like openid, this value is not persisted, and the field is also public, so it can be changed
     * without the setter.
     */
    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String pFigureurl_qq_2) {
        figureurl_qq_2 = pFigureurl_qq_2;
    }

    //用户性别
    public String getGender() {
        return gender;
    }

    public void setGender(String pGender) {
        gender = pGender;
    }

    /**
     * LitePal treats a long field named id as the row's primary key and fills it in on save, so
     * setting it by hand can point the object at another row.
     */
    public long getId() {
        return id;
    }

    public void setId(long pId) {
        id = pId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String pObjectId) {
        objectId = pObjectId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String pNickname) {
        nickname = pNickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int pSex) {
        sex = pSex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String pCity) {
        city = pCity;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String pProvince) {
        province = pProvince;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String pHeadimgurl) {
        headimgurl = pHeadimgurl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String pBirthday) {
        birthday = pBirthday;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String pLocation) {
        location = pLocation;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Because the column is unique, saving a second record whose token is already stored violates
     * the constraint instead of adding a row.
     */
    public void setSessionToken(String pSessionToken) {
        sessionToken = pSessionToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String pPhone) {
        phone = pPhone;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String pPlatform) {
        platform = pPlatform;
    }

    @Override
    public String toString() {
        // Prints the non-persisted fields too, so the text can show gender, openid or
        // figureurl_qq_2 values that no database row holds.
        return "UserInfoBean{" +
                "id=" + id +
                ", objectId='" + objectId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", birthday='" + birthday + '\'' +
                ", location='" + location + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", phone='" + phone + '\'' +
                ", platform='" + platform + '\'' +
                ", gender='" + gender + '\'' +
                ", openid='" + openid + '\'' +
                ", figureurl_qq_2='" + figureurl_qq_2 + '\'' +
                '}';
    }
}
