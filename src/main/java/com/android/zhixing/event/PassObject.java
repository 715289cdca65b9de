/*
 * Bundles ids, urls, a numeric type, two flags and a name into one Serializable holder, so that it
 * can be stored in a Bundle under a single key.
 */
package com.android.zhixing.event;

import java.io.Serializable;

public class PassObject implements Serializable {


    public String objectId;
    public String shareUrl;
    public String shareImageUrl;
    public int type;
    public boolean isFavor;
    public boolean isSelf;
    public String nameBase;



}
