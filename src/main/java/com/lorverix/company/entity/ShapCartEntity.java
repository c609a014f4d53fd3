/*
 * Describes one cart line with goods, color, quantity, price and status fields, all kept as
 * strings except num, pay_type and isCheck. It has no no-argument constructor. An instance is made
 * either from an OrderEntity, which copies four fields, or from a full argument list. Every other
 * field is reached through plain getters and setters.
 */
package com.lorverix.company.entity;

public class ShapCartEntity {
	private String shop_name;
	/**
	 * The initializer runs before either constructor body. The OrderEntity constructor therefore
	 * keeps false, while the long constructor overwrites it with its argument. The accessors are
	 * isCheck and setCheck, so under JavaBeans naming the property is called check.
	 */
	private boolean isCheck = false;
	private String colorID;
	private int num;

	private String cart_id;
	private String status;
	private String color_name;
	private String goods_id;
	private String goods_name;
	private String mark;
	private String paramID;
	private String user_id;
	private String add_time;
	private String goods_pic1;
	private String value_str;
	/**
	 * The price is kept as text, so totals must parse it first. Both constructors copy it through
	 * unchanged.
	 */
	private String price;
	private String order_id;
	private String attribute;
	private String param;
	private int pay_type;

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * Copies only price, goods_id, num and mark. String.valueOf turns getMark's result into text,
	 * so 3 becomes "3". All remaining strings stay null, pay_type stays 0 and isCheck stays false.
	 */
	public ShapCartEntity(OrderEntity orderEntity) {
		price = orderEntity.getPrice();
		goods_id = orderEntity.getGoods_id();
		num = orderEntity.getNum();
		mark = String.valueOf(orderEntity.getMark());
	}

	/**
	 * Sets 15 of the 20 fields from the arguments. It leaves shop_name, order_id, attribute and
	 * param null and pay_type 0, so those must be set afterwards if needed.
	 */
	public ShapCartEntity(String colorID, int num, String cart_id,
			String status, String color_name, String goods_id,
			String goods_name, String mark, String paramID, String user_id,
			String add_time, String goods_pic1, String value_str, String price,
			boolean isCheck) {
		this.colorID = colorID;
		this.num = num;
		this.cart_id = cart_id;
		this.status = status;
		this.color_name = color_name;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.mark = mark;
		this.paramID = paramID;
		this.user_id = user_id;
		this.add_time = add_time;
		this.goods_pic1 = goods_pic1;
		this.value_str = value_str;
		this.price = price;
		this.isCheck = isCheck;
	}

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getColorID() {
		return colorID;
	}

	public void setColorID(String colorID) {
		this.colorID = colorID;
	}

	public int getNum() {
		return num;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getColor_name() {
		return color_name;
	}

	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getParamID() {
		return paramID;
	}

	public void setParamID(String paramID) {
		this.paramID = paramID;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGoods_pic1() {
		return goods_pic1;
	}

	public void setGoods_pic1(String goods_pic1) {
		this.goods_pic1 = goods_pic1;
	}

	public String getValue_str() {
		return value_str;
	}

	public void setValue_str(String value_str) {
		this.value_str = value_str;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

}
