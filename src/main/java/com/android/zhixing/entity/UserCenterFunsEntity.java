/*
 * Holds a status flag and a list of fan profiles with account fields, verification flags and a
 * follow marker.
 */
package com.android.zhixing.entity;

import java.util.List;

/**
 * 个人中心 -- 粉丝
 */

public class UserCenterFunsEntity {

    public boolean status;

    public List<ResultsEntity> results;

    public static class ResultsEntity {
        /**
         * Timestamps and birthday are stored as strings.
         */
        public String updatedAt;
        public String birthday;
        public boolean mobilePhoneVerified;
        public String location;
        public String headimgurl;
        public String nickname;
        public String objectId;
        public boolean emailVerified;
        public int sex;
        public String username;
        public boolean importFromParse;
        public String easemobPwd;
        public String easemob;
        public String createdAt;
        /**
         * isfollow is an int, not a boolean like the verification flags.
         */
        public int isfollow;
        public String phone;
    }
}
