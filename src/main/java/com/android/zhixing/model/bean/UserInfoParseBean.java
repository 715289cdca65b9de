/*
 * A response wrapper: a boolean status flag plus a UserInfoBean under results, which is the same
 * class LitePal stores.
 */
package com.android.zhixing.model.bean;

public class UserInfoParseBean {
    /**
     * status : true
     * results : {...}
     */

    private boolean status;
    /**
     * Nothing here checks status before handing out results, so callers decide whether results is
     * usable.
     */
    private UserInfoBean results;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean pStatus) {
        status = pStatus;
    }

    public UserInfoBean getResults() {
        return results;
    }

    public void setResults(UserInfoBean pResults) {
        results = pResults;
    }

    @Override
    public String toString() {
        return "UserInfoParseBean{" +
                "status=" + status +
                ", results=" + results +
                '}';
    }
}
