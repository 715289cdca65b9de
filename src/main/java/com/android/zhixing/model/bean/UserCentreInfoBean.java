/*
 * LitePal entity wrapping the personal-centre reply: a status flag and the UserDetailBean, which
 * points back through its userCentreInfoBean field.
 */
package com.android.zhixing.model.bean;

import org.litepal.crud.DataSupport;

public class UserCentreInfoBean extends DataSupport {

    private boolean status;
    private UserDetailBean results;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean pStatus) {
        status = pStatus;
    }

    public UserDetailBean getResults() {
        return results;
    }

    public void setResults(UserDetailBean pResults) {
        results = pResults;
    }

    /**
     * Printing results calls UserDetailBean.toString, which omits the back reference, so this does
     * not recurse.
     */
    @Override
    public String toString() {
        return "UserCentreInfoBean{" +
                "status=" + status +
                ", results=" + results +
                '}';
    }
}
