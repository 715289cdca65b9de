/*
 * Carries a single boxed Character, which may be null, in a public field.
 */
package com.android.zhixing.event;

public class MemberLetterEvent {

    public Character letter;

}
