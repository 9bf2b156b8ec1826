/*
 * Carries one user row in setter-only fields, with no getters, so nothing in this class reads the
 * stored values back.
 */
package com.miririx.yunbanlv.been;

/**
 * One t_user row as read by the pay screens.
 */
public class UserData {
	private String uid;
	private String uuid;
	private String imsi;
	private String alias;
	private String mobile;
	private String email;
	private String ip;
	/**
	 * The port is kept as a String, like ip, in whatever form the setter received.
	 */
	private String port;

	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
