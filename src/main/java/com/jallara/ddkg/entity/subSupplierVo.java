/*
 * Read-only distributor entry that holds only its name.
 */
package com.jallara.ddkg.entity;

/**
 * 经销商
 *
 */
public class subSupplierVo {
	private String subSupplierName;//经销商名

	public String getSubSupplierName() {
		return subSupplierName;
	}
}
