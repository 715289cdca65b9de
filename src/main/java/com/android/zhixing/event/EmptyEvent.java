/*
 * Holds no fields or methods, so an instance carries nothing but its class.
 */
package com.android.zhixing.event;

public class EmptyEvent {

}
