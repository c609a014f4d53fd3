package com.lorverix.company.response;

/**
 * The server's reply envelope: code 1 is success; the payload comes in result, data or weatherinfo.
 */
public class Response<T> {
	private int code;
	private T result;
	private T data;
	private String message;
	private String betchNum;
	private T weatherinfo;

	public int getCode() {
		return code;
	}

	public T getResult() {
		return result;
	}

	public T getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getBetchNum() {
		return betchNum;
	}

	public T getWeatherinfo() {
		return weatherinfo;
	}
}
