/*
 * Holds one game account's uid, name, last login time and default flag, plus a selected flag for
 * the caller to toggle. Only the name and the selected flag can change after construction.
 */
package com.evteria.game.sdk.protocol;

public final class AccountInfo {
	/**
	 * The constructor does not set this, so it starts false.
	 */
	private boolean selected;
	private long uid;
	private String name;
	private long lastLoginTime;
	private boolean defaultAccount;

	public AccountInfo(long uid, String name, long lastLoginTime,
			boolean defaultAccount) {
		this.uid = uid;
		this.name = name;
		this.lastLoginTime = lastLoginTime;
		this.defaultAccount = defaultAccount;
	}

	public long getUid() {
		return uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public boolean isDefaultAccount() {
		return defaultAccount;
	}

	public boolean isSelected() {
		return selected;
	}
}
