/*
 * Plain holder for one advertisement record: private fields with matching getters and setters and
 * no other logic.
 */
package com.lorverix.company.entity;

/**
 * 广告实体
 */
public class AdvertisingEntity {

	/**
	 * Separate from the String size field. Setting one leaves the other unchanged, so get_size and
	 * getSize read different values.
	 */
	private int _size;

	private String ad_pic_id;
	private String url_path;
	private String ad_pic_path;
	private String type_id;
	private String size;

	public int get_size() {
		return _size;
	}

	public void set_size(int _size) {
		this._size = _size;
	}

	public String getAd_pic_id() {
		return ad_pic_id;
	}

	public void setAd_pic_id(String ad_pic_id) {
		this.ad_pic_id = ad_pic_id;
	}

	public String getUrl_path() {
		return url_path;
	}

	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}

	public String getAd_pic_path() {
		return ad_pic_path;
	}
	public void setAd_pic_path(String ad_pic_path) {
		this.ad_pic_path = ad_pic_path;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}

	
	
	
}
