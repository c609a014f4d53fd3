package com.lorverix.company.entity;

/**
 * One spec of a goods item; isdefault 1 marks the default, ischecked the chosen one. As a value of
 * the goods' spec parameter (ParamInfo) its id is the value id and its attribute the value name.
 */
public class ParamList extends ParamInfo {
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

	@Override
	public String getParam_value_id() {
		return id;
	}

	@Override
	public String getValue_name() {
		return attribute;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
