package com.lorverix.company.entity;

/**
 * The server path of an uploaded image.
 */
public class UploadImagEntity {
	private String path;

	public String getPath() {
		return path;
	}
}
