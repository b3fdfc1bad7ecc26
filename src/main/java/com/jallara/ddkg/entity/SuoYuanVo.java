/*
 * Barcode trace result: the product, its supplier and a distributor list, which is null when the
 * response has none.
 */
package com.jallara.ddkg.entity;

import java.util.List;

/**
 * 条形码溯源结果
 *
 */
public class SuoYuanVo {
	private String goodsName;//商品名
	private String supplierName;//供应商
	private List<subSupplierVo> subSupplierVo;//经销商

	public String getGoodsName() {
		return goodsName;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public List<subSupplierVo> getSubSupplierVo() {
		return subSupplierVo;
	}
}
