/*
 * Holds one order as a courier info object, a goods list and a boxed Double total that stays null
 * until set. The accessors store and return these references without any checks.
 */
package com.lorverix.company.entity;

import java.util.List;

public class GpsOrder {
	private GpsCour courInfo;
	private List<GpsGoods> list;
	private Double total;

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public GpsCour getCourInfo() {
		return courInfo;
	}

	public void setCourInfo(GpsCour courInfo) {
		this.courInfo = courInfo;
	}

	public List<GpsGoods> getList() {
		return list;
	}

	public void setList(List<GpsGoods> list) {
		this.list = list;
	}

}
