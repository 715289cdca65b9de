/* Stand-in for the Umeng social SDK (com.umeng.socialize.bean), which no registry serves here:
 * the share / sign-in platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
