/*
 * Read-only delivery address. Province, city, county and the detail line are separate strings that
 * the caller joins.
 */
package com.jallara.ddkg.entity;

/**
 * 收货地址
 *
 */
public class ShippAddressEntity {
	private int shippAddressId;//地址id
	private String shippName;//收货人
	private String phoneNumber;//电话
	private String province;//省
	private String city;//市
	private String county;//县
	private String detailAddress;//详细地址
	/**
	 * A missing value reads 0, the same as a non-default address.
	 */
	private int defaultFlag;//1：默认地址

	public int getShippAddressId() {
		return shippAddressId;
	}
	public String getShippName() {
		return shippName;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getCounty() {
		return county;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public int getDefaultFlag() {
		return defaultFlag;
	}
}
