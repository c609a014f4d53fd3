/*
 * One goods entry: public String fields plus an int goodnum that starts at 0.
 */
package com.lorverix.company.entity;

public class CaterDetilGoodEntity {
	
		public String goods_name;
		public String goods_id;
		public String price;
		public String old_price;
		public String goods_pic1;
		/**
		 * Left out of toString, so printed entries do not show this count.
		 */
		public int goodnum=0;
		@Override
		public String toString() {
			return "CaterDetilGoodEntity [goods_name=" + goods_name
					+ ", goods_id=" + goods_id + ", price=" + price
					+ ", old_price=" + old_price + ", goods_pic1=" + goods_pic1
					+ "]";
		}

		
}
