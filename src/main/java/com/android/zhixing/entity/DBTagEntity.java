/*
 * Links a tag string to an object id and a user id; id is package-private.
 */
package com.android.zhixing.entity;

public class DBTagEntity {
	
	long id;
	public String tag;
	public String objectId;
	public String userId;
}
