package com.lorverix.company.entity;

/**
 * One spec of a goods item; isdefault 1 marks the default, ischecked the chosen one.
 */
public class ParamList {
	private String id;
	private String attribute;
	private String price;
	private String pic;
	private int isdefault;
	private boolean ischecked;

	public String getId() {
		return id;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getPrice() {
		return price;
	}

	public String getPic() {
		return pic;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
