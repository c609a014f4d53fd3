package com.lorverix.company.entity;

import java.util.ArrayList;

/**
 * Holds a merchant list and a node list. Each node's clazz field nests a further list of item
 * records, which gives three levels: NewMainData, then goodlists, then itemgoods. All fields are
 * public and null or 0 until assigned. toString walks the tree through ArrayList.toString.
 */
public class NewMainData {
	public ArrayList<shoplist> merchant;
	
	public ArrayList<goodlists> nodeList;

	public class shoplist {
		public String logo;
		public String REALNAME;
		public String USERID;
		@Override
		public String toString() {
			return "shoplist [logo=" + logo + ", REALNAME=" + REALNAME
					+ ", USERID=" + USERID + "]";
		}

	}

	/**
	 * id and times are ints and default to 0. clazz nests the item list, so this record's toString
	 * also prints every itemgoods entry.
	 */
	public class goodlists {
		public int id;
		public String name;
		public String pic;
		public int times;
		public String color;
		public String img;
		public ArrayList<itemgoods> clazz;
		@Override
		public String toString() {
			return "goodlists [id=" + id + ", name=" + name + ", pic=" + pic
					+ ", times=" + times + ", color=" + color + ", img=" + img
					+ ", clazz=" + clazz + "]";
		}

	}

	/**
	 * price is a string here, so it must be parsed before any arithmetic. A null price prints as
	 * "null" in toString.
	 */
	public class itemgoods {
		public String price;

		public String goods_id;
		public String goods_name;
		public String _classID;
		public String goods_pic1;
		@Override
		public String toString() {
			return "itemgoods [price=" + price + ", goods_id=" + goods_id
					+ ", goods_name=" + goods_name + ", _classID=" + _classID
					+ ", goods_pic1=" + goods_pic1 + "]";
		}
				

	}

	@Override
	public String toString() {
		return "NewMainData [merchant=" + merchant + ", nodeList=" + nodeList
				+ "]";
	}

}
