/*
 * Callback for handing the zhanxun and exhibition counts to whoever implements it.
 */
package com.android.zhixing.listener;

public interface SetCountInterFace {
    public void setZhanxunCount(int count);
    public void setExhibitionCount(int count);
}
