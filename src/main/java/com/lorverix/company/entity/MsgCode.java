package com.lorverix.company.entity;

/**
 * The SMS code sent to the phone.
 */
public class MsgCode {
	private String code;

	public String getCode() {
		return code;
	}
}
