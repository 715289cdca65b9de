/*
 * Wraps new-fan data in a status flag and a result holding a time value and a user list.
 */
package com.android.zhixing.entity;

import java.util.List;

public class FansAddedEntity {

    public ResultEntity result;
    public boolean status;

    public static class ResultEntity {

        public List<ResultsEntity> result;
        public int time;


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
            /**
             * followAt is a long, unlike createdAt and birthday, which are strings.
             */
            public long followAt;
            public int isfollow;
        }
    }




}
