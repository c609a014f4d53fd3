/*
 * Holds a goods class's id, name and image path. OneClassEntity adds children, and OneClassAdapter
 * displays channelName.
 */
package com.lorverix.company.entity;

/**
 * A second-level goods class.
 */
public class TwoClassEntity {
	private String channelId;
	private String channelName;
	private String img_path;

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getImg_path() {
		return img_path;
	}
}
