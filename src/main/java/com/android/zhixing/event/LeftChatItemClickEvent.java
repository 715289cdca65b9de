/*
 * Carries one user id string in a public field, with no behavior.
 */
package com.android.zhixing.event;

public class LeftChatItemClickEvent {

    public String userId;

}
