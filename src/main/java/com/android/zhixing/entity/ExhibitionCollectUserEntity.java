/*
 * Holds a count, a status flag and a list of user profiles. Each profile stores sex as an int, and
 * its birthday and creation time as strings.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 收藏展览的用户列表
 */
public class ExhibitionCollectUserEntity {

    public int count;
    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        public String headimgurl;
        public String nickname;
        public String objectId;
        public int sex;
        public String birthday;
        public String createdAt;
        public String easemob;
        public String phone;
        public String location;
    }
}
