/*
 * Bundles several public lists of string-based records: news items, recreation and catering shop
 * entries, and merchants. It also holds one shopData block that carries its own node and ad lists.
 * Every field starts null until it is assigned. The toString methods nest. The outer method prints
 * each list through ArrayList.toString, which calls each element's toString, so one call dumps the
 * whole tree. Each nested class is a non-static inner class, so creating one directly needs an
 * enclosing HomeDataThree instance.
 */
package com.lorverix.company.entity;

import java.util.ArrayList;

public class HomeDataThree {

	public ArrayList<newsLists> newsList;

	public ArrayList<recreationShowLists> recreationShowList;

	public ArrayList<merchantlist> merchant;

	public shopDatas shopData;

	public ArrayList<cateringShowLists> cateringShowList;

	/**
	 * All five fields are strings, addtime included, so no date parsing or validation happens
	 * here.
	 */
	public class newsLists {
		public String id;

		public String addtime;
		public String title;

		public String type;

		public String param;

		@Override
		public String toString() {
			return "newsLists [id=" + id + ", addtime=" + addtime + ", title="
					+ title + ", type=" + type + ", param=" + param + "]";
		}

	}

	/**
	 * Has the same four string fields as cateringShowLists but is kept as a separate type, so the
	 * two lists cannot hold each other's entries.
	 */
	public class recreationShowLists {
		public String shop_id;

		public String type;

		public String shop_name;

		public String showurl;

		@Override
		public String toString() {
			return "recreationShowLists [shop_id=" + shop_id + ", type="
					+ type + ", shop_name=" + shop_name + ", showurl=" + showurl
					+ "]";
		}

	}

	public class cateringShowLists {
		public String shop_id;

		public String type;

		public String shop_name;

		public String showurl;

		@Override
		public String toString() {
			return "cateringShowLists [shop_id=" + shop_id + ", type=" + type
					+ ", shop_name=" + shop_name + ", showurl=" + showurl + "]";
		}

	}

	/**
	 * type is this class's only numeric field and defaults to 0 when never assigned. The
	 * upper-case field names are used exactly as written.
	 */
	public class merchantlist {
		public String logo;

		public int type;

		public String REALNAME;

		public String USERID;

		public String content;

		@Override
		public String toString() {
			return "merchantlist [logo=" + logo + ", type=" + type
					+ ", REALNAME=" + REALNAME + ", USERID=" + USERID
					+ ", content=" + content + "]";
		}

	}

	/**
	 * Its toString prints "null" for an unset list. Otherwise ArrayList.toString calls each
	 * nodeLists or adLists entry's toString.
	 */
	public class shopDatas {

		public ArrayList<nodeLists> nodeList;

		public ArrayList<adLists> adList;

		@Override
		public String toString() {
			return "shopDatas [nodeList=" + nodeList + ", adList=" + adList
					+ "]";
		}

	}

	public class nodeLists {

		public String id;
		public String color;
		public String name;
		public String img;
		public String pic;

		@Override
		public String toString() {
			return "nodeLists [id=" + id + ", color=" + color + ", name="
					+ name + ", img=" + img + ", pic=" + pic + "]";
		}

	}

	/**
	 * Every field is a string, including _size, so any size value must be parsed by the caller
	 * before use.
	 */
	public class adLists {
		public String socialURL;

		public String ad_pic_id;

		public String ad_pic_name;

		public String remark;

		public String url_path;

		public String _size;

		public String ad_pic_path;

		@Override
		public String toString() {
			return "adLists [socialURL=" + socialURL + ", ad_pic_id="
					+ ad_pic_id + ", ad_pic_name=" + ad_pic_name + ", remark="
					+ remark + ", url_path=" + url_path + ", _size=" + _size
					+ ", ad_pic_path=" + ad_pic_path + "]";
		}

	}

	@Override
	public String toString() {
		return "HomeDataThree [newsList=" + newsList
				+ ", recreationShowList=" + recreationShowList + ", merchant="
				+ merchant + ", shopData=" + shopData + ", cateringShowList="
				+ cateringShowList + "]";
	}

}
