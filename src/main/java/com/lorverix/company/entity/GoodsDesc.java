/*
 * Detailed goods record: private fields with a getter and setter each, an ArrayList of ParamList
 * entries, and a list of Comment objects from the inner class below. Every field is a String
 * except the int rebateFlag and the two lists, so callers must parse prices, flags, status and
 * counts before any arithmetic. toString prints every field, including both lists, whose elements
 * print through their own toString.
 */
package com.lorverix.company.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品实体
 */
public class GoodsDesc {

	private String detail;
	private String remark;
	private String introduce;
	private String goods_name;
	private String post_weight;
	/**
	 * Kept as a String next to the separate int rebateFlag; nothing in this class keeps the two in
	 * step.
	 */
	private String rebate;
	private String _classID;
	private String stop_flag;
	private String profit;
	private String shop_id;
	private String status;
	private String orderNum;
	private String channel_id;
	private String shop_name;
	/**
	 * Both prices are Strings; no numeric form or comparison between them is offered here.
	 */
	private String old_price;
	private String price;
	private String goods_id;
	/**
	 * The five picture fields goods_pic1 to goods_pic5 are declared out of order but are
	 * independent, each with its own accessor pair.
	 */
	private String goods_pic5;
	private String add_time;
	private String goods_pic2;
	private String tel1;
	/**
	 * The only int field, so it reads 0 until it is set.
	 */
	private int rebateFlag;
	private String tel2;
	private String goods_pic1;
	private String goods_pic4;
	private String review;
	private String goods_pic3;
	private ArrayList<ParamList> paramList;
	private List<Comment> comments;

	/**
	 * Builds one line from every field; with a long comments list the string grows by one entry
	 * per element.
	 */
	@Override
	public String toString() {
		return "GoodsDesc [detail=" + detail + ", remark=" + remark
				+ ", introduce=" + introduce + ", goods_name=" + goods_name
				+ ", post_weight=" + post_weight + ", rebate=" + rebate
				+ ", _classID=" + _classID + ", stop_flag=" + stop_flag
				+ ", profit=" + profit + ", shop_id=" + shop_id + ", status="
				+ status + ", orderNum=" + orderNum + ", channel_id="
				+ channel_id + ", shop_name=" + shop_name + ", old_price="
				+ old_price + ", price=" + price + ", goods_id=" + goods_id
				+ ", goods_pic5=" + goods_pic5 + ", add_time=" + add_time
				+ ", goods_pic2=" + goods_pic2 + ", tel1=" + tel1
				+ ", rebateFlag=" + rebateFlag + ", tel2=" + tel2
				+ ", goods_pic1=" + goods_pic1 + ", goods_pic4=" + goods_pic4
				+ ", review=" + review + ", goods_pic3=" + goods_pic3
				+ ", paramList=" + paramList + ", comments=" + comments + "]";
	}

	public int getRebateFlag() {
		return rebateFlag;
	}

	public void setRebateFlag(int rebateFlag) {
		this.rebateFlag = rebateFlag;
	}

	public String getTel1() {
		return tel1;
	}

	public void setTel1(String tel1) {
		this.tel1 = tel1;
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getPost_weight() {
		return post_weight;
	}

	public void setPost_weight(String post_weight) {
		this.post_weight = post_weight;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String get_classID() {
		return _classID;
	}

	public void set_classID(String _classID) {
		this._classID = _classID;
	}

	public String getStop_flag() {
		return stop_flag;
	}

	public void setStop_flag(String stop_flag) {
		this.stop_flag = stop_flag;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_pic5() {
		return goods_pic5;
	}

	public void setGoods_pic5(String goods_pic5) {
		this.goods_pic5 = goods_pic5;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getGoods_pic2() {
		return goods_pic2;
	}

	public void setGoods_pic2(String goods_pic2) {
		this.goods_pic2 = goods_pic2;
	}

	public String getGoods_pic1() {
		return goods_pic1;
	}

	public void setGoods_pic1(String goods_pic1) {
		this.goods_pic1 = goods_pic1;
	}

	public String getGoods_pic4() {
		return goods_pic4;
	}

	public void setGoods_pic4(String goods_pic4) {
		this.goods_pic4 = goods_pic4;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getGoods_pic3() {
		return goods_pic3;
	}

	public void setGoods_pic3(String goods_pic3) {
		this.goods_pic3 = goods_pic3;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller alter this
	 * object's list.
	 */
	public ArrayList<ParamList> getParamList() {
		return paramList;
	}

	/**
	 * Keeps the passed reference, so later changes to that list are seen here.
	 */
	public void setParamList(ArrayList<ParamList> paramList) {
		this.paramList = paramList;
	}

	/**
	 * Declared as List while paramList is an ArrayList; the stored reference is returned as it is.
	 */
	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	/**
	 * Non-static inner class: every Comment holds a reference to a GoodsDesc, so code outside
	 * needs an enclosing instance, as in desc.new Comment(), to create one.
	 */
	public class Comment {
		private String content;
		private String add_time;
		private String nikename;
		private String user_img;
		/**
		 * The field name stands as PEALNAME, and its accessors use the same spelling.
		 */
		private String PEALNAME;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getNikename() {
			return nikename;
		}

		public void setNikename(String nikename) {
			this.nikename = nikename;
		}

		public String getUser_img() {
			return user_img;
		}

		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}

		public String getPEALNAME() {
			return PEALNAME;
		}

		/**
		 * The parameter pEALNAME differs from the field only in case, so no this prefix is needed
		 * for the assignment.
		 */
		public void setPEALNAME(String pEALNAME) {
			PEALNAME = pEALNAME;
		}

		/**
		 * Prints all five comment fields; GoodsDesc.toString reaches it through the list's
		 * toString for each element.
		 */
		@Override
		public String toString() {
			return "Comment [content=" + content + ", add_time=" + add_time
					+ ", nikename=" + nikename + ", user_img=" + user_img
					+ ", PEALNAME=" + PEALNAME + "]";
		}

	}
}
