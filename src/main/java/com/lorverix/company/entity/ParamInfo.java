/*
 * Pairs a goods parameter with one of its values. ParamList overrides getParam_value_id and
 * getValue_name to answer from its own id and attribute.
 */
package com.lorverix.company.entity;

/**
 * One value of a goods parameter.
 */
public class ParamInfo {
	private String param_id;
	private String param_name;
	private String param_value_id;
	private String value_name;

	public String getParam_id() {
		return param_id;
	}

	public String getParam_name() {
		return param_name;
	}

	public String getParam_value_id() {
		return param_value_id;
	}

	public String getValue_name() {
		return value_name;
	}
}
