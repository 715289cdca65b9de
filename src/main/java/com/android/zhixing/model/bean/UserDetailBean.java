/*
 * LitePal entity holding one user's profile and counters: avatar, nickname, server objectId, sex,
 * birthday, phone, location, follow state and counts of comments, fans, followed users and
 * favourites by kind. It is reached from UserCentreInfoBean.results and points back through
 * userCentreInfoBean, so the two reference each other. Most fields have a plain getter and setter
 * with no checks.
 */
package com.android.zhixing.model.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 用户信息的bean
 */

public class UserDetailBean extends DataSupport {

    private long id;
    private String headimgurl;
    private String nickname;
    /**
     * unique = true lets the database hold only one row per objectId, so saving the same user
     * twice as a new row is rejected.
     */
    @Column(unique = true)
    private String objectId;
    /**
     * sex is an int here; no mapping to text is defined in this class.
     */
    private int sex;
    private String birthday;
    private String phone;
    private String location;
    private int isfollow;
    /**
     * Counter fields are ints, so each stays 0 when a value was never set or saved.
     */
    private int commentCount;
    private int favorExhibition;
    private int favorGallery;
    private int followerCount;
    private int fansCount;
    private int favorBook;
    private int favorContent;
    private int favorExInformation;
    private int favorGroup;

    /**
     * favorGroup has a getter but no setter, so outside code cannot change it through this class,
     * and toString does not print it.
     */
    public int getFavorGroup() {
        return favorGroup;
    }

    /**
     * Back reference to the wrapper that holds this bean in its results; toString skips it, which
     * keeps printing the pair from looping.
     */
    public UserCentreInfoBean getUserCentreInfoBean() {
        return userCentreInfoBean;
    }

    public void setUserCentreInfoBean(UserCentreInfoBean pUserCentreInfoBean) {
        userCentreInfoBean = pUserCentreInfoBean;
    }

    private UserCentreInfoBean userCentreInfoBean;

    public long getId() {
        return id;
    }

    public void setId(long pId) {
        id = pId;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String pHeadimgurl) {
        headimgurl = pHeadimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String pNickname) {
        nickname = pNickname;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String pObjectId) {
        objectId = pObjectId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int pSex) {
        sex = pSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String pBirthday) {
        birthday = pBirthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String pPhone) {
        phone = pPhone;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String pLocation) {
        location = pLocation;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int pIsfollow) {
        isfollow = pIsfollow;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int pCommentCount) {
        commentCount = pCommentCount;
    }

    public int getFavorExhibition() {
        return favorExhibition;
    }

    public void setFavorExhibition(int pFavorExhibition) {
        favorExhibition = pFavorExhibition;
    }

    public int getFavorGallery() {
        return favorGallery;
    }

    public void setFavorGallery(int pFavorGallery) {
        favorGallery = pFavorGallery;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int pFollowerCount) {
        followerCount = pFollowerCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int pFansCount) {
        fansCount = pFansCount;
    }

    public int getFavorBook() {
        return favorBook;
    }

    public void setFavorBook(int pFavorBook) {
        favorBook = pFavorBook;
    }

    public int getFavorContent() {
        return favorContent;
    }

    public void setFavorContent(int pFavorContent) {
        favorContent = pFavorContent;
    }

    public int getFavorExInformation() {
        return favorExInformation;
    }

    public void setFavorExInformation(int pFavorExInformation) {
        favorExInformation = pFavorExInformation;
    }

    /**
     * Lists every field except favorGroup and userCentreInfoBean, in declaration order.
     */
    @Override
    public String toString() {
        return "UserDetailBean{" +
                "id=" + id +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", objectId='" + objectId + '\'' +
                ", sex=" + sex +
                ", birthday='" + birthday + '\'' +
                ", phone='" + phone + '\'' +
                ", location='" + location + '\'' +
                ", isfollow=" + isfollow +
                ", commentCount=" + commentCount +
                ", favorExhibition=" + favorExhibition +
                ", favorGallery=" + favorGallery +
                ", followerCount=" + followerCount +
                ", fansCount=" + fansCount +
                ", favorBook=" + favorBook +
                ", favorContent=" + favorContent +
                ", favorExInformation=" + favorExInformation +
                '}';
    }
}
