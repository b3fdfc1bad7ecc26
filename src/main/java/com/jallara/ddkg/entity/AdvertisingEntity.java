/*
 * Read-only holder of one carousel image path; nothing in the class assigns it.
 */
package com.jallara.ddkg.entity;

/**
 * 首页广告（轮播图）
 *
 */
public class AdvertisingEntity {
	private String advertisingURL;//广告图片路径

	public String getAdvertisingURL() {
		return advertisingURL;
	}
}
