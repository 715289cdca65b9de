/*
 * Checked exception that adds no fields, message or constructors of its own.
 */
package com.android.zhixing.module.recorder;

public class AlreadyUsedException extends Exception {
}
