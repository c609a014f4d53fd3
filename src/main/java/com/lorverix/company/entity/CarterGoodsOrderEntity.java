/*
 * Serializable record of one ordered goods line in public fields; num is an int, the prices are
 * kept as Strings, and toString prints all six fields.
 */
package com.lorverix.company.entity;

import java.io.Serializable;

public class CarterGoodsOrderEntity implements Serializable {
	public String goods_name;
	public int num;
	public String total_price;
	public String price;
	public String goods_id;
	public String order_id;

	@Override
	public String toString() {
		return "CarterGoodsOrderEntity [goods_name=" + goods_name + ", num="
				+ num + ", total_price=" + total_price + ", price=" + price
				+ ", goods_id=" + goods_id + ", order_id=" + order_id + "]";

	}

}
