/*
 * Read-only id and name pair used alike for province, city and county.
 */
package com.jallara.ddkg.entity;

/**
 * 地区（省、市、县）
 *
 */
public class RegionEntity {
	private Integer regionId;//地区id
	private String regionName;//地区名

	public Integer getRegionId() {
		return regionId;
	}
	public String getRegionName() {
		return regionName;
	}
}
