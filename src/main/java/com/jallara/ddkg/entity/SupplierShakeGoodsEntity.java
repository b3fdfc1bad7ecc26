/*
 * Read-only prize product from a supplier's shake draw. All ids are boxed Integers, so any of them
 * reads null when absent; goodsPic is an image path string.
 */
package com.jallara.ddkg.entity;

/**
 * 供销商的摇奖商品
 *
 */
public class SupplierShakeGoodsEntity {
	private Integer supplierShakeGoodsId;//摇奖商品id
	private Integer goodsId;//商品id
	private String goodsName;//商品名
	private String goodsPic;//商品图片
	private Integer supplierId;//供销商id
	private String supplierName;//供销商名

	public Integer getSupplierShakeGoodsId() {
		return supplierShakeGoodsId;
	}
	public Integer getGoodsId() {
		return goodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPic() {
		return goodsPic;
	}
	public Integer getSupplierId() {
		return supplierId;
	}
	public String getSupplierName() {
		return supplierName;
	}
}
