/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase), which no registry serves here. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}
