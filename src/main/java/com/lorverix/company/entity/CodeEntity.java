package com.lorverix.company.entity;

/**
 * Payload of register, login and saveMsg: user on success, msg for a saved message.
 */
public class CodeEntity {
	private User user;
	private boolean msg;

	public User getUser() {
		return user;
	}

	public boolean isMsg() {
		return msg;
	}
}
