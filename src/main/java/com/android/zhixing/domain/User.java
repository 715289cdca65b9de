/*
 * Holds a chat contact: it extends EMContact with gender, avatar URL and remark, and bases
 * identity on the username alone, so two User objects with the same username are equal and hash
 * alike.
 */
package com.android.zhixing.domain;

import com.easemob.chat.EMContact;

/**
 * 联系人
 * 
 */
public class User extends EMContact {

	private int gender;
	private String avatarUrl;
	private String remark;

	public User() {

	}

	public User(String username) {
		this.username = username;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public int hashCode() {
		// Hashes only the username, which keeps hashCode consistent with equals.
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof User ? getUsername().equals(((User) o).getUsername()) : false;
	}

	@Override
	public String toString() {
		// Shows the nick when one is set, and falls back to the username otherwise.
		return nick == null ? username : nick ;
	}
}
