/*
 * Has no fields or methods; an instance conveys nothing beyond its class.
 */
package com.android.zhixing.event;

public class HeadImageEvent {
    //头像Event
}
