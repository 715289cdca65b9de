/*
 * Models a server response about a user signed in through Weibo: a status flag plus one Results
 * record. The record holds profile fields, easemob and easemobPwd, and Weibo auth data made up of
 * an access token, an expiry and a uid.
 */
package com.android.zhixing.entity;

public class WeiboUserInfoFromServiceEntity {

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
        public String platform;
        public String location;
        /**
         * sex is the only numeric profile field; even the verification flags are strings.
         */
        public int sex;
        public String username;
        public String easemob;
        public String easemobPwd;


        public static class AuthData {

            /**
             * The token sits two levels below Results, so callers read
             * results.authData.weibo.access_token.
             */
            public Weibo weibo;

            public static class Weibo {

                public String access_token;
                public int expires_in;
                public String uid;
            }

        }

        /**
         * Lists every field in one string. authData shows through the default Object toString,
         * because neither AuthData nor Weibo overrides it.
         */
        @Override
        public String toString() {
            return "Results{" +
                    "authData=" + authData +
                    ", nickname='" + nickname + '\'' +
                    ", sex=" + sex +
                    ", language='" + language + '\'' +
                    ", city='" + city + '\'' +
                    ", country='" + country + '\'' +
                    ", headimgurl='" + headimgurl + '\'' +
                    ", emailVerified='" + emailVerified + '\'' +
                    ", mobilePhoneVerified='" + mobilePhoneVerified + '\'' +
                    ", username='" + username + '\'' +
                    ", easemob='" + easemob + '\'' +
                    ", easemobPwd='" + easemobPwd + '\'' +
                    ", platform='" + platform + '\'' +
                    ", location='" + location + '\'' +
                    '}';
        }
    }
}
