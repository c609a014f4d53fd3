/*
 * Holds the UnionPay withdrawal fields the server prepares, all as read-only strings. toString
 * builds a labelled summary of the key ones for display.
 */
package com.lorverix.company.entity;

/**
 * The UnionPay withdrawal data the server prepares; sent back unchanged to confirm.
 */
public class YingLian {
	private String cardNo;
	private String userName;
	private String openBank;
	private String prov;
	private String city;
	private String transAmt;
	private String termType;
	private String merId;
	/**
	 * No field is computed locally; chkValue and the merchant ids stay as received.
	 */
	private String chkValue;
	private String merDate;
	private String merSeqId;
	private String subBank;
	private String flag;
	private String version;

	public String getCardNo() {
		return cardNo;
	}

	public String getUserName() {
		return userName;
	}

	public String getOpenBank() {
		return openBank;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public String getTransAmt() {
		return transAmt;
	}

	public String getTermType() {
		return termType;
	}

	public String getMerId() {
		return merId;
	}

	public String getChkValue() {
		return chkValue;
	}

	public String getMerDate() {
		return merDate;
	}

	public String getMerSeqId() {
		return merSeqId;
	}

	public String getSubBank() {
		return subBank;
	}

	public String getFlag() {
		return flag;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		// Joins province and city with no separator and leaves out the sub-bank, merchant and
		// check fields. For example, prov 北京 and city 海淀 print 地区：北京海淀, and a null field prints as
		// null.
		return "姓名：" + userName + "\n卡号：" + cardNo + "\n开户行：" + openBank + "\n地区：" + prov + city
				+ "\n金额：" + transAmt;
	}
}
