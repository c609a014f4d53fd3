package com.lorverix.company.entity;

/**
 * A goods class of the old home page with its goods.
 */
public class MainClassData {
	private int id;
	private String name;
	private String pic;
	private GoodsEntity[] clazz;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public GoodsEntity[] getClazz() {
		return clazz;
	}

	public void setClazz(GoodsEntity[] clazz) {
		this.clazz = clazz;
	}
}
