/* Stand-in for the Umeng social SDK (com.umeng.socialize.bean), which no registry serves here:
 * how a share is presented. */
package com.umeng.socialize.bean;

public enum ShareType {
    NORMAL
}
