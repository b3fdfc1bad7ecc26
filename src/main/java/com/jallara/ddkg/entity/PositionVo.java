/*
 * Shared holder of the chosen region and the device position. MainActivity's PositionListener sets
 * locationAdd and pointInfo, while province, city, county and countyId have their own setters.
 */
package com.jallara.ddkg.entity;

/**
 * 当前地区和定位信息（Contains.pvo）
 *
 */
public class PositionVo {
	private String province;//省
	private String city;//市
	private String county;//县
	private int countyId;//县id  0：未设置
	private String locationAdd;//经纬度 "lat,lon"
	private String pointInfo;//详细地址

	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public int getCountyId() {
		return countyId;
	}
	public void setCountyId(Integer countyId) {
		// Takes a boxed id so a missing one can be passed straight in; null is stored as 0, the
		// unset value.
		this.countyId = countyId == null ? 0 : countyId;
	}
	public String getLocationAdd() {
		return locationAdd;
	}
	public void setLocationAdd(String locationAdd) {
		this.locationAdd = locationAdd;
	}
	public String getPointInfo() {
		return pointInfo;
	}
	public void setPointInfo(String pointInfo) {
		this.pointInfo = pointInfo;
	}
}
