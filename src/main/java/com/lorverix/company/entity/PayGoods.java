package com.lorverix.company.entity;

/**
 * The goods being bought, kept in LocalConfig for the pay screens: from a goods detail (no param
 * text) or from an order.
 */
public class PayGoods {
	private String goodsName;
	private String price;
	private String pic;
	private int goodsNum;
	private String param;

	public PayGoods(GoodsDesc goods, int num) {
		goodsName = goods.getGoods_name();
		price = goods.getPrice();
		pic = goods.getGoods_pic1();
		goodsNum = num;
	}

	public PayGoods(OrderEntity order) {
		goodsName = order.getGoods_name();
		price = order.getPrice();
		pic = order.getGoods_pic1();
		goodsNum = order.getNum();
		param = order.getParam();
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getPrice() {
		return price;
	}

	public String getPic() {
		return pic;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public String getParam() {
		return param;
	}
}
