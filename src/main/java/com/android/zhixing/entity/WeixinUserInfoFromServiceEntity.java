/*
 * Models the server user response for a Weixin sign-in. Results has the same fields as the Weibo
 * entity but no toString override. Its auth data holds a Weixin block keyed by openid instead of
 * uid.
 */
package com.android.zhixing.entity;

public class WeixinUserInfoFromServiceEntity {

    public Results results;
    public boolean status;

    public static class Results {

        public AuthData authData;
        public String city;
        public String country;
        public String emailVerified;
        public String headimgurl;
        public String language;
        public String mobilePhoneVerified;
        public String nickname;
        public int sex;
        public String username;
        public String easemob;
        public String easemobPwd;
        public String platform;
        public String location;

        public static class AuthData {

            public Weixin weixin;

            public static class Weixin {

                public String access_token;
                /**
                 * expires_in is an int, like its Weibo counterpart.
                 */
                public int expires_in;
                public String openid;
            }
        }
    }
}
