package com.lorverix.company.entity;

/**
 * Public holder for three strings. counts is also text, so it must be parsed before any numeric
 * use.
 */
public class ShopClassEntity {

	public String channel_name;
	public String category;
	public String counts;

	@Override
	public String toString() {
		return "ShopClassEntity [channel_name=" + channel_name + ", category="
				+ category + ", counts=" + counts + "]";
	}
}
