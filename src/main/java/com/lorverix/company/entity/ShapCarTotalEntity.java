package com.lorverix.company.entity;

import java.util.ArrayList;

/**
 * Groups the cart entries under one shop name and adds two flags, ischeck and editor, which both
 * start false. Its fields are public and also have accessors, so callers can change them either
 * way.
 */
public class ShapCarTotalEntity {
	public String shop_name;
	public boolean ischeck = false;
	public boolean editor = false;

	public String getShop_name() {
		return shop_name;
	}

	public boolean isEditor() {
		return editor;
	}

	public void setEditor(boolean editor) {
		this.editor = editor;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * This field is declared after the methods but behaves like the others. It stays null until
	 * set, so callers must check it before iterating.
	 */
	public ArrayList<ShapCartEntity> shapCartEntity;

	public ArrayList<ShapCartEntity> getShapCartEntity() {
		return shapCartEntity;
	}

	public void setShapCartEntity(ArrayList<ShapCartEntity> shapCartEntity) {
		this.shapCartEntity = shapCartEntity;
	}

}
